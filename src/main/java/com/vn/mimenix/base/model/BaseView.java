package com.vn.mimenix.base.model;

/**
 * A screen that a {@link ModelHolder} drives.
 */
public interface BaseView {
}
