package com.branovex.android.filter;

import com.branovex.android.drm.DrmConfiguration;

/**
 * INTENT_HD_CONTENT_FILTER: a positive filter keeps DRM-protected content off secondary
 * (external) displays; clear content and a filter of 0 or less allow them.
 */
public final class HdContentFilter {
    private HdContentFilter() {
    }

    public static boolean isAllowed(int filter, DrmConfiguration drmConfiguration) {
        return filter <= 0 || drmConfiguration == null;
    }
}
