/*
 * Checks the dialog shown when a stream is refused because of playback elsewhere. The refusal data
 * is built from JSON with Gson, and two anonymous StreamConflictDialog subclasses record their
 * callbacks into one shared list. Each dialog is then driven through the latest AlertDialog that
 * Robolectric saw shown. A package button on the first dialog must hand on that very Package
 * object and close the dialog. The positive button on the second dialog must reach
 * onForcePlayClick. findButton finds buttons by their visible text.
 */
package vn.com.mimenix.cliptv.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

import vn.com.mimenix.cliptv.model.StreamingData401;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StreamConflictDialogTest {

    @Test
    public void eachPackageButtonHandsOnItsPackageAndForcePlayAsksToPlayHere() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first package has a price_display and the second has none. The assertions below
        // expect the label to join name and price with " - " when there is a price ("Basic - 10k")
        // and to be the bare name otherwise ("Max").
        StreamingData401 data = new Gson().fromJson(
                "{\"message\":\"m\",\"packages\":[{\"package_id\":3,\"name\":\"Basic\",\"price_display\":\"10k\"},"
                        + "{\"package_id\":7,\"name\":\"Max\"}]}", StreamingData401.class);
        // Both dialogs share this list, so the final assertion checks the order of every callback:
        // the package from the first dialog, then "force".
        final List<Object> calls = new ArrayList<>();
        // Constructing the dialog is enough to show it, since getLatestDialog below reads it back
        // without any call to show.
        new StreamConflictDialog(activity, "Playing on another device", data) {
            @Override
            public void onForcePlayClick() {
                calls.add("force");
            }

            @Override
            public void onPackageSelected(StreamingData401.Package archive) {
                calls.add(archive);
            }
        };
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Button second = findButton(dialog, "Max");
        assertEquals("Basic - 10k", findButton(dialog, "Basic - 10k").getText().toString());
        second.performClick();
        // assertSame rather than assertEquals: the callback must receive the object held in the
        // parsed data, not an equal one.
        assertSame(data.getPackages().get(1), calls.get(0));
        // Choosing a package also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // A null title is accepted; this second dialog is used only for its positive button.
        new StreamConflictDialog(activity, null, data) {
            @Override
            public void onForcePlayClick() {
                calls.add("force");
            }

            @Override
            public void onPackageSelected(StreamingData401.Package archive) {
                calls.add(archive);
            }
        };
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The force-play callback is checked only after the main looper has run its queued tasks,
        // so it may arrive through a posted message rather than inside the click.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(data.getPackages().get(1), "force"), calls);
    }

    /**
     * findViewsWithText matches case-insensitively and by containment, so the loop keeps only a
     * Button whose text equals the label exactly. Finding none throws an AssertionError that names
     * the missing label.
     */
    private static Button findButton(AlertDialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        }
        throw new AssertionError("no button " + text);
    }
}
