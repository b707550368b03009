/*
 * Shows an expired-package screen for OTT packages, binding its views by hand with findViewById in
 * initData. It shows the intent's "MESSAGE_ERROR" text and sets the recharge button's label and
 * action from the account's current package. The three listener fields are created when the
 * activity is constructed, so they are ready before initData attaches them. Each one closes the
 * screen, and the guarded one does so only when a current package was found.
 */
package vn.com.mimenix.cliptv.home;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.PaymentPackage;

public class PaymentExpiredPackageOTT extends BaseActivity {

    Button rechargeButton;
    TextView contentText;
    ImageView backButton;
    TextView phoneSupportText;
    private PaymentPackage currentPackage;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs the base class setup before looking up any view.
        super.initData(savedInstanceState);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        contentText = (TextView) findViewById(R.id.txt_content);
        backButton = (ImageView) findViewById(R.id.btn_back);
        phoneSupportText = (TextView) findViewById(R.id.tv_phone_support);

        backButton.setOnClickListener(backListener);
        // The support number is wrapped in an amber font tag. Unlike the other warning screen,
        // this view is left visible.
        phoneSupportText.setText(Html.fromHtml(getString(R.string.support) + "  <font color=" + "#faad07" + ">" + getString(R.string.phone_number_support) + "</font>"
                + getString(R.string.key_4)));


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String messageError = bundle.getString("MESSAGE_ERROR");
            // Turns the literal characters backslash and n into a real line break before display.
            messageError = messageError.replace("\\n", "\n");
            contentText.setText(messageError);
        }

        // With no account, the button keeps its layout text and visibility, and no listener is set
        // here.
        if (ClipApplication.account != null) {
            currentPackage = ClipApplication.account.getCurrentPackage();
            // An OTT package whose code is "dt" in any letter case gets the register label, and
            // any other OTT package gets the renewal label. A missing or non-OTT package hides the
            // button with INVISIBLE, so it still takes up its space.
            if (currentPackage != null && currentPackage.isOTT()) {
                if (currentPackage.getCode().toLowerCase().equals("dt")) {
                    rechargeButton.setText(getResources().getString(R.string.text_button_register));
                    rechargeButton.setOnClickListener(registerListener);
                } else {
                    rechargeButton.setText(getResources().getString(R.string.giahangoi));
                    rechargeButton.setOnClickListener(guardedFinishListener);
                }
            } else {
                rechargeButton.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment_exprired_ott;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.home.PaymentExpiredPackageOTT");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.home.PaymentExpiredPackageOTT");
        super.onResume();
    }

    View.OnClickListener guardedFinishListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignores the tap when no current package was found, and otherwise closes the screen.
            if (currentPackage == null) {
                return;
            }
            finish();
        }
    };

    /**
     * Only closes the screen. No registration step is started from here.
     */
    View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.home.PaymentExpiredPackageOTT");
        super.onStart();
    }
}
