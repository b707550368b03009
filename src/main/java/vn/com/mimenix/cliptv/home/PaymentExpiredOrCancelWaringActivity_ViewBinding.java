/*
 * Binds the warning activity's views. The constructor looks up each required view in the source
 * view, casts it into the activity's field, and attaches debounced click listeners that call the
 * matching click method. It keeps the clickable views so unbind can clear the fields, detach the
 * listeners and drop every reference.
 */
package vn.com.mimenix.cliptv.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class PaymentExpiredOrCancelWaringActivity_ViewBinding implements Unbinder {
    private PaymentExpiredOrCancelWaringActivity target;

    /**
     * These references exist only so unbind can detach listeners. btn_change and btn_cancel have
     * no field on the activity at all.
     */
    private View rechargeView;
    private View backView;
    private View changeView;
    private View cancelView;

    public PaymentExpiredOrCancelWaringActivity_ViewBinding(final PaymentExpiredOrCancelWaringActivity target, View source) {
        this.target = target;

        View view;
        target.content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'content'", TextView.class);
        // findRequiredView throws when the id is missing from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'txtRegister' and method 'rechargeClick'");
        target.txtRegister = Utils.castView(view, R.id.btn_recharge, "field 'txtRegister'", TextView.class);
        rechargeView = view;
        // Butter Knife's debouncing listener ignores a second click that arrives before the first
        // one's posted reset, so a double tap calls rechargeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rechargeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'BackClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.BackClick();
            }
        });
        target.tv_phone_support = Utils.findRequiredViewAsType(source, R.id.tv_phone_support, "field 'tv_phone_support'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_change, "method 'changeClick'");
        changeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentExpiredOrCancelWaringActivity target = this.target;
        // A second unbind call fails here because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.content = null;
        target.txtRegister = null;
        target.btn_back = null;
        target.tv_phone_support = null;

        // Removing the listeners releases the anonymous classes, which hold the activity through
        // the captured target.
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        backView.setOnClickListener(null);
        backView = null;
        changeView.setOnClickListener(null);
        changeView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
