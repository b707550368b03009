package com.branovex.utils;

public interface ItemLabeler<T, L> {
}
