package com.branovex.android.utils;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.Collections;

/**
 * Views that player components add to a player's view group.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Creates a view of the given class through its (Context) constructor, gives it the id and
     * returns it paired with that id. A class without such a constructor yields no view.
     */
    public static <T extends View> Collection<Pair<Integer, View>> createViews(ViewGroup parent, int id, Class<T> viewClass) {
        try {
            View view = viewClass.getConstructor(Context.class).newInstance(parent.getContext());
            view.setId(id);
            return Collections.singletonList(new Pair<Integer, View>(id, view));
        } catch (ReflectiveOperationException e) {
            return Collections.emptyList();
        }
    }
}
