/*
 * Drives the app through Robolectric from the launcher, with a saved account and an optional deep
 * link, then checks the detail screens of films, series and shows. It also covers voting,
 * favourites, sharing, an unknown id and the film filter, against the canned data of the shared
 * StubServer. Each test first calls open, which builds a StartDriver, runs it and waits until the
 * named screen appears in driver.shown. await then polls conditions while the looper advances in
 * 100 ms steps. inRow scrolls the detail list to a row and returns a view from it, and calls reads
 * back the requests StubServer recorded. await returns quietly when its ten seconds run out, so
 * every await is followed by an assertion that makes the test fail.
 */
package vn.com.mimenix.cliptv.film;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.StartDriver;
import vn.com.mimenix.cliptv.film.series.mobi.SeriesFilmDetailFragment;
import vn.com.mimenix.cliptv.filterFilm.FilmFilterActivity;
import vn.com.mimenix.cliptv.filterFilm.FilterFilmFragment;
import vn.com.mimenix.cliptv.filterFilm.FilterFilmResultFragment;
import vn.com.mimenix.cliptv.film.series.mobi.ShowAllSectionSeriesFilmFragment;
import vn.com.mimenix.cliptv.film.single.mobi.SingleFilmDetailFragment;
import vn.com.mimenix.cliptv.floatingcctioncustom.SubActionButton;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.mimenix.cliptv.StartDriver.back;
import static vn.com.mimenix.cliptv.StartDriver.tap;
import static vn.com.mimenix.cliptv.StartDriver.withText;

/** Film, series and show detail and the film filter, each from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DetailJobsTest {

    /**
     * Film 101 opens on its own detail: row 0 of the list is the header with the film's data, and
     * after it come the related films.
     */
    @Test
    public void aSingleFilmShowsItsDetailAndFilmsYouMayLike() throws Exception {
        StartDriver driver = open("cliptv://open?id=101&type=FILM&action=0&title=River", "fragment SingleFilmDetailFragment");
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment SingleFilmDetailFragment"));
        // Row 0 of list_category is the header, so these fields must match what StubServer returns
        // for film 101.
        assertEquals("Duong Song", text(inRow(driver, 0, R.id.title_original)));
        assertEquals("Vietnam", text(inRow(driver, 0, R.id.tv_nation)));
        assertEquals("2017", text(inRow(driver, 0, R.id.tv_year)));
        // The related films load after the header, so the count must settle before it is asserted;
        // count gives -1 until an adapter is set.
        await(driver, () -> count(list(driver).getAdapter()) == 13);
        assertEquals(1 + 12, count(list(driver).getAdapter())); // the header and a page of films you may like
    }

    /** Back leaves a film's detail for Home; Show all goes back to its series, then Home. */
    @Test
    public void backLeavesAFilmForHomeAndShowAllForItsSeries() throws Exception {
        // A null link launches without a deep link, so the app lands on Home.
        StartDriver driver = open(null, "fragment HomeFragment");
        Activity home = driver.front();
        Activity film = fromNewFilms(driver, home, 0, SingleFilmDetailFragment.class); // River Road
        // Back from a detail opened from Home finishes the whole activity; there is no fragment
        // beneath it to pop.
        back(film);
        assertTrue(film.isFinishing());

        // Position 2 of the New films row is a series; the cast is needed for getCurrentFragment.
        FilmDetailActivity series = (FilmDetailActivity) fromNewFilms(driver, home, 2, SeriesFilmDetailFragment.class); // Harbour Lights
        // Row 1 of a series detail is the season section, which carries the Show all link.
        tap(inRow(driver, 1, R.id.tv_show_all_section));
        await(driver, () -> series.getCurrentFragment() instanceof ShowAllSectionSeriesFilmFragment);
        // The first Back only replaces Show all with the series detail inside the same activity,
        // so the activity is not finishing yet.
        back(series);
        assertFalse(series.isFinishing());
        assertTrue(String.valueOf(series.getCurrentFragment()), series.getCurrentFragment() instanceof SeriesFilmDetailFragment);
        back(series);
        assertTrue(series.isFinishing());
    }

    /**
     * Series 103 opens on season 1 with two episodes; choosing Season 2 from the popup swaps the
     * nested list to its single episode.
     */
    @Test
    public void aSeriesSwitchesSeasonAndShowsItsEpisodes() throws Exception {
        StartDriver driver = open("cliptv://open?id=103&type=FILM&action=0&title=Harbour", "fragment SeriesFilmDetailFragment");
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment SeriesFilmDetailFragment"));
        // episodes(driver, 1) is the adapter of the list nested in row 1, so this waits for season
        // 1's two episodes to bind.
        await(driver, () -> count(episodes(driver, 1)) == 2);
        assertEquals("Season 1", text(inRow(driver, 1, R.id.listSeries)));
        assertEquals(2, count(episodes(driver, 1)));
        inRow(driver, 1, R.id.listSeries).performClick();
        // Gives the season popup time to appear before latestPopup reads it.
        driver.runFor(300);
        withText(latestPopup().getContentView(), "Season 2").performClick();
        await(driver, () -> count(episodes(driver, 1)) == 1);
        assertEquals("Season 2", text(inRow(driver, 1, R.id.listSeries)));
        assertEquals(1, count(episodes(driver, 1)));
        // calls matches the end of the path, so any prefix in front of this path still counts as a
        // request for the season's clips.
        assertTrue(calls("app/lists/1104/clips").size() > 0);
    }

    /** Closed without a choice, the season list leaves Show all on the season the screen shows. */
    @Test
    public void aSeasonListClosedWithoutChoosingLeavesShowAllOnTheSeasonShown() throws Exception {
        StartDriver driver = open("cliptv://open?id=103&type=FILM&action=0&title=Harbour", "fragment SeriesFilmDetailFragment");
        FilmDetailActivity series = (FilmDetailActivity) driver.front();
        await(driver, () -> count(episodes(driver, 1)) == 2);
        tap(inRow(driver, 1, R.id.listSeries));
        driver.runFor(300);
        // Taken right after the tap, the latest popup is the season list the tap opened.
        PopupWindow seasons = latestPopup();
        assertTrue(seasons.isShowing());
        // backOn sends Back to the popup's own window, not to the activity, so only the list
        // closes.
        backOn(seasons.getContentView()); // closes the list without a choice
        assertFalse(seasons.isShowing());
        assertEquals("Season 1", text(inRow(driver, 1, R.id.listSeries)));
        tap(inRow(driver, 1, R.id.tv_show_all_section));
        await(driver, () -> series.getCurrentFragment() instanceof ShowAllSectionSeriesFilmFragment);
        View all = series.getCurrentFragment().getView();
        // The Show all fragment has its own list and its own season label, both found in the
        // fragment's view.
        RecyclerView films = ((RecyclerViewWrapper) all.findViewById(R.id.list_section_film)).getRecyclerView();
        await(driver, () -> count(films.getAdapter()) > 0);
        assertEquals("Season 1", text(all.findViewById(R.id.listSeries)));
        assertEquals(2, count(films.getAdapter())); // season 1's two episodes
    }

    /** Opening a liked series again shows the like, and sends no vote that would take it back. */
    @Test
    public void aLikedSeriesOpenedAgainStillShowsItsLike() throws Exception {
        // One account is used for both opens, so the server still holds the like when the series
        // is opened the second time.
        String link = "cliptv://open?id=103&type=FILM&action=0&title=Harbour", phone = "84900000014"; // votes nothing elsewhere
        StartDriver driver = open(phone, link, "fragment SeriesFilmDetailFragment");
        // The clear-vote button stays GONE while there is no vote. Waiting for it lets the
        // server's answer land before the vote menu opens.
        await(driver, () -> inRow(driver, 0, R.id.bnt_dis_vote).getVisibility() == View.GONE); // no vote yet
        vote(driver, 1); // like
        await(driver, () -> "LIKE".equals(last(calls("app/vote")).get("action")));
        // The count is taken before the second open, so the sublist read later holds only votes
        // sent while reopening.
        int votes = calls("app/vote").size();
        StartDriver again = open(phone, link, "fragment SeriesFilmDetailFragment");
        await(again, () -> inRow(again, 0, R.id.img_vote).getVisibility() == View.VISIBLE);
        // An extra second of run time gives any late vote request from the reopened screen the
        // chance to arrive before the check.
        again.runFor(1000);
        assertEquals(View.VISIBLE, inRow(again, 0, R.id.img_vote).getVisibility());
        List<Map<String, String>> sent = calls("app/vote").subList(votes, calls("app/vote").size());
        assertTrue("votes sent on opening: " + sent, sent.isEmpty());
    }

    /**
     * Show 201 has two seasons with 2 and 1 episodes. Show all on season 2 lists its one episode,
     * and Back restores both season rows.
     */
    @Test
    public void aShowListsEachSeasonOpensAllEpisodesOfOneAndBackListsThemAgain() throws Exception {
        StartDriver driver = open("cliptv://open?id=201&type=SHOW&action=0&title=Kitchen", "fragment ShowDetailFragment");
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment ShowDetailFragment"));
        // The list rows and each season's episodes load on their own, so all three counts are
        // awaited together before any assert.
        await(driver, () -> count(list(driver).getAdapter()) == 5 && count(episodes(driver, 1)) == 2 && count(episodes(driver, 2)) == 1);
        assertEquals(1 + 2 + 2, count(list(driver).getAdapter())); // header, two seasons, two shows you may like
        assertEquals("Season 1", text(inRow(driver, 1, R.id.tv_title)));
        assertEquals(2, count(episodes(driver, 1)));
        assertEquals("Season 2", text(inRow(driver, 2, R.id.tv_title)));
        assertEquals(1, count(episodes(driver, 2)));
        tap(inRow(driver, 2, R.id.tv_show_all_section));
        // Show all opens another screen, so driver.front() is now the activity that holds
        // list_section_show.
        await(driver, () -> driver.shown.contains("fragment DisplayAllSeasonShowFragment"));
        RecyclerView all = ((RecyclerViewWrapper) driver.front().findViewById(R.id.list_section_show)).getRecyclerView();
        await(driver, () -> count(all.getAdapter()) == 1);
        assertEquals(1, count(all.getAdapter())); // season 2's one episode
        back(driver.front());
        // After Back, the season rows are waited for again and must still hold their episodes.
        await(driver, () -> count(episodes(driver, 1)) == 2 && count(episodes(driver, 2)) == 1);
        assertEquals(2, count(episodes(driver, 1)));
        assertEquals(1, count(episodes(driver, 2)));
    }

    /**
     * Rows 3 and 4 of show 201's detail are the shows you may like. Tapping Quiz Night starts
     * ShowDetailActivity with id 203.
     */
    @Test
    public void aShowsMayBeYouLikeScrollsIntoViewAndOpensTheShowTapped() throws Exception {
        StartDriver driver = open("cliptv://open?id=201&type=SHOW&action=0&title=Kitchen", "fragment ShowDetailFragment");
        await(driver, () -> count(list(driver).getAdapter()) == 5);
        assertEquals("Street Food Tour", text(inRow(driver, 3, R.id.textTitle)));
        assertEquals("Quiz Night", text(inRow(driver, 4, R.id.textTitle)));
        // inRow scrolls row 4 into view first, so the tap lands on a laid-out view.
        tap(inRow(driver, 4, R.id.rootLayout));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(203, next.getIntExtra("id category detail", 0));
    }

    /** A show's link whose title has the letters "id" in it (Kids) opens the show. */
    @Test
    public void aShowsLinkTitledKidsOpensTheShow() throws Exception {
        // The title Kids contains the letters "id", yet the activity's intent must still carry 201
        // as the show's id.
        StartDriver driver = open("cliptv://open?id=201&type=SHOW&action=0&title=Kids", "fragment ShowDetailFragment");
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment ShowDetailFragment"));
        assertEquals(201, driver.front().getIntent().getIntExtra("id category detail", 0));
    }

    @Test
    public void aShowsHourLongEpisodeReadsOneHourOnItsBadge() throws Exception {
        // Show 203 has one episode of 3600 s. The badge formats it as hours:minutes:seconds,
        // 1:00:00.
        StartDriver driver = open("cliptv://open?id=203&type=SHOW&action=0&title=Quiz", "fragment ShowDetailFragment");
        await(driver, () -> count(episodes(driver, 1)) == 1);
        RecyclerView episodes = ((RecyclerViewWrapper) inRow(driver, 1, R.id.lis_section_series_film)).getRecyclerView();
        // The nested list's first row must be bound before its badge can be read.
        await(driver, () -> episodes.findViewHolderForAdapterPosition(0) != null);
        assertEquals("1:00:00", text(episodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time_detail))); // Quiz Night 1, 3600 s
    }

    @Test
    public void aFilmASeriesAndAShowAreLikedClearedAndDisliked() throws Exception {
        // Each row holds the id, the type and the fragment name the link must show. The loop runs
        // the same vote sequence on a film, a series and a show.
        String[][] kinds = {{"102", "FILM", "SingleFilmDetailFragment"}, {"103", "FILM", "SeriesFilmDetailFragment"},
                {"201", "SHOW", "ShowDetailFragment"}}; // id, type, screen
        for (String[] kind : kinds) {
            StartDriver driver = open("cliptv://open?id=" + kind[0] + "&type=" + kind[1] + "&action=0&title=Vote", "fragment " + kind[2]);
            // Scans every recorded vote and keeps the action of the last one matching both this id
            // and type, or null if none matches. For example, LIKE followed by "" for 103 yields
            // "".
            Callable<String> vote = () -> { // the last vote the stand-in got for this id
                String action = null;
                for (Map<String, String> call : calls("app/vote"))
                    action = kind[0].equals(call.get("id")) && kind[1].equals(call.get("type")) ? call.get("action") : action;
                return action;
            };
            // the header shows the stand-in's answer (no vote yet); landing later, it would change the
            // header's height, and the list's relayout closes an open vote menu
            await(driver, () -> inRow(driver, 0, R.id.bnt_dis_vote).getVisibility() == View.GONE);
            // Index 1 is like and index 0 is dislike, by the order the menu's buttons sit in the
            // content view.
            vote(driver, 1); // like
            await(driver, () -> "LIKE".equals(vote.call()));
            assertEquals(kind[0], View.VISIBLE, inRow(driver, 0, R.id.img_vote).getVisibility());
            // Clearing the vote sends an empty action, which the next await waits for.
            tap(inRow(driver, 0, R.id.bnt_dis_vote)); // takes the vote back
            await(driver, () -> "".equals(vote.call()));
            assertEquals(kind[0], "", vote.call());
            vote(driver, 0); // dislike
            await(driver, () -> "DISLIKE".equals(vote.call()));
            assertEquals(kind[0], "DISLIKE", vote.call());
            // Once the film is disliked, the header shows only the dislike icon.
            assertEquals(kind[0], View.VISIBLE, inRow(driver, 0, R.id.img_disk_vote).getVisibility());
            assertEquals(kind[0], View.GONE, inRow(driver, 0, R.id.img_vote).getVisibility());
        }
    }

    /**
     * Film 104's favourite button sends add and then remove to app/favorite/make, and the label
     * flips from Like to Unlike and back.
     */
    @Test
    public void aFilmIsAddedToAndRemovedFromFavourites() throws Exception {
        StartDriver driver = open("cliptv://open?id=104&type=FILM&action=0&title=Rice", "fragment SingleFilmDetailFragment");
        assertEquals("Like", text(inRow(driver, 0, R.id.favorite)));
        inRow(driver, 0, R.id.btn_like).performClick();
        // The label changes only once the server answers, so it is awaited before the request is
        // checked.
        await(driver, () -> "Unlike".equals(text(inRow(driver, 0, R.id.favorite))));
        assertEquals("add", last(calls("app/favorite/make")).get("action"));
        assertEquals("Unlike", text(inRow(driver, 0, R.id.favorite)));
        inRow(driver, 0, R.id.btn_like).performClick();
        await(driver, () -> "Like".equals(text(inRow(driver, 0, R.id.favorite))));
        assertEquals("remove", last(calls("app/favorite/make")).get("action"));
        assertEquals("104", last(calls("app/favorite/make")).get("content_id"));
        assertEquals("Like", text(inRow(driver, 0, R.id.favorite)));
    }

    /**
     * The share button hands an ACTION_SEND intent, recorded in driver.sent, whose text starts
     * with the short-link host.
     */
    @Test
    public void sharingAFilmSendsItsShortLink() throws Exception {
        StartDriver driver = open("cliptv://open?id=101&type=FILM&action=0&title=River", "fragment SingleFilmDetailFragment");
        inRow(driver, 0, R.id.btn_share).performClick();
        await(driver, () -> !driver.sent.isEmpty());
        Intent sent = driver.sent.get(0);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://links.app.example/"));
    }

    @Test
    public void anUnknownFilmIdIsToldAndItsScreenCloses() throws Exception {
        // Id 999 is unknown to the server, so only the activity appears and no detail fragment
        // shows. The screen then toasts "not found" and finishes.
        StartDriver driver = open("cliptv://open?id=999&type=FILM&action=0&title=Nothing", "activity FilmDetailActivity");
        assertTrue(driver.shown.toString(), driver.shown.contains("activity FilmDetailActivity"));
        await(driver, () -> driver.front().isFinishing());
        assertEquals("not found", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.front().isFinishing());
    }

    /**
     * The filter is opened from Home, Drama and Vietnam are chosen, and the results come 24 at a
     * time. Scrolling to the last item loads the next page with offset 24.
     */
    @Test
    public void filmsAreFilteredByGenreAndCountryAndPaged() throws Exception {
        StartDriver driver = open(null, "fragment HomeFragment");
        driver.front().findViewById(R.id.btn_filter_film).performClick();
        // The Country label shows that the filter fragment has been drawn, so choose can find its
        // rows.
        await(driver, () -> withText(driver.front().getWindow().getDecorView(), "Country") != null);
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment FilterFilmFragment"));
        choose(driver, "Genre", "Drama");
        choose(driver, "Country", "Vietnam");
        driver.front().findViewById(R.id.tv_genre_button).performClick();
        await(driver, () -> driver.front().findViewById(R.id.list_filter_film_result) != null);
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment FilterFilmResultFragment"));
        RecyclerView results = ((RecyclerViewWrapper) driver.front().findViewById(R.id.list_filter_film_result)).getRecyclerView();
        await(driver, () -> count(results.getAdapter()) == 24);
        assertEquals(24, count(results.getAdapter()));
        Map<String, String> asked = last(calls("app/film/get_list_film"));
        // Both filters must reach the server as ids in the same request that returned the first
        // page.
        assertEquals("1", asked.get("category_id"));
        assertEquals("1", asked.get("nation_id"));
        // Scrolling to position 23, the last of the first page, makes the list ask for more,
        // starting at offset 24.
        results.scrollToPosition(23);
        await(driver, () -> count(results.getAdapter()) == 27);
        assertEquals(27, count(results.getAdapter())); // 101 and 104-129 are Vietnamese dramas
        assertEquals("24", last(calls("app/film/get_list_film")).get("offset"));
        // the results' filter button shows the filter again, and Back from it comes back to results
        FilmFilterActivity filter = (FilmFilterActivity) driver.front();
        // The results screen's filter button brings the filter back inside the same activity; Back
        // then returns to the results and does not close it.
        tap(filter.findViewById(R.id.btn_filter_film));
        await(driver, () -> filter.getCurrentFragment() instanceof FilterFilmFragment);
        back(filter);
        await(driver, () -> filter.getCurrentFragment() instanceof FilterFilmResultFragment);
        assertFalse(filter.isFinishing());
        assertTrue(String.valueOf(filter.getCurrentFragment()), filter.getCurrentFragment() instanceof FilterFilmResultFragment);
    }

    /** Taps the film at this place of Home's "New films" row by finger and waits for its detail's fragment. */
    private static Activity fromNewFilms(StartDriver driver, Activity home, int position, Class<?> fragment) throws Exception {
        // Row 1 of Home's list holds the New films carousel. getChildAt counts laid-out children,
        // so position is counted from the first card on screen.
        RecyclerView films = ((RecyclerViewWrapper) StartDriver.row(StartDriver.list(home, R.id.listhome), 1).findViewById(R.id.listfilm)).getRecyclerView();
        tap(films.getChildAt(position));
        // Checking that the activity is not finishing keeps a detail that is closing from
        // matching. The fragment check waits until the right detail has been attached.
        await(driver, () -> driver.front() instanceof FilmDetailActivity && !driver.front().isFinishing()
                && fragment.isInstance(((FilmDetailActivity) driver.front()).getCurrentFragment()));
        return driver.front();
    }

    /** Lets the app run until the condition holds (the stand-in answers on its own threads), ten seconds at most. */
    private static void await(StartDriver driver, Callable<Boolean> condition) throws Exception {
        // The deadline is wall time, because StubServer answers on its own threads. The condition
        // is checked first, so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end)
            driver.runFor(100);
    }

    /**
     * A missing adapter counts as -1, not 0, so a condition such as == 0 cannot hold before the
     * adapter exists.
     */
    private static int count(RecyclerView.Adapter adapter) {
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /**
     * Walks up from the group's label to the ancestor whose id is rl_genre, the row that opens the
     * popup. Genre and Country both use that id.
     */
    private static void choose(StartDriver driver, String group, String item) throws Exception {
        View row = withText(driver.front().getWindow().getDecorView(), group);
        while (row.getId() != R.id.rl_genre)
            row = (View) row.getParent();
        row.performClick();
        // Each popup needs a moment to open, and each choice a moment to apply, before the next
        // lookup.
        driver.runFor(300);
        withText(latestPopup().getContentView(), item).performClick();
        driver.runFor(300);
    }

    /** Starts from the launcher with a saved account (and the link, if any) until this screen shows. */
    private static StartDriver open(String link, String screen) throws Exception {
        // Every test opens with this default account unless it passes its own phone number.
        return open("84900000001", link, screen);
    }

    /** The same with this account saved. */
    private static StartDriver open(String phone, String link, String screen) throws Exception {
        // The first 9 s take the launcher past its start; await then waits for the named screen
        // itself.
        StartDriver driver = new StartDriver().withSavedAccount(phone).launch(link).runFor(9000);
        await(driver, () -> driver.shown.contains(screen));
        return driver;
    }

    /**
     * list_category is the main list of the detail screens in the front activity.
     */
    private static RecyclerView list(StartDriver driver) {
        return ((RecyclerViewWrapper) driver.front().findViewById(R.id.list_category)).getRecyclerView();
    }

    /** The view with this id in the list's row at this position, scrolled to as a user would. */
    private static View inRow(StartDriver driver, int position, int id) throws Exception {
        // Waits until the adapter has the row and then until, after scrolling, its view holder is
        // bound. The returned view is looked up in that row's itemView.
        await(driver, () -> count(list(driver).getAdapter()) > position);
        RecyclerView list = list(driver);
        list.scrollToPosition(position);
        await(driver, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static RecyclerView.Adapter episodes(StartDriver driver, int row) throws Exception {
        return ((RecyclerViewWrapper) inRow(driver, row, R.id.lis_section_series_film)).getRecyclerView().getAdapter();
    }

    /**
     * Taps the header's vote button and, once its menu stands open (its opening animation over), the
     * choice (0 dislike, 1 like); then waits until the menu has closed, as the user sees it. The menu
     * ignores taps while it moves, and a tap's distance in the looper's time from the one before
     * hangs on how soon the stand-in answers.
     */
    private static void vote(StartDriver driver, int index) throws Exception {
        // Tapping before the menu's opening animation ends would be ignored. So the wait covers
        // both buttons being present and the chosen one at full scale with no offset.
        tap(inRow(driver, 0, R.id.bnt_vote));
        await(driver, () -> choices(driver).size() == 2 && choices(driver).get(index).getScaleX() == 1 && choices(driver).get(index).getTranslationY() == 0);
        // The tap goes to the button's first child, the part a finger would touch.
        tap(((ViewGroup) choices(driver).get(index)).getChildAt(0));
        await(driver, () -> choices(driver).isEmpty());
        assertTrue(choices(driver).isEmpty());
    }

    /** The vote menu's choices on the screen's content. */
    private static List<View> choices(StartDriver driver) {
        // The vote menu's buttons are added straight to the activity's content frame, so only its
        // direct children are scanned, in child order.
        ViewGroup content = (ViewGroup) driver.front().findViewById(android.R.id.content);
        List<View> choices = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof SubActionButton)
                choices.add(content.getChildAt(i));
        return choices;
    }

    /** The Back key pressed and let go on the window that holds this view (a popup's own window). */
    private static void backOn(View view) {
        // Climbs to the root of the window holding the view, which for a popup is the popup's own
        // window, then sends a full Back press there.
        while (view.getParent() instanceof View)
            view = (View) view.getParent();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs the main looper's pending work so the popup's dismissal takes effect before the
        // caller checks isShowing.
        ShadowLooper.idleMainLooper();
    }

    private static PopupWindow latestPopup() {
        // Robolectric records the latest PopupWindow shown in the application, whichever screen
        // opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The parameters of each request the stand-in server got on this path. */
    private static List<Map<String, String>> calls(String path) {
        // StubServer's threads append to received, so the scan locks the server. The parameters
        // are copied into a new list, which callers can then read outside the lock.
        StubServer server = StubServer.shared();
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (server) {
            for (StubServer.Request r : server.received)
                if (r.path.endsWith("/" + path))
                    found.add(r.params());
        }
        return found;
    }

    /**
     * Expects at least one call; an empty list makes get throw IndexOutOfBoundsException.
     */
    private static Map<String, String> last(List<Map<String, String>> calls) {
        return calls.get(calls.size() - 1);
    }
}
