/*
 * Asks the user, through a radio group, why they are cancelling the current package, sends the
 * reason to the account payment endpoint, and reports the result in a dialog. The checked button's
 * text becomes the reason and controls whether confirm is enabled; close pops the back stack.
 * submitCancelReason posts action cancel with the reason, access token and device id, and a
 * response with code 0 replaces ClipApplication.account with its data. The result dialog finishes
 * the hosting activity whether it is closed or cancelled.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.DeviceIds;
import com.vn.mimenix.base.ui.VegaFragment;
import com.vn.mimenix.net.ApiRequest;

import java.util.HashMap;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.PaymentPackage;

public class SeasonCancelPackageFragment extends VegaFragment {

    @Override
    protected int getLayoutResId() {
        // Picks the tablet layout when detectDeviceClass returns true; both layouts must carry
        // every id bound below.
        if(ClipApplication.getInstance().detectDeviceClass()){
            return R.layout.fragment_reason_cancel_package_tablet;
        }
        return R.layout.fragment_reason_cancel_package;
    }

    @BindView(R.id.tv_reason_cancel)
    TextView tv_reason_cancel;

    @BindView(R.id.btn_confirm_otp)
    Button btn_confirm_otp;
    @BindView(R.id.btn_closec_otp)
    Button btn_closec_otp;

    @BindView(R.id.radiogroup)
    RadioGroup radioGroup;

    @BindView(R.id.rbtn1)
    RadioButton rbtn1;
    @BindView(R.id.rbtn2)
    RadioButton rbtn2;
    @BindView(R.id.rbtn3)
    RadioButton rbtn3;
    @BindView(R.id.rbtn4)
    RadioButton rbtn4;
    @BindView(R.id.rbtn5)
    RadioButton rbtn5;

    /**
     * Starts empty, so confirming before any choice is made hits the empty check in
     * submitCancelReason.
     */
    private String reason = "";

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // checkedId is -1 when the group is cleared, so the lookup gives null and reason keeps
            // its previous value.
            RadioButton rb = (RadioButton)group.findViewById(checkedId);
            if(null != rb){
                reason = rb.getText().toString();
                // A radio button with empty text leaves the confirm button disabled.
                if(reason != null && reason.length() > 0){
                    btn_confirm_otp.setBackgroundResource(R.drawable.bg_button_gray_yellow);
                    btn_confirm_otp.setEnabled(true);
                } else {
                    btn_confirm_otp.setBackgroundResource(R.drawable.button_normal);
                    btn_confirm_otp.setEnabled(false);
                }
            }
        }
    };

    private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pops the top entry of the activity's back stack rather than finishing the activity.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    };

    private View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitCancelReason();
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        btn_closec_otp.setOnClickListener(onCloseClickListener);
        btn_confirm_otp.setOnClickListener(onConfirmClickListener);
        btn_closec_otp.setBackgroundResource(R.drawable.button_normal);
        btn_confirm_otp.setBackgroundResource(R.drawable.button_normal);
        // Confirm stays disabled until a radio choice sets reason.
        btn_confirm_otp.setEnabled(false);
    }

    private Account account;

    private void submitCancelReason(){
        // Returns before any request is made, so no loading indicator appears.
        if(reason.isEmpty()){
            showToast(getString(R.string.choose_answer_cancel_package));
            return;
        }
        EndPoints endPoints = ClipApplication.getEndPoints();
        account = ClipApplication.account;
        PaymentPackage cpackage = account.getCurrentPackage();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "cancel");
        params.put("reason", reason);
        params.put("access_token", ClipApplication.sdkAccount.mAccessToken);
        params.put("device_id", DeviceIds.getDeviceId(getActivity()));
        // onStart shows a loading indicator, and both handleResponse and onError hide it, so each
        // way the request can end clears it.
        new ApiRequest.Builder().observable(endPoints.accountPayment(params))
        .callback(new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                showLoading();
                Log.e("1", "");
            }

            @Override
            public void onFinish(Object response) {
                handleResponse((VegaObject) response);
            }

            @Override
            public void onError(Throwable throwable) {
                // On error no dialog is shown and the activity stays open.
                hideLoading();
            }

            public void handleResponse(VegaObject response){
                hideLoading();
                // Only code 0 counts as success; a null response or any other code shows the fixed
                // failure text.
                if (response != null && response.getCode() == 0) {
                    try {
                        // If the data is not an Account, the cast throws before the assignment, so
                        // the account is left as it was and the success dialog still shows.
                        Account account = (Account) response.getData();
                        ClipApplication.account = account;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showResultDialog(response);
                } else {
                    showResultDialog(null);
                }
            }
        }).context(this).tag("get_list").execute();
    }

    private void showResultDialog(final VegaObject response){
        try{
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Reuses the result layout of CloseConfirmCancelFragment, which provides the messagec
            // and btn_closec ids looked up below.
            dialog.setContentView(R.layout.fragment_close_confirm_cancel);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Pressing back or tapping outside cancels the dialog and finishes the activity, just
            // as the close button does.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getActivity().finish();
                }
            });
            TextView messagec = (TextView)dialog.findViewById(R.id.messagec);
            Button btn_closec = (Button)dialog.findViewById(R.id.btn_closec);
            // A success response shows the server's message rendered as HTML; a null response
            // shows the fixed cancel_package_fail string.
            if(response != null){
                messagec.setText(Html.fromHtml(response.getMessage()));
            } else {
                messagec.setText(getString(R.string.cancel_package_fail));
            }
            btn_closec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
