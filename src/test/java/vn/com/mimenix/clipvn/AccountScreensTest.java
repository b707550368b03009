/*
 * Exercises the account and payment flows of VegaIDActivityHome, VegaIDActivityBilling and their
 * fragments under Robolectric, against StubServer, which is started once for the class. Shared
 * state lives in the AppState singleton: setUp resets the login fields and installs a payment
 * listener that records each payment as "status method amount" in paid. Most tests first log
 * chi.le in with loginChi, which sends the login request directly and stores the account and token
 * the way the login screen does. They then open a screen, type into fields, tap buttons and poll
 * with Waits.until. The payment tests open the billing screen from the intent
 * HomeConstants.startPayment records, and work its method list through rows and tap.
 */
package vn.com.mimenix.clipvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import com.soundcloud.android.crop.CropImageActivity;
import vn.com.mimenix.cliptv.StartDriver;
import vn.com.mimenix.cliptv.host.GalleryProvider;
import vn.com.mimenix.clipvn.account.ApiRequest;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.floating.FloatingButton;
import vn.com.mimenix.clipvn.google.billing.VegaIDRechargeGoogleActivity;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.home.RequestPermissionActivity;
import vn.com.mimenix.clipvn.home.VegaIDActivityBilling;
import vn.com.mimenix.clipvn.home.VegaIDActivityHome;
import vn.com.mimenix.clipvn.momo.MomoPaymentStarter;
import vn.com.mimenix.clipvn.object.OnVegaIdPaymentListener;
import vn.com.mimenix.clipvn.object.SDKProductObject;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.object.VegaIDGetBalanceListener;
import vn.com.mimenix.clipvn.screen.LoginFragment2;
import vn.com.mimenix.clipvn.screen.PaymentWebFragment;
import vn.com.mimenix.clipvn.screen.RechargeHistoryFragment;
import vn.com.mimenix.clipvn.screen.UpdateNicknameFragment;
import vn.com.mimenix.clipvn.screen.UpdatePhoneFragment;
import vn.com.mimenix.clipvn.screen.VegaIDFragmentAccountController;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.projectbase.Waits;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/** The account and payment jobs from their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBaseVegaID.class)
public class AccountScreensTest {

    /**
     * Each entry is "status method amount", for example "0 ATM 50000"; an empty list means no
     * payment was reported.
     */
    private final List<String> paid = new ArrayList<>();

    @BeforeClass
    public static void server() {
        // The server stays up across every test here, so tests compare request counts with a count
        // taken inside the test rather than with fixed numbers.
        StubServer.shared();
    }

    @Before
    public void setUp() {
        HomeConstants.init(RuntimeEnvironment.getApplication());
        // AppState outlives each test, so these fields are reset every time; otherwise a login
        // from one test would carry into the next.
        AppState.getInstance().isLoggedIn = false;
        AppState.getInstance().vegaIdAccount = null;
        AppState.getInstance().shouldNavigateAfterLogin = false;
        AppState.getInstance().needsReload = false;
        AppState.getInstance().paymentListener = new OnVegaIdPaymentListener() {
            @Override
            public void onPayment(int status, String message, HomeConstants.PaymentMethod2 method, int amount) {
                paid.add(status + " " + method + " " + amount);
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent builds the activity with its default intent; setup runs it to resumed, and
        // idle lets posted work such as a first fragment transaction finish before the activity is
        // returned.
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /**
     * Idles first so that any pending fragment transaction is committed before the current
     * fragment is read.
     */
    private static Fragment current(NativeActivityBase activity) {
        idle();
        return activity.getCurrentFragment();
    }

    private static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Logs chi.le in through the login request, as the login screen does. */
    private void loginChi() throws Exception {
        // A one-element array, so the anonymous callback can flag completion.
        final boolean[] done = {false};
        ApiRequest request = new ApiRequest(start(VegaIDActivityHome.class, null));
        // Type 0 with a username and an encrypted password makes the password login request;
        // onError leaves done false, so a refused login makes the wait below time out.
        request.setType(0);
        request.setUsername("chi.le");
        request.setPassword(CryptoUtil.encryptPassword("chi12345"));
        request.setCallback(new PaymentCallback() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onResult(boolean success, ApiError item, JsonResponse response) {
                // Sets the same state a successful on-screen login leaves: the parsed account, the
                // logged-in flag and the saved access token.
                VegaIDAccountObject account = new Gson().fromJson(response.rawJson, VegaIDAccountObject.class);
                AppState.getInstance().vegaIdAccount = account;
                AppState.getInstance().isLoggedIn = true;
                PrefsStore.saveAccessToken(RuntimeEnvironment.getApplication(), account);
                done[0] = true;
            }
        });
        request.send();
        Waits.until(() -> done[0]);
    }

    private int balance() throws Exception {
        // -1 stands for "no answer yet"; any total of 0 or more ends the wait, whatever the code.
        final int[] balance = {-1};
        HomeConstants.requestBalance(new VegaIDGetBalanceListener() {
            @Override
            public void onResult(int code, String message, int total) {
                balance[0] = total;
            }
        });
        Waits.until(() -> balance[0] >= 0);
        return balance[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    // --- floating button

    @Test
    public void theOverlayPermissionIsAskedOnItsSettingsPageAndGivenThereShowsTheFloatingButton() throws Exception {
        AppState.getInstance().overlayGranted = false;
        // With drawing over other apps disallowed, starting the screen must send the user to the
        // system's overlay settings page.
        ShadowSettings.setCanDrawOverlays(false);
        RequestPermissionActivity screen = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true); // the user allows it there and comes back
        // The result comes back as RESULT_CANCELED, yet the floating button must still start
        // because the setting now allows overlays; the test expects the setting, not the result
        // code, to decide.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        // The floating button runs as a service started on the application.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingButton.class.getName(), shown.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    // --- login

    @Test
    public void passwordLoginFromTheLoginScreen() throws Exception {
        VegaIDActivityHome home = start(VegaIDActivityHome.class, null);
        // With nobody logged in, the home screen opens on LoginFragment2.
        assertTrue(current(home) instanceof LoginFragment2);
        type(home, R.id.et_username, "chi.le");
        type(home, R.id.et_password, "chi12345");
        view(home, R.id.btn_login).performClick();
        Waits.until(() -> AppState.getInstance().isLoggedIn);

        assertEquals("chi.le", AppState.getInstance().vegaIdAccount.mName);
        // The token saved in PrefsStore must be the one the login reply carried.
        assertEquals(AppState.getInstance().vegaIdAccount.mAccess_Token, PrefsStore.getAccessToken(home));
        assertTrue(home.isFinishing());
    }

    /** The README's example: a caller starts the account screens and asks for the balance through HomeConstants. */
    @Test
    public void aCallerLogsInOnTheScreenItStartsThenReadsTheBalance() throws Exception {
        final List<String> heard = new ArrayList<>();
        // Records each answer as "code message balance".
        VegaIDGetBalanceListener listener = (code, message, balance) -> heard.add(code + " " + message + " " + balance);
        // Asked before anyone is logged in, so the first answer is expected to be "-102 access
        // token invalid 0".
        HomeConstants.requestBalance(listener);
        Waits.until(() -> heard.size() == 1);
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; Robolectric only
        // records the intent, so the test takes it back and builds the activity from it.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), VegaIDActivityHome.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        VegaIDActivityHome home = start(VegaIDActivityHome.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        type(home, R.id.et_username, "chi.le");
        type(home, R.id.et_password, "chi12345");
        view(home, R.id.btn_login).performClick();
        Waits.until(() -> AppState.getInstance().isLoggedIn);
        HomeConstants.requestBalance(listener);
        Waits.until(() -> heard.size() == 2);

        assertEquals("-102 access token invalid 0", heard.get(0));
        // Expects code 0, an empty message (hence the two spaces) and the logged-in account's
        // total pay.
        assertEquals("0  " + AppState.getInstance().vegaIdAccount.mTotal_Pay, heard.get(1));
    }

    @Test
    public void aWrongPasswordLogsNobodyIn() throws Exception {
        VegaIDActivityHome home = start(VegaIDActivityHome.class, null);
        type(home, R.id.et_username, "chi.le");
        type(home, R.id.et_password, "wrong");
        // Counted before the tap, so the first wait ends once the login request reaches the
        // server.
        int before = StubServer.shared().received.size();
        view(home, R.id.btn_login).performClick();
        Waits.until(() -> StubServer.shared().received.size() > before);
        // Also waits for the activity to hold a fragment before checking that nobody was logged in
        // and the screen stays open.
        Waits.until(() -> !home.getSupportFragmentManager().getFragments().isEmpty());

        assertFalse(AppState.getInstance().isLoggedIn);
        assertFalse(home.isFinishing());
    }

    @Test
    public void fastPlayLogsTheDeviceIn() throws Exception {
        VegaIDActivityHome home = start(VegaIDActivityHome.class, null);
        assertEquals(View.VISIBLE, view(home, R.id.btn_fast_play).getVisibility());
        view(home, R.id.btn_fast_play).performClick();
        Waits.until(() -> AppState.getInstance().isLoggedIn);

        // Fast play logs in with the device key as the account name.
        assertEquals(CryptoUtil.getDeviceKey(home), AppState.getInstance().vegaIdAccount.mName);
    }

    @Test
    public void googleAndFacebookSignInsThatEndNotSignedInLogNobodyIn() throws Exception {
        VegaIDActivityHome home = start(VegaIDActivityHome.class, null);
        int before = StubServer.shared().received.size();
        view(home, R.id.tv_loginGooglePlus).performClick();
        idle();
        // Facebook's login screen closes without an account
        current(home).onActivityResult(com.facebook.internal.CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                Activity.RESULT_CANCELED, null);
        idle();

        assertFalse(AppState.getInstance().isLoggedIn);
        // Neither sign-in may reach the server: the count of received requests is unchanged.
        assertEquals(before, StubServer.shared().received.size());
        // The Google tap leaves a googleLoginManager on the activity.
        assertNotNull(home.googleLoginManager);
    }

    @Test
    public void forgotPasswordSendsANewOneToTheAccountsEmail() throws Exception {
        VegaIDActivityHome home = start(VegaIDActivityHome.class, null);
        view(home, R.id.btn_forgot_password).performClick();
        idle();
        type(home, R.id.et_forgot_username, "an.nguyen");
        view(home, R.id.btn_forgot_send).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog's message names the account's email address as the server gives it.
        assertEquals("a new password was sent to an.nguyen@mail.example", message.getText().toString());
    }

    // --- account screen

    @Test
    public void theAccountScreenShowsTheBalance() throws Exception {
        loginChi();
        // Setting the total to -1 lets the wait see when opening the account screen has stored a
        // fresh balance; balance() then asks again and both values must match.
        AppState.getInstance().vegaIdAccount.mTotal_Pay = -1;
        VegaIDActivityHome home = start(VegaIDActivityHome.class, null);
        Waits.until(() -> AppState.getInstance().vegaIdAccount.mTotal_Pay >= 0);
        assertEquals(balance(), AppState.getInstance().vegaIdAccount.mTotal_Pay);
        assertEquals("Le Minh Chi", ((TextView) view(home, R.id.user_controller_name)).getText().toString());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndBecomesTheAvatar() throws Exception {
        // Registered under MediaStore's authority so that the Uri it hands out resolves to these
        // bytes when the app reads the picked picture.
        GalleryProvider gallery = Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A blank 400 by 300 ARGB PNG is enough to go through the crop.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = gallery.add(png.toByteArray());
        loginChi();
        VegaIDActivityHome home = start(VegaIDActivityHome.class, null);
        StartDriver.tap(view(home, R.id.user_controller_avatar));
        StartDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery));
        // No gallery app runs; the test takes the pick intent and answers it with the added
        // picture's Uri.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent; // the gallery app, played by the test
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();

        // After the pick, home starts the crop screen for a result; the test runs that same intent
        // in a real CropImageActivity.
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent; // the crop screen, which the library's activity runs
        CropImageActivity cropper = start(CropImageActivity.class, crop);
        Waits.until(() -> { // its "please wait" is gone once the picture is laid out for cropping
            idle();
            // The wait ends only when the latest dialog is a ProgressDialog that is no longer
            // showing, which means the picture is loaded.
            return ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && !ShadowDialog.getLatestDialog().isShowing();
        });
        StartDriver.tap(view(cropper, R.id.btn_done));
        Waits.until(() -> { idle(); return cropper.isFinishing(); });
        // Counted before the crop result goes back, so only the upload and the picture load come
        // after it.
        int before = StubServer.shared().received.size();
        // Passes the crop screen's own result code and intent back to home, under the intent home
        // started it with.
        shadowOf(home).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Waits.until(() -> { idle(); return !AppState.getInstance().vegaIdAccount.mAvatar.isEmpty(); });

        String avatar = AppState.getInstance().vegaIdAccount.mAvatar;
        // The avatar address is also the failure message, so a wrong address shows in the report.
        assertTrue(avatar, avatar.contains("avatar/1003-"));
        // the same screen shows the new picture, loaded from its address
        Waits.until(() -> { idle(); return ((android.widget.ImageView) view(home, R.id.user_controller_avatar)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable; });
        List<StubServer.Request> got = new ArrayList<>(StubServer.shared().received);
        // The shown picture must have come from the server: some request after before has a path
        // that ends the avatar address.
        assertTrue(got.subList(before, got.size()).stream().anyMatch(r -> avatar.endsWith(r.path)));
    }

    @Test
    public void phoneEmailAndNicknameAreUpdatedFromTheirScreens() throws Exception {
        loginChi();
        VegaIDActivityHome home = start(VegaIDActivityHome.class, null);
        VegaIDAccountObject account = AppState.getInstance().vegaIdAccount;
        // Each row is {field, value}; phone and email share UpdatePhoneFragment, and "send email
        // or phone number" is true only for email.
        String[][] updates = {{"phone", "0912345678"}, {"email", "chi@mail.example"}, {"nickname", "Chi"}};
        for (String[] update : updates) {
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putBoolean("send email or phone number", update[0].equals("email"));
            home.showFragmentAsRoot(update[0].equals("nickname") ? new UpdateNicknameFragment() : new UpdatePhoneFragment(), bundle);
            idle();
            if (update[0].equals("nickname")) {
                type(home, R.id.et_nickname, update[1]);
                view(home, R.id.btn_update_nickname).performClick();
            } else {
                type(home, R.id.et_phone_number, update[1]);
                view(home, R.id.btn_update_phone_continue).performClick();
            }
            // Waits on the account object captured before the loop, so the screens must change
            // that same object, not a replacement.
            Waits.until(() -> update[1].equals(update[0].equals("phone") ? account.mMobile
                    : update[0].equals("email") ? account.mEmail : account.mNickName));
        }

        // the server keeps them: the next login answers with them
        loginChi();
        assertEquals("0912345678", AppState.getInstance().vegaIdAccount.mMobile);
        assertEquals("chi@mail.example", AppState.getInstance().vegaIdAccount.mEmail);
        assertEquals("Chi", AppState.getInstance().vegaIdAccount.mNickName);
    }

    @Test
    public void logoutFromTheAccountScreenEndsTheSession() throws Exception {
        loginChi();
        VegaIDActivityHome home = start(VegaIDActivityHome.class, null);
        // Lets the account screen's fragment settle before the logout button is tapped.
        current(home);
        view(home, R.id.user_controller_logout).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty saved token marks the end of logout.
        Waits.until(() -> PrefsStore.getAccessToken(home).isEmpty());

        assertFalse(AppState.getInstance().isLoggedIn);
        assertTrue(current(home) instanceof LoginFragment2);
        // The progress overlay must be hidden, otherwise it would cover the login form.
        assertEquals(View.GONE, view(home, R.id.progress_load_layout).getVisibility()); // the login form takes taps
    }

    // --- recharge and history

    @Test
    public void cardTopUpThenTheHistoryListsIt() throws Exception {
        loginChi();
        // The top-up is measured as a difference: the balance must grow by 30000.
        int before = balance();
        VegaIDActivityBilling billing = start(VegaIDActivityBilling.class, new Intent()
                .putExtra("flag", "nạp vxu vào tài khoản vegaid"));
        // The card type spinner fills after the screen opens; three entries mean its list has
        // arrived.
        Waits.until(() -> view(billing, R.id.card_type) != null
                && ((Spinner) view(billing, R.id.card_type)).getCount() == 3);
        type(billing, R.id.card_serial, "123456789012");
        view(billing, R.id.card_submit).performClick();
        // balance() sends a fresh request on every round of the wait.
        Waits.until(() -> balance() == before + 30000);

        billing.showFragmentAsRoot(new RechargeHistoryFragment(), null);
        idle();
        RecyclerView history = (RecyclerView) view(billing, R.id.list_recharge_history);
        // The history list loads asynchronously; the entry at index 1 must be the card top-up,
        // with method "card VTT".
        Waits.until(() -> ((vn.com.mimenix.projectbase.paging.PagingAdapter) history.getAdapter()).getItems().size() > 1
                && "card VTT".equals(((vn.com.mimenix.clipvn.object.HistoryObject)
                ((vn.com.mimenix.projectbase.paging.PagingAdapter) history.getAdapter()).getItems().get(1)).mMethod));
    }

    // --- package payment

    private VegaIDActivityBilling payPackage(int amount) throws Exception {
        SDKProductObject product = new SDKProductObject();
        product.setProductId("clip.month");
        product.setProductName("ClipTV 1 tháng");
        // The price is passed as a string, for example 50000 becomes "50000".
        product.setProductRequestPrice(String.valueOf(amount));
        HomeConstants.startPayment(product, AppState.getInstance().paymentListener);
        // startPayment starts the billing activity from the application, which Robolectric only
        // records; the test builds the activity from that recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VegaIDActivityBilling billing = start(VegaIDActivityBilling.class, intent);
        // More than two rows means the payment-method list has been filled.
        Waits.until(() -> rows(billing).size() > 2);
        return billing;
    }

    private static List<String> rows(Activity billing) {
        List<String> names = new ArrayList<>();
        RecyclerView list = (RecyclerView) view(billing, R.id.listMenu);
        if (list == null || list.getAdapter() == null) return names;
        list.measure(0, 0);
        // Measuring and laying out the list makes the RecyclerView create its row views; without a
        // layout it has no children. The 5000 height leaves room for every row.
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.payway_name);
            // Rows without a payway_name view count as "", so positions still line up with
            // children.
            names.add(name == null ? "" : name.getText().toString());
        }
        return names;
    }

    private static void tap(Activity billing, String row) {
        RecyclerView list = (RecyclerView) view(billing, R.id.listMenu);
        // Uses the children from the last layout, which rows already did during payPackage's wait;
        // when no row matches, the error lists the rows present.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.payway_name);
            if (name != null && name.getText().toString().equals(row)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + row + " in " + rows(billing));
    }

    /** Pays on the bank's page with the card; the page answers with the app's result url. */
    private static void payOnTheWebPage(VegaIDActivityBilling billing, String card) throws Exception {
        Waits.until(() -> current(billing) instanceof PaymentWebFragment);
        WebView web = (WebView) view(billing, R.id.wvContent);
        // The last URL loaded is the bank page; the card is submitted to its /submit path with
        // redirects off, a 302 is required, and the Location address is handed to the WebView
        // client as if the page had navigated there.
        String page = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection submit = (HttpURLConnection) new URL(page + "/submit?card=" + card).openConnection();
        submit.setInstanceFollowRedirects(false);
        assertEquals(302, submit.getResponseCode());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, submit.getHeaderField("Location"));
    }

    @Test
    public void atmPaymentOnTheBanksPageTellsTheApp() throws Exception {
        loginChi();
        VegaIDActivityBilling billing = payPackage(50000);
        tap(billing, "Thẻ ATM");
        payOnTheWebPage(billing, "4111111111111111");
        Waits.until(() -> !paid.isEmpty());

        // Status 0, method ATM, and the 50000 the package asked for.
        assertEquals("0 ATM 50000", paid.get(0));
        assertTrue(billing.isFinishing());
    }

    @Test
    public void momoPaymentIsConfirmedWithTheWalletsAnswer() throws Exception {
        loginChi();
        VegaIDActivityBilling billing = payPackage(30000);
        tap(billing, "Ví MoMo");
        Intent momo = null;
        // Idles and takes started intents until the MoMo action appears, skipping any others; this
        // loop has no time limit.
        while (momo == null || !MomoPaymentStarter.MOMO_ACTION.equals(momo.getAction())) {
            idle();
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(billing).getNextStartedActivityForResult();
            momo = next == null ? null : next.intent;
        }
        // The amount sent to the wallet equals the package price.
        assertEquals(30000, momo.getIntExtra("amount", 0));

        // the MoMo app answers paid, with its token
        shadowOf(billing).receiveResult(momo, Activity.RESULT_OK,
                new Intent().putExtra("status", 0).putExtra("data", "momo-token-1"));
        Waits.until(() -> !paid.isEmpty());

        assertEquals("0 ATM 30000", paid.get(0));
        assertTrue(AppState.getInstance().paymentSucceeded);
    }

    @Test
    public void googlePlayPaymentStaysUnpaidWithoutAStore() throws Exception {
        loginChi();
        AppState.getInstance().paymentSucceeded = false;
        VegaIDActivityBilling billing = payPackage(50000);
        tap(billing, "Google Play");
        // The Google Play list shows the product at its store price, 66000, not at the 50000 the
        // package asked for.
        Waits.until(() -> rows(billing).contains("ClipTV 1 tháng - 66000 VNĐ"));
        tap(billing, "ClipTV 1 tháng - 66000 VNĐ");
        Waits.until(() -> shadowOf(billing).peekNextStartedActivity() != null);
        Intent intent = shadowOf(billing).getNextStartedActivity();
        // The intent for the Google activity must carry a "no order" value.
        assertNotNull(intent.getStringExtra("no order"));
        start(VegaIDRechargeGoogleActivity.class, intent);

        // With no store present, no payment is reported and paymentSucceeded stays false.
        assertFalse(AppState.getInstance().paymentSucceeded);
        assertTrue(paid.isEmpty());
    }

    // --- rules

    @Test
    public void webPaymentCountsOnlyStatusZero() throws Exception {
        loginChi();
        VegaIDActivityBilling billing = payPackage(50000);
        tap(billing, "Thẻ quốc tế");
        // A card differing only in the last digit; the test expects the result to be ignored, so
        // nothing is paid and the billing screen stays open.
        payOnTheWebPage(billing, "4111111111111112");
        idle();

        assertTrue(paid.isEmpty());
        assertFalse(billing.isFinishing());
    }

    @Test
    public void atmAndVisaAreOfferedOnlyFrom20000() throws Exception {
        loginChi();
        // 19000 and 20000 sit on either side of the limit, so ATM and international card rows
        // appear only in the second list, while MoMo is in both.
        List<String> small = rows(payPackage(19000));
        List<String> large = rows(payPackage(20000));

        assertFalse(small.contains("Thẻ ATM"));
        assertFalse(small.contains("Thẻ quốc tế"));
        assertTrue(small.contains("Ví MoMo"));
        assertTrue(large.contains("Thẻ ATM"));
        assertTrue(large.contains("Thẻ quốc tế"));
        assertNotEquals(small.size(), large.size());
    }
}
