package com.vn.mimenix.base.model;

import java.util.List;

/**
 * An answer envelope whose data is a list.
 */
public class VegaObjectList<T> extends VegaObject<List<T>> {

    public List<T> getList() {
        return data;
    }
}
