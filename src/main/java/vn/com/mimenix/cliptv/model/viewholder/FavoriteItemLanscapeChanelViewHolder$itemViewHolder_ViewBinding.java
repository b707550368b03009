/*
 * Butter Knife binding that finds the three views of a favourite channel row by id and assigns
 * them to the holder's fields. Finding fails if a view is missing or has the wrong type. unbind
 * nulls the fields again.
 */
package vn.com.mimenix.cliptv.model.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class FavoriteItemLanscapeChanelViewHolder$itemViewHolder_ViewBinding implements Unbinder {
    private FavoriteItemLanscapeChanelViewHolder.itemViewHolder target;

    public FavoriteItemLanscapeChanelViewHolder$itemViewHolder_ViewBinding(FavoriteItemLanscapeChanelViewHolder.itemViewHolder target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
        target.imgThumb = Utils.findRequiredViewAsType(source, R.id.thumb_chanel, "field 'imgThumb'", ImageView.class);
        target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
    }

    @Override
    public void unbind() {
        FavoriteItemLanscapeChanelViewHolder.itemViewHolder target = this.target;
        // The first unbind clears target, so a second call on the same binding throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.imgThumb = null;
        target.img_delete = null;
    }
}
