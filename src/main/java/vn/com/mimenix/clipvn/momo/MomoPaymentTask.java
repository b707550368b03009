/*
 * Sends the MoMo token to the billing server as a form-encoded POST off the main thread. It picks
 * the ZENID or the default billing host from AppState's account type and returns the raw response
 * text to the listener on the main thread. Any exception becomes a JSON string with status -1 and
 * the exception message instead.
 */
package vn.com.mimenix.clipvn.momo;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;

/**
 * Hands the token that the MoMo app returned to the billing host ("momo/pay"), which charges the
 * wallet for the order. Params: token, access code, order code, user name, amount. The listener
 * hears the answer as {status, transid, message}.
 */
public class MomoPaymentTask extends AsyncTask<String, Void, String> {

    public interface MomoResultListener {
        void onMomoResult(String result);
    }

    private final Activity activity;
    private final MomoResultListener listener;

    public MomoPaymentTask(Activity activity, MomoResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        // Params map to these names by position: execute(t, a, o) sends only token, accesscode and
        // ordercode, and params past the fifth are dropped.
        String[] names = {"token", "accesscode", "ordercode", "username", "amount"};
        // The client key and access token go in as they are, while each param value is URL-encoded
        // in UTF-8.
        StringBuilder body = new StringBuilder("client_key=").append(AppState.getInstance().clientKey)
                .append("&access_token=").append(PrefsStore.getAccessToken(activity));
        try {
            for (int i = 0; i < params.length && i < names.length; i++) {
                body.append('&').append(names[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i]), "UTF-8"));
            }
            String base = AppState.getInstance().accountType == HomeConstants.AccountType.ZENID
                    ? UrlAndNetworkUtils.getBillingZenUrl() : UrlAndNetworkUtils.getBillingVegaIdUrl();
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "momo/pay").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // An HTTP error status makes getInputStream throw, so that case also ends in the catch
            // below.
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The "\A" delimiter reads the whole stream as one token, and an empty body
                // returns "".
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
        } catch (Exception e) {
            try {
                return new JSONObject().put("status", -1).put("message", e.getMessage()).toString();
            } catch (Exception ignored) {
                // Only if building the error JSON itself fails does the listener get an empty
                // string.
                return "";
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread with the response text or the error JSON.
        listener.onMomoResult(result);
    }
}
