package com.branovex.utils;

/**
 * Converts a value to another form; as an ItemLabeler its conversion is the label.
 */
public interface Converter<F, T> extends ItemLabeler<F, T> {
    T convert(F value);

    @Override
    default T label(F item) {
        return convert(item);
    }
}
