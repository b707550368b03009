/*
 * Sends a new avatar image to the account host and applies the answer. The caller sets the bitmap
 * and the request time, then calls execute. execute picks the host by account type, signs the
 * request with the client key, the secret key and a fresh nonce, and posts the JPEG as Base64. On
 * success the account in AppState takes the returned picture address, the account listener is
 * told, and the current screen binds again. Both callbacks hide the loading indicator first.
 */
package vn.com.mimenix.clipvn.task;

import android.graphics.Bitmap;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/**
 * Uploads the cropped avatar (JPEG, Base64) to the account host ("changeavatar"); the answer's
 * "avatar" is the new picture's address, which the account takes and the app hears of
 * (CHANGE_AVATAR).
 */
public class AvatarUploadTask {

    private final NativeActivityBase activity;
    private Bitmap bitmap;
    private String timestamp;

    public AvatarUploadTask(NativeActivityBase activity) {
        this.activity = activity;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void execute() {
        AppState state = AppState.getInstance();
        // Sets the static base URL before the request is built: the getZenIdUrl host for ZENID
        // accounts and the getVegaIdUrl host for any other type.
        ApplicationBase.baseUrl = state.accountType == HomeConstants.AccountType.ZENID
                ? UrlAndNetworkUtils.getZenIdUrl() : UrlAndNetworkUtils.getVegaIdUrl();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // setBitmap must come first, because a null bitmap can't be compressed; the JPEG is
        // written at quality 90 on the 0 to 100 scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String nonce = CryptoUtil.generateNonce();
        // The nonce and the timestamp appear both in the signed string and in the fields sent. The
        // signature is taken over the data before it is URL-encoded, while the data field carries
        // the encoded form.
        String data = CryptoUtil.encrypt(state.secretKey, state.clientKey + "|" + nonce + "|" + state.secretKey);
        ApiRequestBuilder request = new ApiRequestBuilder("changeavatar", null, activity, null);
        request.setParams(DialogCancelHandler.buildParams(
                FormParam.of("client_key", state.clientKey),
                FormParam.of("data", URLEncoder.encode(data)),
                FormParam.of("request_time", timestamp),
                FormParam.of("sign", CryptoUtil.sign(state.clientKey + "|" + data + "|" + timestamp + "|" + nonce + "|" + state.secretKey)),
                FormParam.of("mode", "client"),
                FormParam.of("avatar", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)),
                FormParam.of("access_token", PrefsStore.getAccessToken(activity))))
                .setTimeout(1).setShouldCache(false);
        request.execute(new PaymentCallback() {
            @Override
            public void onError(String message) {
                activity.hideLoading();
                // A failure that produced no server answer is shown under the fixed code -404,
                // since there is no server status to show.
                activity.showToastWithCode(-404, message);
            }

            @Override
            public void onResult(boolean success, ApiError item, JsonResponse response) {
                activity.hideLoading();
                if (!success) {
                    // A refused request shows the server's own status and message, and the account
                    // is left as it was.
                    activity.showToastWithCode(response.status, response.errorMessage);
                    return;
                }
                try {
                    if (AppState.getInstance().vegaIdAccount != null) {
                        // rawJson holds the text of the answer's data field, so avatar is read
                        // from inside it. A JSONException keeps the old address, but the listener
                        // call and the rebind below still run.
                        AppState.getInstance().vegaIdAccount.mAvatar = new JSONObject(response.rawJson).getString("avatar");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (AppState.getInstance().accountChangeListener != null) {
                    AppState.getInstance().accountChangeListener.onChanged("0", AppState.getInstance().vegaIdAccount,
                            HomeConstants.PaymentEvent.CHANGE_AVATAR);
                }
                // the account screen shown binds its account again, with the new picture
                if (activity.getCurrentFragment() instanceof NativeFragmentBase)
                    ((NativeFragmentBase) activity.getCurrentFragment()).handleArguments(null);
            }
        });
    }
}
