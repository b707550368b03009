/*
 * Shows a warning screen for an expired or cancelled payment, taking its message and error code
 * from the launching intent's "MESSAGE_ERROR" and "CODE_ERROR" extras. The generated binding class
 * fills the annotated view fields and routes the four buttons to the click methods here. Two
 * buttons open the payment package list, and back and cancel close the screen. When the code is
 * 405, initData also changes the account held in ClipApplication by setting its current package id
 * to 0. The lifecycle overrides record timestamps through Firebase Performance's AppStartTrace
 * before calling super.
 */
package vn.com.mimenix.cliptv.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.PaymentPackage;
import vn.com.mimenix.cliptv.payment.ListPaymentPackageActivity;

public class PaymentExpiredOrCancelWaringActivity extends BaseActivity {
    int errorCode;

    @BindView(R.id.txt_content)
    TextView content;
    @BindView(R.id.btn_recharge)
    TextView txtRegister;
    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.tv_phone_support)
    TextView tv_phone_support;

    private PaymentPackage paymentPackage;

    @OnClick(R.id.btn_recharge)
    public void rechargeClick() {
        // Acts only when the shared ClipApplication.showTabs flag is true, and otherwise the tap
        // does nothing. It finishes after starting the list, so this warning is not left on the
        // back stack.
        if (ClipApplication.showTabs) {
            startActivity(new Intent(PaymentExpiredOrCancelWaringActivity.this, ListPaymentPackageActivity.class));
            finish();
        }
    }

    @OnClick(R.id.btn_back)
    public void BackClick() {
        finish();
    };

    @OnClick(R.id.btn_change)
    public void changeClick(){
        // Unlike rechargeClick, this does not finish, so pressing back from the package list
        // returns to this warning.
        startActivity(new Intent(PaymentExpiredOrCancelWaringActivity.this, ListPaymentPackageActivity.class));
    };
    @OnClick(R.id.btn_cancel)
    public void cancelClick(){

        finish();
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment_exprired_waring;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Below API 16 the window fullscreen flag hides the status bar, and from API 16 on the
        // decor view's system UI flag does it.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Hide the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        // Stays null when no account is signed in, because it is read only here.
        if (ClipApplication.account != null) {
            paymentPackage = ClipApplication.account.getCurrentPackage();
        }

        // Puts the support phone number in amber inside an HTML string, although the next line
        // hides the view.
        tv_phone_support.setText(Html.fromHtml(getString(R.string.support) + "  <font color=" + "#faad07" + ">" + getString(R.string.phone_number_support) + "</font>" + getString(R.string.key_4)));

        tv_phone_support.setVisibility(View.GONE);
        txtRegister.setVisibility(View.VISIBLE);
        txtRegister.setText(R.string.register_payment_label);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing code follows the
            // non-405 branch.
            errorCode = bundle.getInt("CODE_ERROR");
            String message = bundle.getString("MESSAGE_ERROR");
            // Turns the two characters backslash and n into a real newline, so "Line1\nLine2" sent
            // as literal text shows on two lines. When the message is absent, the layout's own
            // text stays.
            if (message != null)
                message = message.replace("\\n", "\n");

            if (message != null)
                content.setText(message);

            // Either path leaves the account with a current package whose id is 0. If
            // getCurrentPackage() has no package, calling setId throws, and the catch stores a new
            // package with id 0 instead.
            if (errorCode == 405 && ClipApplication.account != null) {
                try {
                    ClipApplication.account.getCurrentPackage().setId(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    PaymentPackage paymentPackage = new PaymentPackage();
                    paymentPackage.setId(0);
                    ClipApplication.account.setCurrentPackage(paymentPackage);
                }

                txtRegister.setText(R.string.register_payment_label);
            } else {
                if (ClipApplication.account != null && ClipApplication.account.getCurrentPackage() != null) {
                    if (ClipApplication.account.getCurrentPackage().getCode().toLowerCase().equals("dt")) {
                        txtRegister.setText(R.string.register_payment_label);
                    }
                }
            }
            // The button ends up with register_payment_label whichever branch ran.
            txtRegister.setText(R.string.register_payment_label);
        }

    }

    @Override
    protected void onResume() {
        // The resume time is recorded before super.onResume(), so the base class's resume work
        // falls after the mark.
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.home.PaymentExpiredOrCancelWaringActivity");
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.home.PaymentExpiredOrCancelWaringActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.home.PaymentExpiredOrCancelWaringActivity");
        super.onStart();
    }
}
