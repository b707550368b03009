/*
 * Drives the app under Robolectric from a cold start through Welcome, phone sign-in with a
 * one-time code, the free month and push registration. StartDriver launches and advances the app,
 * and helpers find the sign-in fragment's view, type or press digits, and read the stub server's
 * recorded requests. OtpApi.codeSentTo gives the code the server sent to a number. Request counts
 * are taken before an action and compared after it, because the shared server's received list also
 * holds requests made earlier. Each test signs in with a different number.
 */
package vn.com.mimenix.cliptv.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.OtpApi;
import stubserver.StubServer;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.StartDriver;
import vn.com.mimenix.cliptv.user.AccountJobsAppTest;
import vn.com.mimenix.projectbase.gcm.GcmPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Welcome, sign-in by phone and code, and push registration, each from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WelcomeJobsTest {

    /**
     * Runs before every test, so each launch finds an active network whose type name reads as
     * WIFI.
     */
    @Before
    public void setUp() {
        // what a device has and Robolectric leaves empty: a named active network (read on sign-in)
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ReflectionHelpers.setField(connectivity.getActiveNetworkInfo(), "mTypeName", "WIFI");
    }

    @Test
    public void aColdStartShowsWelcomeWithItsButtonsOnceTheDeviceIsValid() throws Exception {
        // The counts are taken before the launch, so only the requests of this start are measured.
        int validations = requests("auth/validate").size(), updates = requests("app/info/force_update").size();
        StartDriver driver = new StartDriver().launch(null).runFor(6000);
        // Both Welcome buttons must be visible, which means the start got past device validation
        // to Welcome.
        assertTrue(driver.front().findViewById(R.id.btnfreeamonth).isShown());
        assertTrue(driver.front().findViewById(R.id.btnLogin).isShown());
        // the screen's own validation is accepted (no retries) and goes on to the update check
        assertEquals(2, requests("auth/validate").size() - validations);
        assertEquals(1, requests("app/info/force_update").size() - updates);
    }

    @Test
    public void anEmptyOrShortPhoneIsRefusedAndAGoodOneGetsACode() throws Exception {
        StartDriver driver = loginScreen(false);
        EditText phone = (EditText) screen(driver).findViewById(R.id.et_input_phone);
        TextView error = (TextView) screen(driver).findViewById(R.id.tv_error);
        // An empty field submitted with the keyboard's Done action is refused with the empty-phone
        // message.
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(driver.front().getString(R.string.phone_clip_empty), error.getText().toString());
        // Five digits are refused with the length message; only that 12345 fails is asserted, not
        // where the limit lies.
        phone.setText("12345");
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(driver.front().getString(R.string.phone_length), error.getText().toString());

        // An 11-digit number is accepted: the verify fragment is shown, and the server sent this
        // number a 4-character code.
        enterPhone(driver, "84911000001");
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment VerifyLoginFragment"));
        assertEquals(4, OtpApi.codeSentTo("84911000001").length());
    }

    @Test
    public void aWrongCodeIsRefusedWithItsMessageAndTheRightOneOpensHome() throws Exception {
        StartDriver driver = loginScreen(false);
        enterPhone(driver, "84911000002");
        String code = OtpApi.codeSentTo("84911000002");
        EditText pin = (EditText) screen(driver).findViewById(R.id.pin_hidden_edittext);
        // The wrong code differs from the sent one only in its first digit, so it can never equal
        // it: 4821 becomes 9821, and 9821 becomes 1821.
        type(pin, (code.charAt(0) == '9' ? "1" : "9") + code.substring(1));
        driver.runFor(2000);
        // The refusal text is read from the view with id logo on the sign-in screen.
        assertEquals("wrong OTP", ((TextView) screen(driver).findViewById(R.id.logo)).getText().toString());

        // The field is cleared first because type appends and the wrong code is still in it.
        pin.setText("");
        type(pin, code);
        driver.runFor(4000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity HomeActivity"));
    }

    @Test
    public void resendSendsANewCodeThatSignsIn() throws Exception {
        StartDriver driver = loginScreen(false);
        enterPhone(driver, "84911000003");
        TextView resend = (TextView) screen(driver).findViewById(R.id.btnResend);
        // Moving the main looper 61 seconds ahead makes the button read resend_code again, which
        // is checked before it is tapped.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(driver.front().getString(R.string.resend_code), resend.getText().toString());
        // Counted before the tap, so exactly one new code request can be asserted after it.
        int sent = requests("/otp/authenticate").size();

        resend.performClick();
        driver.runFor(2000);
        assertEquals(1, requests("/otp/authenticate").size() - sent);
        // The code read after the resend is the new one, and it is the one that signs in.
        type((EditText) screen(driver).findViewById(R.id.pin_hidden_edittext), OtpApi.codeSentTo("84911000003"));
        driver.runFor(4000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity HomeActivity"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone that shows the whole code screen, its pin field too
    public void afterAWrongCodeAndResendTheNewCodeTypedOnTheKeyboardOpensHome() throws Exception {
        StartDriver driver = loginScreen(false);
        enterPhone(driver, "84911000006");
        String code = OtpApi.codeSentTo("84911000006");
        // The digits go through key events to whatever has focus rather than straight into the pin
        // field, so the test also depends on where the screen puts focus.
        press(driver, (code.charAt(0) == '9' ? "1" : "9") + code.substring(1));
        driver.runFor(2000);
        assertEquals("wrong OTP", ((TextView) screen(driver).findViewById(R.id.logo)).getText().toString());

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // Resend is tapped after the same 61-second advance that makes it available in the resend
        // test.
        StartDriver.tap(screen(driver).findViewById(R.id.btnResend));
        driver.runFor(2000);
        String resent = OtpApi.codeSentTo("84911000006");
        press(driver, resent); // the boxes show the new code as it is typed
        // Each of the four boxes must hold one digit of the resent code, in order.
        assertEquals(resent, text(driver, R.id.et_no1) + text(driver, R.id.et_no2) + text(driver, R.id.et_no3) + text(driver, R.id.et_no4));
        driver.runFor(4000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity HomeActivity"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone whose account screen shows every row, Logout last, without scrolling
    public void aNewNumberTakesTheFreeMonthOnce() throws Exception {
        StartDriver driver = AccountJobsAppTest.toAccount(AccountJobsAppTest.signInByCode("84911000004", true));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // 30 * 86400000L is 2,592,000,000 ms, thirty days. The L keeps the product a long, since
        // as an int it would pass 2,147,483,647 and overflow. The end day is formatted in UTC.
        String end = day.format(new java.util.Date(System.currentTimeMillis() + 30 * 86400000L));
        assertEquals("Free month " + end, text(driver, R.id.tv_goicuoc) + " " + text(driver, R.id.tv_time_package));

        StartDriver.tap(driver.front().findViewById(R.id.btn_logout)); // signed out, the number asks again
        StartDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept_logout));
        // Waits until the app is back on Welcome with its free-month button visible, so that the
        // same number can be entered again.
        AccountJobsAppTest.until(driver, () -> driver.front().getClass().getSimpleName().equals("WelcomeActivity")
                && driver.front().findViewById(R.id.btnfreeamonth) != null && driver.front().findViewById(R.id.btnfreeamonth).isShown());
        AccountJobsAppTest.enterNumber(driver, "84911000004", true);
        // The second request for the trial with this number is refused in a dialog carrying this
        // message.
        assertEquals("the trial was already used", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void signingInRegistersTheInstallsPushTokenForTheAccount() throws Exception {
        StartDriver driver = loginScreen(false);
        enterPhone(driver, "84911000005");
        type((EditText) screen(driver).findViewById(R.id.pin_hidden_edittext), OtpApi.codeSentTo("84911000005"));
        driver.runFor(4000);

        // The install's stored push token must be non-empty, and it must appear in both the device
        // check and the last subscribe request.
        String token = GcmPrefs.getRegistrationId(RuntimeEnvironment.getApplication());
        assertFalse(token.isEmpty());
        assertTrue(requests("app/device/exist").stream().anyMatch(r -> token.equals(r.get("push_id"))));
        List<Map<String, String>> subscribed = requests("app/device/subscribe");
        // Only the newest subscribe request is checked, since the list also holds earlier ones.
        Map<String, String> last = subscribed.get(subscribed.size() - 1);
        assertEquals(token, last.get("push_id"));
        assertEquals("firebase", last.get("push_type"));
        // member_id must equal the id of the account the app holds after sign-in.
        assertEquals(vn.com.mimenix.cliptv.base.ClipApplication.account.getAccountId(), last.get("member_id"));
    }

    @Test
    public void aSavedAccountsStartRegistersThePushTokenForEachAccount() throws Exception {
        // Counted before either start, so each start's subscribe requests can be measured as a
        // difference.
        int subscribed = requests("app/device/subscribe").size();
        new StartDriver().withSavedAccount("84900000002").launch(null).runFor(8000);
        List<Map<String, String>> all = requests("app/device/subscribe");
        // One start with a saved account makes exactly one subscribe request, and it is for
        // account 502.
        assertEquals(1, all.size() - subscribed);
        assertEquals("502", all.get(all.size() - 1).get("member_id"));
        assertEquals(GcmPrefs.getRegistrationId(RuntimeEnvironment.getApplication()), all.get(all.size() - 1).get("push_id"));
        // another account on the same device registers the same token for itself
        new StartDriver().withSavedAccount("84900000011").launch(null).runFor(8000);
        all = requests("app/device/subscribe");
        assertEquals(2, all.size() - subscribed);
        // Joining the values checks in one assertion that the newest request is for 511 and
        // carries the same push_id as the request before it.
        assertEquals("511 " + all.get(all.size() - 2).get("push_id"), all.get(all.size() - 1).get("member_id") + " " + all.get(all.size() - 1).get("push_id"));
    }

    private static String text(StartDriver driver, int id) {
        return ((TextView) driver.front().findViewById(id)).getText().toString();
    }

    /** A cold start, then Welcome's login or free-trial button. */
    private static StartDriver loginScreen(boolean trial) throws Exception {
        StartDriver driver = new StartDriver().launch(null).runFor(6000);
        // trial picks the free-month button; otherwise the login button is clicked.
        driver.front().findViewById(trial ? R.id.btnfreeamonth : R.id.btnLogin).performClick();
        return driver.runFor(1500);
    }

    private static void enterPhone(StartDriver driver, String phone) throws Exception {
        ((EditText) screen(driver).findViewById(R.id.et_input_phone)).setText(phone);
        // Continue is tapped after the number is set, and the app is run so the code request can
        // finish before the caller reads the sent code.
        screen(driver).findViewById(R.id.btnContinue).performClick();
        driver.runFor(2000);
    }

    /** The view of the sign-in screen on top. */
    private static View screen(StartDriver driver) {
        // The sign-in steps are fragments in container_user_activity, so views are looked up in
        // whichever fragment is there now, not in the activity.
        return ((FragmentActivity) driver.front()).getSupportFragmentManager().findFragmentById(R.id.container_user_activity).getView();
    }

    /** Types the digits one by one, as the keyboard does. */
    private static void type(EditText field, String digits) {
        // Appending one character at a time gives the field one text change per digit, as typing
        // would.
        for (char c : digits.toCharArray())
            field.append(String.valueOf(c));
    }

    /** Presses the digit keys one by one on the screen's window: they go where the app put the focus. */
    private static void press(StartDriver driver, String digits) {
        View window = driver.front().getWindow().getDecorView();
        for (char c : digits.toCharArray()) {
            // Digit keycodes run on from KEYCODE_0, so '7' maps to KEYCODE_0 + 7; only digit
            // characters map to keys this way.
            int key = KeyEvent.KEYCODE_0 + (c - '0');
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            // Idling the main looper after each key lets the app act on that keystroke before the
            // next one arrives.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The parameters of each request the stand-in got on this path (under /cliptv/ unless it starts with '/'). */
    private static List<Map<String, String>> requests(String path) {
        StubServer server = StubServer.shared();
        // A relative path is put under /cliptv/, so auth/validate becomes /cliptv/auth/validate,
        // while /otp/authenticate stays as it is.
        String full = path.startsWith("/") ? path : "/cliptv/" + path;
        List<Map<String, String>> out = new ArrayList<>();
        // The received list is read while holding the server's monitor.
        synchronized (server) {
            // A path with or without a trailing slash counts as the same request.
            for (StubServer.Request r : server.received)
                if (r.path.equals(full) || r.path.equals(full + "/"))
                    out.add(r.params());
        }
        return out;
    }
}
