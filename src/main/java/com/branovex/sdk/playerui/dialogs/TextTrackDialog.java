/*
 * Builds a selection dialog over the player's text tracks. newInstance reads the current track and
 * the track list from the container, converts them with createState into labels and a selected
 * index, and stores these with the title and allowDisable flag as fragment arguments. getItems
 * reads the list from the player again on later use, and the chosen track is applied through the
 * player controller.
 */
package com.branovex.sdk.playerui.dialogs;

import android.os.Bundle;

import com.branovex.android.player.PlayerContainer;
import com.branovex.android.player.models.TextTrack;
import com.branovex.utils.ItemLabeler;

import java.util.List;

public class TextTrackDialog extends SelectionDialog<TextTrack> {

    public TextTrackDialog() {
    }

    public static TextTrackDialog newInstance(PlayerContainer c, String title, boolean allowDisable, ItemLabeler<TextTrack, String> labeler) {
        TextTrackDialog d = new TextTrackDialog();
        TextTrack currentItem = d.getCurrentItem(c);
        SelectionState state = d.createState(currentItem, d.getItems(c), labeler, allowDisable);
        d.attach(c);
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("allowDisable", allowDisable);
        args.putStringArray("items", state.items);
        args.putInt("selected", state.selected);
        d.setArguments(args);
        return d;
    }

    protected TextTrack getCurrentItem(PlayerContainer c) {
        return c.getPlayerController().getSelectedTextTrack();
    }

    @Override
    protected List<TextTrack> getItems(PlayerContainer c) {
        return c.getPlayerController().getTextTracks();
    }

    @Override
    protected void applySelection(PlayerContainer c, TextTrack item) {
        c.getPlayerController().setSelectedTextTrack(item);
    }
}
