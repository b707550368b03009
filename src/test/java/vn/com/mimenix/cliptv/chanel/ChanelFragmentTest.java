/*
 * Checks that ChanelFragment, given a live-channel Menu and a channel type in its arguments, loads
 * that menu's channels from StubServer into the BinderAdapter of its RecyclerView. The channels
 * must appear in the order the server sends them.
 */
package vn.com.mimenix.cliptv.chanel;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.vn.mimenix.adapter.BinderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.Menu;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.projectbase.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class ChanelFragmentTest {

    @Test
    public void aLiveChannelMenuListsItsChannelsFromTheServer() throws Exception {
        StubServer.shared();
        Menu menu = new Menu();
        menu.setId(4);
        menu.setType(Type.LIVE_CHANNEL);
        Bundle args = new Bundle();
        // The fragment reads its arguments under these keys, so "BUNDER_CARD" must keep its
        // spelling.
        args.putSerializable("BUNDER_CARD", menu);
        args.putInt(BundleKeys.CHANNEL_TYPE, 1);
        ChanelFragment fragment = new ChanelFragment();
        fragment.setArguments(args);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Fresco is set up before commitNow, because that call creates the fragment's views.
        Fresco.initialize(activity.getApplicationContext()); // as ClipApplication.onCreate does
        // commitNow runs the transaction at once, so the fragment's recyclerView exists on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final RecyclerView list = fragment.recyclerView.getRecyclerView();
        // The channels arrive asynchronously, so the test waits until an adapter is set and holds
        // items before counting.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        BinderAdapter adapter = (BinderAdapter) list.getAdapter();
        // Three channels are expected, and the first and third titles pin down the order.
        assertEquals(3, adapter.getItemCount());
        assertEquals("News 24", ((Channel) adapter.getItemData(0)).getTitle());
        assertEquals("Kids Club", ((Channel) adapter.getItemData(2)).getTitle());
    }
}
