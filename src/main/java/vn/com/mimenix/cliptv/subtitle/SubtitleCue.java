/*
 * Holds one subtitle cue's start and end times and its text, which defaults to empty.
 */
package vn.com.mimenix.cliptv.subtitle;

public class SubtitleCue {

    public SubtitleTime start;
    public SubtitleTime end;
    public String text = "";

}
