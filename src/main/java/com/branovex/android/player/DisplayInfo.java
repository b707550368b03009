/*
 * Immutable snapshot of the display state: whether the selected route plays remotely, whether
 * every counted display is secure, and how many displays and presentation displays were counted.
 * Value equality over all four fields lets the media route callback skip notifications when
 * nothing changed.
 */
package com.branovex.android.player;

public class DisplayInfo {
    public final boolean remote;
    public final boolean secure;
    public final int numberOfDisplays;
    public final int numberOfPresentationDisplays;

    DisplayInfo(boolean remote, boolean secure, int numberOfDisplays, int numberOfPresentationDisplays) {
        this.remote = remote;
        this.secure = secure;
        this.numberOfDisplays = numberOfDisplays;
        this.numberOfPresentationDisplays = numberOfPresentationDisplays;
    }

    @Override
    public String toString() {
        return "DisplayInfo{" +
                "remote=" + remote +
                ", secure=" + secure +
                ", numberOfTotalDisplays=" + numberOfDisplays +
                ", numberOfPresentationDisplays=" + numberOfPresentationDisplays +
                '}';
    }

    /**
     * Requires the exact same class, so an instance of a subclass never equals a DisplayInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DisplayInfo that = (DisplayInfo) o;

        if (remote != that.remote) return false;
        if (secure != that.secure) return false;
        if (numberOfDisplays != that.numberOfDisplays) return false;
        return numberOfPresentationDisplays == that.numberOfPresentationDisplays;
    }

    /**
     * Folds the four fields with multiplier 31; for example, not remote, secure, 2 displays and 1
     * presentation display gives 1, then 33, then 1024.
     */
    @Override
    public int hashCode() {
        int result = (remote ? 1 : 0);
        result = 31 * result + (secure ? 1 : 0);
        result = 31 * result + numberOfDisplays;
        result = 31 * result + numberOfPresentationDisplays;
        return result;
    }
}
