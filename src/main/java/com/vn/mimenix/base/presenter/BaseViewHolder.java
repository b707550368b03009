package com.vn.mimenix.base.presenter;

import android.view.View;

import com.vn.mimenix.recycler.adapter.BinderViewHolder;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Holder whose @BindView fields ButterKnife fills from the item view.
 */
public class BaseViewHolder extends BinderViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /** Posts the event on the default EventBus. */
    public void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
