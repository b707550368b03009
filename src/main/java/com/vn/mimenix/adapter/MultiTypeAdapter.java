/*
 * Routes RecyclerView callbacks to ItemBinders, so subclasses only supply binder lookup and
 * position mapping.
 */
package com.vn.mimenix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract <T extends ItemBinder> T getBinder(int position);

    public abstract int getBinderPosition(int position);

    /**
     * Here i is the view type, so getBinder must accept a view type; CompositeAdapter's view types
     * are binder indexes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemBinder binder = getBinder(i);
        return binder.newViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemBinder binder = getBinder(viewHolder.getItemViewType());
        binder.bindViewHolder(viewHolder, getBinderPosition(i));
    }

}
