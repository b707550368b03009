/*
 * Drives the app's Home screen and the screens reached from it through user-like taps, swipes and
 * deep links, and checks what each screen shows and which requests reach the local StubServer.
 * Each test builds a StartDriver with the saved account, launches it, and advances the app's clock
 * with runFor while until polls a condition for up to 20 real seconds. The helpers layer on each
 * other: drawer and tab open pages, then shownWrapper, shownList and row reach the lists shown on
 * them. told and streamAsked count only requests that arrive after a size the test recorded first.
 * newProcess resets static singletons before and after every test.
 */
package vn.com.mimenix.cliptv.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.StartDriver;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.collection.CollectionActivity;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.mimenix.cliptv.StartDriver.tap;
import static vn.com.mimenix.cliptv.StartDriver.withText;

/** Home's jobs, each from the launcher with the saved account 84900000001, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeJobsTest {

    /**
     * Account every launch in this class starts with; each test begins already signed in with it.
     */
    private static final String ACCOUNT = "84900000001";

    /**
     * A new process: no drawer entry is selected and no screen of another test gets the events
     * (DataLogger and the default EventBus are statics that outlive a test's app).
     */
    @Before
    @After
    public void newProcess() throws Exception {
        // DataLogger is a singleton, so the selected and highlighted views would otherwise carry
        // over from the previous test's activity.
        DataLogger.getInstance().setSelectedView(null);
        DataLogger.getInstance().setHighlightView(null);
        // Reads EventBus's private map of registered subscribers by reflection, because the
        // default bus exposes no way to list them.
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // Unregisters from a copy of the key set, so unregister does not change the set being
        // walked.
        for (Object screen : new ArrayList<>(((java.util.Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet()))
            EventBus.getDefault().unregister(screen);
    }

    /**
     * The slider's page index is sampled once per second of app time for 30 seconds, and the test
     * passes if at least two distinct indexes were seen.
     */
    @Test
    public void homeShowsItsRowsWithTheirItemsAndTheSliderTurnsForThirtySeconds() throws Exception {
        StartDriver driver = home();
        until(driver, () -> driver.front().findViewById(R.id.home_feature_layout) != null);
        ViewPager slider = (ViewPager) driver.front().findViewById(R.id.home_feature_layout);
        Set<Integer> pages = new HashSet<>();
        for (int second = 0; second < 30; second++) {
            pages.add(slider.getCurrentItem());
            driver.runFor(1000);
        }
        assertTrue(pages.toString(), pages.size() > 1);
        assertTrue(driver.front() instanceof HomeActivity && !driver.front().isFinishing());
        // slide row, three home rows, the recommendation row after "New films" (collections open from the Films page)
        RecyclerView home = ((RecyclerViewWrapper) driver.front().findViewById(R.id.listhome)).getRecyclerView();
        // Five rows: the slide row, "New films", its recommendation row, "Live now" and "Shows",
        // in the order aSlideAndARowItemOpenTheirScreens relies on.
        assertEquals(5, home.getAdapter().getItemCount());
        // itemTitles reads only the child views already laid out, so this lists the films that are
        // visible in row 1.
        assertEquals(Arrays.asList("River Road", "Night Market", "Harbour Lights"),
                itemTitles(driver, home, 1, R.id.title_film));
        assertEquals("New films", ((TextView) row(driver, home, 1).findViewById(R.id.tvTitleCategoryFilm)).getText().toString());
    }

    @Test
    public void theVodPlayersQualityButtonOpensItsPanel() throws Exception {
        // A deep link launch skips Home; the fixed 8000 ms lets startup finish before until starts
        // polling.
        StartDriver driver = new StartDriver().withSavedAccount(ACCOUNT)
                .launch("cliptv://open?id=1001&type=CLIP&action=1&title=River").runFor(8000);
        // until returns quietly on timeout, so the next assertion repeats the condition and prints
        // the shown list if it failed.
        until(driver, () -> driver.shown.contains("fragment VideoPlayerFragment"));
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment VideoPlayerFragment"));
        clickAndSeePanel(driver);
    }

    @Test
    public void theLivePlayersQualityButtonOpensItsPanel() throws Exception {
        StartDriver driver = new StartDriver().withSavedAccount(ACCOUNT)
                .launch("cliptv://open?id=1&type=LIVE_CHANNEL&action=1&title=News").runFor(8000);
        until(driver, () -> driver.shown.contains("fragment LiveTvPlayerFragment"));
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment LiveTvPlayerFragment"));
        clickAndSeePanel(driver);
    }

    @Test
    public void theDrawerOpensEachMenuKindWithItsTabs() throws Exception {
        StartDriver driver = home();
        drawer(driver, "Films");
        assertEquals("[Films, Action, Drama, Comedy]", tabTitles(driver).toString());
        drawer(driver, "Shows");
        assertEquals("[Shows, Clips]", tabTitles(driver).toString());
        drawer(driver, "Live TV");
        List<String> live = tabTitles(driver);
        // The live menu's tab count is not fixed here; only its last tab is required to be "Watch
        // again".
        assertEquals("Watch again", live.get(live.size() - 1));
        ((TabLayout) driver.front().findViewById(R.id.tabs)).getTabAt(live.size() - 1).select();
        // Three seconds of app time let the newly selected tab fetch and bind its recorded
        // programmes.
        driver.runFor(3000);
        // yesterday's recorded programmes of the two recording channels
        assertEquals(9, shownList(driver).getAdapter().getItemCount());
        openDrawer(driver);
        // The header at the top of the drawer opens the account info screen.
        tap(driver.front().findViewById(R.id.llTopMenu));
        until(driver, () -> driver.shown.contains("fragment AccountInfoFragment"));
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment AccountInfoFragment"));
    }

    @Test
    public void theLanguageSwitchAsksForMyanmarAndTheServerIsTold() throws Exception {
        StartDriver driver = home();
        // Snapshot of the request count, so told ignores requests sent before the switch.
        int before = StubServer.shared().received.size();
        openDrawer(driver);
        tap(driver.front().findViewById(R.id.btn_switch_language));
        // The language dialog is the latest one shown, and its Myanmar button is found inside it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_myanmar));
        until(driver, () -> told(before));
        // ClipApplication.language is a static field, so it is read directly after the server has
        // been told.
        assertEquals("my", ClipApplication.language);
        assertTrue(told(before));
    }

    @Test
    public void aCategoryTabPagesThroughItsFilms() throws Exception {
        StartDriver driver = home();
        drawer(driver, "Films");
        tab(driver, 2);
        RecyclerView drama = shownList(driver);
        // The first page holds 24 films. Scrolling to the last one, position 23, makes the list
        // ask for the next page, which brings the total to 28.
        assertEquals(24, drama.getAdapter().getItemCount());
        drama.scrollToPosition(23);
        until(driver, () -> drama.getAdapter().getItemCount() > 24);
        assertEquals(28, drama.getAdapter().getItemCount()); // the second page of app.json's 28 dramas
    }

    @Test
    public void theActionAndTheDramaTabsOpenTheirOwnFilms() throws Exception {
        // filmOfTab starts a fresh app on each call, so the two tabs are checked independently of
        // each other.
        assertEquals(102, filmOfTab(1)); // Night Market, the one action film
        assertEquals(101, filmOfTab(2)); // River Road, the first drama
    }

    @Test
    public void aCategoryWithNoFilmsShowsAnEmptyPage() throws Exception {
        StartDriver driver = home();
        drawer(driver, "Films");
        tab(driver, 3); // Comedy: no film is of its category
        RecyclerViewWrapper page = shownWrapper(driver);
        // Waits for the spinner to stop showing, then requires it fully GONE, with an empty list
        // still VISIBLE rather than hidden.
        until(driver, () -> page.getProgressView().getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, page.getProgressView().getVisibility());
        assertEquals(View.VISIBLE, page.getRecyclerView().getVisibility());
        assertEquals(0, page.getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void aFilmOpensFromAFilterResult() throws Exception {
        StartDriver driver = home();
        // The filter button on Home opens a screen whose "Genre" label is found by its text.
        tap(driver.front().findViewById(R.id.btn_filter_film));
        until(driver, () -> withText(driver.front().getWindow().getDecorView(), "Genre") != null);
        View genre = withText(driver.front().getWindow().getDecorView(), "Genre");
        // Climbs from the label up through its parents to the genre row, which is the view that
        // takes the tap.
        while (genre.getId() != R.id.rl_genre)
            genre = (View) genre.getParent();
        tap(genre);
        driver.runFor(300);
        // The genres open in a popup window, so "Drama" is searched for in that window's content,
        // not in the activity.
        tap(withText(shadowOf(driver.front().getApplication()).getLatestPopupWindow().getContentView(), "Drama"));
        driver.runFor(300);
        tap(driver.front().findViewById(R.id.tv_genre_button));
        until(driver, () -> driver.front().findViewById(R.id.list_filter_film_result) != null);
        RecyclerView results = ((RecyclerViewWrapper) driver.front().findViewById(R.id.list_filter_film_result)).getRecyclerView();
        // The result list is filled asynchronously, so the wait is for both an adapter and its
        // full 24 items.
        until(driver, () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 24);
        tap(results.getChildAt(1)); // Harbour Lights, the second drama
        until(driver, () -> driver.front() instanceof FilmDetailActivity);
        // The detail screen receives the film's id in the "id category detail" extra, and 0 means
        // it was missing.
        assertEquals(103, driver.front().getIntent().getIntExtra("id category detail", 0));
    }

    @Test
    public void aSlideAndARowItemOpenTheirScreens() throws Exception {
        StartDriver driver = home();
        clickSlide(driver, "News 24");
        until(driver, () -> driver.shown.contains("activity LiveTvPlayerActivity"));
        assertTrue(driver.shown.toString(), driver.shown.contains("activity LiveTvPlayerActivity"));
        // A second app is started because the first one has moved on to the live player.
        StartDriver second = home();
        RecyclerView home = ((RecyclerViewWrapper) second.front().findViewById(R.id.listhome)).getRecyclerView();
        // slide row, "New films", its recommendation row, "Live now", "Shows"
        RecyclerView shows = ((RecyclerViewWrapper) row(second, home, 4).findViewById(R.id.listfilm)).getRecyclerView();
        // Child 0 is the first Shows item that is laid out.
        tap(shows.getChildAt(0));
        until(second, () -> second.shown.contains("activity ShowDetailActivity"));
        assertTrue(second.shown.toString(), second.shown.contains("activity ShowDetailActivity"));
    }

    @Test
    public void aListSlideOpensTheListsClips() throws Exception {
        StartDriver driver = home();
        // "Top clips" is a list slide, and its screen shows the list title in tv_title and the
        // clips in list_detail.
        clickSlide(driver, "Top clips");
        until(driver, () -> driver.front().findViewById(R.id.list_detail) != null
                && ((RecyclerView) driver.front().findViewById(R.id.list_detail)).getAdapter().getItemCount() > 0);
        assertEquals("Top clips", ((TextView) driver.front().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((RecyclerView) driver.front().findViewById(R.id.list_detail)).getAdapter().getItemCount());
    }

    @Test
    public void aListsLinkOpensItsClipsAndTwoOfThemPlay() throws Exception {
        StartDriver driver = new StartDriver().withSavedAccount(ACCOUNT)
                .launch("cliptv://open?id=401&type=LIST&action=0&title=Top").runFor(8000);
        until(driver, () -> driver.front().findViewById(R.id.list_detail) != null
                && ((RecyclerView) driver.front().findViewById(R.id.list_detail)).getAdapter().getItemCount() == 3);
        RecyclerView clips = (RecyclerView) driver.front().findViewById(R.id.list_detail);
        String[] played = {"2001", "1004"}; // the list's first two clips, each played, then left with Back
        for (int i = 0; i < played.length; i++) {
            // Taken anew for each clip, so the second check cannot be met by the first clip's
            // request.
            int before = StubServer.shared().received.size();
            tap(row(driver, clips, i).findViewById(R.id.ll_play));
            String clip = played[i];
            // The clip id is copied into a local variable for each pass, so the lambda captures
            // one fixed value.
            until(driver, () -> streamAsked(before, clip));
            assertTrue(driver.front().toString(), driver.front() instanceof FilmPlayerActivity && streamAsked(before, clip));
            // Back returns from the player to the list before the next clip's play button is
            // tapped.
            StartDriver.back(driver.front());
        }
    }

    @Test
    public void aCollectionOpensFromTheFilmsPage() throws Exception {
        StartDriver driver = home();
        drawer(driver, "Films");
        RecyclerView page = shownList(driver);
        // the page's rows: the slide row, "New films", "Collections"
        until(driver, () -> page.getAdapter().getItemCount() == 3);
        // Row 2 is "Collections". Its first item opens a CollectionActivity, and the test waits
        // until that screen's list has an adapter.
        RecyclerView row = ((RecyclerViewWrapper) row(driver, page, 2).findViewById(R.id.listfilm)).getRecyclerView();
        tap(row.getChildAt(0));
        until(driver, () -> driver.front() instanceof CollectionActivity
                && ((RecyclerViewWrapper) driver.front().findViewById(R.id.list_category)).getAdapter() != null);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity CollectionActivity"));
        // The collection lists two films, and its second child opens film 103.
        assertEquals(2, ((RecyclerViewWrapper) driver.front().findViewById(R.id.list_category)).getAdapter().getItemCount());
        tap(((RecyclerViewWrapper) driver.front().findViewById(R.id.list_category)).getRecyclerView().getChildAt(1));
        until(driver, () -> driver.front() instanceof FilmDetailActivity);
        assertEquals(103, driver.front().getIntent().getIntExtra("id category detail", 0)); // Harbour Lights, its second film
    }

    @Test
    public void aLinkToAnUnknownListSaysSoAndListsNothing() throws Exception {
        StartDriver driver = new StartDriver().withSavedAccount(ACCOUNT)
                .launch("cliptv://open?id=999&type=LIST&action=0&title=Gone").runFor(8000);
        // The wait is for any toast at all, and the next assertions then require the API error
        // text and an empty list.
        until(driver, () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity ListActivity"));
        assertEquals(driver.front().getString(R.string.api_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) driver.front().findViewById(R.id.list_detail)).getAdapter().getItemCount());
    }

    @Test
    public void aboutAndTermsShowTheServersTexts() throws Exception {
        StartDriver driver = home();
        drawer(driver, "About");
        // The About page is loaded as HTML, so the first "<p>" shows that the server's text has
        // arrived.
        until(driver, () -> loaded(driver).contains("<p>"));
        assertTrue(loaded(driver), loaded(driver).contains("Films, shows and live TV."));
        drawer(driver, "Terms");
        until(driver, () -> loaded(driver).contains("One account"));
        assertTrue(loaded(driver), loaded(driver).contains("One account, up to two devices."));
    }

    /** Whether the server was told of the language "my" since the request numbered before. */
    private static boolean told(int before) {
        // Checks only requests from index before to the current end, walked from a copied list.
        // With before 5 and eight requests received, requests 5 to 7 are checked. One set-language
        // request whose UTF-8 body contains "my" is enough.
        boolean told = false;
        for (StubServer.Request r : new ArrayList<>(StubServer.shared().received.subList(before, StubServer.shared().received.size())))
            told |= r.path.endsWith("/set-language") && new String(r.body, java.nio.charset.StandardCharsets.UTF_8).contains("my");
        return told;
    }

    /** Whether the player asked for the clip's stream since the request numbered before. */
    private static boolean streamAsked(int before, String clip) {
        // Matches a get_streams request by path, content_id equal to the clip and content_type
        // CLIP, and stops at the first match.
        for (StubServer.Request r : new ArrayList<>(StubServer.shared().received.subList(before, StubServer.shared().received.size())))
            if (r.path.endsWith("/app/get_streams") && clip.equals(r.query.get("content_id")) && "CLIP".equals(r.query.get("content_type")))
                return true;
        return false;
    }

    /**
     * Returns an empty string when the screen has no web view. Otherwise it takes the last
     * loadDataWithBaseURL content, then the last loadData content, and finally the last loaded
     * URL, which is "null" if nothing was loaded.
     */
    private static String loaded(StartDriver driver) {
        WebView web = (WebView) driver.front().findViewById(R.id.webview);
        if (web == null)
            return "";
        if (shadowOf(web).getLastLoadDataWithBaseURL() != null)
            return shadowOf(web).getLastLoadDataWithBaseURL().data;
        return shadowOf(web).getLastLoadData() != null ? shadowOf(web).getLastLoadData().data : String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    /** Starts the app from the launcher with the saved account and lets it run until Home shows. */
    private static StartDriver home() throws Exception {
        // Passing null to launch starts the app as the launcher would, with no deep link.
        StartDriver driver = new StartDriver().withSavedAccount(ACCOUNT).launch(null).runFor(8000);
        until(driver, () -> driver.shown.contains("fragment HomeFragment"));
        return driver;
    }

    /** Swipes the slider by finger to the slide, sees its picture fill the page and taps the slide near its top. */
    private static void clickSlide(StartDriver driver, String title) throws Exception {
        until(driver, () -> driver.front().findViewById(R.id.home_feature_layout) != null);
        ViewPager slider = (ViewPager) driver.front().findViewById(R.id.home_feature_layout);
        TextView shown = (TextView) driver.front().findViewById(R.id.tv_title_thumb);
        // At most six swipes, stopping as soon as the caption under the slider shows the wanted
        // title.
        for (int i = 0; i < 6 && !shown.getText().toString().equals(title); i++) {
            swipe(slider);
            frames(driver);
        }
        View page = currentPage(slider);
        // Compares "width x height" strings, so a failure prints both sizes whenever the picture
        // does not fill the page.
        assertEquals(page.getWidth() + "x" + page.getHeight(), page.findViewById(R.id.iv_thumbnai).getWidth() + "x" + page.findViewById(R.id.iv_thumbnai).getHeight());
        tap(page, 0.2f);
        driver.runFor(3000);
    }

    /** The page a pager shows now. */
    private static View currentPage(ViewPager pager) {
        // A pager places its pages side by side, so the current one is the child whose left edge
        // equals the current index times the pager width. With index 2 and a width of 1080, that
        // is the child at left 2160.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth())
                return pager.getChildAt(i);
        throw new AssertionError("no current page");
    }

    /** Opens the drawer by the toolbar's menu button, by finger. */
    private static void openDrawer(StartDriver driver) throws Exception {
        // The menu button has the btn_back id. After tapping, frames are drawn so the drawer's
        // slide animation can finish before the open state is checked.
        tap(driver.front().findViewById(R.id.btn_back));
        frames(driver);
        assertTrue(((DrawerLayout) driver.front().findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    /** The screen draws its frames for a second and a half (the drawer and the slider move as the frames are drawn). */
    private static void frames(StartDriver driver) throws Exception {
        View root = driver.front().getWindow().getDecorView();
        // The bitmap matches the decor view's size, and 15 draws spaced 100 ms apart give 1.5 s of
        // frames.
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 15; i++) {
            // Drawing each frame advances animations that only move while the view is drawn, such
            // as the drawer and the slider.
            root.draw(screen);
            driver.runFor(100);
        }
    }

    /** Opens the drawer and taps its entry. */
    private static void drawer(StartDriver driver, String title) throws Exception {
        openDrawer(driver);
        RecyclerView nav = ((RecyclerViewWrapper) driver.front().findViewById(R.id.navList)).getRecyclerView();
        // Scrolls each drawer entry into view by position and matches its tv_title exactly. The
        // tap goes to the entry's parent_view.
        for (int i = 0; i < nav.getAdapter().getItemCount(); i++) {
            View entry = row(driver, nav, i);
            if (((TextView) entry.findViewById(R.id.tv_title)).getText().toString().equals(title)) {
                tap(entry.findViewById(R.id.parent_view));
                frames(driver);
                // Gives the chosen page 2.5 s more after the drawer has closed to load its tabs
                // and data.
                driver.runFor(2500);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    private static List<String> tabTitles(StartDriver driver) throws Exception {
        // Tabs are added after the page's data arrives, so the wait is for at least one tab.
        until(driver, () -> ((TabLayout) driver.front().findViewById(R.id.tabs)).getTabCount() > 0);
        TabLayout tabs = (TabLayout) driver.front().findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** The list that the category page's current tab shows. */
    private static RecyclerView shownList(StartDriver driver) throws Exception {
        RecyclerView list = shownWrapper(driver).getRecyclerView();
        // Waits until the current tab's list has at least one item, so an empty page never returns
        // from here.
        until(driver, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerViewWrapper shownWrapper(StartDriver driver) throws Exception {
        // The category page's tabs live in the ViewPager with the content id. Calling
        // instantiateItem with the current index hands back the fragment already placed there.
        ViewPager pager = (ViewPager) driver.front().findViewById(R.id.content);
        until(driver, () -> pager.getAdapter() != null);
        List<View> found = new ArrayList<>();
        // Collects every RecyclerViewWrapper in the fragment's view depth-first, and the first one
        // found is taken.
        find(((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView(), found);
        return (RecyclerViewWrapper) found.get(0);
    }

    /** Taps the category page's tab by finger and lets it load. */
    private static void tab(StartDriver driver, int index) throws Exception {
        // Called only to wait until the tabs exist before tapping one.
        tabTitles(driver);
        // The TabLayout's first child is the strip that holds the tab views, so index picks the
        // tab view itself.
        tap(((ViewGroup) ((ViewGroup) driver.front().findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index));
        frames(driver);
        driver.runFor(1500);
    }

    /** The film that the first item of the Films page's tab opens, tapped by finger. */
    private static int filmOfTab(int index) throws Exception {
        StartDriver driver = home();
        drawer(driver, "Films");
        tab(driver, index);
        // Child 0 is the first film laid out in the tab's list.
        tap(shownList(driver).getChildAt(0));
        until(driver, () -> driver.front() instanceof FilmDetailActivity);
        return driver.front().getIntent().getIntExtra("id category detail", 0);
    }

    /** A finger's swipe from right to left across the view. */
    private static void swipe(View v) {
        // Nine events at the view's vertical middle, 20 ms apart: a DOWN at 0.9 of the width,
        // MOVEs stepping 0.1 leftward, and an UP at 0.1 of the width. All share the same down
        // time.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 8; i++)
            StartDriver.touch(v, i == 0 ? MotionEvent.ACTION_DOWN : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    now, now + i * 20, at[0] + v.getWidth() * (0.9f - 0.1f * i), y);
    }

    /** Lets the app run until the user would see the condition hold (the server answers in real time; at most 20 s). */
    private static void until(StartDriver driver, java.util.function.BooleanSupplier condition) throws Exception {
        // The deadline uses the wall clock, because the server answers in real time while runFor
        // advances app time 200 ms per poll. On timeout it returns without failing.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            driver.runFor(200);
    }

    /**
     * Adds a wrapper and still descends into its children, so nested wrappers follow their parent
     * in the list.
     */
    private static void find(View v, List<View> found) {
        if (v instanceof RecyclerViewWrapper)
            found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                find(((ViewGroup) v).getChildAt(i), found);
    }

    /** The player's quality button posts its event; the screen's handleEvent shows the quality panel. */
    private static void clickAndSeePanel(StartDriver driver) throws Exception {
        // The panel must start GONE. performClick is called on the button directly, and 500 ms
        // lets the posted event reach handleEvent.
        assertEquals(View.GONE, driver.front().findViewById(R.id.quality_frame).getVisibility());
        driver.front().findViewById(R.id.btn_quality).performClick();
        driver.runFor(500);
        assertEquals(View.VISIBLE, driver.front().findViewById(R.id.quality_frame).getVisibility());
    }

    /** Scrolls the list to the row as a user would and returns its view. */
    static View row(StartDriver driver, RecyclerView list, int position) throws Exception {
        // The 200 ms after scrolling lets the list lay out and bind the holder for that position
        // before it is looked up.
        list.scrollToPosition(position);
        driver.runFor(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of the items that a row's own list shows. */
    static List<String> itemTitles(StartDriver driver, RecyclerView list, int position, int titleId) throws Exception {
        // Counts only the child views laid out in the row's inner list, not every item in its
        // adapter.
        RecyclerView items = ((RecyclerViewWrapper) row(driver, list, position).findViewById(R.id.listfilm)).getRecyclerView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++)
            titles.add(((TextView) items.getChildAt(i).findViewById(titleId)).getText().toString());
        return titles;
    }
}
