package vn.com.mimenix.cliptv.subtitle;

import java.util.Map;
import java.util.TreeMap;

/**
 * The cues of one subtitle file, keyed and ordered by their start in milliseconds.
 */
public class SubtitleTrack {

    public String name;
    public Map<Integer, SubtitleCue> cues = new TreeMap<>();

}
