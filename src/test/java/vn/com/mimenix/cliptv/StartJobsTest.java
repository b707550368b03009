/*
 * These Robolectric tests each start the app through a new StartDriver. A test may save an
 * account, then launches the launcher intent with or without a deep link and runs the main looper
 * for several seconds. Afterwards it asserts on the screens recorded in shown, on
 * ClipApplication.account, or on the front activity's views. Server answers are varied per test
 * through a system property or AppApi.setVersions, and each test resets its change in a finally
 * block so later tests in the same JVM see the defaults.
 */
package vn.com.mimenix.cliptv;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start's jobs, each from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartJobsTest {

    @Test
    public void aColdStartWithNoSavedAccountReachesWelcome() throws Exception {
        // Every assertTrue passes shown.toString() as its message, so a failure prints the screens
        // actually reached.
        StartDriver driver = new StartDriver().launch(null).runFor(6000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity WelcomeActivity"));
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment ClipMobiWelcomeFragment"));
    }

    @Test
    public void onAMobileNetworkItsSubscriberIsSignedInAndReachesHome() throws Exception {
        // Set before launch so the start sees it, and cleared in finally even when an assertion
        // fails.
        System.setProperty(AppApi.MPS_SUBSCRIBER, "84900000001");
        try {
            StartDriver driver = new StartDriver().launch(null).runFor(8000);
            assertTrue(driver.shown.toString(), driver.shown.contains("activity HomeActivity"));
            assertFalse(driver.shown.toString(), driver.shown.contains("activity WelcomeActivity"));
            // The driver's constructor sets this static to null, so any account found here was
            // signed in during this start.
            assertEquals("501", vn.com.mimenix.cliptv.base.ClipApplication.account.getAccountId());
        } finally {
            System.clearProperty(AppApi.MPS_SUBSCRIBER);
        }
    }

    @Test
    public void aSavedAccountSignsInAndReachesHome() throws Exception {
        StartDriver driver = new StartDriver().withSavedAccount("84900000001").launch(null).runFor(8000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity HomeActivity"));
    }

    @Test
    public void anUnknownSavedAccountIsSentToSignIn() throws Exception {
        // This phone is not among the server's accounts, so savedAtSignIn saves a phone-only
        // account.
        StartDriver driver = new StartDriver().withSavedAccount("84999999999").launch(null).runFor(8000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity AuthActivity"));
    }

    @Test
    public void aDeepLinkWithAnAccountOpensItsScreen() throws Exception {
        // launch sets the link as the launcher intent's data.
        StartDriver driver = new StartDriver().withSavedAccount("84900000001")
                .launch("cliptv://open?id=301&type=COLLECTION&action=0&title=Family").runFor(8000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity CollectionActivity"));
    }

    @Test
    public void aRequiredNewerVersionBlocksTheStart() throws Exception {
        // Set before the start and reset to null in finally.
        AppApi.setVersions("1.3.0", "1.3.0");
        try {
            StartDriver driver = new StartDriver().withSavedAccount("84900000001").launch(null).runFor(8000);
            // The latest dialog must be showing, with its force-close button labelled from the
            // app's resource, and Home must never appear.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != null && dialog.isShowing());
            assertEquals(driver.front().getString(R.string.force_dialog_quit_app_label),
                    ((Button) dialog.findViewById(R.id.btn_force_close)).getText().toString());
            assertFalse(driver.shown.toString(), driver.shown.contains("activity HomeActivity"));
        } finally {
            AppApi.setVersions(null, null);
        }
    }

    @Test
    public void aDeviceOverTheAccountsLimitSeesItsWarning() throws Exception {
        StartDriver driver = new StartDriver().withSavedAccount("84900000003")
                .launch("cliptv://open?id=1001&type=CLIP&action=1&title=River").runFor(10000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity FilmPlayerActivity"));
        assertTrue(driver.shown.toString(), driver.shown.contains("activity DeviceNotAllowedWarningActivity"));
        assertEquals("Living room TV - News 24", ((TextView) driver.front().findViewById(R.id.tv_device1)).getText().toString());
        // Retry asks to confirm playing here; its Cancel goes back to the device list
        android.app.Activity warning = driver.front();
        // The first tap relabels the same button to Cancel; the second tap hits that Cancel.
        StartDriver.tap(warning.findViewById(R.id.btnRetry));
        assertEquals("Cancel", ((Button) warning.findViewById(R.id.btnRetry)).getText().toString());
        StartDriver.tap(warning.findViewById(R.id.btnRetry));
        // runFor would pick up any activity Cancel started, so the front still being the warning
        // shows none was opened.
        driver.runFor(3000);
        assertFalse("Cancel left the device list; screens: " + driver.shown, warning.isFinishing());
        assertEquals(warning, driver.front());
        assertEquals("Too many devices", ((TextView) warning.findViewById(R.id.txt_content)).getText().toString());
        assertTrue(warning.findViewById(R.id.tv_device1).isShown());
    }
}
