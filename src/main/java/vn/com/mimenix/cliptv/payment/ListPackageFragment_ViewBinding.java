/*
 * Finds the listpackage view in the inflated layout and assigns it to the fragment's mRecycler,
 * then sets that field to null again on unbind. unbind may run only once, because a second call
 * finds the target already cleared and throws.
 */
package vn.com.mimenix.cliptv.payment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class ListPackageFragment_ViewBinding implements Unbinder {
    private ListPackageFragment target;

    public ListPackageFragment_ViewBinding(ListPackageFragment target, View source) {
        this.target = target;

        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.listpackage, "field 'mRecycler'", RecyclerViewWrapper.class);
    }

    @Override
    public void unbind() {
        ListPackageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
    }
}
