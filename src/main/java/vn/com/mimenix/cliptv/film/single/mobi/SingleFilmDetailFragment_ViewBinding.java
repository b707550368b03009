/*
 * Butter Knife binding for SingleFilmDetailFragment. The constructor finds R.id.ll_series in the
 * source view and assigns it to the fragment as a LinearLayout, and unbind clears it. A second
 * unbind throws, because the target is nulled first.
 */
package vn.com.mimenix.cliptv.film.single.mobi;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class SingleFilmDetailFragment_ViewBinding implements Unbinder {
    private SingleFilmDetailFragment target;

    public SingleFilmDetailFragment_ViewBinding(SingleFilmDetailFragment target, View source) {
        this.target = target;

        target.ll_series = Utils.findRequiredViewAsType(source, R.id.ll_series, "field 'll_series'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SingleFilmDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_series = null;
    }
}
