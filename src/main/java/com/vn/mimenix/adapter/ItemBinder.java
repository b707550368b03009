/*
 * Describes a run of rows: how many there are, how their holder is made, and how each one is bound
 * by position.
 */
package com.vn.mimenix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class ItemBinder<T extends RecyclerView.ViewHolder> {

    public abstract T newViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder, final int position);

    public abstract int getItemCount();

}
