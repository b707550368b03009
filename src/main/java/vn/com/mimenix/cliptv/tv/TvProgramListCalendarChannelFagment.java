/*
 * Shows one channel's programs for a chosen day as a scrolling list, with every item tagged for
 * the watch-again display. A LOAD_PROGRAM_SCHEDULE_BY_DATE navigation event carries a channel id
 * and a timestamp into loadProgramsForDay. Its API callback hands non-empty results to
 * showPrograms, which stores the list, tags items, refills the single adapter and scrolls after a
 * short delay. A later TVPROGRAM_WATCH_CHANNEL_AGAIN_SELECTED event flips the selected flags on
 * that stored list and redraws through the same path. The loading and showEmpty flags are written
 * only by the request callbacks.
 */
package vn.com.mimenix.cliptv.tv;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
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
import vn.com.mimenix.cliptv.model.DateProgramData;
import vn.com.mimenix.cliptv.model.DisPlayType;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class TvProgramListCalendarChannelFagment extends BaseFragment implements OnMoreListener {
    /**
     * Becomes true after an error or an empty day; nothing in this class sets it back to false.
     */
    private boolean showEmpty = false;
    private boolean loading = false;
    @BindView(R.id.list)
    RecyclerViewWrapper mRecycler;
    /**
     * Created on the first non-empty list and reused afterwards; its binders are cleared and
     * refilled on every redraw.
     */
    private BinderAdapter adapter;
    /**
     * The list most recently passed to showPrograms with items; selection events change flags on
     * these same objects. It stays null until a day with programs has loaded.
     */
    private List<TvProgram> programs;

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (!loading && !showEmpty) {
            return;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mRecycler.addItemDecoration(new SpacingItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
    }


    /**
     * Marks every program whose id matches the event's program as selected and clears all others,
     * then redraws so showPrograms scrolls to it. The list passed in is the stored one, so a day
     * must already have loaded.
     */
    private void selectProgram(TvProgram program, List<TvProgram> mTvProgram) {
        for (TvProgram tvProgram : mTvProgram) {
            if (tvProgram.getId() == program.getId()) {
                tvProgram.setSelected(true);
            } else {
                tvProgram.setSelected(false);
            }
        }
        showPrograms(mTvProgram);
    }

    /**
     * A null or empty list returns at once, leaving the stored list, adapter contents and scroll
     * position as they were, so the previous items stay displayed.
     */
    private void showPrograms(List<TvProgram> programs) {
        if (programs != null && programs.size() > 0) {
            this.programs = programs;
            int firstActiveProgram = 0;
            int count = 0;
            // First pass numbers the items and stops at the first one live against its own system
            // time. Positions are therefore set only up to and including that item; if none is
            // live, every item is numbered and firstActiveProgram stays 0.
            for (TvProgram program : programs) {
                program.setPosition(count);
                program.setType(DisPlayType.TVPROGRAM_LIST_WATCH_AGAIN_CHANNEL);
                if (TimeFormatter.isLive(
                        program.getStart_timestamp(),
                        program.getEnd_timestamp(),
                        program.getSystem_time()
                )
                        ) {
                    firstActiveProgram = count;

                    break;
                }
                count++;
            }
            // Scroll to the selected program, or else to the one on air
            int selectProgram = firstActiveProgram;
            count = 0;
            // Second pass lets the first selected item override the live one. Example: with A, B
            // live, C selected, firstActiveProgram is 1 and the scroll target becomes 2; with no
            // flags and nothing live, the target stays 0.
            for (TvProgram program : programs) {
                program.setType(DisPlayType.TVPROGRAM_LIST_WATCH_AGAIN_CHANNEL);
                if (program.isSelected()) {
                    selectProgram = count;
                    break;
                }
                count++;
            }
            if (adapter == null) {
                adapter = new BinderAdapter();
                mRecycler.setAdapter(adapter);
            }

            adapter.clearBinders();
            adapter.addProviders((List) programs);

            // Set again even when the adapter already existed, because an empty response may have
            // detached it with setAdapter(null) while the field still holds it; this reattaches it
            // once data arrives.
            mRecycler.setAdapter(adapter);

            final int scrollTo = selectProgram;
            // The scroll waits 200 ms so the new rows can be laid out first. isAdded() skips it if
            // the fragment has left its activity meanwhile. The cast needs a LinearLayoutManager,
            // and offset 0 puts the target row at the top edge.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        LinearLayoutManager linearLayoutManager =
                                (LinearLayoutManager) mRecycler.getRecyclerView().getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(scrollTo, 0);
                    }
                }
            }, 200);

        }
    }

    /**
     * Requests the channel's programs for the day given as a timestamp; results arrive only
     * through the callback below.
     */
    private void loadProgramsForDay(final int channelId, long date) {
        new ApiRequest.Builder()
                .observable(endPoints.tvWatchAgainProgramInDay(channelId, date, 200, 0))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                        loading = true;
                    }

                    @Override
                    public void onFinish(Object response) {
                        // The response is cast to VegaObject, so the endpoint must deliver that
                        // type or a ClassCastException is thrown here.
                        handleResponse((VegaObject) response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the shown list stays as it was, because showPrograms ignores
                        // an empty list. Loading ends, and both the more-progress indicator and
                        // the base loading view are hidden.
                        showToast(getString(R.string.api_error));
                        t.printStackTrace();
                        showPrograms(new ArrayList<TvProgram>());
                        showEmpty = true;
                        loading = false;
                        mRecycler.hideMoreProgress();
                        hideLoading();
                    }

                    public void handleResponse(VegaObject<List<TvProgram>> response) {
                        loading = false;
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            showPrograms(response.getData());
                        } else {
                            // The adapter is detached only when it is missing or holds at most one
                            // item; a longer earlier list stays bound.
                            if (mRecycler.getAdapter() == null || mRecycler.getAdapter().getItemCount() <= 1) {
                                mRecycler.setAdapter(null);
                            }
                            showPrograms(new ArrayList());
                            showEmpty = true;

                            mRecycler.hideMoreProgress();
                            // Tells other listeners to hide everything when the chosen day has no
                            // programs.
                            postEvent(new NavigationEvent(NavigationEvent.NavigationType.HIDDEN_ALL));
                        }
                    }


                })
                .context(this)
                .execute()

        ;
    }

    @Override
    public void handleEvent(Object object) {
        // Base handling runs first for every event.
        super.handleEvent(object);
        if (object instanceof NavigationEvent) {
            NavigationEvent event = (NavigationEvent) object;
            if (event.getType() == NavigationEvent.NavigationType.LOAD_PROGRAM_SCHEDULE_BY_DATE) {
                // The payload must be a DateProgramData; this screen sends its timestamp, while
                // the schedule list sends its date string.
                DateProgramData data = (DateProgramData) event.getPayload();
                loadProgramsForDay(data.getChannelId(), data.getTimeStamp());
            }
        } else if (object instanceof UiEvent) {
            UiEvent event = (UiEvent) object;
            if (event.getType() == UiEvent.UiEventType.TVPROGRAM_WATCH_CHANNEL_AGAIN_SELECTED) {
                TvProgram program = (TvProgram) event.getPayload();
                if (program != null) {
                    selectProgram(program, programs);
                }
            }
            if (event.getType() == UiEvent.UiEventType.CLICK_CLOSE) {
                // Closing pops the activity's back stack, removing this screen's transaction.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStack();
                Log.e("Close","");
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tvprogram_list;
    }
}
