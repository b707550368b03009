package com.vn.mimenix.base.model;

/**
 * Holds the model side of a screen and the view it drives.
 */
public abstract class ModelHolder<V extends BaseView> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }
}
