package com.branovex.sdk.playerui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.branovex.android.player.PlayerContainer;
import com.branovex.utils.ItemLabeler;

import java.util.List;

/**
 * A single-choice dialog over the items of a player. Its arguments hold the title, the labels
 * ("items"), the selected position and "allowDisable": when set, the list starts with a "none"
 * entry (the labeler's label for null) and choosing it applies null.
 */
public abstract class SelectionDialog<T> extends DialogFragment {

    /** The labels to list and the position of the current item (-1 for none). */
    protected static class SelectionState {
        final String[] items;
        final int selected;

        SelectionState(String[] items, int selected) {
            this.items = items;
            this.selected = selected;
        }
    }

    private PlayerContainer container;

    protected abstract List<T> getItems(PlayerContainer c);

    protected abstract void applySelection(PlayerContainer c, T item);

    protected void attach(PlayerContainer c) {
        this.container = c;
    }

    protected SelectionState createState(T currentItem, List<T> items, ItemLabeler<T, String> labeler, boolean allowDisable) {
        int offset = allowDisable ? 1 : 0;
        String[] labels = new String[items.size() + offset];
        int selected = allowDisable && currentItem == null ? 0 : -1;
        if (allowDisable) {
            labels[0] = labeler.label(null);
        }
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            labels[i + offset] = labeler.label(item);
            if (currentItem != null && currentItem.equals(item)) {
                selected = i + offset;
            }
        }
        return new SelectionState(labels, selected);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setSingleChoiceItems(args.getStringArray("items"), args.getInt("selected", -1),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                select(which);
                                dialog.dismiss();
                            }
                        })
                .create();
    }

    /** Applies the item listed at the given position; the items are read again in the listed order. */
    void select(int position) {
        // A dialog the system recreated has no player attached and applies nothing.
        if (container == null) {
            return;
        }
        int index = getArguments().getBoolean("allowDisable") ? position - 1 : position;
        applySelection(container, index < 0 ? null : getItems(container).get(index));
    }
}
