/*
 * Keeps a registry of native library names, starting with one default entry and skipping
 * duplicates, and loads them all once in registration order. After loading, it runs the post-load
 * actions in order.
 */
package com.branovex.android.player;

import com.branovex.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeLibraries {

    /**
     * When false, loadLibraries returns immediately and loaded stays false.
     */
    public static boolean enabled = true;

    /** Whether PlayerSDK's init checks the licence in the native library. */
    public static boolean validationRequired = true;

    public interface PostLoadAction {
        void run();
    }

    private static final String TAG = "h";
    private static final List<String> DEFAULT_LIBRARIES = Collections.singletonList("gnustl_shared");
    private static final List<String> libraries = new ArrayList<>(DEFAULT_LIBRARIES);
    private static final List<PostLoadAction> postLoadActions = new ArrayList<>();

    private static boolean loaded;

    private NativeLibraries() {
    }

    public static void registerLibrary(String name) {
        Logger.debug(TAG, "Registering library:" + name);
        // Names added after loading are still stored but never loaded, since loadLibraries returns
        // early once loaded is set.
        if (loaded && !libraries.contains(name)) {
            Logger.warn(TAG, "Libraries are already loaded, unable to add " + name);
        }
        if (!libraries.contains(name)) {
            libraries.add(name);
        }
    }

    public static void loadLibraries() {
        if (loaded || !enabled) {
            return;
        }
        // Iterates a snapshot; a failing load throws before loaded is set, so a later call tries
        // the whole list again.
        List<String> copy = new ArrayList<>(libraries);
        for (String name : copy) {
            Logger.debug(TAG, "Loading library: " + name);
            System.loadLibrary(name);
        }
        loaded = true;

        for (PostLoadAction action : postLoadActions) {
            Logger.debug(TAG, "Executing post load action: " + action);
            action.run();
        }
    }

}
