/*
 * Drives the payment-package screens under Robolectric while the StubServer answers. Each test
 * opens the app through AccountJobsAppTest with a saved phone number, whose server-side account
 * supplies the case under test, and reaches the package list through the account screen's
 * btn_dangky. It then taps rows, dialogs and fragments and waits on conditions through
 * AccountJobsAppTest.until. Most results are read from the message view of the latest dialog. The
 * field last keeps the driver of the latest subscribeVip call, so a test can go on waiting on that
 * app after the helper returns.
 */
package vn.com.mimenix.cliptv.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.StartDriver;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.PaymentPackageHolder;
import vn.com.mimenix.cliptv.payment.cancelpackage.CancelPackageFragmnet;
import vn.com.mimenix.cliptv.payment.cancelpackage.CancelPackageTelcoFragmnet;
import vn.com.mimenix.cliptv.payment.cancelpackage.ConfirmOTPCancelPackageFragmnet;
import vn.com.mimenix.cliptv.payment.cancelpackage.SeasonCancelPackageFragment;
import vn.com.mimenix.cliptv.user.AccountJobsAppTest;
import vn.com.mimenix.clipvn.util.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The package jobs, each from the launcher with a saved account against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PackageJobsTest {

    @Test
    public void thePackagesAreListedAndTheirTermsRead() throws Exception {
        StartDriver driver = openPackages("84900000001");
        RecyclerView rows = rows(driver);
        // The server's package list has exactly two entries, and the first laid-out row is VIP.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("VIP", rowText(rows, 0, R.id.tv_package));
        // The row shows the localized label followed by a space and the device names as the server
        // lists them.
        assertEquals(driver.front().getString(R.string.compatible_with_devices) + " phone, tablet, TV", rowText(rows, 0, R.id.compatible_with_devices));
        StartDriver.tap(rows.getChildAt(0).findViewById(R.id.btndk)); // the row's Register label
        // Lets the click's posted work run so the terms dialog is showing before it is fetched.
        driver.runFor(300);
        Dialog terms = ShadowDialog.getLatestDialog();
        CheckBox tick = terms.findViewById(R.id.cb_terms);
        // OK starts disabled; the assertion at the end shows that reading the terms is what
        // enables it.
        assertFalse(terms.findViewById(R.id.btn_ok).isEnabled());
        Spanned text = (Spanned) tick.getText();
        // The checkbox text holds a link span; calling its onClick directly is the same handler a
        // tap on the link would reach.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tick);
        // driver.shown records the screens the app has shown, so this waits until the terms screen
        // has been opened.
        AccountJobsAppTest.until(driver, () -> driver.shown.contains("activity TermsOfUseActivity"));
        assertTrue(terms.findViewById(R.id.btn_ok).isEnabled());
    }

    @Test
    public void anAccountThatCanPaySubscribesAndOneThatCannotIsRefused() throws Exception {
        // Everything from ", until " on depends on today's date, so it is cut off before
        // comparing.
        assertEquals("Subscribe VIP: done", subscribeVip("84900000011").replaceAll(", until .*", ""));
        // Waits on last, the driver subscribeVip has just stored, because the account's package is
        // refreshed after the result dialog appears.
        AccountJobsAppTest.until(last, () -> "VIP".equals(ClipApplication.account.getCurrentPackage().getName()));
        // ClipApplication.account is now the second account; being refused leaves its package code
        // unchanged.
        assertEquals("Your balance is too low for VIP", subscribeVip("84900000012"));
        assertEquals("dt", ClipApplication.account.getCurrentPackage().getCode());
    }

    @Test
    public void anAccountWithAPackageChangesIt() throws Exception {
        StartDriver driver = openPackages("84900000013");
        RecyclerView rows = rows(driver);
        // Only laid-out rows have view holders; without the scroll,
        // findViewHolderForAdapterPosition could return null for position 1.
        rows.scrollToPosition(1);
        driver.runFor(300);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_package).performClick();
        driver.runFor(300);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The change is confirmed with the dialog's negative button; the expected "done" text
        // shows that this button carries out the change.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Change to Basic: done", result(driver).replaceAll(", until .*", ""));
        // Package id 2 is Basic, the second entry of the list.
        AccountJobsAppTest.until(driver, () -> ClipApplication.account.getCurrentPackage().getId() == 2);
        assertEquals("Basic", ClipApplication.account.getCurrentPackage().getName());
    }

    @Test
    public void anAccountCancelsItsPackage() throws Exception {
        StartDriver driver = openPackages("84900000014");
        // getChildAt(0) is the first laid-out row, which is the VIP package this account holds.
        rows(driver).getChildAt(0).findViewById(R.id.btn_cancel).performClick();
        driver.runFor(300);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Your package VIP is cancelled", result(driver));
        // A current package id of 0 is what the account shows once it has no package.
        AccountJobsAppTest.until(driver, () -> ClipApplication.account.getCurrentPackage().getId() == 0);
        assertEquals(0, ClipApplication.account.getCurrentPackage().getId());
    }

    @Test
    public void theCancelScreensConfirmToTheReasonsAndToTheTelcosCancelText() throws Exception {
        // the screen forms of the package list's two cancel dialogs and the code step, shown where those dialogs lead, as nothing opens them
        StartDriver driver = openPackages("84900000014");
        ListPaymentPackageActivity screen = (ListPaymentPackageActivity) driver.front();
        // showFragment places the fragment in R.id.container_home, the container the assertions
        // inspect.
        screen.showFragment(new CancelPackageFragmnet(), null);
        driver.runFor(300);
        StartDriver.tap(screen.findViewById(R.id.btn_confirm));
        driver.runFor(300);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container_home) instanceof SeasonCancelPackageFragment);
        Bundle basic = new Bundle();
        // Entry 1 of the holder's packages is Basic. It is passed under the key
        // CancelPackageTelcoFragmnet reads, and the telco text is built from it.
        basic.putSerializable("CANCELPACKAGETELCO", PaymentPackageHolder.getInstance().getPaymentPackages().get(1));
        screen.showFragment(new CancelPackageTelcoFragmnet(), basic);
        driver.runFor(300);
        StartDriver.tap(screen.findViewById(R.id.btn_confirm_telco));
        driver.runFor(300);
        assertEquals("Text HUY BASIC to 9000", ((TextView) screen.findViewById(R.id.tv_cancel_telco)).getText().toString());
        // Back is pressed before the close button; whatever the back press does, the container
        // must end on the reasons fragment.
        StartDriver.back(screen);
        driver.runFor(300);
        StartDriver.tap(screen.findViewById(R.id.btn_closec_telco));
        driver.runFor(300);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container_home) instanceof SeasonCancelPackageFragment);
        // the code step: its confirm leads to the reasons too, and its close goes back
        screen.showFragment(new ConfirmOTPCancelPackageFragmnet(), null);
        driver.runFor(300);
        ((EditText) screen.findViewById(R.id.edt_phone)).setText("4821");
        StartDriver.tap(screen.findViewById(R.id.btn_confirm_otpc));
        driver.runFor(300);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container_home) instanceof SeasonCancelPackageFragment);
        screen.showFragment(new ConfirmOTPCancelPackageFragmnet(), null);
        driver.runFor(300);
        StartDriver.tap(screen.findViewById(R.id.btn_closec_otpc));
        driver.runFor(300);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container_home) instanceof SeasonCancelPackageFragment);
    }

    @Test
    public void theSignedInAccountsTokenIsHandedOnToThePaymentLibrary() throws Exception {
        // signedIn performs the app's sign-in. The test then logs in itself through the same
        // endpoint to learn the token the server issues for this number, and expects the app to
        // have stored that same token in the SDK account and in PrefsStore.
        AccountJobsAppTest.signedIn("84900000013");
        java.util.Map<String, String> login = new java.util.HashMap<>();
        login.put("phone", "84900000013");
        // toBlocking().first() waits on the Rx call and gives its first emission.
        String issued = ClipApplication.getEndPoints().doLogin(login).toBlocking().first().getData().getAccessToken();
        assertTrue(issued != null && !issued.isEmpty());
        assertEquals(issued, ClipApplication.sdkAccount.mAccessToken);
        assertEquals(issued, PrefsStore.getAccessToken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aSecondClipCardAfterTheFirstsSuccessIsClosedExtendsThePackage() throws Exception {
        // what a device has and Robolectric leaves empty: its ANDROID_ID (sent as the payment's device_id)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "4f1c2a9b7d3e5061");
        // The code sign-in returns the driver; the clip-card screen is then opened for package id
        // 1.
        StartDriver driver = clipCodeScreen(AccountJobsAppTest.signInByCode("84911000031", false), 1); // a new number: no package
        assertEquals("Subscribe VIP: done", payByCard(driver, "CLIP-7301-4452").replaceAll(", until .*", ""));
        // The first success dialog is closed first. Otherwise payByCard's wait for a showing
        // dialog would end at once and read the old message.
        StartDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnClose));
        // The account now holds VIP, so the second card's result reads as an extension.
        assertEquals("Extend VIP: done", payByCard(driver, "CLIP-9920-1187").replaceAll(", until .*", ""));
    }

    /**
     * Written by subscribeVip so the calling test can keep waiting on that app.
     */
    private StartDriver last;

    private String subscribeVip(String phone) throws Exception {
        // The chained assignment keeps the driver in last and also uses it here.
        StartDriver driver = last = openPackages(phone);
        rows(driver).getChildAt(0).findViewById(R.id.ll_package).performClick();
        driver.runFor(300);
        Dialog terms = ShadowDialog.getLatestDialog();
        ((CheckBox) terms.findViewById(R.id.cb_terms)).setChecked(true);
        terms.findViewById(R.id.btn_ok).performClick();
        return result(driver);
    }

    /**
     * The clip-card screen for this package, opened as the payment sheet's "pay by clip code" row opens it (that row's
     * handler is armed only by screens nothing in the app opens, so the screen is started here with its intent).
     */
    private static StartDriver clipCodeScreen(StartDriver driver, int packageId) throws Exception {
        // The extra carries the package id as a string, so 1 becomes "1".
        driver.front().startActivity(new Intent(driver.front(), ClipCodeActivity.class)
                .putExtra("passing type package action", String.valueOf(packageId)));
        // Waits for both the activity and its inflated code field; the field is looked up right
        // after.
        AccountJobsAppTest.until(driver, () -> driver.front() instanceof ClipCodeActivity && driver.front().findViewById(R.id.edt_codeclip) != null);
        // runFor gives back the same driver, so the call chains into the return.
        return driver.runFor(300);
    }

    /** Enters the card code and taps Pay: the success dialog's message, or the refusal shown on the screen. */
    private static String payByCard(StartDriver driver, String code) throws Exception {
        ((TextView) driver.front().findViewById(R.id.edt_codeclip)).setText(code);
        StartDriver.tap(driver.front().findViewById(R.id.btn_paycodeclip));
        TextView refusal = driver.front().findViewById(R.id.tv_mess);
        // Ends on whichever comes first: refusal text on the screen, or a dialog that is showing.
        AccountJobsAppTest.until(driver, () -> refusal.isShown() && refusal.length() > 0 || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // When both are present, the on-screen refusal wins over the dialog.
        return (refusal.isShown() && refusal.length() > 0 ? refusal : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** The message of the result dialog, once it shows. */
    private static String result(StartDriver driver) throws Exception {
        // A dialog without R.id.message, such as an earlier terms dialog, does not count as the
        // result, so the wait goes on.
        AccountJobsAppTest.until(driver, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /**
     * Package-visible so other tests in this package can start from the package list.
     */
    static StartDriver openPackages(String phone) throws Exception {
        StartDriver driver = AccountJobsAppTest.openAccount(phone);
        driver.front().findViewById(R.id.btn_dangky).performClick();
        // Waits for both items in the adapter and at least one laid-out child, because callers use
        // getChildAt right away.
        AccountJobsAppTest.until(driver, () -> driver.front().findViewById(R.id.listpackage) != null && rows(driver).getAdapter() != null
                && rows(driver).getAdapter().getItemCount() == 2 && rows(driver).getChildCount() > 0);
        return driver.runFor(300);
    }

    static RecyclerView rows(StartDriver driver) {
        // listpackage is a RecyclerViewWrapper; the rows live in the RecyclerView inside it.
        return ((com.vn.mimenix.widget.RecyclerViewWrapper) driver.front().findViewById(R.id.listpackage)).getRecyclerView();
    }

    static String rowText(RecyclerView rows, int row, int id) {
        // getChildAt counts laid-out children, not adapter positions, so row 0 is the top row only
        // while the list has not been scrolled.
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }
}
