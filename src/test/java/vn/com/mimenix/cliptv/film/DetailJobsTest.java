package vn.com.mimenix.cliptv.film;

import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.StartDriver;
import vn.com.mimenix.cliptv.floatingcctioncustom.SubActionButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Film, series and show detail and the film filter (issue 14), each from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DetailJobsTest {

    @Test
    public void aSingleFilmShowsItsDetailAndFilmsYouMayLike() throws Exception {
        StartDriver driver = open("cliptv://open?id=101&type=FILM&action=0&title=River");
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment SingleFilmDetailFragment"));
        assertEquals("Duong Song", text(inRow(driver, 0, R.id.title_original)));
        assertEquals("Vietnam", text(inRow(driver, 0, R.id.tv_nation)));
        assertEquals("2017", text(inRow(driver, 0, R.id.tv_year)));
        assertEquals(1 + 12, list(driver).getAdapter().getItemCount()); // the header and a page of films you may like
    }

    @Test
    public void aSeriesSwitchesSeasonAndShowsItsEpisodes() throws Exception {
        StartDriver driver = open("cliptv://open?id=103&type=FILM&action=0&title=Harbour");
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment SeriesFilmDetailFragment"));
        assertEquals("Season 1", text(inRow(driver, 1, R.id.listSeries)));
        assertEquals(2, episodes(driver, 1).getItemCount());
        inRow(driver, 1, R.id.listSeries).performClick();
        driver.runFor(300);
        withText(latestPopup().getContentView(), "Season 2").performClick();
        driver.runFor(2000);
        assertEquals("Season 2", text(inRow(driver, 1, R.id.listSeries)));
        assertEquals(1, episodes(driver, 1).getItemCount());
        assertTrue(calls("app/lists/1104/clips").size() > 0);
    }

    @Test
    public void aShowListsEachSeasonAndOpensAllEpisodesOfOne() throws Exception {
        StartDriver driver = open("cliptv://open?id=201&type=SHOW&action=0&title=Kitchen");
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment ShowDetailFragment"));
        assertEquals(1 + 2 + 2, list(driver).getAdapter().getItemCount()); // header, two seasons, two shows you may like
        assertEquals("Season 1", text(inRow(driver, 1, R.id.tv_title)));
        assertEquals(2, episodes(driver, 1).getItemCount());
        assertEquals("Season 2", text(inRow(driver, 2, R.id.tv_title)));
        assertEquals(1, episodes(driver, 2).getItemCount());
        inRow(driver, 2, R.id.tv_show_all_section).performClick();
        driver.runFor(3000);
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment DisplayAllSeasonShowFragment"));
        RecyclerView all = ((RecyclerViewWrapper) driver.front().findViewById(R.id.list_section_show)).getRecyclerView();
        assertEquals(1, all.getAdapter().getItemCount()); // season 2's one episode
    }

    @Test
    public void aFilmIsVotedLikeThenDislike() throws Exception {
        StartDriver driver = open("cliptv://open?id=102&type=FILM&action=0&title=Market");
        inRow(driver, 0, R.id.bnt_vote).performClick();
        voteChoice(driver, 1).performClick(); // like
        driver.runFor(1000);
        assertEquals("LIKE", last(calls("app/vote")).get("action"));
        assertEquals(View.VISIBLE, inRow(driver, 0, R.id.img_vote).getVisibility());
        inRow(driver, 0, R.id.bnt_dis_vote).performClick(); // takes the vote back
        inRow(driver, 0, R.id.bnt_vote).performClick();
        voteChoice(driver, 0).performClick(); // dislike
        driver.runFor(1000);
        assertEquals("DISLIKE", last(calls("app/vote")).get("action"));
        assertEquals(View.VISIBLE, inRow(driver, 0, R.id.img_disk_vote).getVisibility());
        assertEquals(View.GONE, inRow(driver, 0, R.id.img_vote).getVisibility());
    }

    @Test
    public void aFilmIsAddedToAndRemovedFromFavourites() throws Exception {
        StartDriver driver = open("cliptv://open?id=104&type=FILM&action=0&title=Rice");
        assertEquals("Like", text(inRow(driver, 0, R.id.favorite)));
        inRow(driver, 0, R.id.btn_like).performClick();
        driver.runFor(1000);
        assertEquals("add", last(calls("app/favorite/make")).get("action"));
        assertEquals("Unlike", text(inRow(driver, 0, R.id.favorite)));
        inRow(driver, 0, R.id.btn_like).performClick();
        driver.runFor(1000);
        assertEquals("remove", last(calls("app/favorite/make")).get("action"));
        assertEquals("104", last(calls("app/favorite/make")).get("content_id"));
        assertEquals("Like", text(inRow(driver, 0, R.id.favorite)));
    }

    @Test
    public void sharingAFilmAsksForItsShortLinkAndTellsTheUserItFailed() throws Exception {
        StartDriver driver = open("cliptv://open?id=101&type=FILM&action=0&title=River");
        inRow(driver, 0, R.id.btn_share).performClick();
        driver.runFor(1000);
        assertEquals("Share thất bại", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownFilmIdIsToldAndItsScreenCloses() throws Exception {
        StartDriver driver = open("cliptv://open?id=999&type=FILM&action=0&title=Nothing");
        assertTrue(driver.shown.toString(), driver.shown.contains("activity FilmDetailActivity"));
        assertEquals("not found", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.front().isFinishing());
    }

    @Test
    public void filmsAreFilteredByGenreAndCountryAndPaged() throws Exception {
        StartDriver driver = open(null);
        driver.front().findViewById(R.id.btn_filter_film).performClick();
        driver.runFor(3000);
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment FilterFilmFragment"));
        choose(driver, "Genre", "Drama");
        choose(driver, "Country", "Vietnam");
        View button = driver.front().findViewById(R.id.tv_genre_button);
        button.performClick();
        driver.runFor(3000);
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment FilterFilmResultFragment"));
        RecyclerView results = ((RecyclerViewWrapper) driver.front().findViewById(R.id.list_filter_film_result)).getRecyclerView();
        assertEquals(24, results.getAdapter().getItemCount());
        Map<String, String> asked = last(calls("app/film/get_list_film"));
        assertEquals("1", asked.get("category_id"));
        assertEquals("1", asked.get("nation_id"));
        results.scrollToPosition(23);
        driver.runFor(2000);
        assertEquals(27, results.getAdapter().getItemCount()); // 101 and 104-129 are Vietnamese dramas
        assertEquals("24", last(calls("app/film/get_list_film")).get("offset"));
    }

    private static void choose(StartDriver driver, String group, String item) throws Exception {
        View row = withText(driver.front().getWindow().getDecorView(), group);
        while (row.getId() != R.id.rl_genre)
            row = (View) row.getParent();
        row.performClick();
        driver.runFor(300);
        withText(latestPopup().getContentView(), item).performClick();
        driver.runFor(300);
    }

    private static StartDriver open(String link) throws Exception {
        return new StartDriver().withSavedAccount("84900000001").launch(link).runFor(9000);
    }

    private static RecyclerView list(StartDriver driver) {
        return ((RecyclerViewWrapper) driver.front().findViewById(R.id.list_category)).getRecyclerView();
    }

    /** The view with this id in the list's row at this position, scrolled to as a user would. */
    private static View inRow(StartDriver driver, int position, int id) throws Exception {
        RecyclerView list = list(driver);
        list.scrollToPosition(position);
        driver.runFor(300);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static RecyclerView.Adapter episodes(StartDriver driver, int row) throws Exception {
        return ((RecyclerViewWrapper) inRow(driver, row, R.id.lis_section_series_film)).getRecyclerView().getAdapter();
    }

    /** The vote menu's choices as the header's vote button opens them: 0 dislike, 1 like. */
    private static View voteChoice(StartDriver driver, int index) throws Exception {
        driver.runFor(300);
        ViewGroup content = (ViewGroup) driver.front().findViewById(android.R.id.content);
        List<View> choices = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof SubActionButton)
                choices.add(((ViewGroup) content.getChildAt(i)).getChildAt(0));
        return choices.get(index);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The view under root that shows this text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The parameters of each request the stand-in server got on this path. */
    private static List<Map<String, String>> calls(String path) {
        StubServer server = StubServer.shared();
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (server) {
            for (StubServer.Request r : server.received)
                if (r.path.endsWith("/" + path))
                    found.add(r.params());
        }
        return found;
    }

    private static Map<String, String> last(List<Map<String, String>> calls) {
        return calls.get(calls.size() - 1);
    }
}
