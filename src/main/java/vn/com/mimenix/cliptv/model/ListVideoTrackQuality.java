package vn.com.mimenix.cliptv.model;

import com.branovex.android.player.models.VideoTrackQuality;
import java.io.Serializable;
import java.util.List;

/**
 * The video tracks of the stream and the index of the active one (-1 for none).
 */
public class ListVideoTrackQuality implements Serializable {
    private List<VideoTrackQuality> mediaTrackList;
    private int selectedPosition;

    public List<VideoTrackQuality> getMediaTrackList() {
        return mediaTrackList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ListVideoTrackQuality(List<VideoTrackQuality> mediaTrackList, int selectedPosition) {
        this.mediaTrackList = mediaTrackList;
        this.selectedPosition = selectedPosition;
    }
}
