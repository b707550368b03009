/*
 * Lists login history entries in pages of six, appending each page to a BinderAdapter inside a
 * load-more RecyclerViewWrapper. offset holds how many rows are already shown and is sent with
 * each request. hasMore turns false at the first empty or null page, after which load-more
 * requests just hide the progress indicator. A network-retry UI event reloads from the current
 * offset once the network is available.
 */
package vn.com.mimenix.cliptv.history;

import android.os.Bundle;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.LoginHistory;

public class LoginHistoryFragment extends BaseFragment implements OnMoreListener {
    private RecyclerViewWrapper listView;
    private BinderAdapter adapter;
    /**
     * Count of rows already in the adapter, sent as the request offset. At 0, the next result
     * replaces the list instead of appending to it.
     */
    private int offset = 0;
    /**
     * Set false only when a page comes back empty or with null data. It is never set back to true,
     * so paging stops for the fragment's lifetime.
     */
    private boolean hasMore = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        listView = (RecyclerViewWrapper) rootView.findViewById(R.id.list_login_history);
        listView.setScrollBarSize(0);
        listView.setLoadMoreEnabled(true);
        listView.setupMoreListener(this);
        loadHistory();
        // loadHistory has already read offset to build its request. This reset only affects what
        // the result handler and later requests see.
        offset = 0;
    }

    private void loadHistory() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        // pages of 6 items, starting at the current offset
        new ApiRequest.Builder()
                .observable(endPoints.loginHistory(6, offset))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(Object result) {
                        VegaObject<ArrayList<LoginHistory>> data = (VegaObject<ArrayList<LoginHistory>>) result;
                        showHistory(data);

                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        hideLoading();
                    }

                    // Example: with offset 0, a page of 6 rows clears the adapter, attaches it,
                    // adds the rows and sets offset to 6, so the next load-more requests (6, 6). A
                    // page with fewer than 6 rows is still appended and paging continues. Only an
                    // empty or null page stops it.
                    public void showHistory(VegaObject<ArrayList<LoginHistory>> data) {
                        hideLoading();
                        if (data.getData() != null && data.getData().size() != 0) {
                            List<LoginHistory> list = data.getData();
                            if (adapter == null) {
                                adapter = new BinderAdapter();
                            }
                            if (offset == 0) {
                                adapter.clearBinders();
                            }
                            // Attaches the adapter only while it is empty, so the first page
                            // attaches it and later pages just append.
                            if (adapter.getItemCount() < 1) {
                                listView.setAdapter(adapter);
                            }
                            adapter.addProvidersAttached((List) list, true);
                            // Derived from the adapter's count instead of adding the page size, so
                            // the next offset always matches the rows actually shown.
                            offset = adapter.getItemCount();
                        } else {
                            hasMore = false;
                            listView.hideMoreProgress();
                        }
                    }
                })
                .context(this)
                .tag("get_list")
                .execute();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        if (hasMore) {
            loadHistory();
        } else {
            listView.hideMoreProgress();
        }
    }

    @Override
    public void handleEvent(Object eventObj) {
        super.handleEvent(eventObj);
        UiEvent event = (UiEvent) eventObj;
        // Retries only on NO_NETWORK_RETRY_CLICK and only when the network is now available;
        // otherwise nothing changes.
        if (event != null && event.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
            boolean hasNetwork = NetworkUtils.isNetworkAvailable(getActivity());
            if (hasNetwork) {
                showContent();
                // Reloads from the current offset, so after an earlier success it fetches the next
                // page rather than starting over.
                loadHistory();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_history;
    }

    @Override
    protected boolean isNetworkRequired() {
        return true;
    }

}
