/*
 * Points the inherited GCM broadcast handling at ClipGcmIntentService by returning that service's
 * fully qualified class name.
 */
package vn.com.mimenix.cliptv.gcm;

import vn.com.mimenix.projectbase.gcm.GcmBroadcastReceiver;

public class ClipGcmBroadCastReceiver extends GcmBroadcastReceiver {

	@Override
	protected String getServiceClassName() {
		return ClipGcmIntentService.class.getName();
	}
}
