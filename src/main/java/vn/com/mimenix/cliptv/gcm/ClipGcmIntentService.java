/*
 * Supplies the app-specific values the inherited GCM intent service asks for. The title comes from
 * the app_name string, the launcher mipmap serves as both small and large icon, and ClipGcmService
 * is returned as the target class.
 */
package vn.com.mimenix.cliptv.gcm;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.projectbase.gcm.GcmIntentService;

public class ClipGcmIntentService extends GcmIntentService {

	@Override
	protected String getTitle() {
		return getString(R.string.app_name);
	}

	@Override
	protected Class getTargetActivity() {
		return ClipGcmService.class;
	}

	@Override
	protected int getSmallIcon() {
		return R.mipmap.ic_launcher;
	}

	@Override
	protected int getLargeIcon() {
		return R.mipmap.ic_launcher;
	}
}
