package vn.com.mimenix.projectbase.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one item of type T in the paging and item adapters.
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    protected RecyclerView.Adapter<?> adapter;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    /** The item's view was attached to the window. */
    public void onViewAttached() {
    }

    /** The item's view was detached from the window. */
    public void onViewDetached() {
    }
}
