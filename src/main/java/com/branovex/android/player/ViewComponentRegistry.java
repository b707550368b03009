/*
 * Builds a fixed map of view extensions when create is called, by asking each registered PlayerSDK
 * view plugin for its extension. Plugins are handled in the order getPlayerViewPlugins returns
 * them. An extension whose extension class is already present is skipped, so the first plugin for
 * a class wins. Plugins that return null or throw are left out without stopping the others.
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.branovex.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Enrolls all {@link ViewExtensionProvider}-registered {@link ViewExtensionProvider.ViewExtension}
 * instances, keyed by the class of the provider that created them.
 */
class ViewComponentRegistry {
    /**
     * Keyed by the provider's class, not by the extension class used for duplicate checks.
     */
    private final Map<Class, ViewExtensionProvider.ViewExtension> viewComponents;

    private ViewComponentRegistry(Map<Class, ViewExtensionProvider.ViewExtension> viewComponents) {
        this.viewComponents = viewComponents;
    }

    public Map<Class, ViewExtensionProvider.ViewExtension> getViewComponents() {
        return viewComponents;
    }

    /**
     * Calls createViewExtension once for each registered plugin, so a plugin whose extension is
     * dropped has still built it.
     */
    public static ViewComponentRegistry create() {
        Map<Class, ViewExtensionProvider.ViewExtension> viewComponents1 = new HashMap<>();
        for (ViewExtensionProvider plugin : PlayerSDK.getPlayerViewPlugins()) {
            try {
                ViewExtensionProvider.ViewExtension viewComponent = plugin.createViewExtension();
                // A null extension is skipped without any log message.
                if (viewComponent != null) {
                    Class extensionClass = viewComponent.getExtensionClass();
                    // Look for id duplicates first
                    if (extensionClass != null) {
                        boolean skip = false;
                        // Linear scan of the extensions already registered. Example: if providers
                        // A and B both report extension class X, A is stored and B is logged and
                        // skipped.
                        for (ViewExtensionProvider.ViewExtension c : viewComponents1.values()) {
                            Class ec = c.getExtensionClass();
                            if (ec != null &&
                                    extensionClass.equals(ec)) {
                                skip = true;
                                break;
                            }
                        }
                        if (skip) {
                            Logger.debug("PlayerViewPluginProxy", "View Component with id " +
                                    extensionClass.getSimpleName() + " already registered, skipping " + plugin.toString());
                            continue;
                        }
                    }
                    // All ok for registry
                    Logger.debug("PlayerViewPluginProxy", "Created Player View plugin " + plugin);
                    // Map.put replaces an earlier entry, so two plugin instances of the same class
                    // keep only the later extension.
                    viewComponents1.put(plugin.getClass(), viewComponent);
                }
            } catch (Exception e) {
                // Any exception from a plugin is logged at debug level only, and the loop moves on
                // to the next plugin.
                Logger.debug("PlayerViewPluginProxy", "Error while creating PlayerViewComponent from PlayerViewPlugin " + plugin, e);
            }
        }

        return new ViewComponentRegistry(viewComponents1);
    }
}
