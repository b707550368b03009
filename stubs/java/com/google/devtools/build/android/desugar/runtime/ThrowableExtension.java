// Stand-in for the desugar runtime's ThrowableExtension (added by Android's D8/desugar), which no registry
// serves: prints the stack trace as Throwable does.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
