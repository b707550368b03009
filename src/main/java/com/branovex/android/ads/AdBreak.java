package com.branovex.android.ads;

/**
 * One ad break: where it sits in the content, how many ads it has and how long it lasts (seconds).
 */
public class AdBreak {
    public final long position;
    public final int adCount;
    public final String breakId;
    public final long duration;

    public AdBreak(long position, int adCount, String breakId, long duration) {
        this.position = position;
        this.adCount = adCount;
        this.breakId = breakId;
        this.duration = duration;
    }
}
