/*
 * Wraps the count from the notification answer as one int, which is 0 when the key is absent.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Answer of app/notify/count.
 */
public class TotalNotifiMenu implements Serializable {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
