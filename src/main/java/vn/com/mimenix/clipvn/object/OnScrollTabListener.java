package vn.com.mimenix.clipvn.object;

/** Told when the account screen scrolls its tabs. */
public interface OnScrollTabListener {
}
