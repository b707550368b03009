/*
 * Checks that FavouriteChannelFragment lists the signed-in account's favourite channels and drops
 * one after a refresh. The test signs in and adds channel 2 as a favourite directly through
 * EndPoints. It then adds the fragment and waits until "Sport One" is among the row titles. Next
 * it removes the favourite on the server and posts REFRESH_HOME, after which the title must
 * disappear. titles re-reads the adapter on each poll.
 */
package vn.com.mimenix.cliptv.tv;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.vn.mimenix.adapter.BinderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.projectbase.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class FavouriteChannelFragmentTest {

    @Test
    public void theAccountsFavouriteChannelsAreListedAndARefreshDropsOneNoLongerFavoured() throws Exception {
        StubServer.shared();
        EndPoints api = ClipApplication.getEndPoints();
        Map<String, String> login = new HashMap<>();
        login.put("phone", "84900000001");
        login.put("device_id", "test-device");
        login.put("platform", "smart_phone");
        login.put("type", "auto");
        api.doLogin(login).toBlocking().first();
        // The favourite is added before the fragment exists, so the fragment's first load already
        // includes it.
        api.favourite(2, Type.LIVE_CHANNEL, "add").toBlocking().first();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavouriteChannelFragment fragment = new FavouriteChannelFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = fragment.mRecycler.getRecyclerView();
        Waits.until(() -> titles(list).contains("Sport One"));

        // The removal is made on the server only; the list is then told to load again through
        // REFRESH_HOME.
        api.favourite(2, Type.LIVE_CHANNEL, "remove").toBlocking().first();
        fragment.handleEvent(new NavigationEvent(NavigationEvent.NavigationType.REFRESH_HOME));
        Waits.until(() -> !titles(list).contains("Sport One")); // times out (fails) otherwise
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        BinderAdapter adapter = (BinderAdapter) list.getAdapter();
        // Before the first load the adapter may still be null; the loop then yields an empty list
        // instead of failing. Each row's data is a Channel.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++)
            titles.add(((Channel) adapter.getItemData(i)).getTitle());
        return titles;
    }
}
