package com.branovex.android.drm;

public class DrmConfiguration implements android.os.Parcelable {
}
