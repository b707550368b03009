/*
 * Holds the quality options of one video track, together with a bitrate, codec and label.
 * Qualities are kept sorted through Collections.sort, so VideoTrackQuality's natural ordering
 * decides both their priority numbers and the order that equals compares.
 */
package com.branovex.android.player.models;

import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Contains multiple quality settings for a video track.
 */
public class VideoQualityList extends Track {
    private long bitrate;

    private String codec;
    private String label;
    private final List<VideoTrackQuality> qualities = new ArrayList<VideoTrackQuality>();

    public VideoQualityList() {
        this(-1L);
    }

    public VideoQualityList(long bitrate) {
        setBitrate(bitrate);
    }

    /**
     * After each insertion the whole list is re-sorted and every priority is rewritten as its
     * index, so priorities stay 0..n-1. For example, a third quality that sorts first gets 0 and
     * the other two shift to 1 and 2.
     */
    public void addQuality(VideoTrackQuality quality) {
        qualities.add(quality);
        Collections.sort(qualities);
        for (int i = 0; i < qualities.size(); i++) {
            qualities.get(i).setPriority(i);
        }
    }

    /**
     * Returns a read-only view, so callers can't add qualities without the re-sort and priority
     * renumbering in addQuality.
     */
    public List<VideoTrackQuality> getQualities() {
        return java.util.Collections.unmodifiableList(qualities);
    }

    /**
     * For example, -5 is stored as -1, so any negative bitrate compares equal to the default from
     * the no-argument constructor.
     */
    public void setBitrate(long bitrate) {
        // Negative bitrates are normalized to -1
        if (bitrate < 0) {
            bitrate = -1L;
        }
        this.bitrate = bitrate;
    }

    @Override
    public int hashCode() {
        // Mixes in the same fields that equals compares, each with the usual 31 multiplier; a null
        // codec or label contributes 0.
        int result = super.hashCode();
        result = 31 * result + (Long.valueOf(bitrate).hashCode());
        result = 31 * result + (codec != null ? codec.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + qualities.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }

        VideoQualityList that = (VideoQualityList) o;

        if (bitrate != that.bitrate) {
            return false;
        }
        if (!Util.areEqual(codec, that.codec)) {
            return false;
        }
        if (!Util.areEqual(label, that.label)) {
            return false;
        }

        // Compared element by element in list order, which addQuality keeps sorted.
        VideoTrackQuality[] q1 = this.qualities.toArray(new VideoTrackQuality[this.qualities.size()]);
        VideoTrackQuality[] q2 = that.qualities.toArray(new VideoTrackQuality[that.qualities.size()]);
        return Arrays.equals(q1, q2);

    }
}
