/*
 * ActiveAndroid row holding one user's chosen sound, profile and subtitle stream values for one
 * film, which DbHelper.findVodByUserAndId reads back by its user_id and film_id columns. The full
 * constructor fills every column except curent_profile, which is set separately through
 * setCurentProfile.
 */
package vn.com.mimenix.cliptv.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class VodSettingModel extends Model {
    /**
     * ActiveAndroid creates loaded rows reflectively, which needs this no-argument constructor;
     * rows made this way keep curentSoundPos at -1.
     */
    public VodSettingModel() {
    }

    @Column(name = "user_id")
    private int userId;
    @Column(name = "film_id")
    private int filmId;
    @Column(name = "sound_stream")
    private String soundStream;
    @Column(name = "profile_stream")
    private String profileStream;
    @Column(name = "sub_stream")
    private String subStream;
    /**
     * Starts at -1 rather than Java's default 0; the full constructor overwrites it with its
     * argument.
     */
    @Column(name = "curent_sound_pos")
    private int curentSoundPos = -1;
    @Column(name = "curent_profile")
    private String curentProfile;

    /**
     * Leaves curentProfile null; callers must call setCurentProfile if that column should be
     * stored.
     */
    public VodSettingModel(int userId, int filmId, String soundStream, String profileStream,
        String subStream,int curentSoundPos) {
        this.userId = userId;
        this.filmId = filmId;
        this.soundStream = soundStream;
        this.profileStream = profileStream;
        this.subStream = subStream;
        this.curentSoundPos =curentSoundPos;
    }

    public String getCurentProfile() {
        return curentProfile;
    }

    public void setCurentProfile(String curentProfile) {
        this.curentProfile = curentProfile;
    }

    public int getCurentSoundPos() {
        return curentSoundPos;
    }

    public void setCurentSoundPos(int curentSoundPos) {
        this.curentSoundPos = curentSoundPos;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFilmId() {
        return filmId;
    }

    public void setFilmId(int filmId) {
        this.filmId = filmId;
    }

    public String getSoundStream() {
        return soundStream;
    }

    public void setSoundStream(String soundStream) {
        this.soundStream = soundStream;
    }

    public String getProfileStream() {
        return profileStream;
    }

    public void setProfileStream(String profileStream) {
        this.profileStream = profileStream;
    }

    public String getSubStream() {
        return subStream;
    }

    public void setSubStream(String subStream) {
        this.subStream = subStream;
    }
}
