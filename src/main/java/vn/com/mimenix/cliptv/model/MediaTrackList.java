/*
 * Bundles a list of MediaTrack entries with the index of the selected entry and an int media type.
 * All three are set by the constructor and can be replaced through setters. The class is
 * Serializable, so the whole bundle can be passed as one value.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;
import java.util.List;

public class MediaTrackList implements Serializable {
    private List<MediaTrack> mediaTrackList;
    /**
     * Not checked against the list bounds by the constructor or setSelectedPosition.
     */
    private int selectedPosition;
    private int mediaType;

    public MediaTrackList(List<MediaTrack> mediaTrackList, int selectedPosition, int mediaType) {
        this.mediaTrackList = mediaTrackList;
        this.selectedPosition = selectedPosition;
        this.mediaType = mediaType;
    }

    public List<MediaTrack> getMediaTrackList() {
        return mediaTrackList;
    }

    public void setMediaTrackList(List<MediaTrack> mediaTrackList) {
        this.mediaTrackList = mediaTrackList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
