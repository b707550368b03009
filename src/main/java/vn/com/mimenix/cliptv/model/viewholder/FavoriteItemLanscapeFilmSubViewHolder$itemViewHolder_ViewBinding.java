/*
 * Butter Knife binding that finds the nine views of a favourite film row by id and assigns them to
 * the holder's fields. Each lookup fails when the view is absent or of another type. unbind sets
 * every field back to null and can run only once.
 */
package vn.com.mimenix.cliptv.model.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class FavoriteItemLanscapeFilmSubViewHolder$itemViewHolder_ViewBinding implements Unbinder {
    private FavoriteItemLanscapeFilmSubViewHolder.itemViewHolder target;

    public FavoriteItemLanscapeFilmSubViewHolder$itemViewHolder_ViewBinding(FavoriteItemLanscapeFilmSubViewHolder.itemViewHolder target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
        target.imgThumb = Utils.findRequiredViewAsType(source, R.id.thumb_film, "field 'imgThumb'", ImageView.class);
        target.titleFilm = Utils.findRequiredViewAsType(source, R.id.title_film, "field 'titleFilm'", TextView.class);
        target.nameChanel = Utils.findRequiredViewAsType(source, R.id.name_chanel, "field 'nameChanel'", TextView.class);
        target.imgPlay = Utils.findRequiredViewAsType(source, R.id.play, "field 'imgPlay'", ImageView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
        // viewBlur is a plain View field, so it is found without a type check.
        target.viewBlur = Utils.findRequiredView(source, R.id.view_blur, "field 'viewBlur'");
        target.so_tap_phim = Utils.findRequiredViewAsType(source, R.id.so_tap_phim, "field 'so_tap_phim'", TextView.class);
    }

    @Override
    public void unbind() {
        FavoriteItemLanscapeFilmSubViewHolder.itemViewHolder target = this.target;
        // target is cleared on the first unbind, which makes any repeated call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.imgThumb = null;
        target.titleFilm = null;
        target.nameChanel = null;
        target.imgPlay = null;
        target.progress = null;
        target.img_delete = null;
        target.viewBlur = null;
        target.so_tap_phim = null;
    }
}
