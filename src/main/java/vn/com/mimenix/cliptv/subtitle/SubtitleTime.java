/*
 * Parses one subtitle timestamp string into a total millisecond offset, picking the layout by a
 * format name compared case-insensitively. Each branch turns its hours, minutes, seconds and
 * fraction into milliseconds and sums them into the field, and seconds is then set from that
 * total, truncated to whole seconds.
 */
package vn.com.mimenix.cliptv.subtitle;

public class SubtitleTime {

    public int millis;
    public int seconds;

    /**
     * The first two layouts read fixed character positions, so the input must match them exactly,
     * e.g. "00:00:05,326" gives 5326. A format name that matches no branch leaves millis at 0, so
     * seconds is 0 too.
     */
    protected SubtitleTime(String timeFormat, String timeString) {
        //Common format 00:00:05,326, h:mm:ss.cs, h:m:s:f/fps
        if(timeFormat.equalsIgnoreCase("hh:mm:ss,ms")) {
            int hours = Integer.parseInt(timeString.substring(0, 2));
            int mins = Integer.parseInt(timeString.substring(3, 5));
            int secs = Integer.parseInt(timeString.substring(6, 8));
            int millis = Integer.parseInt(timeString.substring(9, 12));
            this.millis = millis + (1000 * secs) + (60 * 1000 * mins) + (60 * 60 * 1000 * hours);
        }
        else if(timeFormat.equalsIgnoreCase("h:mm:ss.cs")) {
            int hours = Integer.parseInt(timeString.substring(0, 1));
            int mins = Integer.parseInt(timeString.substring(2, 4));
            int secs = Integer.parseInt(timeString.substring(5, 7));
            // Two digits of centiseconds become milliseconds: "0:01:02.45" gives 450 + 2000 +
            // 60000 = 62450.
            int millis = Integer.parseInt(timeString.substring(8, 10)) * 10;
            this.millis = millis + (1000 * secs) + (60 * 1000 * mins) + (60 * 60 * 1000 * hours);
        }
        else if(timeFormat.equalsIgnoreCase("h:m:s:f/fps")) {
            String[] temp1 = timeString.split("/");
            float fps = Float.parseFloat(temp1[1]);
            String[] temp2 = temp1[0].split(":");
            int hours = Integer.parseInt(temp2[0]);
            int mins = Integer.parseInt(temp2[1]);
            int secs = Integer.parseInt(temp2[2]);
            // frame number converted to milliseconds using the frame rate
            int millis = (int) ((Integer.parseInt(temp2[3]) * 1000) / fps);
            this.millis = millis + (1000 * secs) + (60 * 1000 * mins) + (60 * 60 * 1000 * hours);
        }
        // Here millis is the field, because each branch's local millis is out of scope.
        seconds = millis / 1000;
    }

}
