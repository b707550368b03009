// Stand-in for com.google.ads.conversiontracking.AdWordsConversionReporter (the AdWords conversion
// tracking SDK, never published to a registry). An ad service: there is none here, so each
// conversion is only written to the log.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

    private AdWordsConversionReporter() {
    }

    public static void reportWithConversionId(Context context, String conversionId, String label,
                                              String value, boolean isRepeatable) {
        Log.d("AdWordsConversion", conversionId + "/" + label + " value=" + value
                + " repeatable=" + isRepeatable);
    }
}
