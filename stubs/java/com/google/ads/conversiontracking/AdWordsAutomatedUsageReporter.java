// Stand-in for com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter (the AdWords
// conversion tracking SDK, never published to a registry). An ad service: there is none here, so
// enabling usage reporting is only written to the log.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsAutomatedUsageReporter {

    private AdWordsAutomatedUsageReporter() {
    }

    public static void enableAutomatedUsageReporting(Context context, String conversionId) {
        Log.d("AdWordsConversion", "automated usage reporting for " + conversionId);
    }
}
