/*
 * Checks the favourites, watched-history and notification screens reached from Home's drawer, and
 * a push message opened from its notification. Each test first sets the server's state through the
 * API: favour and watch sign in on the app's own EndPoints and reset that account's favourites or
 * add history entries. home then clears the default EventBus, starts the app with a saved account
 * and waits for Home's drawer list. menu taps a drawer entry, opened waits for a list to get
 * items, and row and card reach into it. nextScreen takes the screens the app starts from
 * Robolectric's started-activity queue, and last finds the requests a tap sent after a count taken
 * beforehand.
 */
package vn.com.mimenix.cliptv.favorite;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.StartDriver;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.firebase.fcm.ClipFCMService;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.home.category.CategoryItem;
import vn.com.mimenix.cliptv.firebase.fcm.ClipProcessDataService;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.projectbase.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.mimenix.cliptv.StartDriver.back;
import static vn.com.mimenix.cliptv.StartDriver.list;
import static vn.com.mimenix.cliptv.StartDriver.row;
import static vn.com.mimenix.cliptv.StartDriver.tap;

/** Favourites, watched history and notifications, each job from the launcher and Home's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FavouritesHistoryJobsTest {

    @Test
    public void theFavouritesAreListedByKindAndAKindOpensItsList() throws Exception {
        // favour runs before home, so the favourites exist on the server when the screen loads
        // them.
        favour();
        StartDriver driver = home();
        menu(driver, R.string.favorite);
        RecyclerView groups = opened(driver, R.id.lisfavorite);
        // Groups come one per kind, FILM before SHOW. Within FILM, 102 (Night Market) comes before
        // 101 (River Road), although favour added 101 first.
        assertEquals("FILM", text(row(groups, 0), R.id.tvTitleCategoryFilmm));
        assertEquals("SHOW", text(row(groups, 1), R.id.tvTitleCategoryFilmm));
        assertEquals("Night Market", text(card(groups, 0, 0), R.id.title_film));
        assertEquals("River Road", text(card(groups, 0, 1), R.id.title_film));
        // Tapping a group's header opens the full list of that kind.
        row(groups, 0).findViewById(R.id.rl_layout).performClick();
        RecyclerView films = opened(driver, R.id.lisfavoritedetail);
        assertEquals(2, films.getAdapter().getItemCount());
        assertEquals("River Road", text(row(films, 1), R.id.title_film));
    }

    @Test
    public void eachAccountSeesItsOwnFavourites() throws Exception {
        favour();
        // This favourite is made by the second account, signed in just before, so the first
        // account's favourites from favour must not appear for it.
        signIn("84900000002").favourite(103, Type.FILM, "add").toBlocking().first();
        StartDriver driver = home("84900000002");
        menu(driver, R.string.favorite);
        RecyclerView groups = opened(driver, R.id.lisfavorite);
        // Only one group with one card: the second account holds just film 103.
        assertEquals(1, groups.getAdapter().getItemCount());
        assertEquals("Harbour Lights", text(card(groups, 0, 0), R.id.title_film));
        assertEquals(1, ((RecyclerViewWrapper) row(groups, 0).findViewById(R.id.listfv)).getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void aFavouriteOpensFromItsKindAndBackTheListOpensAnother() throws Exception {
        favour();
        StartDriver driver = home();
        menu(driver, R.string.favorite);
        driver.drawFor(500); // the drawer slides shut
        tap(row(opened(driver, R.id.lisfavorite), 0).findViewById(R.id.rl_layout));
        tap(row(opened(driver, R.id.lisfavoritedetail), 1).findViewById(R.id.rootView));
        // Row 1 of the film list is film 101, because the newer favourite 102 is shown first.
        Intent film = nextScreen();
        assertEquals("FilmDetailActivity", name(film));
        assertEquals(101, film.getIntExtra("id category detail", 0));
        back(driver.front()); // from the films to the favourites, shown again
        RecyclerView groups = opened(driver, R.id.lisfavorite);
        // After back, the favourites list is read again and still has both kinds.
        assertEquals(2, groups.getAdapter().getItemCount());
        // Card 0 of group 1 is show 201.
        tap(card(groups, 1, 0).findViewById(R.id.rootView));
        Intent show = nextScreen();
        assertEquals("ShowDetailActivity", name(show));
        assertEquals(201, show.getIntExtra("id category detail", 0));
    }

    @Test
    public void aFavouriteIsRemovedFromItsKindAndBackTheFavouritesShowItNoMore() throws Exception {
        favour();
        StartDriver driver = home();
        menu(driver, R.string.favorite);
        driver.drawFor(500); // the drawer slides shut
        tap(row(opened(driver, R.id.lisfavorite), 0).findViewById(R.id.rl_layout));
        RecyclerView films = opened(driver, R.id.lisfavoritedetail);
        // Requests are counted before the delete, so last finds only what this tap sent.
        int before = StubServer.shared().received.size();
        tap(row(films, 0).findViewById(R.id.img_delete));
        // Waits on the list already opened, since the row goes away without a new screen.
        Waits.until(() -> films.getAdapter().getItemCount() == 1);
        StubServer.Request remove = last("/app/favorite/make", before);
        // Row 0 was film 102, so the request names it with the remove action.
        assertEquals("102 FILM remove", remove.params().get("content_id") + " " + remove.params().get("content_type") + " " + remove.params().get("action"));
        assertEquals("River Road", text(row(films, 0), R.id.title_film));
        back(driver.front());
        RecyclerView groups = opened(driver, R.id.lisfavorite);
        // Back on the favourites, the wait covers the time the film group takes to show just one
        // card.
        Waits.until(() -> ((RecyclerViewWrapper) row(groups, 0).findViewById(R.id.listfv)).getRecyclerView().getAdapter().getItemCount() == 1);
        assertEquals("River Road", text(card(groups, 0, 0), R.id.title_film));

        tap(row(groups, 0).findViewById(R.id.rl_layout)); // the last film, the same way
        RecyclerView last = opened(driver, R.id.lisfavoritedetail);
        tap(row(last, 0).findViewById(R.id.img_delete));
        // Waits on the list directly rather than through opened, which needs at least one item and
        // would never finish on an empty list.
        Waits.until(() -> last.getAdapter().getItemCount() == 0);
        back(driver.front());
        // With no films left the FILM group goes away, leaving only SHOW.
        Waits.until(() -> groups.getAdapter().getItemCount() == 1);
        assertEquals("SHOW Kitchen Stars", text(row(groups, 0), R.id.tvTitleCategoryFilmm) + " " + text(card(groups, 0, 0), R.id.title_film));
        tap(card(groups, 0, 0).findViewById(R.id.rootView));
        assertEquals("ShowDetailActivity", name(nextScreen()));
    }

    @Test
    public void theWatchedHistoryRowsDrawTheirSeasonTitleAndProgress() throws Exception {
        watch();
        StartDriver driver = home();
        menu(driver, R.string.watchered);
        RecyclerView rows = opened(driver, R.id.listwatchedhistory);
        // The show clip, tracked last, is row 0, and the film is row 1.
        View show = row(rows, 0), film = row(rows, 1);
        // The 20 is 600 of 3000 seconds, the 50:00 shown. For a film, the season line shows the
        // film's own title.
        assertEquals("Season 1 / Kitchen Stars 1 / 50:00 / 20", text(show, R.id.title_season) + " / " + text(show, R.id.title_film)
                + " / " + text(show, R.id.tv_time) + " / " + ((android.widget.ProgressBar) show.findViewById(R.id.progressw)).getProgress());
        assertEquals("River Road / River Road / 1:36:00", text(film, R.id.title_season) + " / " + text(film, R.id.title_film)
                + " / " + text(film, R.id.tv_time));
    }

    @Test
    public void aWatchedClipContinuesInThePlayer() throws Exception {
        watch();
        StartDriver driver = home();
        menu(driver, R.string.watchered);
        // Row 0 is clip 2001, the last one watched.
        row(opened(driver, R.id.listwatchedhistory), 0).performClick();
        Intent player = nextScreen();
        assertEquals("FilmPlayerActivity", name(player));
        Card card = (Card) player.getSerializableExtra("BUNDER_CARD");
        // The card handed to the player carries the clip id, type CLIP and the continue flag set.
        assertEquals(2001 + " " + Type.CLIP + " true", card.getId() + " " + card.getDataType() + " " + card.isContinue());
    }

    @Test
    public void aWatchedClipIsRemovedFromTheHistory() throws Exception {
        watch();
        StartDriver driver = home();
        menu(driver, R.string.watchered);
        RecyclerView rows = opened(driver, R.id.listwatchedhistory);
        // The row count and request count are taken first, so the test can check that exactly one
        // row goes and find this tap's request.
        int count = rows.getAdapter().getItemCount();
        int before = StubServer.shared().received.size();
        row(rows, 0).findViewById(R.id.img_delete_item).performClick();
        driver.runFor(500);
        Waits.until(() -> rows.getAdapter().getItemCount() == count - 1);
        // The removal request carries row 0's clip id, 2001, and the film row moves up to row 0.
        assertEquals("2001", last("/app/history/remove", before).params().get("id"));
        assertEquals("River Road", text(row(rows, 0), R.id.title_film));
    }

    @Test
    public void aNotificationIsReadAndTheUnreadCountFalls() throws Exception {
        // Done with 9 and 0 before Home starts, so the server's state for notification 9 is set
        // before the screen reads its unread count.
        signIn().getUpdateStatusNoti(9, 0).toBlocking().first();
        StartDriver driver = home();
        Activity home = driver.front();
        // Opens the drawer without tapping, so the unread count can be read before the list is
        // shown.
        entry(driver, R.string.notification);
        Waits.until(() -> !unread(home).isEmpty());
        int unread = Integer.parseInt(unread(home));
        menu(driver, R.string.notification);
        // Counted after the list is asked for, as only the read update sent by the tap is looked
        // for.
        int before = StubServer.shared().received.size();
        RecyclerView rows = opened(driver, R.id.list_notifi_menu);
        assertEquals("Kids Club weekend", text(row(rows, 0), R.id.tv_title));
        row(rows, 0).performClick();
        driver.runFor(1000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity DetailActivity"));
        // Opening the notification must lower the drawer's count by exactly one.
        Waits.until(() -> unread(home).equals(String.valueOf(unread - 1)));
        // The update sends id and is_read in its query string.
        assertEquals("id=9 is_read=1", "id=" + last("/app/notify/update", before).query.get("id") + " is_read=" + last("/app/notify/update", before).query.get("is_read"));
    }

    @Test
    public void theNotificationListPagesBySix() throws Exception {
        StartDriver driver = home();
        int before = StubServer.shared().received.size();
        menu(driver, R.string.notification);
        RecyclerView rows = opened(driver, R.id.list_notifi_menu);
        // Reaching for the last row is what the test relies on to make the list ask for its next
        // page, as the offsets checked below show.
        row(rows, rows.getAdapter().getItemCount() - 1);
        driver.runFor(500);
        // Nine items: a first page of six and a second page with the remaining three.
        Waits.until(() -> rows.getAdapter().getItemCount() == 9);
        assertEquals("Live football", text(row(rows, 8), R.id.tv_title));
        List<String> offsets = new ArrayList<>();
        // The new slice of requests is copied before iterating, and only paths ending in
        // /app/notify are kept, each as limit@offset.
        for (StubServer.Request r : new ArrayList<>(StubServer.shared().received.subList(before, StubServer.shared().received.size())))
            if (r.path.endsWith("/app/notify"))
                offsets.add(r.query.get("limit") + "@" + r.query.get("offset"));
        // Two pages of six, the first at offset 0 and the second at offset 6.
        assertEquals("[6@0, 6@6]", offsets.toString());
    }

    @Test
    public void aPushMessageOpensItsContentsScreen() throws Exception {
        home();
        Application app = RuntimeEnvironment.getApplication();
        // The extras make up a push message, and google.message_id 77 is also the id the
        // notification is posted under, as getNotification(77) shows.
        Intent message = new Intent(app, ClipFCMService.class).putExtra("google.message_id", "77")
                .putExtra("id", "201").putExtra("type", "SHOW").putExtra("action", "0").putExtra("title", "Kitchen Stars final tonight");
        Robolectric.buildService(ClipFCMService.class, message).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(77);
        assertEquals("Kitchen Stars final tonight", shadowOf(shown).getContentText().toString());
        // Draining the services the start queued empties the queue, so the next one taken is the
        // one the tap starts.
        while (shadowOf(app).getNextStartedService() != null)
            ; // those the start made
        shown.contentIntent.send(); // the user taps it
        Intent tapped = shadowOf(app).getNextStartedService();
        assertEquals(ClipProcessDataService.class.getName(), tapped.getComponent().getClassName());
        // Running that service with the tap's intent starts the show's detail screen for id 201.
        Robolectric.buildService(ClipProcessDataService.class, tapped).create().startCommand(0, 1);
        Intent show = nextScreen();
        assertEquals("ShowDetailActivity", name(show));
        assertEquals(201, show.getIntExtra("id category detail", 0));
        int listening = 0; // the screens' receivers of this app's own broadcast take none from other apps
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers())
            if (receiver.intentFilter.hasAction(ClipFCMService.ACTION_RECEIVE_NOTIFY)) {
                assertEquals(receiver.toString(), Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
                listening++;
            }
        // At least one receiver must have been checked, so the loop cannot pass by finding none.
        assertTrue(listening > 0);
    }

    private static StartDriver home() throws Exception {
        return home("84900000001");
    }

    private static StartDriver home(String phone) throws Exception {
        newEventBus();
        StartDriver driver = new StartDriver().withSavedAccount(phone).launch(null).runFor(8000);
        // Gives up to 50 more runs of 200 after the first run, and stops as soon as Home is in
        // front.
        for (int i = 0; i < 50 && !(driver.front() instanceof HomeActivity); i++)
            driver.runFor(200); // a slow machine
        // Home counts as ready once its drawer list has an adapter.
        Waits.until(() -> list(driver.front(), R.id.navList).getAdapter() != null);
        return driver;
    }

    /** The account's favourites: films 101 then 102, show 201 (on the stand-in, as the detail screens make them). */
    private static void favour() {
        EndPoints api = signIn();
        // Every favourite these tests use is removed first, so earlier tests leave nothing behind.
        // The adds below then set the order: 101, 102, then 201.
        for (int film : new int[]{101, 102, 103})
            api.favourite(film, Type.FILM, "remove").toBlocking().first();
        api.favourite(201, Type.SHOW, "remove").toBlocking().first();
        api.favourite(101, Type.FILM, "add").toBlocking().first();
        api.favourite(102, Type.FILM, "add").toBlocking().first();
        api.favourite(201, Type.SHOW, "add").toBlocking().first();
    }

    /** What the account watched last: clip 1001 (film River Road) at 20 minutes, then clip 2001 (show Kitchen Stars) at 10. */
    private static void watch() {
        EndPoints api = signIn();
        // Positions are in seconds: 1200 is the 20 minutes and 600 the 10 minutes noted above.
        api.historyTrack(1001, "CLIP", 1200).toBlocking().first();
        api.historyTrack(2001, "CLIP", 600).toBlocking().first();
    }

    private static EndPoints signIn() {
        return signIn("84900000001");
    }

    private static EndPoints signIn(String phone) {
        StubServer.shared();
        // Logs in on the app's own client, and the caller then uses that client for this phone's
        // account.
        EndPoints api = ClipApplication.getEndPoints();
        Map<String, String> login = new HashMap<>();
        login.put("phone", phone);
        login.put("device_id", "test-device");
        login.put("platform", "smart_phone");
        login.put("type", "auto");
        api.doLogin(login).toBlocking().first();
        return api;
    }

    /** Opens Home's drawer and gives its entry with this title. */
    private static View entry(StartDriver driver, int title) throws Exception {
        int index = indexOf(driver.front(), title);
        row(list(driver.front(), R.id.navList), index);
        ((DrawerLayout) driver.front().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // openDrawer with false opens it without animation, and running the app then lets the rows
        // bind before one is returned.
        driver.runFor(1000);
        return row(list(driver.front(), R.id.navList), index);
    }

    /** Taps the drawer's entry with this title. */
    private static void menu(StartDriver driver, int title) throws Exception {
        // Taps the entry's parent_view and then runs the app so the chosen screen can load.
        tap(entry(driver, title).findViewById(R.id.parent_view));
        driver.runFor(1500);
    }

    /** The unread count on the drawer's notification entry. */
    private static String unread(Activity home) {
        // Reads the count view of whichever drawer row currently holds the notification entry.
        return text(row(list(home, R.id.navList), indexOf(home, R.string.notification)), R.id.tv_count_noti);
    }

    private static int indexOf(Activity home, int title) {
        // Only CategoryItem rows are compared, by title against the resource string. A missing
        // entry fails the test instead of returning -1.
        BinderAdapter menu = (BinderAdapter) list(home, R.id.navList).getAdapter();
        for (int i = 0; i < menu.getItemCount(); i++)
            if (menu.getItemData(i) instanceof CategoryItem && home.getString(title).equals(((CategoryItem) menu.getItemData(i)).getTitle()))
                return i;
        throw new AssertionError("no menu entry " + home.getString(title));
    }

    /** A new process has no screens on the bus: those of the tests before stay alive in this JVM. */
    private static void newEventBus() throws Exception {
        // Clearing the static default instance makes the next EventBus.getDefault build a fresh
        // bus, so screens from earlier tests stop receiving events.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The screen the app starts next (detail and player screens have their own tests: only that it opens). */
    private static Intent nextScreen() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Peeking waits without taking the intent; getNextStartedActivity then removes it, so each
        // call returns the next screen in order.
        Waits.until(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    private static String name(Intent intent) {
        // The greedy pattern strips everything up to the last dot, so .home.HomeActivity becomes
        // HomeActivity.
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static StubServer.Request last(String path, int since) {
        // The scan runs over a copy, so the server's list can grow during the search.
        List<StubServer.Request> all = new ArrayList<>(StubServer.shared().received);
        // Scans from the newest request back to index since: with since 40 and 45 requests, it
        // checks 44 down to 40 and returns the latest match.
        for (int i = all.size() - 1; i >= since; i--)
            if (all.get(i).path.endsWith(path))
                return all.get(i);
        throw new AssertionError("no " + path);
    }

    /** The list shown once the screen's first answer is in. */
    private static RecyclerView opened(StartDriver driver, int id) throws Exception {
        // A list counts as opened only once it has at least one item, so this cannot wait for a
        // list that is expected to be empty.
        Waits.until(() -> driver.front().findViewById(id) != null && list(driver.front(), id).getAdapter() != null
                && list(driver.front(), id).getAdapter().getItemCount() > 0);
        return list(driver.front(), id);
    }

    /** A card of a group's row. */
    private static View card(RecyclerView groups, int group, int position) {
        // Each group row holds its own RecyclerViewWrapper, listfv, whose inner list holds the
        // cards.
        return row(((RecyclerViewWrapper) row(groups, group).findViewById(R.id.listfv)).getRecyclerView(), position);
    }

    private static String text(View row, int id) {
        // Reads the text of a TextView found by id under the given row or card.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
