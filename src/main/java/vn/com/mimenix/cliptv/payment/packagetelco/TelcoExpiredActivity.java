/*
 * A landscape screen telling the user that the account's current telco package has expired.
 * initData first fills the message from the current package of ClipApplication.account, then wires
 * the back and continue buttons. Both buttons share one listener, which just closes the screen.
 * The lifecycle overrides record start timestamps with Firebase Performance before handing over to
 * BaseActivity.
 */
package vn.com.mimenix.cliptv.payment.packagetelco;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.PaymentPackage;

public class TelcoExpiredActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    /**
     * Filled from the logged-in account in clearImageCache; it stays null when no account is set.
     */
    PaymentPackage paymentPackage;
    @Override
    protected int getLayoutResId() {
        return R.layout.telco_expired_activity;
    }

    @Override
    protected boolean usesLandscape() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        clearImageCache();
        setButtonListeners();
    }

    private void clearImageCache() {
        // With no account there is no package name to format, so the message view keeps its layout
        // text.
        if (ClipApplication.account == null) {
            return;
        }
        paymentPackage = ClipApplication.account.getCurrentPackage();
        // The package name fills the placeholder of the telco_payment_expired string resource.
        String message=getString(R.string.telco_payment_expired,paymentPackage.getName());
        tvMessage.setText(message);
    }

    private void setButtonListeners() {
        btnBack.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The timestamp is recorded before super.onCreate, so the measured time includes the base
        // class's work. onStart and onResume below follow the same order.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.payment.packagetelco.TelcoExpiredActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.payment.packagetelco.TelcoExpiredActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.payment.packagetelco.TelcoExpiredActivity");
        super.onStart();
    }

}
