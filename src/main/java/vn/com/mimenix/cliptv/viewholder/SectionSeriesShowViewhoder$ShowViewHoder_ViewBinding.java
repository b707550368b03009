/*
 * Binds the three views that SectionSeriesShowViewhoder.ShowViewHoder uses by looking up their ids
 * in the given root view. The holder's fields are set when this constructor returns, and unbind
 * sets them back to null.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class SectionSeriesShowViewhoder$ShowViewHoder_ViewBinding implements Unbinder {
    private SectionSeriesShowViewhoder.ShowViewHoder target;

    public SectionSeriesShowViewhoder$ShowViewHoder_ViewBinding(SectionSeriesShowViewhoder.ShowViewHoder target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing or the view has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lis_section_series_film, "field 'recyclerView'", RecyclerViewWrapper.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.show_all_section = Utils.findRequiredViewAsType(source, R.id.tv_show_all_section, "field 'show_all_section'", TextView.class);
    }

    @Override
    public void unbind() {
        SectionSeriesShowViewhoder.ShowViewHoder target = this.target;
        // A second unbind finds target already null and throws, so a binding can be cleared only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.tv_title = null;
        target.show_all_section = null;
    }
}
