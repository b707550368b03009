/*
 * Binds the view_list view of a ClipMobiWelcomeFragment to its mRecycler field on construction,
 * failing if the view is missing or of another type. unbind clears the field, and a second unbind
 * throws IllegalStateException because the target is already gone.
 */
package vn.com.mimenix.cliptv.home.mobi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class ClipMobiWelcomeFragment_ViewBinding implements Unbinder {
    private ClipMobiWelcomeFragment target;

    public ClipMobiWelcomeFragment_ViewBinding(ClipMobiWelcomeFragment target, View source) {
        this.target = target;

        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.view_list, "field 'mRecycler'", RecyclerViewWrapper.class);
    }

    @Override
    public void unbind() {
        ClipMobiWelcomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
    }
}
