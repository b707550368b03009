package com.branovex.android.adverts;

import android.os.Bundle;

/**
 * The ad request of one playback (INTENT_ADVERTS_DATA): the keys and values an ad provider reads,
 * such as the ad tag URL.
 */
public class AdvertsData {
    private final Bundle data;

    public AdvertsData(Bundle data) {
        this.data = new Bundle(data);
    }

    public String getString(String key) {
        return data.getString(key);
    }

    public Bundle toBundle() {
        return new Bundle(data);
    }
}
