/*
 * Shows the outcome message of a cancellation, with one close button. The text comes from the
 * message of the VegaObject stored under CONFIRM_ACTION and is rendered as HTML. When there are no
 * arguments at all, the cancel_package_fail string is shown instead. Close goes back through the
 * activity.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.ui.VegaFragment;

import vn.com.mimenix.cliptv.R;

public class CloseConfirmCancelFragment extends VegaFragment {
    @BindView(R.id.messagec)
    TextView messagec;

    @BindView(R.id.btn_closec)
    Button btn_closec;

    private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    /**
     * The action is read only to supply the message text, and nothing else here uses it.
     */
    private VegaObject action;

    @Override
    protected void initData(Bundle savedInstanceState) {
        if(getArguments() != null){
            action = (VegaObject) getArguments().getSerializable("CONFIRM_ACTION");
            messagec.setText(Html.fromHtml(action.getMessage()));
        }else{
            messagec.setText(getString(R.string.cancel_package_fail));
        }
        btn_closec.setOnClickListener(onCloseClickListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_close_confirm_cancel;
    }
}
