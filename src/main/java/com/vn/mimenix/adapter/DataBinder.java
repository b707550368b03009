/*
 * Binds one row from a single data item. A subclass names a layout and wraps the inflated view in
 * an ItemViewHolder, and because the binder is its own BinderProvider it can go straight to
 * BinderAdapter. It may hold its adapter, which is set by adapter() or by
 * BinderAdapter.toBindersAttached.
 */
package com.vn.mimenix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

abstract public class DataBinder<T> extends ItemBinder<RecyclerView.ViewHolder> implements BinderProvider {

    @Override
    public ItemViewHolder newViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false, so RecyclerView attaches the view itself while the
        // layout params still come from the parent.
        return newHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutResource(), parent, false));
    }

    public abstract ItemViewHolder newHolder(View itemView);

    /** Binders of the app write bindViewHolder over the plain RecyclerView.ViewHolder or over ItemViewHolder; both forms are served. */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
    }

    protected T data;

    public T getData() {
        return this.data;
    }

    protected MultiTypeAdapter adapter;

    public DataBinder(T data) {
        this.data = data;
    }

    /**
     * Same as setData, but returns this so calls can be chained.
     */
    public DataBinder data(T data) {
        this.data = data;
        return this;
    }

    public void setData(T data) {
        this.data = data;
    }

    public DataBinder adapter(MultiTypeAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public MultiTypeAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public abstract int getLayoutResource();

    @Override
    public ItemBinder getViewBinder() {
        return this;
    }

}
