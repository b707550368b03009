/*
 * Keeps a process-wide list of ad provider factories. Registering appends, so order is kept and
 * duplicates stay. The copy-on-write list lets callers iterate the returned live list while others
 * register.
 */
package com.branovex.android.ads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered ad provider factories, asked in registration order.
 */
public final class AdProviderFactories {
    private static final List<AdProviderFactory> factories = new CopyOnWriteArrayList<>();

    private AdProviderFactories() {
    }

    public static void register(AdProviderFactory factory) {
        factories.add(factory);
    }

    public static List<AdProviderFactory> getFactories() {
        return factories;
    }
}
