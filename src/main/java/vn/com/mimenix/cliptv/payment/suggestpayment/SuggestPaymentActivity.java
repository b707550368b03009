/*
 * Shows a landscape screen of monthly payment suggestions and turns a chosen suggestion into
 * either an extend event or a payment. initData reads the intent extras and resolves
 * selectedPackage from the "PACKAGE_CHOOSE" extra, falling back to the account's current package.
 * handleSuggestPackage uses the intent flags to choose a branch; only the final branch calls
 * startPayment. startPayment registers a role and product with HomeConstants, then a result
 * listener that posts PAYMENT_SUCCESS, opens the success dialog and closes this screen. It also
 * installs a clip-code listener in the shared AppState. handleEvent closes the screen when a
 * PAYMENT_SUCCESS event arrives.
 */
package vn.com.mimenix.cliptv.payment.suggestpayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.activities.DialogPaymentSuccessActivity;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.PaymentEvent;
import vn.com.mimenix.cliptv.model.PaymentPackage;
import vn.com.mimenix.cliptv.model.SuggestPackage;
import vn.com.mimenix.cliptv.payment.ClipCodeActivity;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.OnClickPayClipCodeListener;
import vn.com.mimenix.clipvn.object.OnVegaIdPaymentListener;
import vn.com.mimenix.clipvn.object.SDKProductObject;
import vn.com.mimenix.clipvn.object.SDKRoleObject;

public class SuggestPaymentActivity extends BaseActivity {

    /**
     * Either the package passed in the intent or the account's current package; it stays null when
     * neither exists, which turns handleSuggestPackage into a no-op.
     */
    private PaymentPackage selectedPackage;

    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.home_title)
    TextView mTitle;

    public Toolbar toolbar;
    private Bundle intentExtras;
    @BindView(R.id.btn_back)
    ImageView btnBack;

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        setSupportActionBar(this.toolbar);
        btnClose.setVisibility(View.GONE);
        if (getIntent() != null) {
            intentExtras = getIntent().getExtras();
            // A missing extra yields null, which the cast lets through, so the fallback below
            // runs.
            selectedPackage = (PaymentPackage) getIntent().getSerializableExtra("PACKAGE_CHOOSE");
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnBack.setImageResource(R.drawable.icon_back_new);
        clearImageCache();
        String title = getString(R.string.suggest_payment_month_label);
        setTitleText(title);

        // If there is no account, the method returns early and selectedPackage stays null.
        if (selectedPackage == null) {
            if (ClipApplication.account == null) {
                return;
            }
            selectedPackage = ClipApplication.account.getCurrentPackage();
        }
    }

    @Override
    public void showFragment(Fragment fragment, Bundle arguments, int content_view) {
        fragment.setArguments(arguments);
        // Each fragment is pushed onto the back stack under its class name.
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // state is saved, but the transaction can be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(content_view, fragment).addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
    }
    public void setTitleText(String title) {
        if (mTitle == null) {
            return;
        }
        if (mTitle.getVisibility() != View.VISIBLE) {
            mTitle.setVisibility(View.VISIBLE);
        }
        // String.valueOf turns a null title into the text "null" rather than failing. Selecting
        // the view lets a marquee-ellipsized TextView scroll.
        mTitle.setText(String.valueOf(title));
        mTitle.setSelected(true);
    }
    /**
     * Despite its name, this only hides the logo view and clears no cache.
     */
    public void clearImageCache() {
        if (mLogo == null) {
            return;
        }

        if (mLogo.getVisibility() == View.VISIBLE) {
            mLogo.setVisibility(View.GONE);
        }
    }
    /**
     * The price argument overrides the package price unless it is 0. The only caller shown checks
     * that ClipApplication.account is non-null first, which the account-name read below relies on.
     */
    private void startPayment(final PaymentPackage paymentPackage, int price) {
        final SDKRoleObject sdkRoleObject = new SDKRoleObject();
        String id = paymentPackage.getId() + "";
        sdkRoleObject.setRoleId(id);
        if (!ClipApplication.account.getAccount_name().isEmpty()) {
            sdkRoleObject.setRoleName("" + ClipApplication.account.getAccount_name());
        }
        // The role is registered globally in HomeConstants before the payment is started, with a
        // fixed server id of "0".
        sdkRoleObject.setServerId("0");
        HomeConstants.setRole(sdkRoleObject);
        OnVegaIdPaymentListener onVegaIdPaymentListener = new OnVegaIdPaymentListener() {
            @Override
            public void onPayment(int resultCode, String message, HomeConstants.PaymentMethod2 paymentMethod, int status) {
                // Only result code 0 is acted on; any other code leaves this screen open with no
                // feedback.
                if (resultCode == 0) {

                    postEvent(new PaymentEvent(PaymentEvent.PaymentType.PAYMENT_SUCCESS));
                    Intent dialogPackageActivity = new Intent(SuggestPaymentActivity.this,
                            DialogPaymentSuccessActivity.class);
                    startActivity(dialogPackageActivity);
                    // handleEvent also finishes on PAYMENT_SUCCESS; calling finish on an activity
                    // that is already finishing has no further effect.
                    finish();
                }
            }
        };


        SDKProductObject sdkProductObject = new SDKProductObject();
        String id1 = paymentPackage.getId() + "";
        sdkProductObject.setProductId(id1);
        sdkProductObject.setProductName("" + paymentPackage.getName());
        // A price of 0 means the package's own price is used
        sdkProductObject.setProductRequestPrice((price != 0 ? price : paymentPackage.getP_Price()) + "");

        HomeConstants.startPayment(sdkProductObject, onVegaIdPaymentListener);
        // This replaces whatever listener AppState held before. It opens ClipCodeActivity with the
        // package id under the same key that handleSuggestPackage and the fragment read as a
        // fallback.
        AppState.getInstance().payClipCodeListener = new OnClickPayClipCodeListener() {
            @Override
            public void onClick() {
                ClipApplication.hasPlayerSession = true;
                Bundle bundle = new Bundle();
                bundle.putString("passing type package action", paymentPackage.getId() + "");
                Intent intent = new Intent(SuggestPaymentActivity.this, ClipCodeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
    }
    /**
     * Branches are checked in order: isHomeExtend, then isAccountExtend, then a direct payment.
     * The payment branch needs a non-zero package id and a logged-in account. Example: with no
     * "idPackage" extra and the other key set to 12, a payment starts for package 12. If both ids
     * are 0 nothing happens.
     */
    public void handleSuggestPackage(SuggestPackage sp) {
            if (getIntent() != null && selectedPackage != null) {
                int idPackage = getIntent().getIntExtra("idPackage", 0);
                if (idPackage == 0) {
                    idPackage = getIntent().getIntExtra("passing type package action", 0);
                }
                boolean isHomeExtend = getIntent().getBooleanExtra("isHomeExtend", false);
                boolean isAccountExtend = getIntent().getBooleanExtra("isAccountExtend", false);
                if (isHomeExtend) {
                    PaymentPackage paymentPackage = new PaymentPackage();
                    paymentPackage.setPrice(sp.getPrice());
                    // Only the home branch guards against an empty name; the other branches copy
                    // the name as it is.
                    if (!selectedPackage.getName().isEmpty()) {
                        paymentPackage.setName(selectedPackage.getName());
                    }
                    postEvent(new PaymentEvent(PaymentEvent.PaymentType.CLOSE_SUGGEST_PAYMENT_HOME_FOR_EXTEND, paymentPackage));
                } else if (isAccountExtend) {
                    PaymentPackage paymentPackage = new PaymentPackage();
                    paymentPackage.setPrice(sp.getPrice());
                    paymentPackage.setName(selectedPackage.getName());
                    postEvent(new PaymentEvent(PaymentEvent.PaymentType.CLOSE_SUGGEST_PAYMENT_ACCOUNT_FOR_EXTEND, paymentPackage));
                } else {
                    if (idPackage != 0) {
                        PaymentPackage paymentPackage = new PaymentPackage();
                        paymentPackage.setId(idPackage);
                        paymentPackage.setName(selectedPackage.getName());
                        paymentPackage.setPrice(sp.getPrice());
                        if (ClipApplication.account != null) {
                            startPayment(paymentPackage, sp.getPrice());
                        }
                    }
                }
            }
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if(event instanceof PaymentEvent){
            PaymentEvent paymentEvent= (PaymentEvent) event;
            // Any other payment event type is left to the base handling.
            if(paymentEvent.getType()== PaymentEvent.PaymentType.PAYMENT_SUCCESS){
                finish();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.suggest_payment_activity;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Opts into the event bus so that handleEvent receives PaymentEvent posts.
        return true;
    }

    @Override
    protected boolean usesLandscape() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle hook records its timestamp under this class name before delegating to
        // super.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.payment.suggestpayment.SuggestPaymentActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.payment.suggestpayment.SuggestPaymentActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.payment.suggestpayment.SuggestPaymentActivity");
        super.onStart();
    }
}
