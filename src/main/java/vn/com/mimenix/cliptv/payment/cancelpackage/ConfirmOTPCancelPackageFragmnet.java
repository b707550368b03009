/*
 * Asks the user to confirm a package cancellation by entering text. It shows the account's phone
 * number and enables the confirm button only while the input is non-empty. It also records the
 * input in the static enteredPhone. Confirm opens the reasons screen through
 * ListPaymentPackageActivity, and close goes back through the activity.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.ui.VegaFragment;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.payment.ListPaymentPackageActivity;

public class ConfirmOTPCancelPackageFragmnet extends VegaFragment {

    @BindView(R.id.tv_cancel_otp)
    TextView tv_cancel_otp;
    @BindView(R.id.tv_confirm_otp)
    TextView tv_confirm_otp;
    @BindView(R.id.tv_phone_cancel)
    TextView tv_phone_cancel;
    @BindView(R.id.tv_send_back)
    TextView tv_send_back;

    @BindView(R.id.btn_confirm_otpc)
    Button btn_confirm_otp;
    @BindView(R.id.btn_closec_otpc)
    Button btn_closec_otp;
    @BindView(R.id.edt_phone)
    EditText edt_phone;

    /** Confirming the code opens the reasons screen, which sends the cancellation. */
    private View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Outside ListPaymentPackageActivity, confirm does nothing.
            if (getActivity() instanceof ListPaymentPackageActivity) {
                ((ListPaymentPackageActivity) getActivity()).showFragment(new SeasonCancelPackageFragment(), null);
            }
        }
    };
    private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    private Account account;
    /**
     * Because it is static, one value is shared by every instance and outlives the fragment. It
     * holds the last non-empty input and keeps that value when the field is cleared.
     */
    static String enteredPhone;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The account is read from the application-wide field each time initData runs, so the
        // number shown matches the account at that moment.
        account = ClipApplication.account;
        tv_phone_cancel.setText(" " + account.getPhone());
        btn_closec_otp.setOnClickListener(onCloseClickListener);
        btn_confirm_otp.setOnClickListener(onConfirmClickListener);

        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing 5 enables the button, sets the bg_button_gray_yellow background
                // and stores "5". Deleting it gives length 0, which restores button_normal and
                // disables the button.
                if (s.length() <= 0) {
                    btn_confirm_otp.setBackgroundResource(R.drawable.button_normal);
                    btn_confirm_otp.setEnabled(false);
                } else {
                    enteredPhone = s.toString();
                    btn_confirm_otp.setBackgroundResource(R.drawable.bg_button_gray_yellow);
                    btn_confirm_otp.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_otp_cancel_package;
    }
}
