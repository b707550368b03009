/*
 * Launcher screen that decides, either after a fixed pause or after a chain of network calls,
 * which screen to open next. With no account saved in preferences it runs a sign-in chain: detect
 * a mobile endpoint, fetch raw MPS data from the returned URL, log in with that data, then
 * validate the device with a signed request. On success it opens the home screen. Any failure
 * along the chain drops to proceedAfterDelay, which waits two seconds and then routes by the
 * launch intent's deep link. The steps share state through static fields on ClipApplication
 * (account, sdkAccount, paymentMethods) and through the isNavigating guard.
 */
package vn.com.mimenix.cliptv.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.gson.Gson;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.PreferenceUtils;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.net.ClientFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.HomeFragmentHolder;
import vn.com.mimenix.cliptv.collection.CollectionActivity;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.home.WelcomeActivity;
import vn.com.mimenix.cliptv.list.ListActivity;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.DetectMobileObject;
import vn.com.mimenix.cliptv.model.PaymentMethod;
import vn.com.mimenix.cliptv.model.ScheduleData;
import vn.com.mimenix.cliptv.model.SlideItem;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.tv.WaitingTvProgramAlertActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;
import vn.com.mimenix.cliptv.util.AppUtils;
import vn.com.mimenix.cliptv.util.Md5Utils;
import vn.com.mimenix.cliptv.util.TimeFormatter;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.OnCheckReviewListener;
import vn.com.mimenix.projectbase.gcm.GcmIntentService;
import vn.com.mimenix.projectbase.gcm.GcmPrefs;

/**
 * Runs in landscape. Each network call in the chain is started from the callback of the one before
 * it. Every navigation branch calls finish, so this screen does not stay under the screen it
 * opens.
 */
public class SplashActivity extends BaseActivity {
    @BindView(R.id.loading) ProgressBar loadingView;

    private String className = SplashActivity.class.getName();
    /**
     * Guards openScheduledProgram so that a second call in the same resume cycle returns without
     * starting another screen. The first call sets it to true, and onResume resets it to false.
     */
    private boolean isNavigating = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean usesLandscape() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the default display's width and height and stores them on the application
        // singleton through setStartedCount and setResumedCount, in that order.
        Display display = getWindowManager().getDefaultDisplay();
        ClipApplication.getInstance().setStartedCount(display.getWidth());
        ClipApplication.getInstance().setResumedCount(display.getHeight());
        HomeConstants.init(this);

        // Firebase is initialised with the application context before any request is made.
        FirebaseApp.initializeApp(getApplicationContext());

        // The saved account picks the path. Null starts the full sign-in chain. Anything else
        // skips straight to the two-second delay and deep-link routing, which then checks
        // ClipApplication.account, not sdkAccount.
        ClipApplication.sdkAccount = getSavedAccount();
        if (ClipApplication.sdkAccount == null) {
            checkMobileEndpoint();
        } else {
            proceedAfterDelay();
        }
    }

    /**
     * Reads the JSON that handleLoginResult stores under "vega_user" and parses it with Gson into
     * an SDKAccountObject. A missing key returns null, which sends initData down the sign-in
     * chain.
     */
    private SDKAccountObject getSavedAccount() {
        String accountData = PreferenceUtils.getString(this, "vega_user");
        if (accountData == null) return null;

        Gson gson = new Gson();
        return gson.fromJson(accountData, SDKAccountObject.class);
    }

    private void setLoadingVisible(boolean loading) {
        // GONE rather than INVISIBLE, so the hidden bar also takes no layout space.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the launcher activity's onCreate time for the Firebase Performance app-start
        // trace. It runs before super.onCreate, so the base activity's setup falls after the mark.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.splash.SplashActivity");
        super.onCreate(savedInstanceState);
        HomeConstants.init(this);
        // The review-check listener is empty, so the result of this check is not used by this
        // screen.
        HomeConstants.checkReview(new OnCheckReviewListener() {
            @Override
            public void onResultReview(int type, String msg, int codeStatus) {
            }
        });
    }

    /**
     * First step of the sign-in chain. onStart shows the spinner, which stays visible through the
     * later steps because none of their onStart methods touch it. A successful result hands its
     * URL to fetchMpsData, and any other outcome falls back to proceedAfterDelay.
     */
    private void checkMobileEndpoint() {
        new ApiRequest.Builder()
                .observable(ApiManager.detectMobile("demo_user"))
                .callback(new ApiRequest.ApiCallback<VegaObject<DetectMobileObject>>() {
                    @Override public void onStart() {
                        setLoadingVisible(true);
                    }

                    @Override public void onFinish(VegaObject<DetectMobileObject> result) {
                        handleDetectResult(result);
                    }

                    @Override public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        proceedAfterDelay();
                    }

                    private void handleDetectResult(VegaObject<DetectMobileObject> result) {
                        // Only a non-null result with code 0 moves on. For example, code 0
                        // continues to fetchMpsData, while code 1 or a null result falls back.
                        if (result == null || result.getCode() != 0) {
                            proceedAfterDelay();
                        } else {
                            fetchMpsData(result.getData().getUrl());
                        }
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Second step. A null or empty URL stops the chain at once. Otherwise the whole URL returned
     * by the first step is passed to getDataMPS, and the raw response body is read as text.
     */
    private void fetchMpsData(String endpointUrl) {
        if (endpointUrl == null || endpointUrl.isEmpty()) {
            proceedAfterDelay();
            return;
        }
        // A fresh client is built on every call instead of using ClipApplication.getEndPoints().
        // Its base URL comes from the system property "cliptv.api.url" when set, falling back to
        // the default given here, and request logging is on.
        EndPoints endPoints = new ClientFactory.ApiClientBuilder()
                .baseUrl(System.getProperty("cliptv.api.url", "http://api.streaming.example/"))
                .logging(true)
                .build()
                .create(EndPoints.class);

        new ApiRequest.Builder()
                .observable(endPoints.getDataMPS(endpointUrl))
                .callback(new ApiRequest.ApiCallback<ResponseBody>() {
                    @Override public void onStart() {

                    }

                    @Override public void onFinish(ResponseBody result) {
                        handleMpsBody(result);
                    }


                    @Override public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        proceedAfterDelay();
                    }

                    // ResponseBody.string() reads the whole body into memory and can be consumed
                    // only once. Its IOException and a null body both end the chain through
                    // proceedAfterDelay.
                    private void handleMpsBody(ResponseBody result) {
                        if (result != null) {
                            try {
                                loginWithMpsData(result.string());
                            } catch (IOException exception) {
                                exception.printStackTrace();
                                proceedAfterDelay();
                            }
                        } else {
                            proceedAfterDelay();
                        }
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Common fallback and the normal route for a saved account. The routing is posted 2000 ms
     * later on a Handler bound to the calling thread's Looper. If the activity is already
     * finishing when the delay ends, nothing is routed.
     */
    private void proceedAfterDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                routeAfterSplash();
            }
        }, 2000);
    }

    /**
     * Third step. It sends the raw MPS text to ApiManager.parseMPSData and expects an Account
     * back.
     */
    private void loginWithMpsData(String mpsData) {
        new ApiRequest.Builder()
                .observable(ApiManager.parseMPSData(mpsData))
                .callback(new ApiRequest.ApiCallback<VegaObject<Account>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject<Account> result) {
                        handleLoginResult(result);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        proceedAfterDelay();
                    }

                    private void handleLoginResult(VegaObject<Account> result) {
                        // On code 0 the account is converted to the SDK form and saved as JSON
                        // under "vega_user", the key getSavedAccount reads on the next launch. It
                        // is also placed in both static fields before device validation starts. A
                        // null result or a non-zero code falls back.
                        if (result != null && result.getCode() == 0) {
                            Account account = result.getData();
                            Gson gson = new Gson();
                            String accountData = gson.toJson(AppUtils.toSdkAccount(account));
                            PreferenceUtils.putString(getApplicationContext(), "vega_user", accountData);
                            ClipApplication.account = result.getData();
                            ClipApplication.sdkAccount = AppUtils.toSdkAccount(account);
                            validateDevice();
                        } else {
                            proceedAfterDelay();
                        }
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Fourth step. It fetches a random key, then flatMaps it into the device-validation request.
     * The device id, platform, device type, version and the returned key are signed with
     * Md5Utils.md5Joined using the fixed first argument.
     */
    private void validateDevice() {
        // Declared final because the flatMap lambda reads it. An empty id is sent, and signed, as
        // "xxx" in both places, so the id parameter and the signature input always agree.
        final String deviceId = AppUtils.getDeviceId(this);

        EndPoints endPoints = ClipApplication.getEndPoints();
        // Raw Observable types are used here, so keyObject.getData() is cast to String. An
        // exception thrown inside the flatMap function reaches onError through RxJava, which leads
        // to proceedAfterDelay.
        Observable randomKeyRequest = endPoints.getRandomKey();
        // the random key from the server is part of the signed device validation request
        Observable request = randomKeyRequest.flatMap((Func1<VegaObject, Observable>) keyObject -> endPoints.validateDevice(ClipApplication.language, "smart_phone",
                TextUtils.isEmpty(deviceId) ? "xxx" : deviceId, "1.0",
                Md5Utils.md5Joined("YOUR_SECRET_KEY", TextUtils.isEmpty(deviceId) ? "xxx" : deviceId, "android", "smart_phone", "1.0", (String) keyObject.getData()), "android"));

        new ApiRequest.Builder()
                .observable(request)
                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject result) {
                        handleValidateResult(result);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        proceedAfterDelay();
                    }

                    // On code 0 the push check and the payment-method fetch are started, and
                    // openHome runs right away without waiting for either of them. Their callbacks
                    // can therefore run after this activity has finished. They work only through
                    // the application context and static fields.
                    private void handleValidateResult(VegaObject result) {
                        if (result != null && result.getCode() == 0) {
                            String regid = GcmPrefs.getRegistrationId(getApplicationContext());
                            // The push check runs only when a non-empty registration id is stored
                            // in GcmPrefs.
                            if (!regid.isEmpty()) {
                                checkPushToken(regid);
                            }

                            AppUtils.fetchPaymentMethods(getApplicationContext(), new ApiRequest.ApiCallback<VegaObject<ArrayList<PaymentMethod>>>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFinish(VegaObject<ArrayList<PaymentMethod>> result) {
                                    handlePaymentResult(result);
                                }

                                // Payment-method errors are ignored. Home has already been opened,
                                // so a failure here does not change navigation.
                                @Override
                                public void onError(Throwable throwable) {

                                }

                                private void handlePaymentResult(VegaObject<ArrayList<PaymentMethod>> result) {

                                    // Stores the list only when it has at least one entry. An
                                    // empty list leaves any previously saved "VEGA_PAYMENT_METHOD"
                                    // value and the static list as they were.
                                    if (result.getData().size() > 0) {
                                        Gson gson = new Gson();
                                        String paymentMethod = gson.toJson(result.getData());
                                        PreferenceUtils.putString(getApplicationContext(), "VEGA_PAYMENT_METHOD", paymentMethod);
                                        ClipApplication.paymentMethods = result.getData();
                                    }
                                }
                            });
                            openHome();
                        } else {
                            proceedAfterDelay();
                        }
                    }
                })
                .context(this)
                .execute();
    }


    /**
     * Asks the server about this device, token and member trio. Any non-zero code leads to
     * registerPushToken with the same token. It needs ClipApplication.account for the member id
     * and returns silently when that is null. The request is given the application context rather
     * than the activity, which finishes right after openHome.
     */
    private void checkPushToken(final String tokenId) {
        if (ClipApplication.account == null) return;

        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", AppUtils.getDeviceId(getApplicationContext()));
        map.put("push_id", tokenId);
        map.put("member_id", ClipApplication.account.getAccountId());

        Observable request = ClipApplication.getEndPoints().checkPushNotification(map);
        new ApiRequest.Builder()
                .observable(request)
                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(VegaObject result) {
                        handlePushCheck(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors only print the stack trace. No registration is tried when the
                        // check itself fails.
                        throwable.printStackTrace();
                    }

                    private void handlePushCheck(VegaObject result) {
                        if (result.getCode() != 0) {
                            registerPushToken(tokenId);
                        }
                    }
                })
                .context(getApplicationContext())
                .execute();
    }

    /**
     * Sends the same device, token and member fields as checkPushToken, plus fixed os, push_type
     * and type values. The outcome does not affect navigation, and errors are only printed.
     */
    private void registerPushToken(final String tokenId) {
        if (ClipApplication.account == null) return;

        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", AppUtils.getDeviceId(getApplicationContext()));
        map.put("push_id", tokenId);
        map.put("os", "ANDROID");
        map.put("push_type", "firebase");
        map.put("member_id", ClipApplication.account.getAccountId());
        map.put("type", "auto");
        Observable request = ClipApplication.getEndPoints().registerPushNotification(map);
        new ApiRequest.Builder()
                .observable(request)
                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(VegaObject result) {
                        handlePushRegister(result);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    private void handlePushRegister(VegaObject result) {
                        result.getCode();
                    }
                })
                .context(getApplicationContext())
                .execute();
    }

    /**
     * Skipped when the activity is already finishing. The extras bundle is empty, and finish
     * removes the splash screen so Back does not return to it.
     */
    private void openHome() {
        if (isFinishing()) return;

        setLoadingVisible(false);
        Bundle bundle = new Bundle();
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Routes once the delay ends. With no account, any deep link is parsed and sent as a sticky
     * broadcast, and the welcome screen opens regardless. With an account, a parsed link goes to
     * handleDeepLink, and every other case opens the welcome screen.
     */
    private void routeAfterSplash() {
        setLoadingVisible(false);
        if (ClipApplication.account == null) {
            try{
                if (getIntent() != null) {
                    if (getIntent().getData() != null) {
                        String deepLinkData = getIntent().getData().toString();
                        Log.e("DeepLink:", deepLinkData);
                        if(!deepLinkData.isEmpty()){
                            // Parsing example: a link whose query is id=12&type=FILM&action=1
                            // splits on "?" and then "&" into three pairs. The pairs give
                            // setId(12), setType(Type.FILM) and setAction(1). Keys are matched
                            // with contains on the lower-cased name, checking "id" first, so a key
                            // like "action_id" is treated as an id.
                            String[] tachchuoi = deepLinkData.split("\\?");
                            String[] content = tachchuoi[1].split("&");
                            SlideItem slideItem = new SlideItem();

                            for(int i = 0 ; i < content.length ; i++ ){
                                Log.e("DeepLinkContentParse:", content[i]);
                                if(content[i].split("=")[0].toLowerCase().contains("id")){
                                    String contenttmp = content[i].split("=")[1];
                                    // A missing "?", a pair without "=", a non-numeric id or
                                    // action, or a type name that Type.valueOf rejects throws. The
                                    // surrounding catch prints the error, and the welcome screen
                                    // still opens.
                                    slideItem.setId(Integer.valueOf(contenttmp));
                                }else if(content[i].split("=")[0].toLowerCase().contains("type")){
                                    String contenttmp = content[i].split("=")[1];
                                    slideItem.setType(Type.valueOf(contenttmp));
                                }else if(content[i].split("=")[0].toLowerCase().contains("action")){
                                    String contenttmp = content[i].split("=")[1];
                                    slideItem.setAction(Integer.valueOf(contenttmp));
                                }else if(content[i].split("=")[0].toLowerCase().contains("title")){
                                    String contenttmp = content[i].split("=")[1];
                                    slideItem.setDeeplinkTitle(String.valueOf(contenttmp));
                                }
                            }
                            // hand the deep link over to be opened once the user has signed in
                            Intent intentAction = new Intent(GcmIntentService.notifyAction);
                            // setPackage limits delivery to receivers in this app. A sticky
                            // broadcast stays available, so a receiver registered after sign-in
                            // still gets the parsed item.
                            intentAction.setPackage(getPackageName());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("clip_data", slideItem);
                            intentAction.putExtra(GcmIntentService.notifyDataKey,bundle);
                            sendStickyBroadcast(intentAction);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            openWelcome();
            finish();

        } else {
            try{
                if (getIntent() != null) {
                    if (getIntent().getData() != null) {
                        String deepLinkData = getIntent().getData().toString();
                        Log.e("DeepLink:", deepLinkData);
                        // In the signed-in branch an empty link, a missing link, a missing intent
                        // and a parse exception all lead to the welcome screen.
                        if(deepLinkData.isEmpty()){
                            openWelcome();
                            finish();
                        }else{
                            String[] tachchuoi = deepLinkData.split("\\?");
                            String[] content = tachchuoi[1].split("&");
                            SlideItem slideItem = new SlideItem();

                            for(int i = 0 ; i < content.length ; i++ ){
                                Log.e("DeepLinkContentParse:", content[i]);
                                // Same key matching as the signed-in-less branch above. The first
                                // key test that matches wins, and an unmatched key is skipped.
                                if(content[i].split("=")[0].toLowerCase().contains("id")){
                                    String contenttmp = content[i].split("=")[1];
                                    slideItem.setId(Integer.valueOf(contenttmp));
                                }else if(content[i].split("=")[0].toLowerCase().contains("type")){
                                    String contenttmp = content[i].split("=")[1];
                                    slideItem.setType(Type.valueOf(contenttmp));
                                }else if(content[i].split("=")[0].toLowerCase().contains("action")){
                                    String contenttmp = content[i].split("=")[1];
                                    slideItem.setAction(Integer.valueOf(contenttmp));
                                }else if(content[i].split("=")[0].toLowerCase().contains("title")){
                                    String contenttmp = content[i].split("=")[1];
                                    slideItem.setDeeplinkTitle(String.valueOf(contenttmp));
                                }
                            }
                            handleDeepLink(slideItem);
                        }
                    }else{
                        openWelcome();
                        finish();
                    }
                }else{
                    openWelcome();
                    finish();
                }

            }catch (Exception e){
                e.printStackTrace();
                openWelcome();
                finish();

            }

        }
    }

    /**
     * Dispatches on the parsed type. An id of 0 finishes without opening anything. SHOW and FILM
     * with action 0 open their detail screen with the id under "id category detail"; any other
     * action opens the film player with a card whose payload is null. CLIP passes the slide item
     * as payload and marks it not continuing. LIVE_CHANNEL opens the live player. COLLECTION
     * passes its id and title, with an empty string when the title is missing. Any exception
     * finishes the screen.
     */
    private void handleDeepLink(SlideItem slideItem){
        try {
            if (slideItem.getId() == 0) {
                finish();
                return;
            }
            // Scheduled programmes may need a network fetch first, so they are handed to
            // openScheduledProgram instead of being opened here.
            if (slideItem.getType() == Type.LIVE_CHANNEL_SCHEDULE) {
                openScheduledProgram(slideItem);
            } else if (slideItem.getType() == Type.LIST) {
                Bundle bundle = new Bundle();
                bundle.putInt(BundleKeys.typeListId, slideItem.getId());
                Intent intent = new Intent(this, ListActivity.class);
                intent.putExtra(BundleKeys.bundleListSubCollection, bundle);
                startActivity(intent);
                finish();
            } else if (slideItem.getType() == Type.SHOW) {
                if (slideItem.getAction() == 0) {
                    Intent intent = new Intent(this, ShowDetailActivity.class);
                    intent.putExtra("id category detail", slideItem.getId());
                    startActivity(intent);
                } else {
                    Card data = new Card();
                    data.setId(slideItem.getId());
                    data.setDataType(slideItem.getType());
                    data.setPayLoad(null);
                    Intent intent = new Intent(this, FilmPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                finish();
            } else if (slideItem.getType() == Type.FILM) {
                if (slideItem.getAction() == 0) {
                    Intent intent = new Intent(this, FilmDetailActivity.class);
                    intent.putExtra("id category detail", slideItem.getId());
                    startActivity(intent);
                } else {
                    Card data = new Card();
                    data.setId(slideItem.getId());
                    data.setDataType(slideItem.getType());
                    data.setPayLoad(null);
                    Intent intent = new Intent(this, FilmPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                finish();
            } else if (slideItem.getType() == Type.CLIP) {
                Card data = new Card();
                data.setId(slideItem.getId());
                data.setDataType(slideItem.getType());
                data.setPayLoad(slideItem);
                data.setContinue(false);
                Intent intent = new Intent(this, FilmPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDER_CARD", data);
                intent.putExtras(bundle);
                startActivity(intent);

                finish();
            } else if (slideItem.getType() == Type.LIVE_CHANNEL) {
                Card tvData = new Card();
                tvData.setId(slideItem.getId());
                tvData.setDataType(slideItem.getType());
                tvData.setPayLoad(slideItem);
                Intent intent = new Intent(this, LiveTvPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDER_CARD", tvData);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else if (slideItem.getType() == Type.COLLECTION) {
                Bundle bundle = new Bundle();
                bundle.putInt(BundleKeys.bundleCollectionListId, slideItem.getId());
                bundle.putString(BundleKeys.bundleHomeMenuTitle, slideItem.getDeeplinkTitle() != null ? slideItem.getDeeplinkTitle() : "");
                Intent intent = new Intent(this, CollectionActivity.class);
                intent.putExtra(BundleKeys.bundleCollectionDataPassing, bundle);
                startActivity(intent);
                finish();
            } else {
                openWelcome();
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Records the resume time for the app-start trace. isNavigating is reset so that
        // openScheduledProgram can navigate again after the screen returns.
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.splash.SplashActivity");
        super.onResume();
        isNavigating = false;
    }

    /**
     * If the slide item already carries ScheduleData, it navigates once, guarded by isNavigating.
     * Otherwise it fetches the programme detail by the item's id, stores it on the item and calls
     * itself again, and the second call takes the first branch.
     */
    private void openScheduledProgram(SlideItem slideItem) {
        if (slideItem == null) {
            finish();
        }
        if (slideItem.getScheduleData() != null && slideItem.getScheduleData() instanceof ScheduleData) {
            ScheduleData schedule = (ScheduleData) slideItem.getScheduleData();
            if (isNavigating) return;
            // Flips false to true on the first pass. Any later call returns at the check above
            // until onResume clears it.
            isNavigating = !isNavigating;

            TvProgram detailData = new TvProgram();
            // A programme whose end time has passed plays as a recording. Its card is keyed by the
            // slide item id and typed LIVE_CHANNEL_SCHEDULE.
            if (TimeFormatter.isPast(schedule.getEnd_time())) {
                Card getMultiData = new Card();
                getMultiData.setId(slideItem.getId());
                getMultiData.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                detailData.setTitle(schedule.getTitle());
                detailData.setLive_channel_id(schedule.getLive_channel_id());
                detailData.setStart_timestamp(schedule.getStart_time());
                detailData.setEnd_timestamp(schedule.getEnd_time());
                getMultiData.setPayLoad(detailData);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDER_CARD", getMultiData);
                Intent intent = new Intent(this, FilmPlayerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // A programme that has not ended becomes a LIVE_CHANNEL card keyed by its channel
                // id rather than the slide item id.
                detailData.setEnd_timestamp(schedule.getEnd_time());
                detailData.setStart_timestamp(schedule.getStart_time());
                detailData.setLive_channel_id(schedule.getLive_channel_id());
                detailData.setLive_channel_name(schedule.getChannel_name());
                detailData.setTitle(schedule.getTitle());
                Card getMultiData = new Card();
                getMultiData.setId(detailData.getLive_channel_id());
                getMultiData.setDataType(Type.LIVE_CHANNEL);
                getMultiData.setPayLoad(detailData);

                // An upcoming programme opens the waiting alert screen, with PROGRAM_END set from
                // TimeFormatter.isEnded. Otherwise the live player opens directly.
                if (TimeFormatter.isUpcoming(detailData.getStart_timestamp(), detailData.getEnd_timestamp(), detailData.getSystem_time())) {
                    Bundle bundle = new Bundle();
                    if (TimeFormatter.isEnded(detailData.getStart_timestamp(), detailData.getEnd_timestamp(), detailData.getSystem_time())) {
                        bundle.putBoolean("PROGRAM_END", true);
                    } else {
                        bundle.putBoolean("PROGRAM_END", false);
                    }
                    bundle.putSerializable("BUNDER_CARD", getMultiData);
                    Intent intent = new Intent(this, WaitingTvProgramAlertActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", getMultiData);
                    Intent intent = new Intent(this, LiveTvPlayerActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            finish();
        } else {
            new ApiRequest.Builder()
                    .observable(ClipApplication.getEndPoints().tvProgramDetail(slideItem.getId()))
                    .callback(new ApiRequest.ApiCallback<VegaObject<ScheduleData>>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish(VegaObject<ScheduleData> result) {
                            handleScheduleDetail(result);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            finish();
                        }

                        private void handleScheduleDetail(VegaObject<ScheduleData> response) {
                            // A non-zero code or missing data finishes the screen without opening
                            // anything, just as a request error does.
                            if (response.getCode() != 0 || response.getData() == null) {
                                finish();
                                return;
                            }
                            slideItem.setScheduleData(response.getData());
                            openScheduledProgram(slideItem);
                        }
                    })
                    .context(this)
                    .tag("get_schedule_detail")
                    .execute();
        }
    }

    /**
     * Clears the home fragment held by the HomeFragmentHolder singleton before opening the welcome
     * screen, then finishes the splash.
     */
    private void openWelcome() {
        HomeFragmentHolder.getInstance().setHomeFragment(null);
        Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override protected void onStart() {
        // Records the onStart time for the Firebase app-start trace, before the base class runs.
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.splash.SplashActivity");
        super.onStart();
    }
}
