package com.branovex.utils;

/**
 * Gives the label under which an item is listed; null stands for the "none" entry.
 */
public interface ItemLabeler<T, L> {
    L label(T item);
}
