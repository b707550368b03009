package com.branovex.android.ads;

import com.branovex.android.adverts.AdvertsData;

/**
 * Makes an AdProvider for an ad request, or null when it does not serve that request.
 */
public interface AdProviderFactory {
    AdProvider create(AdvertsData request);
}
