/*
 * Exercises DbHelper's lookups against an ActiveAndroid database named "cliptvx.db", opened before
 * each test. The film-settings test saves rows for several user and film pairs. findVodByUserAndId
 * must return only the matching row, and editing and saving the found row must update it rather
 * than add another. The live test saves one resume position and finds it by user and schedule id
 * through findVodByUserAndIdLive.
 */
package vn.com.mimenix.cliptv.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DbHelperTest {

    @Before
    public void openDatabase() {
        // ActiveAndroid must be initialized before any model is saved or queried, hence the
        // @Before method.
        ActiveAndroid.initialize(new Configuration.Builder(RuntimeEnvironment.getApplication())
                .setDatabaseName("cliptvx.db")
                .create());
    }

    @Test
    public void aFilmsPlayerSettingsAreKeptPerUserAndFilm() {
        // The first two rows share user 7 and the first and third share film 100; only the first
        // matches both. A lookup on (7, 100) that matched on a single field would return more than
        // one row.
        new VodSettingModel(7, 100, "vie", "720p", "SUB_OFF", 1).save();
        new VodSettingModel(7, 200, "eng", "480p", "en", 0).save();
        new VodSettingModel(8, 100, "eng", "1080p", "vi", 2).save();

        List<VodSettingModel> found = DbHelper.findVodByUserAndId(7, 100);
        assertEquals(1, found.size());
        VodSettingModel setting = found.get(0);
        assertEquals("vie", setting.getSoundStream());
        assertEquals("720p", setting.getProfileStream());
        assertEquals("SUB_OFF", setting.getSubStream());
        assertEquals(1, setting.getCurentSoundPos());

        // the player changes the choice and saves the same row again
        setting.setSubStream("en");
        setting.setCurentProfile("auto");
        // Saving the row that was read back updates the same record; the size check of 1 below
        // would fail if this save inserted a copy.
        setting.save();
        List<VodSettingModel> again = DbHelper.findVodByUserAndId(7, 100);
        assertEquals(1, again.size());
        assertEquals("en", again.get(0).getSubStream());
        assertEquals("auto", again.get(0).getCurentProfile());
        // A user with no saved settings gives an empty list, not null.
        assertTrue(DbHelper.findVodByUserAndId(9, 100).isEmpty());
    }

    @Test
    public void aProgrammesResumePositionIsFoundByUserAndSchedule() {
        LiveChannelScheduleModel resume = new LiveChannelScheduleModel();
        resume.setUserId(7);
        resume.setLivesChannelScheduleId(5001);
        resume.setPostHistoryTrack(1260L);
        resume.save();

        List<LiveChannelScheduleModel> found = DbHelper.findVodByUserAndIdLive(7, 5001);
        assertEquals(1, found.size());
        assertEquals(1260L, found.get(0).getPostHistoryTrack());
        // The same user with another schedule id finds nothing.
        assertTrue(DbHelper.findVodByUserAndIdLive(7, 5002).isEmpty());
    }
}
