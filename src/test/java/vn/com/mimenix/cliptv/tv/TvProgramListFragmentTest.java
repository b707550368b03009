/*
 * Tests TvProgramListFragment's schedule for one day. A LOAD_PROGRAM_SCHEDULE_BY_DATE event
 * carrying channel 1 and today's date makes the fragment load that day's programmes from
 * StubServer. The test waits for rows and checks five programmes in order, from "Night news" to
 * "Late edition". It then posts TVPROGRAM_SELECTED for the third and checks that only that one is
 * selected while the row count stays five.
 */
package vn.com.mimenix.cliptv.tv;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.vn.mimenix.adapter.BinderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.DateProgramData;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.projectbase.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class TvProgramListFragmentTest {

    @Test
    public void aChosenDayListsTheChannelsProgrammesAndAChosenProgrammeIsTheOnlySelectedOne() throws Exception {
        StubServer.shared();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TvProgramListFragment fragment = new TvProgramListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The date is formatted as yyyy-MM-dd in UTC, so it names the same day whatever the host's
        // time zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateProgramData date = new DateProgramData();
        date.setChannelId(1);
        date.setDate(day.format(new Date()));
        fragment.handleEvent(new NavigationEvent(NavigationEvent.NavigationType.LOAD_PROGRAM_SCHEDULE_BY_DATE, date));

        final RecyclerView list = fragment.mRecycler.getRecyclerView();
        // The schedule arrives asynchronously; until then the adapter may be missing or empty.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        BinderAdapter adapter = (BinderAdapter) list.getAdapter();
        assertEquals(5, adapter.getItemCount());
        assertEquals("Night news", program(adapter, 0).getTitle());
        assertEquals("Late edition", program(adapter, 4).getTitle());

        // The event carries the row's own TvProgram object. The count check after it shows that
        // selecting adds or removes no rows.
        fragment.handleEvent(new UiEvent(UiEvent.UiEventType.TVPROGRAM_SELECTED, program(adapter, 2)));
        assertEquals(5, adapter.getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals("row " + i, i == 2, program(adapter, i).isSelected());
        }
    }

    private static TvProgram program(BinderAdapter adapter, int index) {
        return (TvProgram) adapter.getItemData(index);
    }
}
