package com.branovex.android.drm;

public final class DrmTodayUtils {
}
