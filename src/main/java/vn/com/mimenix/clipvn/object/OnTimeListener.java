/*
 * Receives the time string that requests then use as their request time.
 */
package vn.com.mimenix.clipvn.object;

public interface OnTimeListener {
    void onResult(String time);
}
