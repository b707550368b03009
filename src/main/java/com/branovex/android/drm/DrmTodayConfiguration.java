package com.branovex.android.drm;

public class DrmTodayConfiguration extends DrmConfiguration {
}
