/*
 * Binds QualityConfigFragment's list, phone close text and close icon from the inflated view, and
 * routes icon clicks to onClose; unbind reverses this. Each required lookup throws an exception
 * naming the field if the id is missing or the view has the wrong type.
 */
package vn.com.mimenix.cliptv.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class QualityConfigFragment_ViewBinding implements Unbinder {
    private QualityConfigFragment target;

    private View btnCloseView;

    public QualityConfigFragment_ViewBinding(final QualityConfigFragment target, View source) {
        this.target = target;

        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerViewWrapper.class);
        target.btn_close_phone = Utils.findRequiredViewAsType(source, R.id.btn_close_phone, "field 'btn_close_phone'", TextView.class);
        btnCloseView = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'onClose'");
        target.btn_close = Utils.castView(btnCloseView, R.id.btn_close, "field 'btn_close'", ImageView.class);
        // ButterKnife's debouncing listener drops a click that follows another too quickly, so one
        // tap posts one close event.
        btnCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });

    }

    @Override
    public void unbind() {
        QualityConfigFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.btn_close_phone = null;
        target.btn_close = null;


        btnCloseView.setOnClickListener(null);
        btnCloseView = null;


    }
}
