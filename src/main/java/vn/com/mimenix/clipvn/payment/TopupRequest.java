/*
 * Buys an item by posting to "billing/topup" on the billing host. The constructor switches the
 * shared baseUrl and stores the item details. send first asks the server for the time and builds
 * everything inside that listener: it generates a nonce, encrypts a pipe-joined payload, signs it
 * and adds the stored access token and the description. Only failures produce output: -102 reports
 * an access-token error, -103 reopens the payment popup for the same item, and other statuses
 * toast the server's message. A successful reply only hides loading.
 */
package vn.com.mimenix.clipvn.payment;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.account.PopupPaymentDialog;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.JsonParserConfig;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

public class TopupRequest {

    private NativeActivityBase activity;
    private String requestTime;
    private String nonce;
    private NetworkClient networkClient;
    /**
     * Kept for three uses: itemId and itemType go into the payload, userId into the signature, and
     * all four into the popup shown on -103.
     */
    private String itemId, description, itemType,userId;
    private PaymentCallback topupCallback = new PaymentCallback() {
        @Override
        public void onError(String message) {
            // Transport errors always show with code -404, whatever the cause.
            if (activity==null) { return;}
            activity.hideLoading();
            activity.showToastWithCode(-404, message);
                  }

        @Override
        public void onResult(boolean done, ApiError error, JsonResponse response) {
            if(activity==null) return;
            activity.hideLoading();
            // When done is true nothing below runs, so success only hides loading.
            if (!done) {
                if (response.status == -102) {
                    activity.showToastWithCode(-102, activity.getString(R.string.accesstoken_error));
                    // screenState is left at -102 on the activity after the access-token toast.
                    activity.screenState = -102;
                }
                else  if (response.status == -103) {
                    // Reopens the payment popup with this request's item, description, type and
                    // user, tagged "popup".
                    PopupPaymentDialog popupPaymentDialog = new PopupPaymentDialog(activity, null, itemId , description,itemType, userId, "popup");
                    popupPaymentDialog.show();}

                else try {
                    // Other failures re-parse response.toString() as JSON; without a "message" key
                    // the exception is only printed.
                    JSONObject object = new JSONObject(response.toString());
                    activity.showToastWithCode(response.status,object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    };

    /**
     * Unlike the other requests in this package, the NetworkClient comes from the caller.
     */
    public TopupRequest(NativeActivityBase activity, NetworkClient networkClient, String itemId, String description,String itemType, String userId) {


        if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingZenUrl();
        } else {
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingVegaIdUrl();
        }

        this.activity = activity;
        this.networkClient = networkClient;
        this.itemId = itemId;
        this.description = description;
        this.itemType=itemType;
        this.userId=userId;
    }

    public void send() {


        // the request time comes from the server before the request is built
        UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
            @Override
            public void onResult(String time) {
                requestTime=time;

                ApiRequestBuilder request = new ApiRequestBuilder("billing/topup",

                        new JsonParserConfig() {


                            @Override
                            public Class getResponseClass(JSONObject jo) {

                                return super.getResponseClass(jo);
                            }
                        }, activity, networkClient);


                FormParam clientKey = FormParam.of("client_key", AppState.getInstance().clientKey);
                // The qualified name is needed because the local FormParam declared here shadows
                // the field of the same name.
                FormParam requestTime = FormParam.of("request_time", TopupRequest.this.requestTime);
                // Assigns the outer nonce field, which buildData and buildSign both read.
                nonce = CryptoUtil.generateNonce();
                String dataValue = buildData(false);
                FormParam data = FormParam.of("data", URLEncoder.encode(dataValue));
                FormParam sign = FormParam.of("sign", buildSign(dataValue));
                // Read at send time, so a token saved by RefreshTokenRequest is used by the next
                // topup.
                FormParam accessToken=FormParam.of("access_token",PrefsStore.getAccessToken(activity));
                FormParam merchantId = FormParam.of("MerchanrId", AppState.getInstance().merchantId);
                FormParam Description=FormParam.of("description",description);



                request
                        .setShouldCache(false)
                        .setTimeout(1)
                        .setParams(DialogCancelHandler.buildParams
                                (clientKey, requestTime, data, merchantId, sign,accessToken,Description));

                request.execute(topupCallback);
            }
        });
    }

    private String buildData(boolean encryt) {
        String clientKey = AppState.getInstance().clientKey;
        String itemId = this.itemId;
        String itemType=this.itemType;
        String nonce = this.nonce;
        String secretKey = AppState.getInstance().secretKey;


        // Five fields; userId is not in the payload but appears in the signature.
        String data = clientKey + "|" + itemId + "|" + itemType + "|" + nonce + "|" + secretKey;

        if (encryt) {
            String secret = AppState.getInstance().secretKey;
            return URLEncoder.encode(CryptoUtil.encrypt(secret, data));
        } else {
            String secret = AppState.getInstance().secretKey;
            return CryptoUtil.encrypt(secret, data);
        }

    }




    private String buildSign(String data) {
        String clientKey = AppState.getInstance().clientKey;
        String userid = this.userId;
        String nonce = this.nonce;
        String requestTime = this.requestTime;
        String secretKey = AppState.getInstance().secretKey;




        // Order is clientKey|data|userId|nonce|requestTime|secretKey, where data is the unencoded
        // ciphertext from send.
        String sign = clientKey + "|" +  data + "|" + userid+ "|" + nonce + "|" + requestTime+"|" + secretKey;
        return CryptoUtil.sign(sign);
    }
}
