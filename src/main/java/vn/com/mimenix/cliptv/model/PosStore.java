package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Scroll position of a home row (x: first visible item, y: its offset).
 */
public class PosStore implements Serializable {
    private int x;
    private int y;

    public PosStore() {
    }

    public PosStore(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
