/*
 * Starts AppsFlyer tracking with the given key and skips null or empty keys; the context is cast,
 * so it must be the Application itself.
 */
package com.mimenix.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

public class AppsFlyerInitializer {

    public static void initAppsFlyer(Context context, String appsflyerId){
        if (!TextUtils.isEmpty(appsflyerId)){
            AppsFlyerLib.getInstance().startTracking((Application) context,
                    appsflyerId);
        }
    }
}
