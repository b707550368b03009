/*
 * Tests QualityConfigFragment's list of video qualities by feeding events straight into
 * handleEvent. A QUALITY_SELECTED_DATA_TRANFER event with the player's qualities and a selected
 * index fills the adapter with an automatic row followed by one row per quality. A
 * SELECTED_PROFILE navigation event moves the selection to a given row, and a second data event
 * replaces the rows. assertSelected checks after each step that exactly one row is selected.
 */
package vn.com.mimenix.cliptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;

import com.branovex.android.player.models.VideoTrackQuality;
import com.vn.mimenix.adapter.BinderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.ListVideoTrackQuality;
import vn.com.mimenix.cliptv.model.QualityObject;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class QualityConfigFragmentTest {

    @Test
    public void thePlayersQualitiesFollowTheAutomaticRowAndAChosenProfileIsTheOnlySelectedRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QualityConfigFragment fragment = new QualityConfigFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        List<VideoTrackQuality> qualities = Arrays.asList(
                new VideoTrackQuality(500000), new VideoTrackQuality(1500000), new VideoTrackQuality(3000000));
        // Quality index 1 is passed, yet the check below expects row 2 selected: rows sit one
        // place after their quality because row 0 is the automatic row.
        fragment.handleEvent(new UiEvent(UiEvent.UiEventType.QUALITY_SELECTED_DATA_TRANFER,
                new ListVideoTrackQuality(qualities, 1)));

        BinderAdapter adapter = (BinderAdapter) fragment.mRecycler.getRecyclerView().getAdapter();
        // Three qualities plus the automatic row make four rows.
        assertEquals(4, adapter.getItemCount());
        // The automatic row holds no VideoTrackQuality; the other rows hold the player's own
        // objects in order, as the assertSame on row 3 shows.
        assertNull(row(adapter, 0).getVideoTrackQuality());
        assertSame(qualities.get(2), row(adapter, 3).getVideoTrackQuality());
        assertSelected(adapter, 2);

        // A row's click posts SELECTED_PROFILE with its pos.
        fragment.handleEvent(new NavigationEvent(NavigationEvent.NavigationType.SELECTED_PROFILE, 3));
        assertSelected(adapter, 3);

        // Shown again (the player reopens the list), the rows are replaced, not added to.
        fragment.handleEvent(new UiEvent(UiEvent.UiEventType.QUALITY_SELECTED_DATA_TRANFER,
                new ListVideoTrackQuality(qualities.subList(0, 1), 0)));
        // One quality gives two rows, and its index 0 selects row 1, again one past the quality
        // index.
        assertEquals(2, adapter.getItemCount());
        assertSelected(adapter, 1);
    }

    private static QualityObject row(BinderAdapter adapter, int index) {
        return (QualityObject) adapter.getItemData(index);
    }

    /**
     * Every row is checked, so this fails both when the wanted row is unselected and when any
     * other row is still selected.
     */
    private static void assertSelected(BinderAdapter adapter, int selected) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertEquals("row " + i, i == selected, row(adapter, i).isSelected());
        }
    }
}
