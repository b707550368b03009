package com.vn.mimenix.recycler.adapter;

import android.view.View;

import com.vn.mimenix.adapter.ItemViewHolder;

/**
 * Holder made by a binder's newHolder; the base of the presenters' holders.
 */
public class BinderViewHolder extends ItemViewHolder {

    public BinderViewHolder(View itemView) {
        super(itemView);
    }
}
