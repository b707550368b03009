/*
 * Shows the user's payment transactions in a load-more list, fetched from the payment history
 * endpoint in pages of 6. initData wires the list's load-more callback and requests the first
 * page. Each response is appended to a single BinderAdapter, and the row count after appending
 * becomes the offset of the next request. The offset and hasMore fields are shared between the
 * response callback and onMoreAsked, which stops requesting once a short or empty page arrives. A
 * no-network retry event reloads from the current offset.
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
import vn.com.mimenix.cliptv.model.PaymentTransaction;

public class PaymentHistoryFragment extends BaseFragment implements OnMoreListener {

    private BinderAdapter adapter;
    /**
     * Rows already shown, sent as the next request's offset; while it is 0, the next response
     * replaces the adapter's rows rather than appending.
     */
    private int offset = 0;
    /**
     * Cleared by a short or empty page; once it is false, onMoreAsked only hides the progress
     * indicator.
     */
    private boolean hasMore = true;
    RecyclerViewWrapper listView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        listView = (RecyclerViewWrapper) rootView.findViewById(R.id.list_login_history);
        listView.setScrollBarSize(0);
        listView.setLoadMoreEnabled(true);
        listView.setupMoreListener(this);
        loadPayments();
        offset = 0;
    }

    private void loadPayments() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        // pages of 6 items, starting at the current offset
        new ApiRequest.Builder()
                .observable(endPoints.paymentHistory(6, offset))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(Object result) {
                        // Assumes the result is a VegaObject wrapping a list of
                        // PaymentTransaction; any other type throws ClassCastException here.
                        VegaObject<ArrayList<PaymentTransaction>> data = (VegaObject<ArrayList<PaymentTransaction>>) result;
                        showPayments(data);

                    }

                    @Override
                    public void onError(Throwable error) {
                        // hasMore and offset stay unchanged, so the next load-more request retries
                        // the same page.
                        error.printStackTrace();
                        hideLoading();
                    }

                    public void showPayments(VegaObject<ArrayList<PaymentTransaction>> data) {
                        hideLoading();
                        if (data.getData() != null && data.getData().size() != 0) {
                            // a short page means there is nothing more to load
                            if (data.getData().size() < 6) {
                                listView.hideMoreProgress();
                                hasMore = false;
                            }
                            List<PaymentTransaction> list = data.getData();
                            if (adapter == null) {
                                adapter = new BinderAdapter();
                            }
                            if (offset == 0) {
                                adapter.clearBinders();
                            }
                            // The adapter is attached to the list only while it has no rows, that
                            // is, when it is first created or after the clear above, so later
                            // pages append without setting it again.
                            if (adapter.getItemCount() < 1) {
                                listView.setAdapter(adapter);
                            }
                            adapter.addProvidersAttached((List) list, true);
                            // For example, after a first page of 6 the offset becomes 6 and the
                            // next call requests paymentHistory(6, 6); a following page of 4 makes
                            // it 10.
                            offset = adapter.getItemCount();
                        } else {
                            // An empty page keeps rows from earlier pages; an empty adapter is
                            // set only when none exists yet.
                            if (adapter == null) {
                                adapter = new BinderAdapter();
                                listView.setAdapter(adapter);
                            }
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
        // Called by the list's load-more mechanism when the user scrolls near the end of the list.
        if (hasMore) {
            loadPayments();
        } else {
            listView.hideMoreProgress();
        }
    }

    @Override
    public void handleEvent(Object eventObj) {
        super.handleEvent(eventObj);
        if (eventObj instanceof UiEvent) {
            UiEvent event = (UiEvent) eventObj;
            if (event != null && event.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
                boolean hasNetwork = NetworkUtils.isNetworkAvailable(getActivity());
                // The reload happens only if the network is available at the moment of the retry
                // click.
                if (hasNetwork) {
                    showContent();
                    loadPayments();
                }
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
