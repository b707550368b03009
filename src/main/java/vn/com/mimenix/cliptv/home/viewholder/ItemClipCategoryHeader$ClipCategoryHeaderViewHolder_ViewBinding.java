/*
 * Assigns the header holder's user name, avatar and logout views from source, and clears them on
 * unbind. Each lookup throws if its view is missing or has the wrong type.
 */
package vn.com.mimenix.cliptv.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.base.widget.CircularImageView;

import vn.com.mimenix.cliptv.R;

public class ItemClipCategoryHeader$ClipCategoryHeaderViewHolder_ViewBinding implements Unbinder {
    private ItemClipCategoryHeader.ClipCategoryHeaderViewHolder target;

    public ItemClipCategoryHeader$ClipCategoryHeaderViewHolder_ViewBinding(ItemClipCategoryHeader.ClipCategoryHeaderViewHolder target, View source) {
        this.target = target;

        target.tvUser = Utils.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mIvAvatar'", CircularImageView.class);
        target.mIvLogout = Utils.findRequiredViewAsType(source, R.id.ivLogout, "field 'mIvLogout'", ImageView.class);
    }

    @Override
    public void unbind() {
        ItemClipCategoryHeader.ClipCategoryHeaderViewHolder target = this.target;
        // Once unbound, the binding cannot be unbound again; a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUser = null;
        target.mIvAvatar = null;
        target.mIvLogout = null;
    }
}
