/*
 * Builds a selection dialog over the three scaling modes 0, 1 and 2, preselects the container's
 * current mode, offers no disable option, and applies the chosen mode directly to the container.
 * ScalingModeLabels turns each mode number into the label at the same position in a fixed array.
 */
package com.branovex.sdk.playerui.dialogs;

import android.os.Bundle;

import com.branovex.android.player.PlayerContainer;
import com.branovex.utils.Converter;
import com.branovex.utils.ItemLabeler;

import java.util.Arrays;
import java.util.List;

public class ScalingModeDialog extends SelectionDialog<Integer> {
    private static final String[] labels = new String[] { "Fit" , "Crop", "Stretch" };


    public static ScalingModeDialog newInstance(PlayerContainer c, String title, ItemLabeler<Integer, String> labeler) {
        ScalingModeDialog d = new ScalingModeDialog();
        Integer currentItem = d.getCurrentItem(c);
        SelectionState state = d.createState(currentItem, d.getItems(c), labeler, false);
        d.attach(c);
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("allowDisable", false);
        args.putStringArray("items", state.items);
        args.putInt("selected", state.selected);
        d.setArguments(args);
        return d;
    }

    protected Integer getCurrentItem(PlayerContainer c) {
        return c.getScalingMode();
    }

    @Override
    protected List<Integer> getItems(PlayerContainer c) {
        // List positions double as the mode values and as indices into labels.
        return Arrays.asList(0,1,2);
    }

    @Override
    protected void applySelection(PlayerContainer c, Integer item) {
        c.setScalingMode(item);
    }
    public static class ScalingModeLabels implements Converter<Integer, String> {
        @Override
        public String convert(Integer item) {
            // 0 gives "Fit", 1 "Crop", 2 "Stretch"; any other number throws
            // ArrayIndexOutOfBoundsException and null throws on unboxing.
            return labels[item];
        }
    }
}
