package vn.com.mimenix.cliptv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

/** The live TV jobs, each from the launcher with a saved account against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveJobsTest {

    /**
     * The link to live channel 1, whose detail names it "News 24".
     */
    private static final String NEWS = "cliptv://open?id=1&type=LIVE_CHANNEL&action=1&title=News";

    @Test
    public void aChannelOpensItsStreamAndTheChannelListSwitchesToAFavouredChannel() throws Exception {
        StartDriver sport = start("84900000001", "cliptv://open?id=2&type=LIVE_CHANNEL&action=1&title=Sport", "LiveTvPlayerActivity");
        // The channel name appears once its detail has loaded.
        until(sport, () -> "Sport One".equals(text(sport, R.id.txt_name)));
        // On this player, btn_sound_sub is the control that adds the channel to favourites, as the
        // toast confirms.
        tap(sport, R.id.btn_sound_sub);
        until(sport, () -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        tap(sport, R.id.btn_back);
        assertTrue(sport.front().isFinishing());

        StartDriver news = start("84900000001", NEWS, "LiveTvPlayerActivity");
        until(news, () -> "News 24".equals(text(news, R.id.txt_name))
                && news.front().findViewById(R.id.btn_season).getVisibility() == View.VISIBLE);
        // Taken before the tap, so only the switch's requests are searched.
        int mark = mark();
        tap(news, R.id.btn_season);
        // The favourites list sits in a child fragment; find searches nested fragment managers.
        RecyclerView channels = list(find(news, FavouriteChannelFragmentTablet.class));
        // Sport One, added just before, is the one favourite.
        until(news, () -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 1);
        tap(news, channels, 0);
        // Waits for the stream request for channel 2, the new name and a player configuration; the
        // switch is complete only when all three hold.
        until(news, () -> asked(mark, "app/get_streams", "content_id=2&content_type=LIVE_CHANNEL") != null
                && "Sport One".equals(text(news, R.id.txt_name)) && player(news).getPlayerConfig() != null);
        assertTrue(player(news).getPlayerConfig().contentUrl.contains("/manifests/live."));
        // Removes the favourite from the shared server so later tests start without it.
        ClipApplication.getEndPoints().favourite(2, Type.LIVE_CHANNEL, "remove").toBlocking().first();
    }

    /** A channel whose detail the server cannot give shows the no-signal panel at once; its retry asks once more. */
    @Test
    public void aChannelWhoseDetailFailsShowsNoSignalAndItsRetryAsksAgain() throws Exception {
        // Every request for channel 9's detail now gets a 503.
        StubServer.shared().route("/cliptv/app/live_channel/9", request -> StubServer.Response.text(503, "text/plain", "unavailable"));
        int mark = mark();
        StartDriver gone = start("84900000001", "cliptv://open?id=9&type=LIVE_CHANNEL&action=1&title=Gone", "LiveTvPlayerActivity");
        until(gone, () -> gone.front().findViewById(R.id.img_no_signal).isShown());
        // Two more seconds with no new request show that nothing retries on its own.
        gone.runFor(2000);
        assertEquals(1, detailsAsked(mark));
        StartDriver.tap(gone.front().findViewById(R.id.btn_try));
        // One tap on retry sends exactly one more detail request, and the failure shows the panel
        // again.
        until(gone, () -> detailsAsked(mark) == 2 && gone.front().findViewById(R.id.img_no_signal).isShown());
    }

    private static long detailsAsked(int mark) {
        List<StubServer.Request> all = StubServer.shared().received;
        // Copies the log before streaming over it, since the server may append meanwhile, and
        // counts only channel 9's detail requests.
        return new ArrayList<>(all.subList(mark, all.size())).stream().filter(r -> r.path.endsWith("app/live_channel/9")).count();
    }

    @Test
    public void theScheduleListsTheChannelsDaysAndTheProgrammeOnAirAndAnotherDay() throws Exception {
        StartDriver news = start("84900000001", NEWS, "LiveTvPlayerActivity");
        until(news, () -> "News 24".equals(text(news, R.id.txt_name)));
        tap(news, R.id.btn_calendar);
        RecyclerView days = list(find(news, DateListFragment.class));
        RecyclerView programmes = list(find(news, TvProgramListFragment.class));
        // The schedule shows seven days and today's five programmes.
        until(news, () -> days.getAdapter() != null && days.getAdapter().getItemCount() == 7
                && programmes.getAdapter() != null && programmes.getAdapter().getItemCount() == 5);
        BinderAdapter today = (BinderAdapter) programmes.getAdapter();
        // Seconds, the unit of the programmes' timestamps.
        long now = System.currentTimeMillis() / 1000;
        int onAir = 0;
        for (int i = 0; i < 5; i++) {
            TvProgram p = (TvProgram) today.getItemData(i);
            // On air means start <= now < end, so a programme ending exactly now no longer counts.
            boolean live = p.getStart_timestamp() <= now && now < p.getEnd_timestamp();
            // The row binder must be the live item view exactly when the programme is on air; the
            // title names the failing row.
            assertEquals(p.getTitle(), live, today.getBinders().get(i) instanceof TvProgramLiveItemView);
            onAir += live ? 1 : 0;
        }
        // Exactly one of today's five programmes is on air at any moment.
        assertEquals(1, onAir);

        int mark = mark();
        tap(news, R.id.date_time); // the day list opens in the programmes' place
        // Day 0 is the first of the seven, which the test takes as two days back.
        tap(news, days, 0);
        // The date of that day's timestamp, in the form the schedule request carries.
        String twoDaysBack = day(((vn.com.mimenix.cliptv.model.DateSchedule) ((BinderAdapter) days.getAdapter()).getItemData(0)).getTimeStamp());
        until(news, () -> asked(mark, "app/live_channel_schedule/lists", "live_channel_id=1&day=" + twoDaysBack) != null
                && ((TvProgram) ((BinderAdapter) programmes.getAdapter()).getItemData(0)).getEnd_timestamp() < now - 86400);
        assertEquals("Night news", ((TvProgram) ((BinderAdapter) programmes.getAdapter()).getItemData(0)).getTitle());
        news.runFor(200);
        // The first programme of that day starts at midnight.
        assertEquals("00:00", ((TextView) StartDriver.row(programmes, 0).findViewById(R.id.date)).getText().toString());
        // Rearranges yyyy-MM-dd into dd/MM/yyyy: substring(8) is the day, (5, 7) the month and (0,
        // 4) the year.
        assertEquals(twoDaysBack.substring(8) + "/" + twoDaysBack.substring(5, 7) + "/" + twoDaysBack.substring(0, 4),
                text(news, R.id.date_time));
    }

    @Test
    public void aLinkToAProgrammeNotYetOnShowsTheWaitingAlertWhosePlayOpensTheChannel() throws Exception {
        // News 24's second programme of tomorrow (ids: channel * 100000 + (day + 50) * 100 + slot)
        StartDriver driver = start("84900000001", "cliptv://open?id=105101&type=LIVE_CHANNEL_SCHEDULE&action=1&title=Morning", "WaitingTvProgramAlertActivity");
        String message = text(driver, R.id.message);
        // Only the prefix and suffix are checked, because the countdown between them changes with
        // the clock.
        assertTrue(message, message.startsWith("This programme starts in ") && message.endsWith(": Morning news on News 24"));
        int mark = mark();
        // Play must open channel 1's player and ask for its live stream.
        tap(driver, R.id.play);
        until(driver, () -> driver.front().getClass().getSimpleName().equals("LiveTvPlayerActivity")
                && asked(mark, "app/get_streams", "content_id=1&content_type=LIVE_CHANNEL") != null);
    }

    @Test
    public void thePlayersWatchAgainButtonListsRecordedDaysAndPlaysAPastProgramme() throws Exception {
        StartDriver news = start("84900000001", NEWS, "LiveTvPlayerActivity");
        until(news, () -> "News 24".equals(text(news, R.id.txt_name)));
        tap(news, R.id.btn_watch_channel_again);
        RecyclerView days = list(find(news, DateListWatchAgainFragment.class));
        RecyclerView recorded = list(find(news, TvProgramListCalendarChannelFagment.class));
        // Watch again offers three recorded days.
        until(news, () -> days.getAdapter() != null && days.getAdapter().getItemCount() == 3);
        int mark = mark();
        // The date button inside the watch-again panel opens its day list.
        StartDriver.tap(news.front().findViewById(R.id.watch_again_channel_program).findViewById(R.id.date_time));
        tap(news, days, 0);
        until(news, () -> asked(mark, "app/live_channel_schedule/records", "live_channel_id=1") != null
                && recorded.getAdapter() != null && recorded.getAdapter().getItemCount() == 5);
        TvProgram evening = (TvProgram) ((BinderAdapter) recorded.getAdapter()).getItemData(3);
        assertEquals("Evening news", evening.getTitle());
        int again = mark();
        tap(news, recorded, 3);
        // A recorded programme is asked for by its own id with content type LIVE_CHANNEL_SCHEDULE.
        until(news, () -> asked(again, "app/get_streams", "content_id=" + evening.getId() + "&content_type=LIVE_CHANNEL_SCHEDULE") != null
                && "Evening news".equals(text(news, R.id.txt_name)));
        // a free programme: no buy screen
        news.runFor(1000);
        // The player is still in front after a second, so no buy screen was opened.
        assertEquals("LiveTvPlayerActivity", news.front().getClass().getSimpleName());
    }

    @Test
    public void theChannelsViewingLimitEndsItWithTheServersMessageAndTheLogCarriesTheAccount() throws Exception {
        int mark = mark();
        StartDriver kids = start("84900000001", "cliptv://open?id=3&type=LIVE_CHANNEL&action=1&title=Cartoons", "LiveTvPlayerActivity");
        // The viewing time counts only once the stream has been requested.
        until(kids, () -> asked(mark, "app/get_streams", "content_id=3") != null);
        // Runs three minutes of the app's clock, long enough for channel 3's daily limit to end
        // the viewing.
        kids.runFor(180000);
        until(kids, () -> kids.front().getClass().getSimpleName().equals("LiveChannelLimitTimeActivity"));
        assertEquals("Your viewing time on Kids Club is over for today", text(kids, R.id.tv_mess));
        // An empty query matches the first clip_collect request; its data parameter is Base64
        // text.
        String data = asked(mark, "clip_collect", "").query.get("data");
        // Pads the text to a multiple of four with '=': a length of 10 gets two, a length of 12
        // gets none.
        JsonObject log = new JsonParser().parse(new String(Base64.getDecoder().decode(data + "==".substring(0, (4 - data.length() % 4) % 4)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // The log's vid field must be 501 and its cpid field the channel id 3.
        assertEquals(501, log.get("vid").getAsInt());
        assertEquals(3, log.get("cpid").getAsInt());
    }

    @Test
    public void aBlacklistedAccountIsLockedAndAFingerprintedOneSeesItsPhoneOnThePicture() throws Exception {
        // This account is refused the player and lands on the lock screen.
        StartDriver locked = start("84900000005", NEWS, "LockFingerPrintingActivity");
        assertEquals("This box is locked", text(locked, R.id.tv_mess));

        StartDriver marked = start("84900000006", NEWS, "LiveTvPlayerActivity");
        // the overlay is laid out visible: the server's answer is in once it names the phone
        until(marked, () -> text(marked, R.id.tv_Finger_Printing).length() > 0);
        // The fingerprint overlay stays visible and carries the account's number.
        assertEquals(View.VISIBLE, marked.front().findViewById(R.id.Finger_Printing).getVisibility());
        assertEquals("STB: 84900000006", text(marked, R.id.tv_Finger_Printing));
    }

    @Test
    public void anAccountWatchingElsewhereIsOfferedToPlayHereWhichTakesTheStream() throws Exception {
        int mark = mark();
        // This account is already watching elsewhere, so the stream answer brings an offer instead
        // of playback.
        StartDriver driver = start("84900000004", NEWS, "LiveTvPlayerActivity");
        until(driver, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(asked(mark, "app/get_streams", "content_id=1&content_type=LIVE_CHANNEL"));
        // No configuration yet: the player waits for the account to choose.
        assertTrue(player(driver).getPlayerConfig() == null);
        StartDriver.tap(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button opens a second dialog; the wait ends once it replaces the offer.
        until(driver, () -> ShadowDialog.getLatestDialog() != offer);
        Dialog confirm = ShadowDialog.getLatestDialog();
        int force = mark();
        // Confirming here must ask for the stream again with dismiss=1, which takes it from the
        // other device.
        StartDriver.tap(confirm.findViewById(R.id.btn_cancel_logout));
        until(driver, () -> asked(force, "app/get_streams", "content_id=1&content_type=LIVE_CHANNEL&dismiss=1") != null
                && player(driver).getPlayerConfig() != null);
        assertTrue(player(driver).getPlayerConfig().contentUrl.contains("/manifests/live."));
    }

    @Test
    public void theZoomButtonAsksForTheOverlayPermissionThenMovesTheChannelToTheMiniPlayerWindow() throws Exception {
        StartDriver news = start("84900000001", NEWS, "LiveTvPlayerActivity");
        until(news, () -> player(news).getPlayerConfig() != null);
        // Overlays are refused first, so the zoom tap has to ask for the permission.
        ShadowSettings.setCanDrawOverlays(false);
        tap(news, R.id.btn_zoom);
        Activity screen = news.front();
        // The request is started for a result, which Robolectric records instead of running.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertFalse(screen.isFinishing());
        ShadowSettings.setCanDrawOverlays(true); // the user allows it
        // The result code is cancelled, but the permission is now granted, and the screen goes on
        // to the mini window.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_CANCELED, null);
        news.runFor(300);
        assertTrue(screen.isFinishing());
        Intent show = null;
        // Robolectric only records started services; the mini-player's intent is picked out from
        // that record.
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
            if (started.getComponent() != null && started.getComponent().getClassName().equals(MiniPlayerWindow.class.getName()))
                show = started;
        assertNotNull(show);
        // Runs the service by hand with the recorded intent, as start id 1.
        Robolectric.buildService(MiniPlayerWindow.class, show).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The window the service added last is the mini player.
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        PlayerView mini = (PlayerView) shown.get(shown.size() - 1).findViewById(R.id.player_view);
        until(news, () -> mini.getPlayerController().getPlayerConfig() != null);
        assertTrue(mini.getPlayerController().getPlayerConfig().contentUrl.contains("/manifests/live."));
        // the window opens it with its own settings
        assertEquals(6, mini.getPlayerController().getLiveConfiguration().hlsLiveTailSegmentIndex);
        // 32 * 1024 * 1024 is 33554432 bytes of buffer.
        assertEquals(32 * 1024 * 1024, mini.getPlayerController().getBufferConfiguration().bufferSizeBytes);
    }

    /** The player refuses every stream here (licence): the live retry reloads 1 s after the error, then every 10 s. */
    @Test
    public void theLiveRetryReloadsOnceEveryTenSeconds() throws Exception {
        StartDriver news = start("84900000001", NEWS, "LiveTvPlayerActivity");
        // Clears earlier logs, so the count holds only this player's Retry lines.
        ShadowLog.clear();
        until(news, () -> !ShadowLog.getLogsForTag("Retry").isEmpty());
        // With a reload every 10 s, the 20.5 s after the first Retry line hold one or two more.
        // Counting the first, that gives 2 or 3, depending on where the first line fell.
        news.runFor(20500);
        int reloads = ShadowLog.getLogsForTag("Retry").size();
        assertTrue("reloads: " + reloads, reloads >= 2 && reloads <= 3);
    }

    /** Sport One's programmes carry a price: one opened from the player's schedule asks for its stream, whose 401 opens the buy screen with the server's message. */
    @Test
    public void aPricedProgrammeFromTheScheduleOpensTheBuyScreenWithItsMessage() throws Exception {
        StartDriver sport = start("84900000001", "cliptv://open?id=2&type=LIVE_CHANNEL&action=1&title=Sport", "LiveTvPlayerActivity");
        until(sport, () -> "Sport One".equals(text(sport, R.id.txt_name)));
        tap(sport, R.id.btn_calendar);
        RecyclerView days = list(find(sport, DateListFragment.class));
        RecyclerView programmes = list(find(sport, TvProgramListFragment.class));
        until(sport, () -> days.getAdapter() != null && days.getAdapter().getItemCount() == 7);
        // Sport One's schedule uses icon_select instead of date_time.
        tap(sport, R.id.icon_select); // the day list opens in the programmes' place
        tap(sport, days, 1); // yesterday
        long now = System.currentTimeMillis() / 1000;
        // The list has switched to yesterday once its first programme ended before now.
        until(sport, () -> ((TvProgram) ((BinderAdapter) programmes.getAdapter()).getItemData(0)).getEnd_timestamp() < now);
        TvProgram football = (TvProgram) ((BinderAdapter) programmes.getAdapter()).getItemData(1);
        int mark = mark();
        tap(sport, programmes, 1);
        // The stream request's 401 opens the buy screen.
        until(sport, () -> sport.front().getClass().getSimpleName().equals("PopupBuyChannelActivity"));
        assertNotNull(asked(mark, "app/get_streams", "content_id=" + football.getId() + "&content_type=LIVE_CHANNEL_SCHEDULE"));
        assertEquals("Football live on Sport One costs 20000 VND: buy it to watch", text(sport, R.id.tv_content_message));
    }

    /** An account with no package but the balance buys yesterday's Football live from Home's Watch again: charged once, the player asks its stream again and plays it. */
    @Test
    public void anAccountThatCanPayBuysTheProgrammeAndItsStreamIsAskedAgain() throws Exception {
        // No link, so the app starts on Home.
        StartDriver driver = start("84900000011", null, "HomeActivity");
        Activity player = football(driver);
        long before = balance();
        int mark = mark();
        // btn_buy belongs to the buy screen, which is in front of the player.
        StartDriver.tap(driver.front().findViewById(R.id.btn_buy));
        // The player activity kept from football(), whose controller starts playing once the
        // purchase is done.
        PlayerController controller = ((PlayerView) player.findViewById(R.id.player_view)).getPlayerController();
        until(driver, () -> controller.getPlayerConfig() != null);
        assertTrue(driver.front().isFinishing());
        // The buy request's schedule_id must be the same id the stream is asked for afterwards.
        String programme = asked(mark, "app/schedule/buy", "").params().get("schedule_id");
        assertNotNull(asked(mark, "app/get_streams", "content_id=" + programme + "&content_type=LIVE_CHANNEL_SCHEDULE"));
        // One charge of the 20000 VND price.
        assertEquals(before - 20000, balance());
    }

    /** One whose balance is too low is refused with the server's message, is not charged, and its player asks nothing more. */
    @Test
    public void anAccountThatCannotPayIsRefusedAndNotCharged() throws Exception {
        StartDriver driver = start("84900000012", null, "HomeActivity");
        football(driver);
        int mark = mark();
        StartDriver.tap(driver.front().findViewById(R.id.btn_buy));
        until(driver, () -> "Your balance is too low to buy Football live".equals(ShadowToast.getTextOfLatestToast()));
        // One more second, so a late stream request would be caught by the next assertion.
        driver.runFor(1000);
        assertTrue(driver.front().isFinishing());
        // An empty query matches any stream request, so none may have been sent.
        assertNull(asked(mark, "app/get_streams", ""));
        // The balance stays at 10000.
        assertEquals(10000, balance());
    }

    /** An account's one favourite channel is the one row of the drawer's Live TV Like channel tab, still after the tab has asked for more. */
    @Test
    public void theOneFavouriteChannelStaysOnTheLiveTvLikeChannelTab() throws Exception {
        StartDriver home = start("84900000001", null, "HomeActivity");
        // Added straight through the API; the finally block removes it even when an assertion
        // fails.
        ClipApplication.getEndPoints().favourite(2, Type.LIVE_CHANNEL, "add").toBlocking().first(); // Sport One
        try {
            int mark = mark();
            ViewGroup tabs = liveTv(home);
            assertNotNull(StartDriver.withText(tabs.getChildAt(1), "Like channel"));
            StartDriver.tap(tabs.getChildAt(1));
            RecyclerView liked = StartDriver.list(home.front(), R.id.list_favorite_channel);
            // The request with offset=1 shows the tab has asked for more after its first page.
            until(home, () -> asked(mark, "app/favorite/lists", "type=LIVE_CHANNEL&limit=24&offset=1") != null);
            // Lets that answer reach the list before its contents are read.
            home.runFor(500);
            assertNotNull("no list on the tab", liked.getAdapter());
            assertEquals(1, liked.getAdapter().getItemCount());
            // The one row is channel 2, Sport One.
            assertEquals(2, ((vn.com.mimenix.cliptv.model.Channel) ((BinderAdapter) liked.getAdapter()).getItemData(0)).getId());
        } finally {
            ClipApplication.getEndPoints().favourite(2, Type.LIVE_CHANNEL, "remove").toBlocking().first();
        }
    }

    /** Starts the app with the saved account and the link and waits for the screen the link leads to. */
    private static StartDriver start(String phone, String link, String screen) throws Exception {
        // Three seconds for the splash and sign-in before waiting for the named screen.
        StartDriver driver = new StartDriver().withSavedAccount(phone).launch(link).runFor(3000);
        until(driver, () -> driver.front().getClass().getSimpleName().equals(screen));
        return driver;
    }

    /** From Home: the drawer's Live TV; gives its row of tabs. */
    private static ViewGroup liveTv(StartDriver driver) throws Exception {
        RecyclerView menu = StartDriver.list(driver.front(), R.id.navList);
        until(driver, () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        StartDriver.tap(driver.front().findViewById(R.id.btn_back)); // Home's menu button opens the drawer
        int live = 0;
        // Walks the laid-out drawer rows until the one titled "Live TV".
        while (!"Live TV".equals(((TextView) StartDriver.row(menu, live).findViewById(R.id.tv_title)).getText().toString()))
            live++;
        StartDriver.tap(StartDriver.row(menu, live).findViewById(R.id.parent_view));
        until(driver, () -> driver.front().findViewById(R.id.tabs) != null);
        // The first child of the tabs view holds one child per tab.
        return (ViewGroup) ((ViewGroup) driver.front().findViewById(R.id.tabs)).getChildAt(0);
    }

    /** From Home: the drawer's Live TV, its Watch again tab, then yesterday's Football live on Sport One; gives the player under the buy screen it opens. */
    private static Activity football(StartDriver driver) throws Exception {
        ViewGroup tabs = liveTv(driver);
        // The last tab is Watch again.
        StartDriver.tap(tabs.getChildAt(tabs.getChildCount() - 1));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) driver.front().findViewById(R.id.content);
        // Takes the Watch again page's fragment from the pager's adapter to reach its list.
        RecyclerView watchAgain = ((RecyclerViewWrapper) ((Fragment) pager.getAdapter().instantiateItem(pager, tabs.getChildCount() - 1))
                .getView().findViewById(R.id.list_category)).getRecyclerView();
        // Nine recorded programmes, of which row 6 is Football live.
        until(driver, () -> watchAgain.getAdapter() != null && watchAgain.getAdapter().getItemCount() == 9);
        assertEquals("Football live", ((TvProgram) ((BinderAdapter) watchAgain.getAdapter()).getItemData(6)).getTitle());
        StartDriver.tap(StartDriver.row(watchAgain, 6));
        // Up to 100 steps of 100 ms for the player to come to the front.
        for (int i = 0; i < 100 && !driver.front().getClass().getSimpleName().equals("LiveTvPlayerActivity"); i++)
            driver.runFor(100);
        // Kept before the buy screen covers it, so callers can reach its player.
        Activity player = driver.front();
        assertEquals("LiveTvPlayerActivity", player.getClass().getSimpleName());
        until(driver, () -> driver.front().getClass().getSimpleName().equals("PopupBuyChannelActivity"));
        assertEquals("Football live on Sport One costs 20000 VND: buy it to watch", text(driver, R.id.tv_content_message));
        return player;
    }

    /** The balance the stand-in keeps for the account signed in last. */
    private static long balance() throws Exception {
        // Reads the account straight from the server, bypassing the app; data.balance belongs to
        // the account signed in last.
        java.net.URLConnection account = new java.net.URL(StubServer.shared().url() + "/cliptv/app/account").openConnection();
        account.setRequestProperty("X-Api-Version", "1.0.1");
        try (java.io.Reader in = new java.io.InputStreamReader(account.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data").get("balance").getAsLong();
        }
    }

    /** A finger's tap on the front screen's view of this id; the player's controls, which hide after 5 s, are first shown by a tap on the picture. */
    private static void tap(StartDriver driver, int id) throws Exception {
        View view = driver.front().findViewById(id), controls = driver.front().findViewById(R.id.root_controls);
        // Shows the player's controls first when the target is hidden and the controls panel is
        // not visible.
        if (!view.isShown() && controls != null && controls.getVisibility() != View.VISIBLE)
            StartDriver.tap(driver.front().findViewById(R.id.player_view));
        StartDriver.tap(view);
        driver.runFor(300);
    }

    /** A finger's tap on the list's row at this position, as the screen shows it. */
    private static void tap(StartDriver driver, RecyclerView list, int position) throws Exception {
        StartDriver.tap(StartDriver.row(list, position));
        driver.runFor(300);
    }

    /** Lets the app run (its clock and the server's answers) until the condition holds, for at most 20 s of real time. */
    private static void until(StartDriver driver, java.util.function.BooleanSupplier condition) throws Exception {
        // A real-time deadline, while each pass advances the app's clock by 200 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out; screens: " + driver.shown);
            driver.runFor(200);
        }
    }

    private static String text(StartDriver driver, int id) {
        return ((TextView) driver.front().findViewById(id)).getText().toString();
    }

    private static PlayerController player(StartDriver driver) {
        return ((PlayerView) driver.front().findViewById(R.id.player_view)).getPlayerController();
    }

    private static int mark() {
        // The log's size: requests received later have indexes from this value on.
        return StubServer.shared().received.size();
    }

    /** The first request since mark to a path ending in path whose query starts with the given pairs. */
    private static StubServer.Request asked(int mark, String path, String query) {
        List<StubServer.Request> all = StubServer.shared().received;
        // Iterates a copy, since the server may add requests during the scan.
        for (StubServer.Request r : new ArrayList<>(all.subList(mark, all.size()))) {
            StringBuilder q = new StringBuilder();
            // Rebuilds the query in the map's order, leaving out test_show_popup.
            // "content_id=1&content_type=LIVE_CHANNEL&dismiss=1" starts with
            // "content_id=1&content_type=LIVE_CHANNEL", so it matches; an empty query matches any
            // request.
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

    /**
     * Depth-first: a fragment is checked before the fragments it holds.
     */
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

    private static String day(long seconds) {
        // Converts seconds to milliseconds and formats the date in the JVM's default time zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(seconds * 1000));
    }
}
