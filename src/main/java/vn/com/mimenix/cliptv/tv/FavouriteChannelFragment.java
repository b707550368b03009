/*
 * Loads the user's favourite live channels and shows them in a list sized to fit one item row.
 * initData sets up the list and starts loadFavourites. Its callback fills the list through
 * showChannels. It posts SHOW_RELATE_CHANNEL when at least one channel comes back, and
 * HIDE_RELATE_CHANNEL on an empty result or an error. A REFRESH_HOME event reloads the list, and
 * onMoreAsked reloads it unless a request is running or the last result was empty. The close
 * button posts RELATE_CLOSE_CLICK.
 */
package vn.com.mimenix.cliptv.tv;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.Type;

public class FavouriteChannelFragment extends BaseFragment implements OnMoreListener {

    @BindView(R.id.list)
    RecyclerViewWrapper mRecycler;
    @BindView(R.id.txt_season)
    TextView txtSeason;
    private BinderAdapter adapter;
    /**
     * Set to true after an empty or failed load. Nothing in this class sets it back to false, so
     * once it is true onMoreAsked stops reloading, while REFRESH_HOME still reloads.
     */
    private boolean empty = false;
    /**
     * True from the request's onStart until it finishes or fails.
     */
    private boolean loading = false;

    @OnClick(R.id.btn_close)
    public void closeClick() {
        postEvent(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mRecycler.addItemDecoration(new SpacingItemDecoration());
        // The height is the ScreenLayout item height plus 20.0, truncated to int. For example,
        // 180.5 + 20.0 = 200.5 becomes 200.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenLayout.getInstance().getItemHeightWithMini(getContext()) + 20.0));
        mRecycler.setLayoutParams(params);
        mRecycler.getRecyclerView().setScrollBarSize(0);
        mRecycler.setHapticFeedbackEnabled(false);

        loadFavourites();
    }

    /**
     * Changes the given Channel objects: each gets its index, 0 to n-1, as its position, plus the
     * favourite display type. The first call creates and attaches the adapter. Later calls clear
     * it first, so the list is replaced. The raw List cast hands the channels to addProviders
     * without a generic type check.
     */
    private void showChannels(List<Channel> channels) {
        int i = 0;
        for (Channel channel : channels) {
            channel.setPosition(i);
            channel.setDisPlayType(Channel.DisplayType.FAVOURITE_CHANNEL);
            ++i;
        }
        if (adapter == null) {
            adapter = new BinderAdapter();
            mRecycler.setAdapter(adapter);
        } else
            adapter.clearBinders();
        adapter.addProviders((List) channels);
    }

    private void loadFavourites() {
        new ApiRequest.Builder()
                .observable(endPoints.getFavoriteChannels(Type.LIVE_CHANNEL, 200, 0))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResponse((VegaObject) response);
                    }

                    @Override
                    public void onStart() {
                        loading = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is emptied and marked empty, the progress indicator
                        // is hidden, and the related-channel area is asked to hide.
                        showToast(getString(R.string.api_error));
                        showChannels(new ArrayList<Channel>());
                        empty = true;
                        loading = false;
                        mRecycler.hideProgress();
                        if(true){
                            postEvent(new NavigationEvent(NavigationEvent.NavigationType.HIDE_RELATE_CHANNEL));
                        }
                    }

                    public void handleResponse(VegaObject<List<Channel>> response) {
                        loading = false;
                        // A null response, null data and a zero-size list all take the empty
                        // branch.
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            showChannels(response.getData());
                            // Posted after the list is filled, so the area is shown with content
                            // already in place.
                            postEvent(new NavigationEvent(NavigationEvent.NavigationType.SHOW_RELATE_CHANNEL));
                        } else {
                            showChannels(new ArrayList<Channel>());
                            empty = true;
                            mRecycler.hideProgress();
                            if(true){
                                postEvent(new NavigationEvent(NavigationEvent.NavigationType.HIDE_RELATE_CHANNEL));
                            }
                        }
                    }
                })
                .context(this)
                .execute();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);

        if (event instanceof NavigationEvent) {
            NavigationEvent navigationEvent = (NavigationEvent) event;
            // This reload does not check loading or empty, so it runs even while a request is in
            // progress.
            if (navigationEvent.getType() == NavigationEvent.NavigationType.REFRESH_HOME)
                loadFavourites();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_favourite_channel;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Skips paging while a request is running or after an empty result. Otherwise the whole
        // favourites list is requested again.
        if (loading || empty) {
            return;
        }
        loadFavourites();
    }
}
