package vn.com.mimenix.cliptv.film.player;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.android.player.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.StartDriver;
import vn.com.mimenix.cliptv.local.DbHelper;
import vn.com.mimenix.cliptv.player.MiniPlayerWindow;
import vn.com.mimenix.projectbase.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The film player's jobs, each from the launcher with a saved account: a film's play link opens the film
 * player, whose playback the player SDK's licence check always refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VodJobsTest {

    private static final String RIVER_ROAD = "cliptv://open?id=101&type=FILM&action=1&title=River";

    /** The refused play is retried 10 s apart (the minute's player log counts its errors), then the no-signal screen shows. */
    @Test
    public void aRefusedPlayIsRetriedAtItsIntervalThenShowsNoSignal() throws Exception {
        int before = StubServer.shared().received.size();
        StartDriver driver = play("84900000001", RIVER_ROAD, 70000);
        assertEquals(View.VISIBLE, driver.front().findViewById(R.id.loading_progress).getVisibility());
        assertEquals(View.GONE, driver.front().findViewById(R.id.img_no_signal).getVisibility());
        String log = playerLog(before);
        assertTrue(log, log.contains("\"cid\":1001") && (log.contains("\"error\":6") || log.contains("\"error\":7")));
        // 101 retries later (about 1000 s) the no-signal screen stays up with its Try button
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, driver.front().findViewById(R.id.img_no_signal).getVisibility());
        assertEquals(View.GONE, driver.front().findViewById(R.id.loading_progress).getVisibility());
    }

    /** get_streams' codes from the account's state: 405 expired, 406 cancelled, 407 another address. */
    @Test
    public void eachStreamCodeOpensItsScreen() throws Exception {
        StartDriver expired = play("84900000002", RIVER_ROAD, 10000);
        assertTrue(expired.shown.toString(), expired.shown.contains("activity PaymentExpiredOrCancelWaringActivity"));
        assertEquals("your package has expired", text(expired, R.id.txt_content));
        StartDriver cancelled = play("84900000151", RIVER_ROAD, 10000);
        assertEquals("your package was cancelled", text(cancelled, R.id.txt_content));
        StartDriver otherIp = play("84900000152", RIVER_ROAD, 10000);
        assertEquals("OtherIpActivity", otherIp.front().getClass().getSimpleName());
        ArrayList<View> reason = new ArrayList<>();
        otherIp.front().getWindow().getDecorView().findViewsWithText(reason, otherIp.front().getString(R.string.other_ip_message), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(onScreen(otherIp, reason.get(0), 1));
        android.support.v7.widget.Toolbar bar = otherIp.front().findViewById(R.id.toolbar);
        tap(otherIp, find(bar, android.widget.ImageButton.class)); // Back (up)
        assertTrue(otherIp.front().isFinishing());
    }

    /**
     * A clip sold on its own, not bought, by an account with no package: the buy screen with its price, 20 s in;
     * its OK waits for the terms; an account whose balance is too low is refused there and stays, one that can
     * pay buys it and the screen closes.
     */
    @Test
    public void unpaidContentWithAPriceOpensTheBuyScreenWhereItIsBought() throws Exception {
        StartDriver poor = buyScreen("84900000012");
        assertEquals("Your balance is too low to buy Night Market", buy(poor));
        assertFalse(poor.front().isFinishing());
        StartDriver driver = buyScreen("84900000002");
        assertEquals("You bought Night Market", buy(driver));
        assertTrue(driver.front().isFinishing());
    }

    private static StartDriver buyScreen(String account) throws Exception {
        StartDriver driver = play(account, "cliptv://open?id=102&type=FILM&action=1&title=Market", 8000);
        assertEquals("FilmPlayerActivity", driver.front().getClass().getSimpleName());
        driver.runFor(22000);
        assertEquals("BuyAClipActivity", driver.front().getClass().getSimpleName());
        assertEquals("15000 VND", text(driver, R.id.tv_price_clip));
        return driver;
    }

    private static String buy(StartDriver driver) throws Exception {
        org.robolectric.shadows.ShadowToast.reset();
        driver.front().findViewById(R.id.btn_pay_per_clip).performClick();
        android.app.Dialog terms = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View ok = terms.findViewById(R.id.btn_ok);
        assertFalse(ok.isEnabled());
        ((android.widget.CheckBox) terms.findViewById(R.id.cb_terms)).setChecked(true);
        assertTrue(ok.isEnabled());
        int before = StubServer.shared().received.size();
        ok.performClick();
        Waits.until(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        driver.runFor(200);
        StubServer.Request request = received(before).get(0);
        assertEquals("/cliptv/app/clip/buy", request.path);
        assertEquals("1003", request.params().get("clip_id"));
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The stream's url_sprite: the scrub preview's WebVTT cues and the sprite image they point into. */
    @Test
    public void theScrubPreviewLoadsItsThumbnailsAndSprite() throws Exception {
        int before = StubServer.shared().received.size();
        play("84900000001", RIVER_ROAD, 8000);
        List<String> paths = new ArrayList<>();
        for (StubServer.Request r : received(before))
            paths.add(r.path);
        assertTrue(paths.toString(), paths.contains("/cliptv/thumbs/1001.vtt") && paths.contains("/cliptv/thumbs/1001.png"));
        assertEquals(10, vn.com.mimenix.cliptv.data.DataLogger.getInstance().getThumbnailData().size());
    }

    /**
     * The quality panel lists only "auto" (the SDK has no tracks behind its refusal); the sound/sub panel lists
     * the clip's subtitles, and a choice is kept for the film (VodSettingModel) and its file loaded.
     */
    @Test
    public void theQualityAndSoundSubPanelsOpenAndKeepTheChoice() throws Exception {
        StartDriver driver = fromDetail();
        tap(controls(driver), R.id.btn_quality);
        View quality = driver.front().findViewById(R.id.quality_frame);
        RecyclerView qualities = find(quality, RecyclerView.class);
        assertEquals(1, qualities.getAdapter().getItemCount());
        tap(driver, qualities.getChildAt(0)); // "auto" closes the panel
        assertEquals(View.GONE, quality.getVisibility());
        tap(controls(driver), R.id.btn_sound_sub);
        View soundSub = driver.front().findViewById(R.id.sound_sub_frame);
        assertEquals(View.VISIBLE, soundSub.getVisibility());
        assertEquals(0, ((LinearLayout) soundSub.findViewById(R.id.sound_container_list)).getChildCount());
        LinearLayout subs = soundSub.findViewById(R.id.sub_container_list);
        assertEquals(3, subs.getChildCount());
        int before = StubServer.shared().received.size();
        tap(driver, subs.getChildAt(1));
        driver.runFor(1000);
        assertEquals("en", DbHelper.findVodByUserAndId(501, 101).get(0).getSubStream());
        boolean loaded = false;
        for (StubServer.Request r : received(before))
            loaded |= r.path.equals("/cliptv/manifests/river-en.srt");
        assertTrue(loaded);
    }

    /** Zoom hands the stream to the floating mini player, which retries the refused play at its interval; a tap on it opens the film player again. */
    @Test
    public void zoomOpensTheMiniPlayerAndATapComesBack() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        StartDriver driver = fromDetail();
        tap(controls(driver), R.id.btn_zoom);
        assertTrue(driver.front().isFinishing());
        Intent show = null;
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
            if (started.getComponent() != null && started.getComponent().getClassName().equals(MiniPlayerWindow.class.getName()))
                show = started;
        Robolectric.buildService(MiniPlayerWindow.class, show).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        final PlayerView mini = shown.get(shown.size() - 1).findViewById(R.id.player_view);
        Waits.until(() -> mini.getPlayerController().getPlayerConfig() != null);
        assertTrue(mini.getPlayerController().getPlayerConfig().contentUrl.contains("/manifests/vod.mpd"));
        // the refused mini player retries at its interval: after 200 ms, then 10 s apart
        driver.runFor(25000);
        assertEquals(3, ShadowLog.getLogsForTag("Retry").size());
        StartDriver.tap(mini);
        driver.runFor(2000);
        assertEquals("FilmPlayerActivity", driver.front().getClass().getSimpleName());
        assertTrue(!driver.front().isFinishing());
    }

    /** Film 101 from its detail screen on a phone in landscape: the picture fills the screen; a tap on it shows the controls over it, each a finger's size. */
    @Test
    @Config(qualifiers = "land")
    public void aFilmFromItsDetailScreenFillsTheScreenUnderItsControls() throws Exception {
        StartDriver driver = fromDetail();
        View screen = driver.front().getWindow().getDecorView(), picture = screen.findViewById(R.id.player_view);
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        controls(driver);
        for (int id : new int[]{R.id.btn_back, R.id.btn_share, R.id.mediacontroller_progress, R.id.pause, R.id.btn_quality, R.id.btn_sound_sub, R.id.btn_zoom})
            assertTrue(screen.getResources().getResourceEntryName(id), onScreen(driver, screen.findViewById(id), 48));
    }

    /** Play/pause by finger: the refused stream never plays, so each tap asks to play; the minute's player log counts both. */
    @Test
    public void thePlayPauseButtonIsTappedByFinger() throws Exception {
        int before = StubServer.shared().received.size();
        StartDriver driver = fromDetail();
        tap(controls(driver), R.id.pause);
        tap(controls(driver), R.id.pause);
        driver.runFor(55000);
        assertTrue(playerLog(before), playerLog(before).contains("\"pause\":0,\"seek\":0,\"play\":2"));
    }

    /** The seek bar dragged by finger to 60 %: the knob stays there and the minute's player log counts the seek. */
    @Test
    public void theSeekBarIsDraggedByFinger() throws Exception {
        int before = StubServer.shared().received.size();
        StartDriver driver = fromDetail();
        android.widget.SeekBar bar = controls(driver).front().findViewById(R.id.mediacontroller_progress);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f;
        drag(driver, at[0] + bar.getPaddingLeft(), y, at[0] + bar.getWidth() * 0.6f, y);
        assertEquals(600, bar.getProgress(), 60);
        driver.runFor(55000);
        assertTrue(playerLog(before), playerLog(before).contains("\"seek\":1"));
    }

    /** Back from the player shows the film's detail again, once: one Back more leaves it. */
    @Test
    public void backFromThePlayerShowsTheDetailAndOneBackMoreLeavesIt() throws Exception {
        StartDriver driver = play("84900000001", "cliptv://open?id=101&type=FILM&action=0&title=River", 8000);
        Activity detail = driver.front();
        StartDriver.back(fromDetail(driver).front());
        driver.runFor(2000);
        assertFalse(detail.isFinishing());
        StartDriver.back(detail);
        assertTrue(detail.isFinishing());
    }

    /** Share from the player: the clip's link (its film's) goes out as a short link. */
    @Test
    public void theFilmIsSharedFromThePlayer() throws Exception {
        StartDriver driver = fromDetail();
        tap(controls(driver), R.id.btn_share);
        driver.runFor(1000);
        assertEquals(Intent.ACTION_SEND, driver.sent.get(0).getAction());
        assertTrue(driver.sent.get(0).getStringExtra(Intent.EXTRA_TEXT).startsWith("https://links.app.example/"));
    }

    /** Film 101's player, opened by a finger from its detail screen (the list dragged until its play button shows). */
    private static StartDriver fromDetail() throws Exception {
        return fromDetail(play("84900000001", "cliptv://open?id=101&type=FILM&action=0&title=River", 8000));
    }

    private static StartDriver fromDetail(StartDriver driver) throws Exception {
        View screen = driver.front().getWindow().getDecorView(), play = screen.findViewById(R.id.play);
        int[] at = new int[2];
        play.getLocationInWindow(at);
        for (int i = 0; i < 5 && !onScreen(driver, play, 1); i++, play.getLocationInWindow(at)) {
            float half = Math.max(-0.4f, Math.min(0.4f, at[1] / (float) screen.getHeight() - 0.5f)) * screen.getHeight();
            drag(driver, 160, screen.getHeight() / 2f + half, 160, screen.getHeight() / 2f - half);
        }
        tap(driver, R.id.play);
        return driver.runFor(8000);
    }

    /** The player's controls, shown by a tap on the picture when they have hidden. */
    private static StartDriver controls(StartDriver driver) throws Exception {
        if (driver.front().findViewById(R.id.root_controls).getVisibility() != View.VISIBLE)
            tap(driver, R.id.player_view);
        return driver;
    }

    private static void tap(StartDriver driver, int id) throws Exception {
        tap(driver, driver.front().findViewById(id));
    }

    /** A finger's tap (StartDriver's); the whole view must be on screen. */
    private static void tap(StartDriver driver, View view) throws Exception {
        assertTrue(onScreen(driver, view, 1));
        StartDriver.tap(view);
        driver.runFor(500);
    }

    /** A finger pressed at one point, moved to another, held there and lifted. */
    private static void drag(StartDriver driver, float x0, float y0, float x1, float y1) throws Exception {
        touch(driver, MotionEvent.ACTION_DOWN, 0, x0, y0);
        for (int i = 1; i <= 10; i++)
            touch(driver, MotionEvent.ACTION_MOVE, 20 * i, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        touch(driver, MotionEvent.ACTION_MOVE, 500, x1, y1);
        touch(driver, MotionEvent.ACTION_UP, 520, x1, y1);
        driver.runFor(500);
    }

    private static long downTime;

    private static void touch(StartDriver driver, int action, long after, float x, float y) {
        downTime = action == MotionEvent.ACTION_DOWN ? SystemClock.uptimeMillis() : downTime;
        StartDriver.touch(driver.front().getWindow().getDecorView(), action, downTime, downTime + after, x, y);
    }

    /** Whether the view lies within the window, at least this many pixels each way. */
    private static boolean onScreen(StartDriver driver, View view, int size) {
        View root = driver.front().getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getWidth() >= size && view.getHeight() >= size && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight();
    }

    /** The last player log (clip_collect) the stand-in got since then, decoded. */
    private static String playerLog(int before) {
        String log = null;
        for (StubServer.Request r : received(before))
            if (r.path.endsWith("/clip_collect"))
                log = new String(Base64.getDecoder().decode(r.query.get("data").replace("=", "") + "==".substring(0, (4 - r.query.get("data").length() % 4) % 4)));
        return log;
    }

    private static StartDriver play(String account, String link, long millis) throws Exception {
        return new StartDriver().withSavedAccount(account).launch(link).runFor(millis);
    }

    private static String text(StartDriver driver, int id) {
        return ((TextView) driver.front().findViewById(id)).getText().toString();
    }

    private static List<StubServer.Request> received(int from) {
        List<StubServer.Request> all = StubServer.shared().received;
        synchronized (StubServer.shared()) {
            return new ArrayList<>(all.subList(from, all.size()));
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
