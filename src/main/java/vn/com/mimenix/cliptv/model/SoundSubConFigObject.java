/*
 * Holds the player's chosen sound as one of two enum values, and the subtitle choice as a free
 * string.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * The chosen sound and subtitle setting of the player.
 */
public class SoundSubConFigObject implements Serializable {
    /**
     * Null until set; nothing here picks SOUND_ORIGIN or SOUND_DUBBED by default.
     */
    private Type soundConfig;
    private String subConfig;

    public Type getSoundConfig() {
        return soundConfig;
    }

    public void setSoundConfig(Type soundConfig) {
        this.soundConfig = soundConfig;
    }

    public String getSubConfig() {
        return subConfig;
    }

    public void setSubConfig(String subConfig) {
        this.subConfig = subConfig;
    }

    public enum Type {
        SOUND_ORIGIN, SOUND_DUBBED
    }
}
