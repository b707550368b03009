package vn.com.mimenix.clipvn.momo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.util.AnalyticsFacade;

/**
 * Opens the MoMo wallet app to pay an order. The app answers the calling activity with request code
 * 1: status 0 and the payment token in "data", or another status and a "message".
 */
public class MomoPaymentStarter {

    public static final String MOMO_ACTION = "com.mservice.momotransfer.action.PAY";
    public static final int REQUEST_CODE = 1;

    public static void startPayment(Activity activity, String accessCode, int amount, PaymentType type,
                                    String token, String fullName) {
        Intent intent = new Intent(MOMO_ACTION);
        intent.putExtra("merchantname", AppState.getInstance().appNameService);
        intent.putExtra("merchantcode", AppState.getInstance().merchantId);
        intent.putExtra("amount", amount);
        intent.putExtra("accesscode", accessCode);
        intent.putExtra("username", fullName);
        intent.putExtra("token", token);
        intent.putExtra("type", type.name());
        AnalyticsFacade.trackEvent("THANH TOÁN SDK", "MOMO", String.valueOf(amount));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.txt_please_update_app_momo), Toast.LENGTH_SHORT).show();
        }
    }
}
