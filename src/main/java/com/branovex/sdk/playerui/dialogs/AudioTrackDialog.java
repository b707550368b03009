/*
 * Lets the user pick the player's audio track. The track list comes from the player controller and
 * can be narrowed to tracks whose isSupported check passes. SelectionDialog's state turns it into
 * labels and a selected index, which are stored with the title and flags in the fragment
 * arguments. A chosen track is written back through setSelectedAudioTrack.
 */
package com.branovex.sdk.playerui.dialogs;

import android.os.Bundle;

import com.branovex.android.player.PlayerContainer;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.utils.ItemLabeler;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioTrackDialog extends SelectionDialog<AudioTrack> {

    public AudioTrackDialog() {
    }

    public static AudioTrackDialog newInstance(PlayerContainer c, String title, boolean allowDisable, boolean showSelected, ItemLabeler<AudioTrack, String> labeler) throws MediaCodecUtil.DecoderQueryException {
        // A throwaway dialog with no arguments yet does the filtering, so here only the
        // showSelected parameter decides whether unsupported tracks are dropped.
        return createWithTracks(c, title, allowDisable, new AudioTrackDialog().getSupportedItems(c, showSelected), labeler, showSelected);
    }

    private static AudioTrackDialog createWithTracks(PlayerContainer c, String title, boolean allowDisable, List<AudioTrack> tracks, ItemLabeler<AudioTrack, String> labeler, boolean showSelected) {
        AudioTrackDialog d = new AudioTrackDialog();
        // The current track is read before the state is built so the state can mark its position
        // as the selected index.
        AudioTrack currentItem = d.getCurrentItem(c);
        SelectionState state = d.createState(currentItem, tracks, labeler, allowDisable);
        d.attach(c);
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("allowDisable", allowDisable);
        args.putStringArray("items", state.items);
        args.putInt("selected", state.selected);
        args.putBoolean("show_selected", showSelected);
        d.setArguments(args);
        return d;
    }

    protected AudioTrack getCurrentItem(PlayerContainer c) {
        return c.getPlayerController().getSelectedAudioTrack();
    }

    @Override
    protected List<AudioTrack> getItems(PlayerContainer c) {
        // Only supported tracks are listed when show_selected is set
        return getSupportedItems(c, getArguments().getBoolean("show_selected", false));
    }

    protected List<AudioTrack> getSupportedItems(PlayerContainer c, boolean showSelected) {
        List<AudioTrack> tracks = c.getPlayerController().getAudioTracks();
        // Either the parameter or the stored show_selected flag turns filtering on; the null check
        // covers a dialog whose arguments are not set yet, as in newInstance.
        if (showSelected || (getArguments() != null && getArguments().getBoolean("show_selected", false))) {
            List<AudioTrack> supportedTracks = new ArrayList<>();
            for (AudioTrack track : tracks) {
                // A track whose support check throws is skipped like an unsupported one: with
                // three tracks where one is unsupported and one throws, a single track is listed.
                try {
                    if (track.isSupported()) {
                        supportedTracks.add(track);
                    }
                } catch (MediaCodecUtil.DecoderQueryException ignored) {
                }
            }
            return supportedTracks;
        } else {
            // Unfiltered, the controller's own list is returned as it is.
            return tracks;
        }
    }

    @Override
    protected void applySelection(PlayerContainer c, AudioTrack item) {
        c.getPlayerController().setSelectedAudioTrack(item);

    }
}
