/*
 * Shows one channel's TV schedule for a single day as a vertical list and keeps it scrolled to the
 * relevant program. A navigation event carrying a channel id and date starts a request for up to
 * 200 programs from offset 0. The response goes to showPrograms, which tags each program for the
 * schedule layout, rebinds the adapter and scrolls after a short delay. A program-selected event
 * flags the matching program by id and redisplays the stored list, so the view scrolls to it. A
 * close-click event pops the activity's fragment back stack.
 */
package vn.com.mimenix.cliptv.tv;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;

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

public class TvProgramListFragment extends BaseFragment implements OnMoreListener {
    /**
     * Set true after an error or an empty day; nothing shown here sets it back to false.
     */
    private boolean showEmpty = false;
    /**
     * True from the request's onStart until its onFinish or onError.
     */
    private boolean loading = false;
    @BindView(R.id.list)
    RecyclerViewWrapper mRecycler;
    private BinderAdapter adapter;
    /**
     * Last non-empty list given to showPrograms; stays null until one has been shown.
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
        mRecycler.addItemDecoration(new SpacingItemDecoration(0,5,0,5));
        // A zero scrollbar size makes the scrollbar zero-thick, so it is not drawn.
        mRecycler.getRecyclerView().setScrollBarSize(0);
    }

    /**
     * Flags every program whose id matches and clears all others, then redisplays the list. A
     * shown list must exist, because the loop iterates mTvProgram directly.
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
     * An empty or null list leaves the adapter, the stored list and the scroll position untouched.
     */
    private void showPrograms(List<TvProgram> programs) {
        if (programs != null && programs.size() > 0) {
            this.programs = programs;
            int firstActiveProgram = 0;
            int count = 0;

            // Positions are assigned in order only until the first live program is found, counting
            // that program. Later items keep whatever position they already had.
            for (TvProgram program : programs) {
                program.setPosition(count);
                program.setType(DisPlayType.TVPROGRAM_LIST_SCHEDULE);
                if (TimeFormatter.isLive(
                        program.getStart_timestamp(),
                        program.getEnd_timestamp(),
                        program.getSystem_time()
                )
                        ) {
                    // Example: with five programs and the one at index 2 on air, the loop stops
                    // here with firstActiveProgram = 2. If none is live, it stays 0.
                    firstActiveProgram = count;

                    break;
                }
                count++;
            }

            // Scroll to the selected program, or else to the one on air
            int selectProgram = firstActiveProgram;
            count = 0;
            // The first selected program wins over the live one. With index 2 live and index 3
            // selected, the scroll target becomes 3. If nothing is selected, it stays 2.
            for (TvProgram program : programs) {
                program.setType(DisPlayType.TVPROGRAM_LIST_SCHEDULE);
                if (program.isSelected()) {
                    selectProgram = count;
                    break;
                }
                count++;
            }

            // The adapter is created only once; later loads reuse it after clearing its binders.
            if (adapter == null) {
                adapter = new BinderAdapter();
                mRecycler.setAdapter(adapter);
            }

            adapter.clearBinders();
            // The raw List cast lets the TvProgram list go to addProviders without a generic type
            // check.
            adapter.addProviders((List) programs);

            // The adapter is set again after refilling, so the recycler rebinds to the new
            // contents.
            mRecycler.setAdapter(adapter);


            final int scrollTo = selectProgram;
            Handler handler = new Handler();
            // The scroll waits 200 ms so the new items can be laid out first. The Handler posts to
            // the looper of the calling thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the scroll if the fragment has been detached during the delay, since
                    // its views may no longer be usable.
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
     * Results arrive through the callback below; loading is raised in onStart and lowered on both
     * success and error.
     */
    private void loadProgramsForDay(final int channelId, final String date) {
        new ApiRequest.Builder()
                .observable(endPoints.tvProgramInDay(channelId, date, 200, 0))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                        loading = true;
                    }

                    @Override
                    public void onFinish(Object response) {
                        handleResponse((VegaObject) response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        showToast(getString(R.string.api_error));
                        t.printStackTrace();
                        // The empty list makes showPrograms return at once, so rows from the
                        // previous load stay visible while the error toast shows.
                        showPrograms(new ArrayList<TvProgram>());
                        showEmpty = true;
                        loading = false;
                        mRecycler.hideMoreProgress();
                    }

                    public void handleResponse(VegaObject<List<TvProgram>> response) {
                        loading = false;
                        // A response counts as data only if it is non-null, has data, and that
                        // data holds at least one program.
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            showPrograms(response.getData());
                        } else {
                            // showPrograms is a no-op for an empty list, so the previous day's
                            // rows are cleared here. With at most one row, the adapter is
                            // detached.
                            showPrograms(new ArrayList());
                            if (adapter != null) {
                                adapter.clearBinders();
                            }
                            if (mRecycler.getAdapter() == null || mRecycler.getAdapter().getItemCount() <= 1) {
                                mRecycler.setAdapter(null);
                            }
                            showEmpty = true;
                            mRecycler.hideMoreProgress();
                        }
                    }


                })
                .context(this)
                .execute()

        ;
    }

    @Override
    public void handleEvent(Object object) {
        // The base class sees every event first; this method then handles only the event types
        // checked below.
        super.handleEvent(object);
        if (object instanceof NavigationEvent) {
            NavigationEvent event = (NavigationEvent) object;
            if (event.getType() == NavigationEvent.NavigationType.LOAD_PROGRAM_SCHEDULE_BY_DATE) {
                // The payload of this navigation type is expected to be a DateProgramData; any
                // other type fails the cast.
                DateProgramData data = (DateProgramData) event.getPayload();
                loadProgramsForDay(data.getChannelId(), data.getDate());
            }
        } else if (object instanceof UiEvent) {
            UiEvent event = (UiEvent) object;
            if (event.getType() == UiEvent.UiEventType.TVPROGRAM_SELECTED) {
                TvProgram program = (TvProgram) event.getPayload();
                if (program != null) {
                    selectProgram(program, programs);
                }
            }
            if (event.getType() == UiEvent.UiEventType.RELATE_CLOSE_CLICK) {
                // Closing pops the top back-stack entry of the hosting activity's support fragment
                // manager.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStack();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tvprogram_list;
    }
}
