/*
 * Tests the search screen: each test starts the app with a saved account, taps Home's search
 * button, types a keyword, and reads the grouped results in R.id.lisfavorite. Each group row
 * carries a header made of its kind and count, plus a horizontal list of cards; tapping the
 * header's rl_layout opens that kind's full, paged list. Paging is checked against the
 * StubServer's request log, counted from a mark taken before the action. newEventBus clears
 * EventBus's default instance before each launch, so screens left on the bus by earlier tests in
 * the same JVM receive nothing.
 */
package vn.com.mimenix.cliptv.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.StartDriver;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.projectbase.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.mimenix.cliptv.StartDriver.list;
import static vn.com.mimenix.cliptv.StartDriver.row;
import static vn.com.mimenix.cliptv.StartDriver.tap;

/** Search, each job from the launcher: Home's search button, then a keyword typed. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchJobsTest {

    @Test
    public void aKeywordListsItsResultsGroupedByKind() throws Exception {
        StartDriver driver = search("kitchen");
        RecyclerView groups = list(driver.front(), R.id.lisfavorite);
        // The adapter can exist before the answer arrives, so the test waits for items.
        Waits.until(() -> groups.getAdapter().getItemCount() > 0);
        assertEquals(2, groups.getAdapter().getItemCount());
        // header joins the title view and the total view, for example "SHOW" and " (1)".
        assertEquals("SHOW (1)", header(groups, 0));
        assertEquals("CLIP (3)", header(groups, 1));
        assertEquals("Kitchen Stars", ((TextView) card(groups, 0, 0).findViewById(R.id.title_film)).getText().toString());
    }

    @Test
    public void aKindsFullListOpensAndPagesByEight() throws Exception {
        StartDriver driver = search("news");
        // Log size before this test's requests; only entries after it are counted at the end.
        int before = StubServer.shared().received.size();
        RecyclerView groups = list(driver.front(), R.id.lisfavorite);
        assertEquals("LIVE_CHANNEL_SCHEDULE (21)", header(groups, 1));
        row(groups, 1).findViewById(R.id.rl_layout).performClick();
        RecyclerView all = opened(driver, R.id.listresultsearch);
        assertEquals(driver.front().getString(R.string.program_schedure),
                ((TextView) driver.front().findViewById(R.id.home_title)).getText().toString());
        // The full list's first page holds 8 items.
        assertEquals(8, all.getAdapter().getItemCount());
        // Each scroll to the last item loads one more page: 8 grows to 16, then to 21, the group's
        // total, which leaves a last page of 5.
        for (int size : new int[]{16, 21}) {
            all.scrollToPosition(all.getAdapter().getItemCount() - 1);
            driver.runFor(500);
            Waits.until(() -> all.getAdapter().getItemCount() == size);
        }
        List<String> offsets = new ArrayList<>();
        // The log is copied before iterating, because the server can append to it meanwhile and a
        // live subList would then fail.
        for (StubServer.Request r : new ArrayList<>(StubServer.shared().received.subList(before, StubServer.shared().received.size())))
            if (r.path.endsWith("/app/search") && "LIVE_CHANNEL_SCHEDULE".equals(r.query.get("type")))
                offsets.add(r.query.get("offset"));
        // One request per page, at offsets 0, 8 and 16.
        assertEquals("[0, 8, 16]", offsets.toString());
    }

    @Test
    public void aResultOfEachKindOpensItsScreenFromBothLists() throws Exception {
        // keyword, its kind's group, the screen its first result opens
        String[][] kinds = {{"river", "0", "FilmDetailActivity"}, {"kitchen", "0", "ShowDetailActivity"},
                {"river", "1", "FilmPlayerActivity"}, {"sport", "0", "LiveTvPlayerActivity"},
                {"football", "0", "FilmPlayerActivity"}}; // river's clips have thumbs
        for (String[] kind : kinds) {
            StartDriver driver = search(kind[0]);
            RecyclerView groups = list(driver.front(), R.id.lisfavorite);
            int group = Integer.parseInt(kind[1]);
            tap(card(groups, group, 0));
            // The keyword is the assertion message, so a failure names the row.
            assertEquals(kind[0], kind[2], nextScreen());
            // Checks the same result again from the group's full list instead of its card.
            tap(row(groups, group).findViewById(R.id.rl_layout));
            tap(row(opened(driver, R.id.listresultsearch), 0));
            assertEquals(kind[0], kind[2], nextScreen());
        }
    }

    @Test
    public void aKeywordWithNoMatchListsNothing() throws Exception {
        StartDriver driver = search("zzz");
        RecyclerView groups = list(driver.front(), R.id.lisfavorite);
        assertEquals(0, groups.getAdapter().getItemCount());
    }

    /** From the launcher with a saved account: Home's search button, then the keyword typed. */
    private static StartDriver search(String keyword) throws Exception {
        newEventBus();
        StartDriver driver = new StartDriver().withSavedAccount("84900000001").launch(null).runFor(8000);
        // Up to 50 more steps of 200 ms after the first 8 s, for a slow machine.
        for (int i = 0; i < 50 && !(driver.front() instanceof HomeActivity); i++)
            driver.runFor(200); // a slow machine
        // On Home, btn_close is the view that opens search.
        driver.front().findViewById(R.id.btn_close).performClick();
        driver.runFor(1000);
        ((EditText) driver.front().findViewById(R.id.edt_text_query)).setText(keyword);
        driver.runFor(2000);
        // The result list's adapter is set once the screen has handled the query.
        Waits.until(() -> list(driver.front(), R.id.lisfavorite).getAdapter() != null);
        return driver;
    }

    /** A new process has no screens on the bus: those of the tests before stay alive in this JVM. */
    static void newEventBus() throws Exception {
        // EventBus keeps its default bus in this static field. Setting it to null makes the next
        // EventBus.getDefault() build a fresh bus.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The screen the app starts next (detail screens have their own tests: only that it opens). */
    private static String nextScreen() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Robolectric records started activities without running them, so the test waits until one
        // is recorded.
        Waits.until(() -> app.peekNextStartedActivity() != null);
        // getNextStartedActivity also removes the intent, so the next call sees the following
        // start. The regex strips the package, so ".detail.FilmDetailActivity" becomes
        // "FilmDetailActivity".
        return app.getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The list shown once the screen's first answer is in. */
    private static RecyclerView opened(StartDriver driver, int id) throws Exception {
        // Gives the newly opened screen time to send its first query before the wait begins.
        driver.runFor(500);
        Waits.until(() -> driver.front().findViewById(id) != null && list(driver.front(), id).getAdapter() != null
                && list(driver.front(), id).getAdapter().getItemCount() > 0);
        return list(driver.front(), id);
    }

    private static String header(RecyclerView groups, int position) {
        View row = row(groups, position);
        return ((TextView) row.findViewById(R.id.tvTitleCategoryFilmm)).getText().toString()
                + ((TextView) row.findViewById(R.id.tvTotal)).getText().toString();
    }

    /** A card of a group's row. */
    private static View card(RecyclerView groups, int group, int position) {
        // A group row holds its cards in a RecyclerViewWrapper with id listfv; this picks the card
        // at a position in it.
        return row(((RecyclerViewWrapper) row(groups, group).findViewById(R.id.listfv)).getRecyclerView(), position);
    }
}
