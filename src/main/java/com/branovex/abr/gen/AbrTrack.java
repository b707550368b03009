/*
 * Holds one quality's bitrate, which fittingTrack compares with the bandwidth estimate in bits per
 * second, and its picture size.
 */
package com.branovex.abr.gen;

/**
 * One quality the ABR algorithm may choose.
 */
public class AbrTrack {
    private int bitrate;
    private int width;
    private int height;

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
