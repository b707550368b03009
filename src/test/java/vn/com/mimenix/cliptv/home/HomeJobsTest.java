package vn.com.mimenix.cliptv.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.StartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home's jobs, each from the launcher with the saved account 84900000001, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeJobsTest {

    private static final String ACCOUNT = "84900000001";

    @Test
    public void homeShowsItsRowsWithTheirItemsAndTheSliderTurnsForThirtySeconds() throws Exception {
        StartDriver driver = new StartDriver().withSavedAccount(ACCOUNT).launch(null).runFor(8000);
        ViewPager slider = (ViewPager) driver.front().findViewById(R.id.home_feature_layout);
        Set<Integer> pages = new HashSet<>();
        for (int second = 0; second < 30; second++) {
            pages.add(slider.getCurrentItem());
            driver.runFor(1000);
        }
        assertTrue(pages.toString(), pages.size() > 1);
        assertTrue(driver.front() instanceof HomeActivity && !driver.front().isFinishing());
        // slide row, four home rows, the recommendation row after "New films"
        RecyclerView home = ((RecyclerViewWrapper) driver.front().findViewById(R.id.listhome)).getRecyclerView();
        assertEquals(6, home.getAdapter().getItemCount());
        assertEquals(new ArrayList<>(java.util.Arrays.asList("River Road", "Night Market", "Harbour Lights")),
                itemTitles(driver, home, 1, R.id.title_film));
        assertEquals("New films", ((TextView) row(driver, home, 1).findViewById(R.id.tvTitleCategoryFilm)).getText().toString());
    }

    @Test
    public void theVodPlayersQualityButtonOpensItsPanel() throws Exception {
        StartDriver driver = new StartDriver().withSavedAccount(ACCOUNT)
                .launch("cliptv://open?id=1001&type=CLIP&action=1&title=River").runFor(8000);
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment VideoPlayerFragment"));
        clickAndSeePanel(driver);
    }

    @Test
    public void theLivePlayersQualityButtonOpensItsPanel() throws Exception {
        StartDriver driver = new StartDriver().withSavedAccount(ACCOUNT)
                .launch("cliptv://open?id=1&type=LIVE_CHANNEL&action=1&title=News").runFor(8000);
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment LiveTvPlayerFragment"));
        clickAndSeePanel(driver);
    }

    /** The player's quality button posts its event; the screen's handleEvent shows the quality panel. */
    private static void clickAndSeePanel(StartDriver driver) throws Exception {
        assertEquals(View.GONE, driver.front().findViewById(R.id.quality_frame).getVisibility());
        driver.front().findViewById(R.id.btn_quality).performClick();
        driver.runFor(500);
        assertEquals(View.VISIBLE, driver.front().findViewById(R.id.quality_frame).getVisibility());
    }

    /** Scrolls the list to the row as a user would and returns its view. */
    static View row(StartDriver driver, RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        driver.runFor(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of the items that a row's own list shows. */
    static List<String> itemTitles(StartDriver driver, RecyclerView list, int position, int titleId) throws Exception {
        RecyclerView items = ((RecyclerViewWrapper) row(driver, list, position).findViewById(R.id.listfilm)).getRecyclerView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++)
            titles.add(((TextView) items.getChildAt(i).findViewById(titleId)).getText().toString());
        return titles;
    }
}
