package com.vn.mimenix.adapter;

/**
 * Supplies the binder for an item; DataBinder returns itself.
 */
public interface BinderProvider {
    ItemBinder getViewBinder();
}
