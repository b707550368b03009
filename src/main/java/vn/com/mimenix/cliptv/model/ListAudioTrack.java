/*
 * Pairs a list of player audio tracks with the index of the selected one, so both travel together
 * as one Serializable object.
 */
package vn.com.mimenix.cliptv.model;

import com.branovex.android.player.models.AudioTrack;

import java.io.Serializable;
import java.util.List;

public class ListAudioTrack implements Serializable {
    private List<AudioTrack> mediaTrackList;
    /**
     * An index into mediaTrackList. Neither the constructor nor the setter checks it against the
     * list size or against a negative value.
     */
    private int selectedPosition;

    public ListAudioTrack(List<AudioTrack> mediaTrackList, int selectedPosition) {
        this.mediaTrackList = mediaTrackList;
        this.selectedPosition = selectedPosition;
    }

    public List<AudioTrack> getMediaTrackList() {
        return mediaTrackList;
    }

    public void setMediaTrackList(List<AudioTrack> mediaTrackList) {
        this.mediaTrackList = mediaTrackList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
