/*
 * Shows the dates available for re-watching a channel's programmes as a list and marks the
 * currently selected date. A LOAD_DATE_LIST navigation event supplies a channel id and triggers
 * the request, and its result or failure is turned into list entries by showDates. A
 * WATCH_AGAIN_DATE_SELECTED UI event stores the chosen date and rebuilds the list from the kept
 * timestamps so the focus moves. The fields timeStamps, selectedDate, adapter, loading and empty
 * are shared by the callbacks and the event handler.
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
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.DateSchedule;
import vn.com.mimenix.cliptv.model.ImageDisplayType;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class DateListWatchAgainFragment extends BaseFragment implements OnMoreListener {

    @BindView(R.id.list)
    RecyclerViewWrapper mRecycler;
    /**
     * Stays null until the first response or error arrives, so a date selected before then is only
     * stored and nothing is redrawn.
     */
    private List<Long> timeStamps;

    /**
     * Compared by timestamp against each entry in showDates to decide which entry gets focus.
     */
    private DateSchedule selectedDate;
    private BinderAdapter adapter;
    /**
     * Set to true when a load yields no dates or fails, and never reset here.
     */
    private boolean empty = false;
    /**
     * True from the request's onStart until it finishes or fails.
     */
    private boolean loading = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mRecycler.addItemDecoration(new SpacingItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
    }

    /**
     * Builds a new DateSchedule for every timestamp on each call and replaces all binders, so the
     * focus is recomputed from selectedDate each time rather than carried over.
     */
    private void showDates(List<Long> timeStamps) {

        List<BinderProvider> items = new ArrayList<>();
        for (long timeStamp : timeStamps) {
            DateSchedule dateSchedule = new DateSchedule();
            // A selected timestamp of 0 focuses no entry, even if the list contains 0.
            if (selectedDate != null && selectedDate.getTimeStamp() != 0 && selectedDate.getTimeStamp() == timeStamp) {
                dateSchedule.setFocus(true);
            }
            dateSchedule.setDisplayType(ImageDisplayType.ITEM_LIST_DATE_WATCH_AGAIN_PROGRAM);
            dateSchedule.setTimeStamp(timeStamp);
            // Timestamps are multiplied by 1000 before formatting, so a value of 1700000000 is
            // formatted as 1700000000000.
            dateSchedule.setDayOfWeek(TimeFormatter.getRelativeDayName(timeStamp * 1000));
            dateSchedule.setDate(TimeFormatter.formatDate(timeStamp * 1000, "dd/MM/yyyy"));
            items.add(dateSchedule);
        }

        // The adapter is created and attached only on the first call; later calls reuse it.
        if (adapter == null) {
            adapter = new BinderAdapter();
            mRecycler.setAdapter(adapter);
        }
        adapter.clearBinders();
        adapter.addProviders(items);
    }

    private void loadDateList(int channelId) {
        new ApiRequest.Builder()
                .observable(endPoints.tvWatchAgainTimeSchedules(channelId, 200, 0))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        // The response is cast unchecked to a list of Long timestamps.
                        handleResponse((VegaObject) response);
                    }

                    @Override
                    public void onStart() {
                        loading = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is replaced with an empty one, which clears any
                        // dates shown before.
                        showToast(getString(R.string.api_error));
                        timeStamps = new ArrayList<Long>();
                        showDates(timeStamps);
                        empty = true;
                        loading = false;
                        mRecycler.hideProgress();
                    }

                    public void handleResponse(VegaObject<List<Long>> response) {
                        loading = false;
                        // Only a non-null, non-empty list counts as success; anything else takes
                        // the empty path.
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            showDates(response.getData());
                            // The list is kept so a later date selection can redraw the focus
                            // without a new request. An empty or failed response clears it.
                            timeStamps = response.getData();
                        } else {
                            timeStamps = new ArrayList<Long>();
                            showDates(timeStamps);
                            empty = true;
                            mRecycler.hideProgress();
                        }
                    }
                })
                .context(this)
                .execute();
    }

    @Override
    public void handleEvent(Object event) {
        // The base class handles the event first, then this fragment checks its own event types.
        super.handleEvent(event);

        if (event instanceof NavigationEvent) {
            NavigationEvent navigationEvent = (NavigationEvent) event;
            if (navigationEvent.getType() == NavigationEvent.NavigationType.LOAD_DATE_LIST) {
                // The payload is cast to int and used as the channel id for the request.
                loadDateList((int) navigationEvent.getPayload());
            }
        }

        if (event instanceof UiEvent) {
            UiEvent uiEvent = (UiEvent) event;
            if (uiEvent.getType() == UiEvent.UiEventType.WATCH_AGAIN_DATE_SELECTED) {
                selectedDate = (DateSchedule) uiEvent.getPayload();
                // Before any load has finished there is nothing to redraw, so only the selection
                // is kept.
                if (timeStamps != null) {
                    showDates(timeStamps);
                }
            }
        }

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_date_list;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (!loading && !empty) {
            return;
        }
    }
}
