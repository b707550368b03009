package com.branovex.android.subtitles;

public final class TypefaceUtils {
}
