/*
 * Base class for audio and text tracks that ties a track to its place in the player's track groups
 * through group, track and representation indices, each -1 until set. It also keeps the format
 * values the track supports and the descriptors attached to it. Equality and hashing look only at
 * the class and the three indices, and the subclasses build on both.
 */
package com.branovex.android.player.models;

import com.branovex.android.player.Descriptor2;

import java.util.List;
import java.util.Locale;

public class Track {
    private int groupIndex = -1;
    private int index = -1;
    private int representationIndex = -1;
    private int[] supportedFormats;
    private List<Descriptor2> descriptors;
    /**
     * Shared by every track; the subclasses' getDisplayName renders language names in it, or in
     * the device locale while it is null.
     */
    public static Locale defaultLocale;

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRepresentationIndex() {
        return representationIndex;
    }

    public void setRepresentationIndex(int representationIndex) {
        this.representationIndex = representationIndex;
    }

    public void setSupportedFormats(int[] supportedFormats) {
        this.supportedFormats = supportedFormats;
    }

    /**
     * Linear scan that stops at the first match, and a null array supports nothing. Example: with
     * {1, 3}, supportsFormat(3) is true after two steps and supportsFormat(2) is false.
     */
    public boolean supportsFormat(int format) {
        boolean supports = false;
        if (supportedFormats != null) {
            for (int i = 0; i < supportedFormats.length && !supports; i++) {
                supports = format == supportedFormats[i];
            }
        }
        return supports;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + ((Integer) groupIndex).hashCode();
        result = 31 * result + ((Integer) index).hashCode();
        result = 31 * result + ((Integer) representationIndex).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        // Comparing getClass means an AudioTrack never equals a TextTrack with the same indices,
        // and lets subclasses cast obj once this returns true.
        if (obj == null || getClass() != obj.getClass()) return false;

        Track other = (Track) obj;

        if (groupIndex != other.groupIndex || index != other.index || representationIndex != other.representationIndex) {
            return false;
        }

        return true;
    }

    public void setDescriptors(List<Descriptor2> descriptors) {
        this.descriptors = descriptors;
    }
}
