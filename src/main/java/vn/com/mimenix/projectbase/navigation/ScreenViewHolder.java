package vn.com.mimenix.projectbase.navigation;

import android.view.View;

import vn.com.mimenix.projectbase.adapter.ItemViewHolder;

/**
 * Holder of a screen: binding it makes it the top of the {@link NavigationStack}.
 */
public abstract class ScreenViewHolder extends ItemViewHolder<ScreenItem> {

    public ScreenViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ScreenItem screen) {
        NavigationStack.getInstance().push(screen);
    }
}
