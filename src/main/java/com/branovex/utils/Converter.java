package com.branovex.utils;

public interface Converter<F, T> {
}
