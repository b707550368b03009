/*
 * Sends app analytics to Firebase Analytics as a single event type, through a process-wide tracker
 * that is created lazily. getInstance builds the tracker once. It turns tracking on only when the
 * ga_id string resource is non-empty, and only then fetches the FirebaseAnalytics handle. Each of
 * the other track methods fixes a category, and sometimes an action, then hands off to trackEvent.
 * trackEvent packs category, action and a label into a Bundle and logs it under the event name
 * CLIPVN; when tracking is off it only writes an error to logcat.
 */
package vn.com.mimenix.cliptv.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import vn.com.mimenix.cliptv.R;

public class AnalyticsTracker {
	/**
	 * Must stay volatile for the double-checked locking in getInstance, so a thread that sees a
	 * non-null instance also sees the fields set on it before publication.
	 */
	private static volatile AnalyticsTracker instance;

	protected FirebaseAnalytics firebaseAnalytics;
	protected boolean enabled = false;

	public static AnalyticsTracker getInstance (Context context) {

		if (instance == null) {
			synchronized (AnalyticsTracker.class) {
				if (instance == null) {
					// The tracker is fully configured in a local variable and assigned to instance
					// only at the end, so no caller can get a tracker whose enabled flag or handle
					// is still unset.
					AnalyticsTracker tracker = new AnalyticsTracker();
					// Decided once, from the Context passed on the very first call; Contexts
					// passed on later calls are ignored and cannot turn tracking on or off.
					tracker.enabled = !TextUtils.isEmpty(context.getString(R.string.ga_id));
					if (tracker.enabled) {
						tracker.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
					}
					instance = tracker;
				}
			}
		}

		return instance;
	}

	/**
	 * category, action and clipId must be non-null, because each is upper-cased before logging.
	 * The label joins trackerType and the upper-cased clipId with an underscore: trackerType 2 and
	 * clipId "ab12" give "2_AB12".
	 */
	public void trackEvent(String category, String action, int trackerType, String clipId) {
		if (this.enabled) {
			// When enabled is true but no handle was obtained, the event is dropped without the
			// logcat error that the disabled branch writes.
			if (this.firebaseAnalytics != null) {
				Bundle bundle = new Bundle();
				bundle.putString("CLIPVN_CATEGORY", category.toUpperCase());
				bundle.putString("CLIPVN_ACTION", action.toUpperCase());
				bundle.putString("CLIPVN_LABEL", trackerType + "_" + clipId.toUpperCase());

				this.firebaseAnalytics.logEvent("CLIPVN", bundle);
			}
		} else {
			Log.e("FirebaseAnalytics","Have not enable Ga Tracking");
		}
	}

	/**
	 * This and the wrappers below only pin the category string, and some also pin the action;
	 * trackEvent upper-cases both, so the case used in these literals does not change the logged
	 * values.
	 */
	public void trackAccount(String action, int trackerType, String clipId) {
		String category = "Tài khoản";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackVodView(String action, int trackerType, String clipId) {
		String category = "Xem VOD";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackLiveTv(String action, int trackerType, String clipId) {
		String category = "Live TV";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackInfoPage(String action, int trackerType, String clipId) {
		String category = "Trang info";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackMenu(String action, int trackerType, String clipId) {
		String category = "Menu";
		this.trackEvent(category,action,trackerType,clipId);
	}

	/**
	 * The action is fixed here, so callers supply only the tracker type and clip id.
	 */
	public void trackSearch(int trackerType, String clipId) {
		String category = "Tìm kiếm";
		String action = "click tìm kiếm nội dung";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackHome(String action, int trackerType, String clipId) {
		String category = "HOME";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackMovies(String action, int trackerType, String clipId) {
		String category = "Phim";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackVodSuggestion(String action, int trackerType, String clipId) {
		String category = "Gợi ý xem tiếp VOD";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackReplaySuggestion(String action, int trackerType, String clipId) {
		String category = "Gợi ý xem lại truyền hình";
		this.trackEvent(category,action,trackerType,clipId);
	}

	/*---Track of Player---*/
	public void trackLiveScheduleClick(int trackerType, String clipId) {
		// The live-player and replay-page methods below come in pairs that send the same action
		// under two different category strings.
		String category = "Trang xem live truyền hình";
		String action = "Click lịch phát sóng";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackReplayPage(String action, int trackerType, String clipId) {
		String category = "Trang xem lại truyền hình";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackReplayScheduleClick(int trackerType, String clipId) {
		String category = "Trang xem lại truyền hình";
		String action = "Click lịch phát sóng";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackLivePlayerCollapse(int trackerType, String clipId) {
		String category = "Trang xem live truyền hình";
		String action = "Click thu gọn player";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackReplayPlayerCollapse(int trackerType, String clipId) {
		String category = "Trang xem lại truyền hình";
		String action = "Click thu gọn player";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackLiveFavorite(int trackerType, String clipId) {
		String category = "Trang xem live truyền hình";
		String action = "Click yêu thích";

		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackReplayFavorite(int trackerType, String clipId) {
		String category = "Trang xem lại truyền hình";
		String action = "Click yêu thích";

		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackLiveUnfavorite(int trackerType, String clipId) {
		String category = "Trang xem live truyền hình";
		String action = "Click bỏ yêu thích";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackReplayUnfavorite(int trackerType, String clipId) {
		String category = "Trang xem lại truyền hình";
		String action = "Click bỏ yêu thích";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackLiveWatchReplay(int trackerType, String clipId) {
		String category = "Trang xem live truyền hình";
		String action = "Click xem lại chương trình truyền hình";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackReplayWatchReplay(int trackerType, String clipId) {
		String category = "Trang xem lại truyền hình";
		String action = "Click xem lại chương trình truyền hình";

		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackLiveShare(int trackerType, String clipId) {
		String category = "Trang xem live truyền hình";
		String action = "Click share";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackReplayShare(int trackerType, String clipId) {
		String category = "Trang xem lại truyền hình";
		String action = "Click share";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackLiveFavoriteChannel(int trackerType, String clipId) {
		String category = "Trang xem live truyền hình";
		String action = "Click kênh yêu thích";
		this.trackEvent(category,action,trackerType,clipId);
	}

	public void trackReplayFavoriteChannel(int trackerType, String clipId) {
		String category = "Trang xem lại truyền hình";
		String action = "Click kênh yêu thích";
		this.trackEvent(category,action,trackerType,clipId);
	}
}
