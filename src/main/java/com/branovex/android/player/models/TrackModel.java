/*
 * Collects the tracks of one piece of content by kind: video quality lists, audio tracks, text
 * tracks and thumbnail tracks, plus the currently selected video quality. The add methods assign
 * each track its group index as it is appended, so the order of adding decides the indices.
 * Getters hand out read-only views or filtered lists, and selectVideoTrack finds the quality that
 * matches a Format. Equality compares the video, audio and text lists in order.
 */
package com.branovex.android.player.models;

import com.branovex.utils.Logger;
import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TrackModel {
    private final List<VideoQualityList> videoTracks = new ArrayList<>();
    private final List<AudioTrack> audioTracks = new ArrayList<>();
    private final List<TextTrack> textTracks = new ArrayList<>();
    private final List<ThumbnailDataTrack> thumbnailTracks = new ArrayList<>();
    private VideoTrackQuality selectedVideoTrack;

    public void addVideoTrack(VideoQualityList track) {
        // The index is the list position taken before adding, so the first video list gets 0, the
        // second 1.
        track.setGroupIndex(videoTracks.size());
        videoTracks.add(track);
    }

    // The group index counts the audio tracks of the same codec type
    public void addAudioTrack(AudioTrack track) {
        // Example: adding an Audio-type track, a DtsAudio-type track, then another Audio-type
        // track gives group indices 0, 0 and 1, since getCodecType decides the type.
        int countTracksByType = 0;
        for (AudioTrack addedTrack : audioTracks) {
            if (addedTrack.getCodecType() == track.getCodecType()) {
                countTracksByType++;
            }
        }
        track.setGroupIndex(countTracksByType);
        audioTracks.add(track);
    }

    public void addTextTrack(TextTrack track) {
        track.setGroupIndex(textTracks.size());
        textTracks.add(track);
    }

    public void addThumbnailTrack(ThumbnailDataTrack track) {
        // Thumbnail tracks get no group index.
        thumbnailTracks.add(track);
    }

    public List<ThumbnailDataTrack> getThumbnailTracks() {
        // Each view reflects later additions but rejects changes made through it.
        return Collections.unmodifiableList(thumbnailTracks);
    }

    public List<VideoQualityList> getVideoTracks() {
        return Collections.unmodifiableList(videoTracks);
    }

    public List<AudioTrack> getAudioTracks() {
        return Collections.unmodifiableList(audioTracks);
    }

    public List<TextTrack> getTextTracks() {
        return Collections.unmodifiableList(textTracks);
    }

    public List<TextTrack> getSideloadedTextTracks() {
        // Returns a new modifiable list that later additions to the model do not change.
        List<TextTrack> sideloaded = new ArrayList<>();
        for (TextTrack track : textTracks) {
            if (track.isSideloaded()) {
                sideloaded.add(track);
            }
        }
        return sideloaded;
    }

    public List<TextTrack> getEnabledTextTracks() {
        List<TextTrack> enabledTracks = new ArrayList<>();
        for (TextTrack track : textTracks) {
            if (track.isSelected()) {
                enabledTracks.add(track);
            }
        }
        // Wraps a new snapshot list, so it does not follow later selection changes.
        return Collections.unmodifiableList(enabledTracks);
    }

    public VideoTrackQuality getSelectedVideoTrack() {
        return selectedVideoTrack;
    }

    /**
     * Scans the lists and their qualities in order and takes the first whose matchesFormat holds;
     * labels do not count in that comparison.
     */
    public VideoTrackQuality selectVideoTrack(Format format) {
        for (VideoQualityList trackList : videoTracks) {
            for (VideoTrackQuality quality : trackList.getQualities()) {
                if (quality.matchesFormat(format)) {
                    selectedVideoTrack = quality;
                    return quality;
                }
            }
        }
        // Without a match the previous selection is cleared before logging and returning null.
        selectedVideoTrack = null;
        Logger.error("PlayerModel", "Video track change triggered, but no track matches the given format!");
        return null;
    }

    public void setSelectedVideoTrack(VideoTrackQuality selectedVideoTrack) {
        this.selectedVideoTrack = selectedVideoTrack;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Thumbnail tracks and the selected video track take part in neither hashCode nor equals.
        result = 31 * result + videoTracks.hashCode();
        result = 31 * result + audioTracks.hashCode();
        result = 31 * result + textTracks.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass()) return false;

        TrackModel other = (TrackModel) obj;

        // Copying to arrays lets Arrays.equals compare element by element in order, so the same
        // tracks added in another order make two models unequal.
        VideoQualityList[] a1 = videoTracks.toArray(new VideoQualityList[videoTracks.size()]);
        VideoQualityList[] a2 = other.videoTracks.toArray(new VideoQualityList[other.videoTracks.size()]);
        if (!Arrays.equals(a1, a2)) {
            return false;
        }

        AudioTrack[] aud1 = audioTracks.toArray(new AudioTrack[audioTracks.size()]);
        AudioTrack[] aud2 = other.audioTracks.toArray(new AudioTrack[other.audioTracks.size()]);
        if (!Arrays.equals(aud1, aud2)) {
            return false;
        }

        TextTrack[] t1 = textTracks.toArray(new TextTrack[textTracks.size()]);
        TextTrack[] t2 = other.textTracks.toArray(new TextTrack[other.textTracks.size()]);
        if (!Arrays.equals(t1, t2)) {
            return false;
        }

        return true;
    }
}
