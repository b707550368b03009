/*
 * Runs a BalanceRequest stamped with the current request time and, on success, passes the parsed
 * total to the listener. Failures of any kind end without a listener call.
 */
package vn.com.mimenix.clipvn.payment;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/** Fetches the account's coins after a payment and tells the listener the new total. */
public class CoinManager {

    public interface CoinListener {
        void onCoinsUpdated(int total);
    }

    public static void fetchCoins(Context context, final CoinListener listener) {
        BalanceRequest request = new BalanceRequest();
        request.setRequestTime(CryptoUtil.getRequestTime());
        request.setCallback(new PaymentCallback() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onResult(boolean success, ApiError item, JsonResponse response) {
                if (!success) return;
                try {
                    // Reads total from the top level of the raw JSON: for example, {"total":120}
                    // gives onCoinsUpdated(120). A missing or non-numeric value throws
                    // JSONException, which is only printed.
                    listener.onCoinsUpdated(new JSONObject(response.rawJson).getInt("total"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        request.send();
    }
}
