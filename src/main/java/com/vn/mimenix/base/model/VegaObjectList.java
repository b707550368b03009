package com.vn.mimenix.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An answer envelope whose data is a list object, {"title", "lists": [...]}; getList() is its items.
 */
public class VegaObjectList<T> extends VegaObject<VegaObjectList.Items<T>> {

    public List<T> getList() {
        return data == null ? null : data.lists;
    }

    public static class Items<T> {

        @SerializedName("lists")
        List<T> lists;
    }
}
