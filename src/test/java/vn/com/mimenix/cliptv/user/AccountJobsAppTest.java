/*
 * Robolectric tests that start the app through StartDriver with an account on the stub server and
 * walk through the account screens, plus public static helpers that reach those screens. signedIn
 * and signInByCode bring the app to Home, and toAccount goes on to the account screen through the
 * drawer; openAccount chains signedIn and toAccount. The helper until polls a condition and runs
 * the app 200 ms between checks. Traffic checks record StubServer.received's size before an
 * action, then read only later requests through paths and offsets.
 */
package vn.com.mimenix.cliptv.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.StartDriver;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.host.GalleryProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.mimenix.cliptv.StartDriver.tap;

/** The account jobs, each from the launcher with a saved account against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountJobsAppTest {

    @Test
    public void accountInfoShowsTheAccountAndItsPackage() throws Exception {
        // The expected name, package and date are what the stub server holds for this number.
        StartDriver driver = openAccount("84900000001");
        assertEquals("Nguyen Lan", text(driver, R.id.tv_name));
        assertEquals("VIP", text(driver, R.id.tv_goicuoc));
        assertEquals("2030-01-01", text(driver, R.id.tv_time_package));
    }

    @Test
    public void loginHistoryPagesTheAccountsSignIns() throws Exception {
        // Six sign-ins from devices tablet-1 to tablet-6 are recorded through the endpoints before
        // the screen opens, so the history runs past one page.
        for (int i = 1; i <= 6; i++) {
            Map<String, String> login = new HashMap<>();
            login.put("phone", "84900000016");
            login.put("device_id", "tablet-" + i);
            ClipApplication.getEndPoints().doLogin(login).toBlocking().first();
        }
        StartDriver driver = openAccount("84900000016");
        int before = StubServer.shared().received.size();
        driver.front().findViewById(R.id.btn_history_login).performClick();
        // The first page fills six rows, and scrolling to the end must load a second page that
        // brings the total to seven.
        until(driver, () -> count(driver) == 6);
        until(driver, () -> { // the user scrolls to the end of the list
            list(driver, R.id.list_login_history).scrollBy(0, 5000);
            return count(driver) == 7;
        });
        // The offset list is printed like "[0, 6, ...]", so this prefix means the first page was
        // asked for at offset 0 and the next one at offset 6.
        assertTrue(offsets(before, "/cliptv/app/account/login_history").startsWith("[0, 6"));
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment LoginHistoryFragment"));
        list(driver, R.id.list_login_history).scrollToPosition(0);
        driver.runFor(300);
        assertEquals("android tablet-6", ((TextView) list(driver, R.id.list_login_history).getChildAt(1).findViewById(R.id.tv_name_device)).getText().toString());
    }

    @Test
    public void paymentHistoryPagesTheAccountsPayments() throws Exception {
        StartDriver driver = openAccount("84900000015");
        int before = StubServer.shared().received.size();
        driver.front().findViewById(R.id.btn_payment_history).performClick();
        until(driver, () -> count(driver) == 6);
        // The payment history uses the same list id as the login history, so count and list work
        // for it too.
        RecyclerView rows = list(driver, R.id.list_login_history);
        until(driver, () -> { // the user scrolls to the end of the list
            rows.scrollBy(0, 5000);
            return count(driver) == 7;
        });
        assertTrue(offsets(before, "/cliptv/app/transaction_histories").startsWith("[0, 6"));
        rows.scrollToPosition(0);
        driver.runFor(300);
        assertEquals("Subscribe VIP", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_packagee)).getText().toString());
    }

    /** 84900000017 has 12 payments: two full pages, then the empty page at their end. */
    @Test
    public void paymentHistoryKeepsEveryPaymentAfterTheLastFullPage() throws Exception {
        // With 12 payments the app asks for offsets 0, 6 and 12, and the third page comes back
        // empty.
        StartDriver driver = openAccount("84900000017");
        int before = StubServer.shared().received.size();
        driver.front().findViewById(R.id.btn_payment_history).performClick();
        until(driver, () -> count(driver) == 6);
        RecyclerView rows = list(driver, R.id.list_login_history);
        until(driver, () -> { // the user scrolls to the end of the list
            rows.scrollBy(0, 5000);
            // Waits on the requests and not on the row count, because the count is already 12
            // before the empty page is asked for.
            return offsets(before, "/cliptv/app/transaction_histories").startsWith("[0, 6, 12");
        });
        // Gives the empty page's reply time to be handled, so the count of 12 shows that it did
        // not drop the rows already shown.
        driver.runFor(1000);
        assertEquals(12, count(driver));
        rows.scrollToPosition(0);
        driver.runFor(300);
        assertEquals("Extend VIP", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_packagee)).getText().toString());
    }

    @Test
    public void logoutLandsOnWelcome() throws Exception {
        StartDriver driver = openAccount("84900000001");
        int before = StubServer.shared().received.size();
        driver.front().findViewById(R.id.btn_logout).performClick();
        // The logout button opens a confirmation dialog, and accepting it starts the logout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_accept_logout).performClick();
        // Welcome's start is done once it has checked for an update (else its calls land in the next test)
        until(driver, () -> driver.front().getClass().getSimpleName().equals("WelcomeActivity")
                && paths(before).contains("/cliptv/app/info/force_update"));
        assertTrue(paths(before).contains("/cliptv/app/account/logout"));
        // Logging out must also clear the static account.
        assertNull(ClipApplication.account);
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        // Registers the test's gallery under the MediaStore authority, so the picked URI resolves
        // through it.
        GalleryProvider gallery = Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 400 by 300 bitmap is encoded as PNG; PNG is lossless, so the quality argument of 100
        // has no effect.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = gallery.add(png.toByteArray());
        // Granted up front so the app can read the picked picture without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        StartDriver driver = openAccount("84900000015");
        driver.front().findViewById(R.id.img_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(driver.front()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the gallery app, played by the test
        int before = StubServer.shared().received.size();
        // Hands the picked URI back to the account screen, as the gallery app would when returning
        // its result.
        shadowOf(driver.front()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        until(driver, () -> ClipApplication.account.getUrlAvatar() != null);

        String url = ClipApplication.account.getUrlAvatar();
        assertTrue(paths(before).contains("/app/account/update-avatar"));
        assertTrue(url, url.endsWith("/cliptv/avatars/515-1.png"));
        // Fetching the returned URL and getting 200 with a non-empty body shows the stub server
        // really stores and serves the uploaded picture.
        HttpURLConnection avatar = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, avatar.getResponseCode());
        assertTrue(avatar.getContentLength() > 0);
    }

    @Test
    public void aNewNumberSignsInAndOpensItsAccount() throws Exception {
        // A number with no saved account signs in by code through the Login button, then goes on
        // to its account screen.
        StartDriver driver = toAccount(signInByCode("84911000021", false));
        assertEquals("84911000021", text(driver, R.id.tv_name));
        assertTrue(driver.front().findViewById(R.id.btn_dangky).isShown());
    }

    /** A cold start, Welcome's login (or free month) button, the number, then the code sent to it, until Home shows. */
    public static StartDriver signInByCode(String phone, boolean trial) throws Exception {
        // what a device has and Robolectric leaves empty: a named active network (read on sign-in)
        org.robolectric.util.ReflectionHelpers.setField(((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo(), "mTypeName", "WIFI");
        // Runs the cold start for 6 s before Welcome's buttons are tapped.
        StartDriver driver = enterNumber(new StartDriver().launch(null).runFor(6000), phone, trial);
        until(driver, () -> driver.front().findViewById(R.id.pin_hidden_edittext) != null);
        // Reads the code the stub server sent to this number and types it one digit at a time into
        // the hidden pin field.
        for (char digit : stubserver.OtpApi.codeSentTo(phone).toCharArray())
            ((android.widget.EditText) driver.front().findViewById(R.id.pin_hidden_edittext)).append(String.valueOf(digit));
        until(driver, () -> driver.shown.contains("fragment HomeFragment"));
        return driver.runFor(500);
    }

    /** On Welcome: its login (or free month) button, then the number. */
    public static StartDriver enterNumber(StartDriver driver, String phone, boolean trial) throws Exception {
        // trial chooses the free-month button over the login button; both lead to the number
        // field.
        tap(driver.front().findViewById(trial ? R.id.btnfreeamonth : R.id.btnLogin));
        until(driver, () -> driver.front().findViewById(R.id.et_input_phone) != null);
        ((TextView) driver.front().findViewById(R.id.et_input_phone)).setText(phone);
        tap(driver.front().findViewById(R.id.btnContinue));
        return driver.runFor(1000);
    }

    /** From the launcher with the account saved: Home, then the drawer's account header. */
    public static StartDriver openAccount(String phone) throws Exception {
        return toAccount(signedIn(phone));
    }

    /** From Home: the toolbar's drawer button, then the drawer's account header. */
    public static StartDriver toAccount(StartDriver driver) throws Exception {
        // On Home, the btn_back view is the toolbar's drawer button.
        tap(driver.front().findViewById(R.id.btn_back));
        tap(driver.front().findViewById(R.id.llTopMenu));
        // The name field fills in only after the account data arrives, so the wait also needs its
        // text to be non-empty.
        until(driver, () -> driver.shown.contains("fragment AccountInfoFragment") && driver.front().findViewById(R.id.tv_name) != null
                && text(driver, R.id.tv_name).length() > 0);
        return driver;
    }

    /** From the launcher with the account saved, until Home shows. */
    public static StartDriver signedIn(String phone) throws Exception {
        // Starts with the number's account already saved, so the launcher skips Welcome and the
        // code step.
        StartDriver driver = new StartDriver().withSavedAccount(phone).launch(null);
        until(driver, () -> driver.shown.contains("fragment HomeFragment"));
        return driver.runFor(500);
    }

    /** Lets the app run until the condition holds (the machine may be slow). */
    public static void until(StartDriver driver, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Gives up after 40 s; the condition is checked before any run, so one that already holds
        // returns at once.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out; screens: " + driver.shown);
            driver.runFor(200);
        }
    }

    static int count(StartDriver driver) {
        // Returns 0 while the list is not yet on screen or has no adapter, so until can poll
        // before the history screen opens.
        if (driver.front().findViewById(R.id.list_login_history) == null)
            return 0;
        RecyclerView.Adapter adapter = list(driver, R.id.list_login_history).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static String text(StartDriver driver, int id) {
        return ((TextView) driver.front().findViewById(id)).getText().toString();
    }

    static RecyclerView list(StartDriver driver, int id) {
        // The list ids belong to RecyclerViewWrapper views, and the actual RecyclerView is taken
        // from inside the wrapper.
        return ((com.vn.mimenix.widget.RecyclerViewWrapper) driver.front().findViewById(id)).getRecyclerView();
    }

    static java.util.List<String> paths(int from) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Collects the path of each request from index from to the current end, in the order the
        // server got them.
        for (StubServer.Request r : StubServer.shared().received.subList(from, StubServer.shared().received.size()))
            out.add(r.path);
        return out;
    }

    /** The offsets the app asked this path for since the given request. */
    static String offsets(int from, String path) {
        java.util.List<String> out = new java.util.ArrayList<>();
        java.util.List<StubServer.Request> received;
        synchronized (StubServer.shared()) { // the server adds each request it gets under this lock
            received = new java.util.ArrayList<>(StubServer.shared().received.subList(from, StubServer.shared().received.size()));
        }
        for (StubServer.Request r : received)
            if (r.path.equals(path))
                out.add(r.params().get("offset"));
        return out.toString();
    }
}
