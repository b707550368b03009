/*
 * Runs the token refresh, balance and logout requests directly, with no activity, against the
 * shared StubServer. setUp repeats the app's start-up wiring on the Robolectric application and
 * installs a token-expired listener that appends lines to heard. The refresh and balance helpers
 * first store a token in PrefsStore and then send a request. Answers arrive on the main looper, so
 * each test polls with Waits.until. AppState and PrefsStore carry the session from one step to the
 * next, so the order of calls inside a test matters.
 */
package vn.com.mimenix.clipvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import vn.com.mimenix.clipvn.account.LogoutController;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.OnTokenExpiredListener;
import vn.com.mimenix.clipvn.object.TypeRefreshToken;
import vn.com.mimenix.clipvn.object.VegaIDGetBalanceListener;
import vn.com.mimenix.clipvn.payment.RefreshTokenRequest;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.Waits;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/** The account jobs that run without a screen: refresh token, balance, logout, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class AccountJobsTest {

    private Context context;
    /**
     * JUnit makes a fresh instance per test, so this log starts empty. The token listener adds
     * "code type" lines and balance adds "balance N" lines.
     */
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void server() {
        // The returned server is not kept. The call only puts the shared server in place before
        // the first request goes out.
        StubServer.shared();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // what ApplicationBaseVegaID and HomeConstants.init do at start
        HomeConstants.init(context);
        AppState.getInstance().clientKey = context.getString(R.string.client_key);
        AppState.getInstance().secretKey = context.getString(R.string.client_secret);
        // Code and type are joined into one string, e.g. "-213 VGSDK_EXP_GET_BALANCE", which the
        // second test compares word for word.
        AppState.getInstance().tokenListener = new OnTokenExpiredListener() {
            @Override
            public void onToken(int code, String message, TypeRefreshToken type) {
                heard.add(code + " " + type);
            }
        };
    }

    /**
     * Stores an account that holds only the given access token, asks for the balance and returns
     * the status code the callback reported.
     */
    private int balance(final String accessToken) throws Exception {
        PrefsStore.saveAccessToken(context, account(accessToken));
        // 1 means no answer yet. The wait ends on the first status other than 1, such as -102 or
        // -103, so a callback that reported 1 would run into the timeout.
        final int[] code = {1};
        HomeConstants.requestBalance(new VegaIDGetBalanceListener() {
            @Override
            public void onResult(int status, String message, int balance) {
                heard.add("balance " + balance);
                code[0] = status;
            }
        });
        Waits.until(() -> code[0] != 1);
        return code[0];
    }

    /**
     * Only mAccess_Token is set. Every other field keeps its default.
     */
    private static vn.com.mimenix.clipvn.object.VegaIDAccountObject account(String accessToken) {
        vn.com.mimenix.clipvn.object.VegaIDAccountObject account = new vn.com.mimenix.clipvn.object.VegaIDAccountObject();
        account.mAccess_Token = accessToken;
        return account;
    }

    /**
     * Stores the refresh token, then sends a RefreshTokenRequest stamped with the current request
     * time. The callback may be null, as in the second test, which reads the outcome from the
     * token listener instead.
     */
    private void refresh(String refreshToken, PaymentCallback callback) {
        PrefsStore.saveRefreshToken(context, refreshToken);
        RefreshTokenRequest request = new RefreshTokenRequest();
        request.setCallback(callback);
        request.setRequestTime(CryptoUtil.getRequestTime());
        request.send();
    }

    @Test
    public void refreshTokenRenewsTheTokensThenFetchesTheBalance() throws Exception {
        // Stays null until onResult runs. onError only logs to heard, so a failed refresh ends in
        // the timeout rather than in an assertion.
        final JsonResponse[] balance = {null};
        refresh("rt-an", new PaymentCallback() {
            @Override
            public void onError(String message) {
                heard.add("error " + message);
            }

            @Override
            public void onResult(boolean success, ApiError item, JsonResponse response) {
                balance[0] = response;
            }
        });
        Waits.until(() -> balance[0] != null);

        assertEquals(0, balance[0].status);
        assertEquals("{\"total\":50000}", balance[0].rawJson);
        assertEquals("an.nguyen", AppState.getInstance().vegaIdAccount.mName);
        // The stored access token must no longer be the one passed in here; the next line shows
        // the server now refuses that old token.
        assertNotEquals("at-an", PrefsStore.getAccessToken(context));
        // the replaced access token now answers -103, an unknown one -102
        assertEquals(-103, balance("at-an"));
        assertEquals(-102, balance("no-such-token"));
    }

    @Test
    public void anUnknownOrExpiredRefreshTokenTellsTheTokenListener() throws Exception {
        refresh("rt-nobody", null);
        Waits.until(() -> heard.size() == 1);
        // Each wait ends before the next refresh is sent, so heard.get(0) belongs to the first
        // refresh and heard.get(1) to the second.
        refresh("rt-binh", null);
        Waits.until(() -> heard.size() == 2);

        assertEquals("-213 VGSDK_EXP_GET_BALANCE", heard.get(0));
        assertEquals("-214 VGSDK_EXP_GET_BALANCE", heard.get(1));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        // A saved token and the logged-in flag give the logout a session to end. The wait then
        // ends once the stored access token is empty.
        PrefsStore.saveAccessToken(context, account("at-binh"));
        AppState.getInstance().isLoggedIn = true;
        LogoutController logout = new LogoutController(context, null);
        logout.setRequestTime(CryptoUtil.getRequestTime());
        logout.logout();
        Waits.until(() -> PrefsStore.getAccessToken(context).isEmpty());

        assertFalse(AppState.getInstance().isLoggedIn);
        assertNull(AppState.getInstance().vegaIdAccount);
        // After logout the server answers the old token with -102, the same code as for an unknown
        // token.
        assertEquals(-102, balance("at-binh"));
    }
}
