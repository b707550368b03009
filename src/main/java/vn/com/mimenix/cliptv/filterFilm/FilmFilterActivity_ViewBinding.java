/*
 * Butter Knife binding for FilmFilterActivity. It assigns the seven annotated fields from views
 * found in the source view: btnCast as a plain View, and the others checked and cast to ImageView,
 * TextView or LinearLayout. The findRequired helpers throw when an id is absent, so the layout
 * must contain all seven. unbind nulls the same seven fields, and because the target is cleared
 * first, a second call throws IllegalStateException.
 */
package vn.com.mimenix.cliptv.filterFilm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class FilmFilterActivity_ViewBinding implements Unbinder {
    private FilmFilterActivity target;

    public FilmFilterActivity_ViewBinding(FilmFilterActivity target, View source) {
        this.target = target;

        target.btnCast = Utils.findRequiredView(source, R.id.btn_cast, "field 'btnCast'");
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mTitle'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
        target.btnFilterFilm = Utils.findRequiredViewAsType(source, R.id.btn_filter_film, "field 'btnFilterFilm'", ImageView.class);
        target.rootViewFilter = Utils.findRequiredViewAsType(source, R.id.rootViewFilter, "field 'rootViewFilter'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FilmFilterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCast = null;
        target.mLogo = null;
        target.mTitle = null;
        target.btnBack = null;
        target.btnClose = null;
        target.btnFilterFilm = null;
        target.rootViewFilter = null;
    }
}
