package com.branovex.utils;

public final class StringUtils {
}
