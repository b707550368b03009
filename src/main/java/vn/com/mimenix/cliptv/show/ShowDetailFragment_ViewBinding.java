/*
 * Binds a ShowDetailFragment's ll_series field to the required LinearLayout with id ll_series
 * under the source view. Unbind clears that field and drops the target first, so a second unbind
 * throws IllegalStateException.
 */
package vn.com.mimenix.cliptv.show;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ShowDetailFragment_ViewBinding implements Unbinder {
    private ShowDetailFragment target;

    public ShowDetailFragment_ViewBinding(ShowDetailFragment target, View source) {
        this.target = target;

        target.ll_series = Utils.findRequiredViewAsType(source, R.id.ll_series, "field 'll_series'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShowDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_series = null;
    }
}
