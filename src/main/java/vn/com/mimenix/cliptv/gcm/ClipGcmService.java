/*
 * Supplies the app-specific hooks that GcmService overrides: a foreground check tied to
 * HomeActivity, a launch intent for SplashActivity and a fallback intent for HomeActivity.
 */
package vn.com.mimenix.cliptv.gcm;

import android.content.Context;
import android.content.Intent;

import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.splash.SplashActivity;
import vn.com.mimenix.projectbase.gcm.GcmService;

public class ClipGcmService extends GcmService {

	@Override
	protected boolean isAppInForeground() {
		// Reports the app as in the foreground exactly when HomeActivity.isActive() returns
		// true.
		return HomeActivity.isActive();
	}

	@Override
	protected Intent createLaunchIntent(Context context) {
		// The Context argument is not used; the service itself is the context for the intent.
		return new Intent(this, SplashActivity.class);
	}

	@Override
	protected Intent createFallbackIntent() {
		return new Intent(this, HomeActivity.class);
	}
}
