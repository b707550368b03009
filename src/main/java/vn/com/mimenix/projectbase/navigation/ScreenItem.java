/*
 * Base for navigation screens built as content items: view-holder creation is routed to each
 * screen's createViewHolder, and back presses can go to an optional listener.
 */
package vn.com.mimenix.projectbase.navigation;

import android.view.ViewGroup;

import vn.com.mimenix.projectbase.adapter.ItemViewHolder;
import vn.com.mimenix.projectbase.model.ContentItem;

public abstract class ScreenItem extends ContentItem {
    private OnBackListener2 backListener;
    public static String currentName = "";

    @Override
    public ItemViewHolder getViewItemViewHolder(int position, ViewGroup parent) {
        return createViewHolder(position, parent);
    }

    public abstract ScreenViewHolder createViewHolder(int position, ViewGroup parent);

    public abstract String getScreenName();

    public void setBackListener(OnBackListener2 backListener) {
        this.backListener = backListener;
    }

    /**
     * Returns true only when a listener was set and called, so false leaves the back press to the
     * caller.
     */
    public boolean dispatchBack() {
        if (backListener != null) {
            backListener.onBack();
            return true;
        }
        return false;
    }

    public interface OnBackListener2 {
        void onBack();
    }
}
