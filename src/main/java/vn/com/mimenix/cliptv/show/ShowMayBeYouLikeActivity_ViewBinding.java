/*
 * Wires btn_close under the source view to ShowMayBeYouLikeActivity.onClose through ButterKnife's
 * debouncing listener, which drops rapid repeated clicks.
 */
package vn.com.mimenix.cliptv.show;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ShowMayBeYouLikeActivity_ViewBinding implements Unbinder {
    private ShowMayBeYouLikeActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View closeButtonView;

    public ShowMayBeYouLikeActivity_ViewBinding(final ShowMayBeYouLikeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClose'");
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClose();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is nulled on the first. The listener is then
        // removed, so the button no longer calls into the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
