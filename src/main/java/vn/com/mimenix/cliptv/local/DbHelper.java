/*
 * Looks up stored per-user playback settings through ActiveAndroid queries: one method returns
 * VodSettingModel rows by user and film id, the other returns LiveChannelScheduleModel rows by
 * user and schedule id.
 */
package vn.com.mimenix.cliptv.local;

import com.activeandroid.query.Select;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class DbHelper {
    public static List<VodSettingModel> findVodByUserAndId(int userId, int filmId) {
        try {
            return new Select().from(VodSettingModel.class)
                .where("user_id = ?", userId)
                .where("film_id = ?", filmId)
                .execute();
        } catch (Exception e) {
            // Any query failure is printed and swallowed, so callers get null instead of an
            // exception and must check for it.
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    public static List<LiveChannelScheduleModel> findVodByUserAndIdLive(int userId, int filmId) {
        try {
            return new Select().from(LiveChannelScheduleModel.class)
              .where("user_id = ?", userId)
              .where("live_schannel_schedule_id = ?", filmId)
              .execute();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
