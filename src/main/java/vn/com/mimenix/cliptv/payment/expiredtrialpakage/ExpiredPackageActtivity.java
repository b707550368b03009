/*
 * Shows the expired or ending-package screen and starts renewal payment from it. onCreate takes
 * the account's current package and the remaining-days float from the launching intent. It then
 * puts ExpiredTrialPackeageFragment into the container with that value under a new key. A
 * CLOSE_SUGGEST_PAYMENT PaymentEvent arriving through the event bus starts a payment for the
 * current package. The payment callback reloads the profile into the shared
 * ClipApplication.account and shows a success dialog, whose button opens AccountInfoFragment.
 * AppState's payClipCodeListener is also replaced on each payment start.
 */
package vn.com.mimenix.cliptv.payment.expiredtrialpakage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.vn.mimenix.base.fragment.FragmentTransactionBuilder;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.PaymentEvent;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.AppUtils;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.PaymentPackage;
import vn.com.mimenix.cliptv.payment.ClipCodeActivity;
import vn.com.mimenix.cliptv.user.AccountInfoFragment;
import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.OnClickPayClipCodeListener;
import vn.com.mimenix.clipvn.object.OnVegaIdPaymentListener;
import vn.com.mimenix.clipvn.object.SDKProductObject;
import vn.com.mimenix.clipvn.object.SDKRoleObject;

public class ExpiredPackageActtivity extends BaseActivity {

    /**
     * Copied from ClipApplication.account in onCreate; it stays null when there is no account or
     * no package, and then no fragment is shown.
     */
    private PaymentPackage currentPackage;

    /**
     * Remaining time of the package, read from the CURRENT_USE_DATE_PACKAGE extra; a missing extra
     * reads as 0.
     */
    private float currentUseDate;

    private Bundle intentExtras;

    @BindView(R.id.home_title)
    TextView mTitle;

    @BindView(R.id.btn_close)
    ImageView btnClose;

    private long bundleTimeCurrent;

    @Override
    protected int getLayoutResId() {
        // Picks the tablet layout when detectDeviceClass returns true; both layouts must contain
        // home_title, btn_close and container_expired.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.activity_expired_packge_tablet;
        }
        return R.layout.activity_expired_packge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start-trace mark is set before super.onCreate, so the base setup falls inside the
        // measured time.
        AppStartTrace.setLauncherActivityOnCreateTime(ExpiredPackageActtivity.class.getName());
        super.onCreate(savedInstanceState);
        if (ClipApplication.account != null && ClipApplication.account.getCurrentPackage() != null){
            currentPackage = ClipApplication.account.getCurrentPackage();
        }
        if(getIntent() != null && getIntent().getExtras() != null) {
            intentExtras = getIntent().getExtras();
            currentUseDate = intentExtras.getFloat("CURRENT_USE_DATE_PACKAGE");
            bundleTimeCurrent = intentExtras.getLong("BUNDLE_TIME_CURRENT");
            // The fragment gets a fresh Bundle holding only BUNDLE_TIME_PACKAGE, the key it reads,
            // not the intent's extras. With no extras or no current package the container stays
            // empty and only the close button acts.
            if (currentPackage != null) {
                intentExtras = new Bundle();
                intentExtras.putFloat("BUNDLE_TIME_PACKAGE", currentUseDate);
                showFragment(new ExpiredTrialPackeageFragment(), intentExtras);
            }
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns quietly while the title view is unbound. A null text is shown as the word null
     * because String.valueOf turns a null reference into that string.
     */
    public void setTitleText(String text) {
        if (mTitle == null) {
            return;
        }
        if (mTitle.getVisibility() != View.VISIBLE) {
            mTitle.setVisibility(View.VISIBLE);
        }
        mTitle.setText(String.valueOf(text));
        mTitle.setSelected(true);
    }

    /**
     * Replaces whatever is in container_expired and records the transaction on the back stack, so
     * Back returns to the previous fragment.
     */
    public void showFragment(Fragment fragment, Bundle b) {
        FragmentTransactionBuilder builder = new FragmentTransactionBuilder(
                R.id.container_expired, getSupportFragmentManager(), fragment
        );
        builder.setArguments(b).addToBackStack().setOperation(FragmentTransactionBuilder.FragmentOperation.REPLACE).commit();
    }

    /**
     * Commits with state loss allowed, so the call does not throw after the activity has saved its
     * state. It names the back-stack entry after the fragment class and then hands the same
     * fragment to the base implementation.
     */
    @Override
    public void showFragment(Fragment fragment, Bundle b, int resId) {
        fragment.setArguments(b);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(resId, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
        super.showFragment(fragment, b, resId);
    }

    /**
     * Registers the role and the product with HomeConstants, then starts billing. A price of 0
     * falls back to the package's P_Price. For example, price 0 with a P_Price of 30000 sends
     * "30000", while price 50000 sends "50000". ClipApplication.account must be non-null here,
     * because its account name is read.
     */
    private void startPayment(final PaymentPackage paymentPackage, final int price) {
        //1.SET ROLE OF USER
        SDKRoleObject roleObject = new SDKRoleObject();
        roleObject.setRoleId(paymentPackage.getId() + "");
        roleObject.setRoleName(ClipApplication.account.getAccount_name() + "");
        roleObject.setServerId("0");
        HomeConstants.setRole(roleObject);
        //2.CREATE PAYMENT LISTENER
        OnVegaIdPaymentListener listener = new OnVegaIdPaymentListener() {
            // The callback does not look at statusCode: the profile reload starts asynchronously
            // and the success dialog appears at once.
            @Override
            public void onPayment(int billingID, String productID, HomeConstants.PaymentMethod2 method, int statusCode) {
                fetchProfile();
                showSuccessDialog();
            }
        };
        //3.SET PRODUCT FOR BILLING
        SDKProductObject productObject = new SDKProductObject();
        productObject.setProductId(paymentPackage.getId() + "");
        productObject.setProductName(paymentPackage.getName() + "");
        productObject.setProductRequestPrice((price == 0 ? paymentPackage.getP_Price() : price) + "");
        //4. REGISTER
        HomeConstants.startPayment(productObject, listener);
        AppState.getInstance().payClipCodeListener = new OnClickPayClipCodeListener() {
            @Override
            public void onClick() {
                // Sets the shared hasPlayerSession flag before opening ClipCodeActivity, which
                // receives the package id as a string under the passing-type key.
                ClipApplication.hasPlayerSession = true;
                Bundle bundle = new Bundle();
                bundle.putString("passing type package action", paymentPackage.getId() + "");
                Intent dangKyPaycodeIntent = new Intent(ExpiredPackageActtivity.this, ClipCodeActivity.class);
                dangKyPaycodeIntent.putExtras(bundle);
                startActivity(dangKyPaycodeIntent);
            }
        };

    }

    @Override
    protected boolean usesLandscape() {
        return true;
    }

    private void showSuccessDialog() {
        // The dialog cannot be closed by Back or by a touch outside it, so its close button is the
        // only way out; that button shows AccountInfoFragment through the back-stacked replace.
        final Dialog dialog = new Dialog(ExpiredPackageActtivity.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paycode_cliptv_success);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView btnClose = (TextView) dialog.findViewById(R.id.btn_closea);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(getString(R.string.pay_package_success));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showFragment(new AccountInfoFragment(), null);
            }
        });
        dialog.show();
    }

    private void fetchProfile() {
        // endPoints comes from the base activity. The result arrives in onFinish and is cast to
        // VegaObject<Account> unchecked; errors are only printed.
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.observable(endPoints.profile())
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(Object data) {
                        handleProfile((VegaObject<Account>) data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }
                })
                .context(this)
                .execute();
    }

    void handleProfile(VegaObject<Account> result) {
        // Code 0 counts as success. Only then is the shared account replaced and the expiry
        // recomputed; any exception from the recompute is printed and ignored.
        if (result != null && result.getCode() == 0) {
            ClipApplication.account = result.getData();
            try {
                AppUtils.getExpiredDate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void handleEvent(Object obj) {
        super.handleEvent(obj);
        if (obj instanceof PaymentEvent) {
            // Process the event.
            final PaymentEvent paymentEvent = (PaymentEvent) obj;
            // The payload supplies only the price; the package billed is always the account's
            // current one. A null payload leaves price at 0, so startPayment uses P_Price.
            if (paymentEvent.getType() == PaymentEvent.PaymentType.CLOSE_SUGGEST_PAYMENT) {
                PaymentPackage paymentPackage = (PaymentPackage) paymentEvent.getPayload();
                int price = 0;
                if (paymentPackage != null){
                    price = paymentPackage.getPrice();
                }
                startPayment(ClipApplication.account.getCurrentPackage(), price);

                AnalyticsTracker.getInstance(ExpiredPackageActtivity.this).trackMenu("Click gia h\u1ea1n g\u00f3i", 6, "");
            }

        }
    }

    @Override
    public void onBackPressed() {
        // After the base handling, one more back-stack entry is popped if any remain; otherwise
        // the activity finishes.
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(ExpiredPackageActtivity.class.getName());
        super.onResume();

    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(ExpiredPackageActtivity.class.getName());
        super.onStart();


    }
}
