/*
 * Base item model read from JSON by Gson and used as a list or screen entry that picks its own
 * view type, layout and view holder. getViewType falls back to getTypeDefault, whose per-class
 * cache is shared by all items. Subclasses override the layout, view holder, detail and image
 * methods, whose base versions do nothing or return empty values.
 */
package vn.com.mimenix.projectbase.model;

import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import vn.com.mimenix.projectbase.adapter.ItemViewHolder;
import vn.com.mimenix.projectbase.homescreen.HomeActivityBase;

public class ContentItem extends ApiError {
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("thumbUrl")
    protected String thumbUrl;
    @SerializedName("vegaContent")
    public String vegaContent;
    /**
     * Zero means not yet chosen; getViewType fills it in on first call.
     */
    private int viewType;
    /**
     * Keyed by fully qualified class name and shared by every ContentItem subclass, so each class
     * computes its default only once.
     */
    protected static HashMap<String,Integer> typeCache;

    public void showDetail(HomeActivityBase activity) {
    }
    public void showDetail(vn.com.mimenix.projectbase.homescreenV1.HomeActivityBase activity) {
    }

    /**
     * Returns the type set by setViewType, or else computes the class default once and keeps it;
     * because zero marks "unset", setViewType(0) makes the next call fall back to the default.
     */
    public int getViewType() {
        if (viewType == 0) {
            synchronized (getClass()) {
                if (viewType == 0) {
                    viewType = getTypeDefault();
                }
            }
        }

        return viewType;
    }
    public int getTypeDefault() {
        if(typeCache == null){
            synchronized (ContentItem.class){
                if(typeCache == null)
                    typeCache = new HashMap<>();
            }
        }

        // Default view type: sum of the characters of the class name
        if(!typeCache.containsKey(getClass().getName())){
            synchronized (getClass()) {
                if (!typeCache.containsKey(getClass().getName())) {
                    String id = getClass().getName();
                    char a[] = id.toCharArray();
                    int s = 0;
                    // For a class named "a.B" the sum is 97 + 46 + 66 = 209.
                    for (int i = 0; i < a.length; i++) {
                        s = s + a[i];
                    }
                    typeCache.put(getClass().getName(),s);
                }
            }
        }

        return typeCache.get(getClass().getName());
    }

    public ContentItem setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public int getItemLayoutId(int viewType) {
        return 0;
    }

    public ItemViewHolder<?> getViewItemViewHolder(int viewType, ViewGroup parent) {
        return null;
    }

    public String getThumb() {
        return thumbUrl;
    }

    /**
     * Banner and poster fall back to the thumbnail unless a subclass overrides them.
     */
    public String getBanner() {
        return getThumb();
    }

    public String getPoster() {
        return getThumb();
    }
}
