/*
 * Binds ChanelFragment's list and favourite-button fields to views in the inflated layout, and
 * clears them again on unbind.
 */
package vn.com.mimenix.cliptv.chanel;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class ChanelFragment_ViewBinding implements Unbinder {
    private ChanelFragment target;

    /**
     * findRequiredViewAsType throws when a view with that id is missing or of another type, naming
     * the field in the message.
     */
    public ChanelFragment_ViewBinding(ChanelFragment target, View source) {
        this.target = target;

        target.recyclerView =
                Utils.findRequiredViewAsType(source, R.id.list_category, "field 'recyclerView'",
                        RecyclerViewWrapper.class);
        target.favoriteChannel =
                Utils.findRequiredViewAsType(source, R.id.img_favorite_channel, "field 'favoriteChannel'",
                        ImageView.class);
    }

    @Override
    public void unbind() {
        ChanelFragment target = this.target;
        // A second unbind throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.recyclerView = null;
        target.favoriteChannel = null;
    }
}
