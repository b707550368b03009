package vn.com.mimenix.cliptv.data;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.mimenix.webvttparser.SubVtt;

import java.util.List;

import vn.com.mimenix.cliptv.model.DataLog;
import vn.com.mimenix.cliptv.model.SoundSubConFigObject;

/**
 * What the screens and the players share while the app runs: the highlighted drawer entries, the
 * notification badge, where the played content was recommended from, the thumbnail cues of the
 * stream being played and the chosen sound/subtitle setting.
 */
public class DataLogger {
    private static DataLogger instance;

    private View selectedView;
    private View highlightView;
    private View badgeView;
    private DataLog.SourceRec sourceRec;
    private List<SubVtt> thumbnailData;
    private SoundSubConFigObject soundSubConfig;

    public static synchronized DataLogger getInstance() {
        if (instance == null) {
            instance = new DataLogger();
        }
        return instance;
    }

    public View getSelectedView() {
        return selectedView;
    }

    public void setSelectedView(View selectedView) {
        this.selectedView = selectedView;
    }

    public View getHighlightView() {
        return highlightView;
    }

    public void setHighlightView(View highlightView) {
        this.highlightView = highlightView;
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(View badgeView) {
        this.badgeView = badgeView;
    }

    public void setSourceRec(DataLog.SourceRec sourceRec) {
        this.sourceRec = sourceRec;
    }

    public List<SubVtt> getThumbnailData() {
        return thumbnailData;
    }

    public void setThumbnailData(List<SubVtt> thumbnailData) {
        this.thumbnailData = thumbnailData;
    }

    public SoundSubConFigObject getSoundSubConfig() {
        return soundSubConfig;
    }

    /** The screen size in pixels, "width x height". */
    public String getScreenResolution() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
