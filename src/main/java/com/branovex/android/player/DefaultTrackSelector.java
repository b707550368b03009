/*
 * Sorts video formats into three resolution tiers and maps each score to a relative bitrate
 * fraction; non-video formats score 0.
 */
package com.branovex.android.player;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

public class DefaultTrackSelector extends TrackSelectionHelper {

    private static final Pair<Integer, Float> LOW_QUALITY = new Pair<>(1, 0.2f);
    private static final Pair<Integer, Float> MEDIUM_QUALITY = new Pair<>(2, 0.5f);
    private static final Pair<Integer, Float> HIGH_QUALITY = new Pair<>(4, 1f);

    @Override
    public int getFormatScore(Format format) {
        if (MimeTypes.getTrackType(format.sampleMimeType) == C.TRACK_TYPE_VIDEO) {
            // Example: 1920x1080 and 1280x720 score 2, 3840x2160 scores 4, and 960x540 scores 1;
            // 1280x600 scores 2 because both dimensions must be under 1280x720 for the low tier.
            if (format.width <= 1920 && format.height <= 1080) {
                if (format.width < 1280 && format.height < 720) {
                    return LOW_QUALITY.first;
                } else {
                    return MEDIUM_QUALITY.first;
                }
            } else {
                return HIGH_QUALITY.first;
            }
        } else {
            return 0;
        }
    }

    @Override
    public float getTrackBitrate(int trackScore) {
        if (trackScore == LOW_QUALITY.first) {
            return LOW_QUALITY.second;
        } else if (trackScore == MEDIUM_QUALITY.first) {
            return MEDIUM_QUALITY.second;
        } else if (trackScore == HIGH_QUALITY.first) {
            return HIGH_QUALITY.second;
        }
        // Any other score, including 0 for non-video formats, maps to 1.
        return 1;
    }

    @Override
    public int getTrackIndex(int groupIndex, int trackIndex) {
        return groupIndex | trackIndex;
    }

    @Override
    public boolean isTrackSupported(int groupIndex, int tackIndex) {
        return (groupIndex & tackIndex) != 0;
    }
}
