package vn.com.mimenix.projectbase.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        ApiRequestBuilderTest.login();
        PagingAdapter adapter = new PagingAdapter(RuntimeEnvironment.getApplication(), null)
                .setUrl("items").setTypeResolver(ApiRequestBuilderTest.ITEMS);
        final List<Integer> pages = new ArrayList<>();
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onResult(boolean success, int count, JsonResponse response) {
                pages.add(success ? count : -1);
            }
        });

        for (int page = 1; page <= 3; page++) {
            adapter.loadNextPage();
            final int loaded = page;
            Waits.until(() -> pages.size() == loaded);
        }

        assertEquals("[20, 20, 5]", pages.toString());
        assertEquals(45, adapter.getItemCount());
        assertEquals("Mục 21", adapter.getItem(20).title);
        assertEquals("Mục 45", adapter.getItem(44).title);
        assertFalse(adapter.hasMore);
    }

    @Test
    public void anExpiredSessionShowsTheErrorFooter() throws Exception {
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
        assertEquals(1, adapter.getItemCount());
        assertEquals(PagingAdapter.TYPE_ERROR, adapter.getItemViewType(0));
    }
}
