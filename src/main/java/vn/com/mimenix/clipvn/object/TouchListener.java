package vn.com.mimenix.clipvn.object;

/** Told of touches on the account screen. */
public interface TouchListener {
}
