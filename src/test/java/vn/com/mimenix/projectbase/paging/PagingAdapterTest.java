/*
 * Robolectric tests of PagingAdapter loading the StubServer's items list page by page, which the
 * tests expect to hold 45 items. loadPages attaches a LoadListener that records each page's count
 * (-1 on failure) and an AdapterDataObserver that tracks the row count from insert and remove
 * notifications. It calls loadNextPage once per page, waits for that page's result, then checks
 * the tracked count equals getItemCount, so every row change, footer rows included, must be
 * notified. The tests cover the default page size, a list that ends on a full page, and a load
 * without a session.
 */
package vn.com.mimenix.projectbase.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class PagingAdapterTest {

    @BeforeClass
    public static void server() {
        StubServer.shared();
    }

    @Test
    public void loadsPagesByOffsetAndLimitUntilTheLastPage() throws Exception {
        // Without a session the items list answers 401, as the last test relies on.
        ApiRequestBuilderTest.login();
        PagingAdapter adapter = new PagingAdapter(RuntimeEnvironment.getApplication(), null)
                .setUrl("items").setTypeResolver(ApiRequestBuilderTest.ITEMS);

        // The test expects pages of 20 by default: 45 items give 20, 20 and 5, and the short third
        // page ends the list.
        assertEquals("[20, 20, 5]", loadPages(adapter, 3).toString());
        // Exactly 45 rows: once the list has ended no footer row is left.
        assertEquals(45, adapter.getItemCount());
        // Row 20 holds the 21st item, so the second page starts at offset 20 and is appended after
        // the first.
        assertEquals("Mục 21", adapter.getItem(20).title);
        assertEquals("Mục 45", adapter.getItem(44).title);
        assertFalse(adapter.hasMore);
    }

    /** With pages of 15, the 45 items fill three whole pages: the empty fourth ends the list and takes its footer away. */
    @Test
    public void anEmptyPageAfterAFullOneRemovesTheFooter() throws Exception {
        ApiRequestBuilderTest.login();
        PagingAdapter adapter = new PagingAdapter(RuntimeEnvironment.getApplication(), null)
                .setUrl("items").setTypeResolver(ApiRequestBuilderTest.ITEMS);
        // Set before any load; 45 / 15 leaves three full pages, so the end shows only when a
        // fourth page comes back empty.
        adapter.pageSize = 15;

        // The empty fourth page is reported with success false, hence -1.
        assertEquals("[15, 15, 15, -1]", loadPages(adapter, 4).toString());
        assertEquals(45, adapter.getItemCount());
    }

    /**
     * Loads the pages one after another and gives each result's count (-1 for none). After each,
     * the row count that a list showing the adapter follows from its notifications is the adapter's.
     */
    private static List<Integer> loadPages(PagingAdapter adapter, int pageCount) throws Exception {
        final List<Integer> pages = new ArrayList<>();
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onResult(boolean success, int count, JsonResponse response) {
                pages.add(success ? count : -1);
            }
        });
        // An array so the anonymous observer can change it; it starts at the current count because
        // the observer sees only later changes.
        final int[] shown = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Insertions add rows; changed-range notifications leave the count alone, so they
                // need no override.
                shown[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                shown[0] -= itemCount;
            }
        });
        // Each loadNextPage is called only after the previous page's result, so no two page
        // requests overlap.
        for (int page = 1; page <= pageCount; page++) {
            adapter.loadNextPage();
            // A final copy for the lambda, since the loop variable changes.
            final int loaded = page;
            Waits.until(() -> pages.size() == loaded);
            // For example after the first page of 20, the inserted minus removed rows must equal
            // getItemCount.
            assertEquals(adapter.getItemCount(), shown[0]);
        }
        return pages;
    }

    @Test
    public void anExpiredSessionShowsTheErrorFooter() throws Exception {
        // Ends any session so the first page answers 401.
        ApiRequestBuilderTest.send("logout", 1);
        PagingAdapter adapter = new PagingAdapter(RuntimeEnvironment.getApplication(), null)
                .setUrl("items").setTypeResolver(ApiRequestBuilderTest.ITEMS);
        final List<Boolean> results = new ArrayList<>();
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onResult(boolean success, int count, JsonResponse response) {
                results.add(success);
            }
        });

        adapter.loadNextPage();
        Waits.until(() -> results.size() == 1);

        assertEquals("[false]", results.toString());
        // After the failure the adapter holds a single row, the error footer, and no items.
        assertEquals(1, adapter.getItemCount());
        assertEquals(PagingAdapter.TYPE_ERROR, adapter.getItemViewType(0));
    }
}
