/*
 * Describes one row of the quality settings list: the video track given at construction, its
 * position, the row count and a selected flag, plus the binder that draws the row. Unlike most
 * models here it is not Serializable, so it cannot go through Java serialization.
 */
package vn.com.mimenix.cliptv.model;

import com.branovex.android.player.models.VideoTrackQuality;
import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.viewholder.QualityItemView;

/**
 * A row of the quality settings: pos 0 is automatic, then one per video track.
 */
public class QualityObject implements BinderProvider {
    /**
     * Set only by the constructor and there is no setter, so a row keeps its track for its whole
     * life.
     */
    private VideoTrackQuality videoTrackQuality;
    private int pos;
    private int size;
    private boolean selected;

    public VideoTrackQuality getVideoTrackQuality() {
        return videoTrackQuality;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public QualityObject(VideoTrackQuality videoTrackQuality) {
        this.videoTrackQuality = videoTrackQuality;
    }

    @Override
    public ItemBinder getViewBinder() {
        // A new binder over this row on each call.
        return new QualityItemView(this);
    }
}
