/*
 * Connects LoginFragment's annotated fields to views in the given layout and wires the clear-phone
 * button to onClickClearTextPhone. Construction must come before those fields are used. unbind
 * undoes the work and may run only once.
 */
package vn.com.mimenix.cliptv.auth.mobi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    private View clearPhoneView;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a wrong view type throws, naming the field in
        // the message.
        target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_clear_text_phone, "field 'btnClearPhone' and method 'onClickClearTextPhone'");
        target.btnClearPhone = Utils.castView(view, R.id.btn_clear_text_phone, "field 'btnClearPhone'", ImageView.class);
        // The clear button's view is kept so unbind can remove its debounced click listener.
        clearPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickClearTextPhone();
            }
        });
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'tvIntro'", TextView.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnContinue = null;
        target.btnClearPhone = null;
        target.tvError = null;
        target.tvIntro = null;
        target.footer = null;

        clearPhoneView.setOnClickListener(null);
        clearPhoneView = null;
    }
}
