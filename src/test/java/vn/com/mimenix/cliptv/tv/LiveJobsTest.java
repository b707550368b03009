package vn.com.mimenix.cliptv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.StartDriver;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.player.MiniPlayerWindow;
import vn.com.mimenix.cliptv.viewholder.TvProgramLiveItemView;

/** The live TV jobs (issue 16), each from the launcher with a saved account against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveJobsTest {

    private static final String NEWS = "cliptv://open?id=1&type=LIVE_CHANNEL&action=1&title=News";

    @Test
    public void aChannelOpensItsStreamAndTheChannelListSwitchesToAFavouredChannel() throws Exception {
        StartDriver sport = start("84900000001", "cliptv://open?id=2&type=LIVE_CHANNEL&action=1&title=Sport");
        click(sport, R.id.btn_sound_sub, 2000);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        click(sport, R.id.btn_back, 500);
        assertTrue(sport.front().isFinishing());

        StartDriver news = start("84900000001", NEWS);
        assertEquals("News 24", text(news, R.id.txt_name));
        assertEquals(View.VISIBLE, news.front().findViewById(R.id.btn_season).getVisibility());
        int mark = mark();
        click(news, R.id.btn_season, 500);
        RecyclerView channels = list(find(news, FavouriteChannelFragmentTablet.class));
        assertEquals(1, channels.getAdapter().getItemCount());
        row(channels, 0, R.id.root_layout).performClick();
        news.runFor(3000);
        assertEquals("LiveTvPlayerActivity", news.front().getClass().getSimpleName());
        assertNotNull(asked(mark, "app/get_streams", "content_id=2&content_type=LIVE_CHANNEL"));
        assertEquals("Sport One", text(news, R.id.txt_name));
        assertTrue(player(news).getPlayerConfig().contentUrl.contains("/manifests/live."));
        ClipApplication.getEndPoints().favourite(2, Type.LIVE_CHANNEL, "remove").toBlocking().first();
    }

    @Test
    public void theScheduleListsTheChannelsDaysAndTheProgrammeOnAirAndAnotherDay() throws Exception {
        StartDriver news = start("84900000001", NEWS);
        click(news, R.id.btn_calendar, 2000);
        RecyclerView days = list(find(news, DateListFragment.class));
        RecyclerView programmes = list(find(news, TvProgramListFragment.class));
        assertEquals(7, days.getAdapter().getItemCount());
        assertEquals(5, programmes.getAdapter().getItemCount());
        BinderAdapter today = (BinderAdapter) programmes.getAdapter();
        long now = System.currentTimeMillis() / 1000;
        int onAir = 0;
        for (int i = 0; i < 5; i++) {
            TvProgram p = (TvProgram) today.getItemData(i);
            boolean live = p.getStart_timestamp() <= now && now < p.getEnd_timestamp();
            assertEquals(p.getTitle(), live, today.getBinders().get(i) instanceof TvProgramLiveItemView);
            onAir += live ? 1 : 0;
        }
        assertEquals(1, onAir);

        int mark = mark();
        row(days, 0, R.id.item).performClick();
        news.runFor(1500);
        String twoDaysBack = day(((vn.com.mimenix.cliptv.model.DateSchedule) ((BinderAdapter) days.getAdapter()).getItemData(0)).getTimeStamp());
        assertNotNull(asked(mark, "app/live_channel_schedule/lists", "live_channel_id=1&day=" + twoDaysBack));
        assertEquals("Night news", ((TvProgram) ((BinderAdapter) programmes.getAdapter()).getItemData(0)).getTitle());
        assertEquals(twoDaysBack.substring(8) + "/" + twoDaysBack.substring(5, 7) + "/" + twoDaysBack.substring(0, 4),
                text(news, R.id.date_time));
    }

    @Test
    public void aLinkToAProgrammeNotYetOnShowsTheWaitingAlertWhosePlayOpensTheChannel() throws Exception {
        // News 24's second programme of tomorrow (ids: channel * 100000 + (day + 50) * 100 + slot)
        StartDriver driver = start("84900000001", "cliptv://open?id=105101&type=LIVE_CHANNEL_SCHEDULE&action=1&title=Morning");
        assertEquals("WaitingTvProgramAlertActivity", driver.front().getClass().getSimpleName());
        String message = text(driver, R.id.message);
        assertTrue(message, message.startsWith("This programme starts in ") && message.endsWith(": Morning news on News 24"));
        int mark = mark();
        click(driver, R.id.play, 3000);
        assertEquals("LiveTvPlayerActivity", driver.front().getClass().getSimpleName());
        assertNotNull(asked(mark, "app/get_streams", "content_id=1&content_type=LIVE_CHANNEL"));
    }

    @Test
    public void thePlayersWatchAgainButtonListsRecordedDaysAndPlaysAPastProgramme() throws Exception {
        StartDriver news = start("84900000001", NEWS);
        click(news, R.id.btn_watch_channel_again, 2000);
        RecyclerView days = list(find(news, DateListWatchAgainFragment.class));
        RecyclerView recorded = list(find(news, TvProgramListCalendarChannelFagment.class));
        assertEquals(3, days.getAdapter().getItemCount());
        int mark = mark();
        row(days, 0, R.id.item).performClick();
        news.runFor(1500);
        assertNotNull(asked(mark, "app/live_channel_schedule/records", "live_channel_id=1"));
        assertEquals(5, recorded.getAdapter().getItemCount());
        TvProgram evening = (TvProgram) ((BinderAdapter) recorded.getAdapter()).getItemData(3);
        assertEquals("Evening news", evening.getTitle());
        mark = mark();
        row(recorded, 3, R.id.item).performClick();
        news.runFor(2000);
        assertNotNull(asked(mark, "app/get_streams", "content_id=" + evening.getId() + "&content_type=LIVE_CHANNEL_SCHEDULE"));
        assertEquals("Evening news", text(news, R.id.txt_name));
    }

    @Test
    public void theChannelsViewingLimitEndsItWithTheServersMessageAndTheLogCarriesTheAccount() throws Exception {
        int mark = mark();
        StartDriver kids = start("84900000001", "cliptv://open?id=3&type=LIVE_CHANNEL&action=1&title=Cartoons");
        kids.runFor(180000);
        assertEquals("LiveChannelLimitTimeActivity", kids.front().getClass().getSimpleName());
        assertEquals("Your viewing time on Kids Club is over for today", text(kids, R.id.tv_mess));
        String data = asked(mark, "clip_collect", "").query.get("data");
        JsonObject log = new JsonParser().parse(new String(Base64.getDecoder().decode(data + "==".substring(0, (4 - data.length() % 4) % 4)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(501, log.get("vid").getAsInt());
        assertEquals(3, log.get("cpid").getAsInt());
    }

    @Test
    public void aBlacklistedAccountIsLockedAndAFingerprintedOneSeesItsPhoneOnThePicture() throws Exception {
        StartDriver locked = start("84900000005", NEWS);
        assertEquals("LockFingerPrintingActivity", locked.front().getClass().getSimpleName());
        assertEquals("This box is locked", text(locked, R.id.tv_mess));

        StartDriver marked = start("84900000006", NEWS);
        assertEquals(View.VISIBLE, marked.front().findViewById(R.id.Finger_Printing).getVisibility());
        assertEquals("STB: 84900000006", text(marked, R.id.tv_Finger_Printing));
    }

    @Test
    public void anAccountWatchingElsewhereIsOfferedToPlayHereWhichTakesTheStream() throws Exception {
        int mark = mark();
        StartDriver driver = start("84900000004", NEWS);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertNotNull(asked(mark, "app/get_streams", "content_id=1&content_type=LIVE_CHANNEL"));
        assertTrue(player(driver).getPlayerConfig() == null);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.runFor(500);
        Dialog confirm = ShadowDialog.getLatestDialog();
        mark = mark();
        confirm.findViewById(R.id.btn_cancel_logout).performClick();
        driver.runFor(2000);
        assertNotNull(asked(mark, "app/get_streams", "content_id=1&content_type=LIVE_CHANNEL&dismiss=1"));
        assertTrue(player(driver).getPlayerConfig().contentUrl.contains("/manifests/live."));
    }

    @Test
    public void theZoomButtonMovesTheChannelToTheMiniPlayerWindow() throws Exception {
        StartDriver news = start("84900000001", NEWS);
        ShadowSettings.setCanDrawOverlays(true);
        click(news, R.id.btn_zoom, 500);
        assertTrue(news.front().isFinishing());
        Intent show = null;
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
            if (started.getComponent() != null && started.getComponent().getClassName().equals(MiniPlayerWindow.class.getName()))
                show = started;
        assertNotNull(show);
        Robolectric.buildService(MiniPlayerWindow.class, show).create().startCommand(0, 1);
        news.runFor(1000);
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        PlayerView mini = (PlayerView) shown.get(shown.size() - 1).findViewById(R.id.player_view);
        assertTrue(mini.getPlayerController().getPlayerConfig().contentUrl.contains("/manifests/live."));
    }

    /** The player refuses every stream here (licence): the live retry reloads 1 s after the error, then every 10 s. */
    @Test
    public void theLiveRetryReloadsOnceEveryTenSeconds() throws Exception {
        StartDriver news = start("84900000001", NEWS);
        ShadowLog.clear();
        news.runFor(25000);
        int reloads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Retry"))
            reloads++;
        assertTrue("reloads: " + reloads, reloads >= 2 && reloads <= 3);
    }

    private static StartDriver start(String phone, String link) throws Exception {
        return new StartDriver().withSavedAccount(phone).launch(link).runFor(9000);
    }

    private static void click(StartDriver driver, int id, long then) throws Exception {
        driver.front().findViewById(id).performClick();
        driver.runFor(then);
    }

    private static String text(StartDriver driver, int id) {
        return ((TextView) driver.front().findViewById(id)).getText().toString();
    }

    private static PlayerController player(StartDriver driver) {
        return ((PlayerView) driver.front().findViewById(R.id.player_view)).getPlayerController();
    }

    private static int mark() {
        return StubServer.shared().received.size();
    }

    /** The first request since mark to a path ending in path whose query starts with the given pairs. */
    private static StubServer.Request asked(int mark, String path, String query) {
        List<StubServer.Request> all = StubServer.shared().received;
        for (StubServer.Request r : new ArrayList<>(all.subList(mark, all.size()))) {
            StringBuilder q = new StringBuilder();
            for (java.util.Map.Entry<String, String> e : r.query.entrySet())
                if (!e.getKey().equals("test_show_popup"))
                    q.append(q.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            if (r.path.endsWith(path) && q.toString().startsWith(query))
                return r;
        }
        return null;
    }

    private static <T extends Fragment> T find(StartDriver driver, Class<T> type) {
        return find(((FragmentActivity) driver.front()).getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f))
                return type.cast(f);
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null)
                return inner;
        }
        return null;
    }

    private static RecyclerView list(Fragment fragment) {
        return ((RecyclerViewWrapper) fragment.getView().findViewById(R.id.list)).getRecyclerView();
    }

    /** The row the user taps at this position (the list laid out on a phone screen). */
    private static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String day(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(seconds * 1000));
    }
}
