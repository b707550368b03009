/*
 * Binds the four views that SectionSeriesFilmViewhoder.SeriesFilmHoder uses by looking up their
 * ids in the given root view. The holder's fields are set as soon as this constructor returns, and
 * unbind sets them back to null.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class SectionSeriesFilmViewhoder$SeriesFilmHoder_ViewBinding implements Unbinder {
    private SectionSeriesFilmViewhoder.SeriesFilmHoder target;

    public SectionSeriesFilmViewhoder$SeriesFilmHoder_ViewBinding(SectionSeriesFilmViewhoder.SeriesFilmHoder target, View source) {
        this.target = target;
        // Each lookup is required. A missing id, or a view of another type, makes the lookup
        // throw, and the message names the field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lis_section_series_film, "field 'recyclerView'", RecyclerViewWrapper.class);
        target.spnListSeries = Utils.findRequiredViewAsType(source, R.id.listSeries, "field 'spnListSeries'", TextView.class);
        target.tv_title_film = Utils.findRequiredViewAsType(source, R.id.tv_title_film, "field 'tv_title_film'", TextView.class);
        target.show_all_section = Utils.findRequiredViewAsType(source, R.id.tv_show_all_section, "field 'show_all_section'", TextView.class);
    }

    @Override
    public void unbind() {
        SectionSeriesFilmViewhoder.SeriesFilmHoder target = this.target;
        // A second unbind finds target already null and throws, so a binding can be cleared only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.spnListSeries = null;
        target.tv_title_film = null;
        target.show_all_section = null;
    }
}
