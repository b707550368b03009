/*
 * Builds a selection dialog over the player's video track qualities, storing the title,
 * allowDisable flag, labels and selected index in the fragment arguments. The current item is
 * reported as null when the controller resolves no manual index, so in that case no fixed quality
 * is passed to createState as selected. Choosing an item passes it to setVideoTrackQuality on the
 * player controller.
 */
package com.branovex.sdk.playerui.dialogs;

import android.os.Bundle;

import com.branovex.android.player.PlayerContainer;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.utils.ItemLabeler;

import java.util.List;

public class VideoQualityDialog extends SelectionDialog<VideoTrackQuality> {

    public static VideoQualityDialog newInstance(PlayerContainer c, String title, boolean allowDisable, ItemLabeler<VideoTrackQuality, String> labeler) {
        VideoQualityDialog d = new VideoQualityDialog();
        VideoTrackQuality currentItem = d.getCurrentItem(c);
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

    protected VideoTrackQuality getCurrentItem(PlayerContainer c) {
        PlayerController controller = c.getPlayerController();
        // Read before the check below and discarded when no manual index is set.
        VideoTrackQuality quality = controller.getSelectedVideoTrackQuality();
        // An index of -1 means no fixed quality is selected
        return controller.resolveManualIndex() == -1 ? null : quality;
    }

    @Override
    protected List<VideoTrackQuality> getItems(PlayerContainer c) {
        return c.getPlayerController().getVideoTrackQualities();
    }

    @Override
    protected void applySelection(PlayerContainer c, VideoTrackQuality item) {
        c.getPlayerController().setVideoTrackQuality(item);
    }
}
