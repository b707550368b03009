package vn.com.mimenix.projectbase.util;

/**
 * Keys of the saved-state bundles.
 */
public final class BundleKeys {

    public static final String STATE_SAVED = "state_saved";

    private BundleKeys() {
    }
}
