/*
 * Fills a list with the days for which a TV channel has a schedule. A LOAD_DATE_LIST
 * NavigationEvent carrying the channel id triggers loadSchedule, which calls tvTimeSchedules with
 * that id and the arguments 200 and 0. showDates then turns each returned timestamp, in seconds,
 * into a DateSchedule with a relative day name and a dd/MM/yyyy date. The adapter is created once
 * and its items are replaced on every load, and a failed or empty response shows an empty list and
 * sets isEmpty.
 */
package vn.com.mimenix.cliptv.tv;

import android.os.Bundle;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.model.DateSchedule;
import vn.com.mimenix.cliptv.model.ImageDisplayType;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class DateListFragment extends BaseFragment implements OnMoreListener {
    @BindView(R.id.list)
    RecyclerViewWrapper mRecycler;

    private BinderAdapter adapter;

    /**
     * Written by the request callbacks in loadSchedule and read by onMoreAsked.
     */
    private boolean isEmpty = false;
    private boolean isLoading = false;

    @Override
    public void onMoreAsked(int overallCount, int itemsBefore, int maxLastVisible) {
        if (!isLoading && !isEmpty) return;

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mRecycler.addItemDecoration(new SpacingItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
    }

    private void showDates(List<Long> dateSchedules) {
        List<BinderProvider> providers = new ArrayList<>();
        for (Long simpleTime : dateSchedules) {
            DateSchedule dateSchedule = new DateSchedule();
            dateSchedule.setDisplayType(ImageDisplayType.ITEM_LIST_DATESCHEDELE);
            dateSchedule.setTimeStamp(simpleTime);
            // Timestamps are treated as seconds and converted to milliseconds for TimeFormatter,
            // e.g. 86400 becomes 86400000.
            dateSchedule.setDayOfWeek(TimeFormatter.getRelativeDayName(simpleTime * 1000L));
            dateSchedule.setDate(TimeFormatter.formatDate(simpleTime * 1000L, "dd/MM/yyyy"));
            providers.add(dateSchedule);
        }
        // The adapter is created on the first result and then reused; clearBinders followed by
        // addProviders replaces the previous channel's dates instead of appending to them.
        if (adapter == null) {
            adapter = new BinderAdapter();
            mRecycler.setAdapter(adapter);
        }
        adapter.clearBinders();
        adapter.addProviders(providers);
    }

    private void loadSchedule(int tvId) {
        new ApiRequest.Builder()
                .observable(endPoints.tvTimeSchedules(tvId, 200, 0))
                .callback(new ApiRequest.ApiCallback<VegaObject<List<Long>>>() {
                    @Override
                    public void onStart() {
                        isLoading = true;
                    }

                    @Override
                    public void onError(Throwable err) {
                        showToast(getString(R.string.api_error));
                        // An error still clears the list, so dates from a previously loaded
                        // channel do not stay on screen.
                        showDates(new ArrayList<Long>());
                        isEmpty = true;
                        isLoading = false;
                        mRecycler.hideMoreProgress();
                    }

                    @Override
                    public void onFinish(VegaObject<List<Long>> res) {
                        handleResult(res);
                    }

                    public void handleResult(VegaObject<List<Long>> result) {
                        isLoading = false;
                        // A null result, null data and an empty list all take the same empty path.
                        if (result == null || result.getData() == null || result.getData().size() <= 0) {
                            showDates(new ArrayList<Long>());
                            isEmpty = true;
                            mRecycler.hideMoreProgress();
                            return;
                        }

                        showDates(result.getData());
                    }
                }).context(DateListFragment.this).execute();
    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if (object instanceof NavigationEvent) {
            NavigationEvent event = (NavigationEvent) object;
            if (event.getType() == NavigationEvent.NavigationType.LOAD_DATE_LIST) {
                // The payload is cast to Integer and unboxed, so the event must carry a non-null
                // Integer id.
                int tvId = (Integer) event.getPayload();
                loadSchedule(tvId);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_date_list;
    }
}
