/*
 * Declares factories that supply extra views for a player view, each ranked by a priority and
 * identified by a class. The base implementation builds its single view lazily on the first
 * createViews call and reuses it afterwards. On every call it assigns the view's id and attaches
 * it to the given player view before returning it as a one-element list.
 */
package com.branovex.android.player;

import android.view.View;

import com.branovex.utils.Logger;

import java.util.Collection;
import java.util.Collections;

public interface ViewExtensionProvider {

    ViewExtension createViewExtension();

    public interface ViewExtension {

        public int getPriority();

        public java.lang.Class getExtensionClass();

        public Collection<? extends View> createViews(PlayerView playerView);

    }

    abstract class BaseViewExtension<ViewType extends View> implements ViewExtension {

        private ViewType view;

        @Override
        public java.lang.Class getExtensionClass() {
            // Returns the runtime subclass, not BaseViewExtension.
            return getClass();
        }

        @Override
        public Collection<? extends View> createViews(PlayerView playerView) {
            // Creation is retried on later calls for as long as it returns null.
            if (view == null) {
                view = createView(playerView);
            }
            if (view == null) {
                Logger.warn(getClass().getSimpleName(), "Could not create " + getViewTypeName());
                return Collections.emptyList();
            }
            // The id and attachment are reapplied on each call, even for a cached view.
            view.setId(getViewId());
            attachView(playerView, view);
            return Collections.singletonList(view);
        }

        private String getViewTypeName() {
            // Reads the runtime class's own type parameters, so a concrete subclass that declares
            // none yields the fallback "view".
            java.lang.reflect.TypeVariable<?>[] typeParameters = getClass().getTypeParameters();
            return typeParameters.length > 0 ? typeParameters[0].getName() : "view";
        }

        protected abstract ViewType createView(PlayerView playerView);

        protected abstract void attachView(PlayerView playerView, ViewType view);

        protected abstract int getViewId();
    }
}
