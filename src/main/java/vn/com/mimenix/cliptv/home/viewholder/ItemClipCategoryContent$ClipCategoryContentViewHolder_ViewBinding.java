/*
 * Binds and clears the five view fields of the menu content holder. The constructor looks up each
 * required view in source and assigns it to the target holder. unbind releases them so the holder
 * no longer references its views.
 */
package vn.com.mimenix.cliptv.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemClipCategoryContent$ClipCategoryContentViewHolder_ViewBinding implements Unbinder {
    private ItemClipCategoryContent.ClipCategoryContentViewHolder target;

    public ItemClipCategoryContent$ClipCategoryContentViewHolder_ViewBinding(ItemClipCategoryContent.ClipCategoryContentViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type. The quoted field
        // name is used in that error message.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'imgIcon'", ImageView.class);
        target.tvNoti = Utils.findRequiredViewAsType(source, R.id.tv_count_noti, "field 'tvNoti'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.viewLine = Utils.findRequiredView(source, R.id.line, "field 'viewLine'");
        target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ItemClipCategoryContent.ClipCategoryContentViewHolder target = this.target;
        // A second unbind throws. The target is cleared before its fields, so a binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIcon = null;
        target.tvNoti = null;
        target.tvTitle = null;
        target.viewLine = null;
        target.parentView = null;
    }
}
