/*
 * A ViewHolder with nothing added; it is the holder type that DataBinder creates and binds.
 */
package com.vn.mimenix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
