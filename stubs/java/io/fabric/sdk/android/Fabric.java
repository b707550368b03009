// Stand-in for io.fabric.sdk.android.Fabric (io.fabric.sdk.android:fabric), which no registry
// serves. Written from the project's callers: it keeps the kits it is started with and reports to
// no server.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric instance;

    private final Context context;
    private final List<Object> kits;

    private Fabric(Context context, List<Object> kits) {
        this.context = context;
        this.kits = kits;
    }

    /** Starts Fabric once with the given kits; later calls return the running instance. */
    public static synchronized Fabric with(Context context, Object... kits) {
        if (instance == null)
            instance = new Fabric(context.getApplicationContext(), Arrays.asList(kits));
        return instance;
    }
}
