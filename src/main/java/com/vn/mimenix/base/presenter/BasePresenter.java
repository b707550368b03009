package com.vn.mimenix.base.presenter;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * A row binder that binds its data into a holder of type VH and posts its clicks as events.
 */
public abstract class BasePresenter<T, VH extends ItemViewHolder> extends DataBinder<T> {

    public BasePresenter(T data) {
        super(data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindViewHolder(ItemViewHolder holder, int position) {
        bindData((VH) holder, position);
    }

    /** Binds data into the holder; presenters that bind in bindViewHolder leave it as is. */
    public void bindData(VH holder, int position) {
    }

    /** Posts the event on the default EventBus. */
    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
