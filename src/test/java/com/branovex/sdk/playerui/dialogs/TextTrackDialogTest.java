/*
 * Checks that TextTrackDialog.newInstance stores the labels of the player's text tracks in its
 * arguments under "items": the entry labelled for null comes first, then the subtitles in the
 * order they were added to the controller.
 */
package com.branovex.sdk.playerui.dialogs;

import static org.junit.Assert.assertArrayEquals;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.models.TextTrack;
import com.branovex.utils.ItemLabeler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextTrackDialogTest {

    @Test
    public void listsThePlayersTextTracksAfterTheNoneEntry() {
        PlayerView view = new PlayerView(RuntimeEnvironment.getApplication());
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        view.setPlayerController(controller);
        controller.addSubtitle("http://127.0.0.1/en.vtt", "text/vtt", "en", "English");
        controller.addSubtitle("http://127.0.0.1/vi.vtt", "text/vtt", "vi", "Vietnamese");

        // The labeler is also called with null for the entry before the tracks, as the expected
        // "Off" shows, so it has to handle null.
        TextTrackDialog dialog = TextTrackDialog.newInstance(view, "Subtitles", true, new ItemLabeler<TextTrack, String>() {
            @Override
            public String label(TextTrack item) {
                return item == null ? "Off" : item.getLabel();
            }
        });

        // The labels are read from the fragment arguments, so the dialog is never shown or
        // attached.
        assertArrayEquals(new String[]{"Off", "English", "Vietnamese"}, dialog.getArguments().getStringArray("items"));
    }
}
