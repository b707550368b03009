/*
 * Logs a user in through a social provider by posting a signed, encrypted request to the
 * authorizeOpenid endpoint and then acting on the reply. Login type "8" is handled as Google and
 * every other value as Facebook. Callers fill the social id, user info, player, request time and
 * login type through the setters before calling authorize, because authorize and its helpers read
 * those fields directly. On success the callback stores the account and tokens in AppState and
 * PrefsStore, logs an app event, notifies the login listener that matches the account type, and
 * then opens an account screen or closes the activity. On failure it marks the user logged out,
 * shows a toast and records analytics.
 */
package vn.com.mimenix.clipvn.account;

import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.screen.LoggedInFragment;
import vn.com.mimenix.clipvn.screen.UpdateNicknameFragment;
import vn.com.mimenix.clipvn.screen.VegaIDFragmentAccountController;
import vn.com.mimenix.clipvn.util.AnalyticsFacade;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.JsonParserConfig;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

public class SocialLoginController {
    /**
     * Request inputs filled by the setters. loginType also picks the Google or Facebook branch in
     * both callbacks, which call equals on it, so it must be non-null before a reply arrives.
     */
    private String socialId, socialKey, userInfo, player, requestTime, loginType;
    /**
     * Sent as the resultIn form value; no shown code changes it, so it is always "0".
     */
    private String resultIn = "0";
    private NetworkClient requestSender;
    private NativeActivityBase activity;
    private String nonce;

    public SocialLoginController(NativeActivityBase activity) {
        // As in the logout controller, this sets the static base URL that later requests read, so
        // it must run before authorize builds its request.
        if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getZenIdUrl();
        } else {
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getVegaIdUrl();
        }
        this.activity = activity;
    }

    public void setSocialKey(String socialKey) {
        this.socialKey = socialKey;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void authorize() {
        ApiRequestBuilder requestBuilder = new ApiRequestBuilder("authorizeOpenid", new JsonParserConfig() {
            @Override
            public Class getResponseClass(JSONObject jsonResponse) {
                return super.getResponseClass(jsonResponse);
            }
        }, activity, requestSender);

        // Only the login type and resultIn are joined with "-". A null field appears as the text "null".
        Log.e("Params Google ===> ", loginType + "-" + resultIn);
        FormParam platformId = FormParam.of("client_key", AppState.getInstance().clientKey);
        // A new nonce for each authorize call, shared by buildData and buildSign through this
        // field; it must be set before either helper runs.
        nonce = CryptoUtil.generateNonce();
        // The ciphertext is built unencoded and URL-encoded only for the form value, so the
        // signature covers the raw ciphertext.
        String payload = buildData(false);
        FormParam data = FormParam.of("data", URLEncoder.encode(payload));
        FormParam loginType = FormParam.of("login_type", this.loginType);
        FormParam request_time = FormParam.of("request_time", requestTime);
        // Built from the same ciphertext and nonce as the "data" value above.
        FormParam sign = FormParam.of("sign", buildSign(payload));
        FormParam partnerId = FormParam.of("PartnerId", AppState.getInstance().partnerId);
        FormParam refcode = FormParam.of("Refcode", AppState.getInstance().refCode);
        FormParam resultInForm = FormParam.of("resultIn", resultIn);
        FormParam deviceId = FormParam.of("DeviceId", CryptoUtil.getDeviceId(activity));
        FormParam userInforForm = FormParam.of("user_info", userInfo);
        FormParam playerForm = FormParam.of("player", player);
        FormParam appId = FormParam.of("AppId", AppState.getInstance().appId);
        FormParam merchantId = FormParam.of("MerchanrId", AppState.getInstance().merchantId);
        FormParam adsCampaignId = FormParam.of("Ads_CampaignId", AppState.getInstance().adsCampaignId);
        FormParam adsChannelId = FormParam.of("Ads_ChannelId", AppState.getInstance().adsChannelId);
        FormParam platform = FormParam.of("Platform", AppState.getInstance().platform);
        FormParam iosVersion = FormParam.of("IosVersion", AppState.getInstance().iosVersion);

        FormParam mode = FormParam.of("mode", "client");
        // Besides the data and sign pair, the form carries partner, referral, device, app,
        // merchant, ads and platform identifiers read from AppState and from the device.
        requestBuilder
                .setShouldCache(false)
                .setTimeout(1)
                .setParams(DialogCancelHandler.buildParams(platformId, data, loginType,request_time, sign, partnerId, refcode, deviceId, appId, merchantId, adsCampaignId, resultInForm, userInforForm, playerForm, adsChannelId, platform, mode, iosVersion));
        requestBuilder.execute(responseListener);
    }

    // Encrypted request payload; URL-encoded when sent as a form value, raw when used for signing.
    private String buildData(boolean encode) {
        // The plaintext is client key, social id, nonce and secret key joined by "|", for example
        // K|S|N|X, and it is encrypted with the secret key.
        String data = AppState.getInstance().clientKey + "|" + socialId + "|" + nonce + "|" + AppState.getInstance().secretKey;
        if (encode) {
            String encodedData = URLEncoder.encode(CryptoUtil.encrypt(AppState.getInstance().secretKey, data));
            return encodedData;
        } else {
            return CryptoUtil.encrypt(AppState.getInstance().secretKey, data);
        }
    }

    private String buildSign(String data) {
        // Unlike the logout signature, this one includes the login type between the ciphertext and
        // the request time: K|C|L|T|N|X for client key, ciphertext, login type, request time,
        // nonce and secret key.
        String sig = AppState.getInstance().clientKey + "|" + data + "|" + loginType + "|" + requestTime + "|" + nonce + "|" + AppState.getInstance().secretKey;
        String signed = CryptoUtil.sign(sig);
        return signed;
    }

    private PaymentCallback responseListener = new PaymentCallback() {
        @Override
        public void onResult(boolean succeeded, ApiError error, JsonResponse response) {
            // With no activity attached, the reply is dropped and no login state changes, not even
            // isLoggedIn.
            if (activity == null) {
                return;
            }
            activity.hideLoading();
            if (succeeded) {
                // The user is marked logged in before the body is parsed; Gson maps the raw JSON
                // onto VegaIDAccountObject, which is cached in AppState and, with its refresh
                // token and the raw JSON, saved to preferences.
                AppState.getInstance().isLoggedIn = true;
                Gson gson = new Gson();
                VegaIDAccountObject accountObject = gson.fromJson(response.rawJson, VegaIDAccountObject.class);
                AppState.getInstance().vegaIdAccount = accountObject;

                PrefsStore.saveAccessToken(activity, accountObject);
                PrefsStore.saveRefreshToken(activity, accountObject.mRefresh_Token);
                PrefsStore.saveAccountInformation(activity, response.rawJson);

                // A failure while logging the Facebook app event is caught and printed, so it
                // cannot stop the listener calls and navigation that follow.
                try {
                    AppEventsLogger logger = AppEventsLogger.newLogger(activity);

                    Bundle params = new Bundle();
                    params.putString("User ID", accountObject.mId);
                    params.putString("User Name", accountObject.mName);
                    params.putString("date time", requestTime);
                    logger.logEvent("Login", params);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Google logins store login type 3 and report LOGIN_GG; all other types store 2
                // and report LOGIN_FB. Apart from these values and the LoginType passed on, the
                // two branches match.
                if (loginType.equals("8")) {
                    PrefsStore.saveLoginType(activity, 3);
                    AnalyticsFacade.trackEvent("LOGIN_GG", "SUCCESS", "");
                    try {
                        // VEGAGAME and ZENID accounts both notify vegaGameLoginListener with the
                        // code and the message; any other account type notifies loginListener with
                        // the message only. The response text is parsed again for each field, and
                        // a JSONException there skips the listener call but not the navigation
                        // below.
                        if (AppState.getInstance().accountType == HomeConstants.AccountType.VEGAGAME) {
                            if (AppState.getInstance().vegaGameLoginListener != null) {
                                AppState.getInstance().vegaGameLoginListener.onLogin(new JSONObject(response.toString()).getInt("code"), new JSONObject(response.toString()).getString("message"), accountObject, HomeConstants.LoginType.LOGIN_GOOGLE);
                            }
                        } else if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                            if (AppState.getInstance().vegaGameLoginListener != null) {
                                AppState.getInstance().vegaGameLoginListener.onLogin(new JSONObject(response.toString()).getInt("code"), new JSONObject(response.toString()).getString("message"), accountObject, HomeConstants.LoginType.LOGIN_GOOGLE);
                            }
                        } else {
                            if (AppState.getInstance().loginListener != null) {
                                AppState.getInstance().loginListener.onLogin(new JSONObject(response.toString()).getString("message"), accountObject, HomeConstants.LoginType.LOGIN_GOOGLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    PrefsStore.saveLoginType(activity, 2);
                    AnalyticsFacade.trackEvent("LOGIN_FB", "SUCCESS", "");
                    try {
                        if (AppState.getInstance().accountType == HomeConstants.AccountType.VEGAGAME) {
                            if (AppState.getInstance().vegaGameLoginListener != null) {
                                AppState.getInstance().vegaGameLoginListener.onLogin(new JSONObject(response.toString()).getInt("code"), new JSONObject(response.toString()).getString("message"), accountObject, HomeConstants.LoginType.LOGIN_FACEBOOK);
                            }
                        } else if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                            if (AppState.getInstance().vegaGameLoginListener != null) {
                                AppState.getInstance().vegaGameLoginListener.onLogin(new JSONObject(response.toString()).getInt("code"), new JSONObject(response.toString()).getString("message"), accountObject, HomeConstants.LoginType.LOGIN_FACEBOOK);
                            }
                        } else {
                            if (AppState.getInstance().loginListener != null) {
                                AppState.getInstance().loginListener.onLogin(new JSONObject(response.toString()).getString("message"), accountObject, HomeConstants.LoginType.LOGIN_FACEBOOK);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // When shouldNavigateAfterLogin is set, both account-type branches act the same
                // way: LoggedInFragment if useLoggedInFragment is true, otherwise
                // VegaIDFragmentAccountController.
                if (AppState.getInstance().shouldNavigateAfterLogin) {
                    if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                        if (AppState.getInstance().useLoggedInFragment) {
                            activity.addFragment(new LoggedInFragment(), null);
                        } else {
                            activity.addFragment(new VegaIDFragmentAccountController(), null);
                        }
                    } else {
                        if (AppState.getInstance().useLoggedInFragment) {
                            activity.addFragment(new LoggedInFragment(), null);
                        } else {
                            activity.addFragment(new VegaIDFragmentAccountController(), null);
                        }
                    }
                } else {
                    // Otherwise a ZenID account whose nickname is empty is sent to
                    // UpdateNicknameFragment with a "type login" extra; every other case closes
                    // the activity.
                    if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                        if (AppState.getInstance().vegaIdAccount.mNickName.isEmpty()) {
                            UpdateNicknameFragment fragment = new UpdateNicknameFragment();
                            Bundle data = new Bundle();
                            data.putString("type login", "Action login by Intent");
                            activity.addFragment(fragment, data);
                        } else {
                            activity.finish();
                        }
                    } else {
                        activity.finish();
                    }
                }
            } else {
                // The status and the server message go into a toast. A JSONException while reading
                // the message skips the toast, but the analytics calls below still run.
                AppState.getInstance().isLoggedIn = false;
                try {
                    activity.showToastWithCode(response.status, new JSONObject(response.toString()).getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (loginType.equals("8")) {
                    AnalyticsFacade.trackEvent("LOGIN_GG", "ERROR", response.rawJson);
                    activity.logSelectContent("39", "LOGIN-GG-ERROR", "ACCOUNT-INFORMATION");
                } else {
                    AnalyticsFacade.trackEvent("LOGIN_FB", "ERROR", response.rawJson);
                    activity.logSelectContent("40", "LOGIN-FACEBOOK-ERROR", "ACCOUNT-INFORMATION");
                }
            }
        }

        @Override
        public void onError(String errorMessage) {
            // isLoggedIn is cleared before the null check, so it is reset even with no activity
            // attached. The toast then gets the fixed code -404 with the transport error message,
            // and analytics picks the Google or Facebook event by loginType.
            AppState.getInstance().isLoggedIn = false;
            if (activity == null) {
                return;
            }
            activity.hideLoading();
            activity.showToastWithCode(-404, errorMessage);
            if (loginType.equals("8")) {
                AnalyticsFacade.trackEvent("LOGIN_GG", "ERROR", errorMessage);
            } else {
                AnalyticsFacade.trackEvent("LOGIN_FB", "ERROR", errorMessage);
            }
        }
    };
}
