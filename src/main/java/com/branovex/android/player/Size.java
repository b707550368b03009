/*
 * Immutable pair of int width and height, with no range checks.
 */
package com.branovex.android.player;

public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
