// Stand-in for com.google.devtools.build.android.desugar.runtime.ThrowableExtension, the helper that
// Android's desugar tool injects into an app (no artifact holds it). The project calls only
// printStackTrace, which on this JVM is the Throwable's own.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
