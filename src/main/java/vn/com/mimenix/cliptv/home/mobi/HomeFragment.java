/*
 * Shows the home screen as a vertical list: an optional slideshow row at the top, then content
 * rows from the home feed, each followed by the recommendation rows that point at its topic.
 * initData builds the list and requests the slideshow first; the slideshow callback, on success or
 * error, calls loadHome, which zips the home and recommendation requests, merges them, and hands
 * the result to processRows. processRows either shows the rows at once or first fetches watch
 * history for rows that show progress, and only the last of those callbacks calls showHomeRows,
 * which rebuilds the adapter. homeRows keeps the plain home feed as a fallback on error and as the
 * baseline that refreshHome compares against on each resume, reloading only when the feed changed.
 * Scroll position, slideshow auto-scroll and click handling through event-bus events are kept
 * across rebuilds, pauses and resumes.
 */
package vn.com.mimenix.cliptv.home.mobi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func2;
import rx.Observable;
import timber.log.Timber;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.api.SlideShowApi;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.ContentHisDuration;
import vn.com.mimenix.cliptv.model.DataLog;
import vn.com.mimenix.cliptv.model.HomeObject;
import vn.com.mimenix.cliptv.model.HomeRowObject;
import vn.com.mimenix.cliptv.model.ImageDisplayType;
import vn.com.mimenix.cliptv.model.PosStore;
import vn.com.mimenix.cliptv.model.ScheduleData;
import vn.com.mimenix.cliptv.model.SlideShow;
import vn.com.mimenix.cliptv.model.Suggest;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.model.viewholder.LanscapeHomeViewHolder;
import vn.com.mimenix.cliptv.model.viewholder.SlideHomeViewHolder;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.tv.WaitingTvProgramAlertActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.TimeFormatter;
import vn.com.mimenix.cliptv.viewholder.LanscapeChanelViewHolder;

/**
 * Implements pull-to-refresh through onRefresh, which is deferred while the fragment is paused.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "b";
    /**
     * Plain home feed from the last loadHome, without recommendations; read by the error fallback
     * and by hasRowsChanged.
     */
    private List<HomeRowObject> homeRows;
    /**
     * Replaced by a new instance on every showHomeRows call, so code holding an older adapter
     * reference sees stale binders.
     */
    private BinderAdapter adapter;
    /**
     * Holds whichever performance trace was started last; loadSlideShow and loadHome each assign a
     * new one and stop it in their own callbacks.
     */
    private Trace trace;
    /**
     * Rows most recently passed to processRows; the history callbacks show this list once they
     * finish.
     */
    private List<HomeRowObject> cachedRows;
    private LinearLayoutManager layoutManager;
    private RecyclerViewWrapper recyclerWrapper;
    /**
     * Pixel offset of the first visible child at the last rebuild, paired with scrollPosition.
     */
    private int scrollOffset;
    private boolean paused;
    /**
     * Holds the slideshow row built by loadSlideShow; showHomeRows places it at index 0 only when
     * it has slides.
     */
    private HomeRowObject slideRow;
    /**
     * Set when rows were shown without slides, so a later slideshow result inserts its binder at
     * index 0 of the current adapter.
     */
    private boolean slidePending = false;
    /**
     * Set by onRefresh while paused; onResume then runs the refresh instead of the change check.
     */
    private boolean refreshOnResume = false;

    /**
     * Static, so the first visible row index is shared by every instance of this fragment and
     * outlives the view; onRefresh resets it to 0.
     */
    private static int scrollPosition;
    /**
     * Per-row scroll positions keyed by the row title text, filled by savePositions and reset on
     * refresh or a CLEAM_POTISION event.
     */
    private Map<String, PosStore> positionStore = new HashMap<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    /**
     * Calls on HomeActivity, so this fragment must be hosted by that activity.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // return if not attached to current activity
        if (!isAdded() || getActivity() == null) return;
        ((HomeActivity) getActivity()).setFilterVisible(false);
        // The list must exist before the slideshow request, because its callback goes on to
        // loadHome, which ends in showHomeRows using recyclerWrapper.
        setupRecyclerView();

        loadSlideShow();
    }

    /**
     * Builds a fresh slideshow row on each call; whatever the result, the callbacks continue to
     * loadHome, so home rows are requested only after the slideshow request ends.
     */
    private void loadSlideShow() {
        slideRow = new HomeRowObject();
        new SlideShowApi(0, this, new ApiRequest.ApiCallback() {
            @Override
            public void onFinish(Object o) {
                handleSlideResult((VegaObject) o);
            }
            @Override
            public void onStart() {
                trace = FirebasePerformance.getInstance().newTrace("app/slider/get_by_category");
                trace.start();
                Log.d("Log", "stasr Trace");
            }
            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
                // On error the slideshow row stays empty, and showHomeRows will show the rows
                // without it and mark the slide as pending.
                loadHome();
            }
            public void handleSlideResult(VegaObject<List<SlideShow>> result) {
                // Only a non-empty slide list turns the row into a slideshow; an empty or null
                // result leaves the row without slides.
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    slideRow.setHomeSlide(result.getData());
                    slideRow.setImage_display_type(ImageDisplayType.IMAGE_WITH_SLIDE);
                    // Rows already shown without the slideshow get it added at index 0 here; the
                    // flag is cleared first so the insert happens once.
                    if (slidePending) {
                        slidePending = false;
                        adapter.getBinders().add(0, slideRow.getViewBinder());
                    }
                }
                trace.stop();
                loadHome();
            }
        });
    }

    /**
     * Configures the list once per view: spacing between rows, refresh colours, a vertical linear
     * layout and a listener that toggles slideshow auto-scroll.
     */
    private void setupRecyclerView() {
        recyclerWrapper = (RecyclerViewWrapper) rootView.findViewById(R.id.listhome);
        recyclerWrapper.getRecyclerView().setScrollBarSize(0);
        recyclerWrapper.getRecyclerView().setVerticalScrollBarEnabled(false);

        int padding_recyclerview_home = getResources().getDimensionPixelSize(R.dimen.padding_item_recyclerview_home);
        recyclerWrapper.addItemDecoration(new SpacingItemDecoration(0, 0, padding_recyclerview_home, 0));

        //swipe pull to refresh
        recyclerWrapper.setRefreshListener(this);
        recyclerWrapper.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerWrapper.setLayoutManager(layoutManager);
        recyclerWrapper.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every change of scroll state, so the slideshow scrolls only while the
                // top of the list is visible.
                refreshSlideScroll();
            }
        });
    }

    /**
     * Loads the home feed and recommendations together and routes the merged result to
     * processRows; also reached from refreshHome when the feed changed and from a REFRESH_HOME
     * event.
     */
    private void loadHome() {
        trace = FirebasePerformance.getInstance().newTrace("app/home/recommendation");
        trace.start();
        ((BaseActivity) getActivity()).showLoading();

        // keep the plain home rows, used as fallback and for change detection
        Action1<VegaObject> onFetchedHome = result -> {
            // homeRows ends up pointing at the list from this response either way; the preceding
            // branch only prepares or empties the previous list.
            if (homeRows == null) {
                homeRows = new ArrayList<HomeRowObject>();
            } else {
                homeRows.clear();
            }
            homeRows = (List<HomeRowObject>) result.getData();
        };

        EndPoints endpoints = ClipApplication.getEndPoints();

        // zip emits only after both requests succeed; if either fails, onError runs, and the
        // home-only rows captured by doOnNext serve as the fallback.
        Observable<List<HomeRowObject>> requestObserverMerged = Observable.zip(
                endpoints.listHome().doOnNext(onFetchedHome),
                endpoints.listRecommendation(),
                new Func2<VegaObject<List<HomeRowObject>>, VegaObject<List<HomeRowObject>>, List<HomeRowObject>>() {
                    @Override
                    public List<HomeRowObject> call(VegaObject<List<HomeRowObject>> vegaHomes, VegaObject<List<HomeRowObject>> vegaRecommendations) {
                        return mergeRecommendations(vegaHomes.getData(), vegaRecommendations.getData());
                    }
                });

        new ApiRequest.Builder()
                .observable(requestObserverMerged)
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object o) {
                        handleRowsResult((List<HomeRowObject>) o);
                    }

                    @Override
                    public void onStart() {
                        Timber.d(TAG + " loadData start");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(TAG + " loadData error");
                        // Falls back to the plain home feed only if the listHome request itself
                        // succeeded before the failure.
                        if (homeRows != null && homeRows.size() > 0) {
                            cachedRows = homeRows;
                            processRows(cachedRows);
                        }
                        ((BaseActivity) getActivity()).hideLoading();
                    }

                    public void handleRowsResult(List<HomeRowObject> result) {
                        Timber.i(TAG + " loadData finish");
                        if (getActivity() == null) return;
                        // Each row is marked to build its own adapter before display; an empty or
                        // null merged list only hides the loading indicator and leaves the current
                        // rows.
                        if (result != null && result.size() > 0) {
                            for (HomeRowObject hh : result) {
                                hh.setCreatAdapter(true);
                            }
                            cachedRows = result;
                            processRows(cachedRows);
                        } else {
                            ((BaseActivity) getActivity()).hideLoading();
                        }
                        Log.d(TAG, "onFinish home");
                        trace.stop();
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Interleaves recommendation rows after the home rows they point to and sets each item's
     * display type and parent title. Example: homes [A topic 5, B topic 7] with recommendations
     * [R1 for 7, R2 for 9] give [A, B, R1]; R2 matches no topic and is dropped.
     */
    private List<HomeRowObject> mergeRecommendations(List<HomeRowObject> homes, List<HomeRowObject> recommendations) {
        // mark all recommendation
        if (recommendations != null) {
            for (HomeRowObject row : recommendations) {
                row.setRowType(HomeRowObject.RowType.RECOMMENT);
                for (HomeObject obj : row.getLists()) {
                    obj.setRowType(HomeRowObject.RowType.RECOMMENT);
                }
            }
        }

        // return home rows unchanged if there are no recommendations
        if (recommendations == null || recommendations.size() == 0) {
            // In this case home rows keep the display types and parent titles they arrived with,
            // because the loop below is skipped.
            return homes;
        }

        // LinkedHashMap keeps the home rows in feed order while each is paired with its matches.
        LinkedHashMap<HomeRowObject, List<HomeRowObject>> map = new LinkedHashMap<>();
        for (HomeRowObject row : homes) {
            map.put(row, findRecommendations(row, recommendations));
        }

        List<HomeRowObject> results = new ArrayList<>();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            results.add((HomeRowObject) pair.getKey());
            List<HomeRowObject> recommedRowList = (List<HomeRowObject>) pair.getValue();
            if (recommedRowList != null && recommedRowList.size() > 0) {
                results.addAll((List<HomeRowObject>) pair.getValue());
            }
        }
        for (int position = 0; position < results.size(); position++) {

            // A row with no display type is treated as landscape; every other type makes its items
            // portrait. Either way each item gets the row title as parentTitle, which click
            // analytics later reports.
            if (results.get(position).getImage_display_type() == null || results.get(position).getImage_display_type() == ImageDisplayType.IMAGE_LANDSCAPE) {
                results.get(position).setImage_display_type(ImageDisplayType.IMAGE_LANDSCAPE);
                for (int positionSecond = 0; positionSecond < results.get(position).getLists().size(); positionSecond++) {
                    results.get(position).getLists().get(positionSecond).setTypeScreen(ImageDisplayType.IMAGE_LANDSCAPE);
                    results.get(position).getLists().get(positionSecond).setParentTitle(results.get(position).getTitle());
                }
            } else {
                for (int positionSecond = 0; positionSecond < results.get(position).getLists().size(); positionSecond++) {
                    results.get(position).getLists().get(positionSecond).setTypeScreen(ImageDisplayType.IMAGE_PORTRAIT);
                    results.get(position).getLists().get(positionSecond).setParentTitle(results.get(position).getTitle());
                }
            }

        }

        return results;
    }

    //find recommendations for HomeRowObject row (where row.topic_id = recommendation.suggest_for_topic)
    private List<HomeRowObject> findRecommendations(HomeRowObject row, List<HomeRowObject> recommendations) {
        List<HomeRowObject> result = new ArrayList<>();
        for (HomeRowObject obj : recommendations) {
            if (row.getTopic_id() != null && obj.getSuggest_for_topic() != null && row.getTopic_id().equals(obj.getSuggest_for_topic())) {
                result.add(obj);
            }
        }

        return result;
    }

    /**
     * Records, for each bound landscape row, the outer list's first visible position and its top
     * offset under the row title; rows with the same title overwrite each other.
     */
    private void savePositions() {
        List<ItemBinder> binders = adapter.getBinders();
        if (adapter == null || binders == null || binders.size() == 0) return;
        for (ItemBinder binder : binders) {
            if (binder instanceof LanscapeChanelViewHolder) {
                LanscapeChanelViewHolder.HomeFragmentViewHolder x = ((LanscapeChanelViewHolder) binder).getHomeHolder();
                if (x != null) {
                    int position = ((LinearLayoutManager) recyclerWrapper.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                    View startView = recyclerWrapper.getRecyclerView().getChildAt(0);
                    // Subtracting the top padding gives the offset that scrollToPositionWithOffset
                    // expects; a child scrolled partly off screen yields a negative value.
                    int topView = (startView == null) ? 0 : (startView.getTop() - recyclerWrapper.getRecyclerView().getPaddingTop());
                    PosStore p = new PosStore(position, topView);
                    positionStore.put(x.tvTitle.getText() + "", p);
                }
            }

            if (binder instanceof LanscapeHomeViewHolder) {
                LanscapeHomeViewHolder.HomeFragmentViewHolder x = ((LanscapeHomeViewHolder) binder).getHolder();
                if (x != null) {
                    int position = ((LinearLayoutManager) recyclerWrapper.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                    View startView = recyclerWrapper.getRecyclerView().getChildAt(0);
                    int topView = (startView == null) ? 0 : (startView.getTop() - recyclerWrapper.getRecyclerView().getPaddingTop());
                    PosStore p = new PosStore(position, topView);
                    positionStore.put(x.tvTitle.getText() + "", p);
                }
            }
        }
    }

    /**
     * Replaces the map rather than clearing it, so nothing keeps entries from an earlier map.
     */
    private void clearPositions() {
        positionStore = new HashMap<>();
    }

    /**
     * Example: first visible row 3 with its top at 40 px and 16 px padding stores position 3 and
     * offset 24.
     */
    private void rememberScrollPosition() {
        scrollPosition = ((LinearLayoutManager) recyclerWrapper.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
        View startView = recyclerWrapper.getRecyclerView().getChildAt(0);
        scrollOffset = (startView != null) ? (startView.getTop() - recyclerWrapper.getRecyclerView().getPaddingTop()) : 0;
    }

    /**
     * Position 0 is not restored, so a list that was at its top stays there after a rebuild.
     */
    private void restoreScrollPosition() {
        if (scrollPosition > 0) {
            ((LinearLayoutManager) recyclerWrapper.getRecyclerView().getLayoutManager())
                    .scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    /**
     * Rebuilds the list from scratch: saves scroll state from the old adapter, creates a new
     * adapter, adds the slideshow row when it has slides, and restores the scroll position.
     */
    private void showHomeRows(List<HomeRowObject> rows) {
        if (getActivity() == null) return;
        ((BaseActivity) getActivity()).hideLoading();
        if (adapter != null) {
            Log.e("home", "item home : " + adapter.getItemCount());
            // Scroll state must be read before clearBinders empties the old adapter's views.
            rememberScrollPosition();
            savePositions();
            adapter.clearBinders();
        }
        adapter = new BinderAdapter();
        recyclerWrapper.getRecyclerView().setScrollBarSize(0);

        // insert slide row on position 0, if already loaded
        if (slideRow != null && slideRow.getHomeSlide() != null && slideRow.getHomeSlide().size() > 0) {
            // The slide row always goes to index 0. onPause and refreshSlideScroll cast the binder
            // at 0 to SlideHomeViewHolder on that basis. It goes into a copy, as rows may be shown
            // again and may be homeRows itself.
            rows = new ArrayList<>(rows);
            rows.add(0, slideRow);
            adapter.addProviders((List) rows);
            restoreScrollPosition();
        }
        // mark slide pending if no data
        else {
            Timber.i(TAG + "slide slide after hehe");
            adapter.addProviders((List) rows);
            // Lets handleSlideResult add the slideshow later without rebuilding the whole list.
            slidePending = true;
            restoreScrollPosition();
        }
        recyclerWrapper.setAdapter(adapter);
    }

    /**
     * Either shows rows immediately or defers to the history callbacks; a
     * ConcurrentModificationException while walking the rows only hides the loading indicator.
     */
    private void processRows(List<HomeRowObject> rows) {
        if (getActivity() == null) return;

        try {
            // Each row that shows progress and has items starts its own history request and adds
            // to pendingCount. Rows are then shown by the last of those callbacks instead of here.
            hasProgressRows = false;
            loadedCount = 0;
            pendingCount = 0;
            for (HomeRowObject row : rows) {
                if (row.isShowProgress() && row.getLists() != null && row.getLists().size() > 0) {
                    hasProgressRows = true;
                    pendingCount += 1;
                    loadHistoryDurations(row);
                }
            }

            // Only when no row needed history; otherwise the last history callback shows the rows.
            if (!hasProgressRows) showHomeRows(rows);
        } catch (ConcurrentModificationException e) {
            ThrowableExtension.printStackTrace(e);
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).hideLoading();
            }
        }
    }

    /**
     * History callbacks that finished successfully in the current processRows round.
     */
    int loadedCount = 0;
    /**
     * History requests started in the current processRows round.
     */
    int pendingCount = 0;
    /**
     * Whether the current round started any history request.
     */
    boolean hasProgressRows = false;

    @Override
    public void handleEvent(Object data) {
        super.handleEvent(data);
        if (data instanceof HomeClickEvent) {
            HomeClickEvent event = (HomeClickEvent) data;
            final HomeObject homeObject = (HomeObject) event.getPayload();
            if (event.getType() == HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE) {

                // parentTitle is set in mergeRecommendations, so items from rows skipped by that
                // step may have none and go untracked.
                if (!TextUtils.isEmpty(homeObject.getParentTitle())) {
                    AnalyticsTracker.getInstance(getActivity()).trackHome("Click ", 4, homeObject.getParentTitle());
                }
                switch (homeObject.getType()) {
                    case SHOW: {

                        Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
                        intent.putExtra("id category detail", homeObject.getId());
                        getActivity().startActivity(intent);
                        logRecommendationSource(homeObject);
                        break;
                    }
                    case FILM: {
                        Intent intent = new Intent(getActivity(), FilmDetailActivity.class);
                        intent.putExtra("id category detail", homeObject.getId());
                        getActivity().startActivity(intent);
                        logRecommendationSource(homeObject);
                        break;
                    }
                    // A clip with an attached history Suggest, set by fetchHistory, opens in
                    // continue mode.
                    case CLIP: {
                        Card card = new Card();
                        card.setId(homeObject.getId());
                        card.setDataType(homeObject.getType());
                        card.setPayLoad(homeObject);
                        if (homeObject.getSuggest() != null) {
                            card.setContinue(true);
                        } else {
                            card.setContinue(false);
                        }
                        Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        intent.putExtras(bundle);
                        logRecommendationSource(homeObject);
                        startActivity(intent);
                        break;
                    }
                    case LIVE_CHANNEL: {
                        Card card = new Card();
                        card.setId(homeObject.getId());
                        card.setDataType(homeObject.getType());
                        card.setPayLoad(homeObject);
                        Intent intent = new Intent(getActivity().getBaseContext(), LiveTvPlayerActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("BUNDER_CARD", card);
                        intent.putExtras(b);
                        startActivity(intent);
                        logRecommendationSource(homeObject);
                        break;
                    }
                    // Schedule items need a schedule lookup first, so playTvProgram chooses the
                    // screen once it responds.
                    case LIVE_CHANNEL_SCHEDULE: {
                        if (homeObject != null) {
                            playTvProgram(homeObject);
                        }
                        logRecommendationSource(homeObject);
                    }
                }
            }
        }
        if (data instanceof NavigationEvent) {
            NavigationEvent navigationEvent = (NavigationEvent) data;
            if (navigationEvent.getType() == NavigationEvent.NavigationType.REFRESH_HOME) {
                loadHome();
            }
            // Saved row positions are dropped on request without rebuilding the list.
            if (navigationEvent.getType() == NavigationEvent.NavigationType.CLEAM_POTISION) {
                clearPositions();
            }
        }
    }

    /**
     * Looks up the schedule entry of a clicked item and opens the live player or the waiting
     * screen; errors are only printed, so the click then does nothing.
     */
    private void playTvProgram(HomeObject chl) {
        new ApiRequest.Builder()
                .observable(ClipApplication.getEndPoints().tvProgramDetail(chl.getId()))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object o) {
                        handleScheduleResult((VegaObject) o);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    public void handleScheduleResult(VegaObject<ScheduleData> result) {

                        // Only code 0 with data counts as success; other responses are ignored.
                        if (result.getCode() == 0 && result.getData() != null) {
                            ScheduleData schedule = result.getData();
                            TvProgram tvProgram = new TvProgram();
                            tvProgram.setId(chl.getId());
                            tvProgram.setLive_channel_id(schedule.getLive_channel_id());
                            tvProgram.setTitle(schedule.getTitle());
                            // When the entry is itself a channel schedule, the start and end times
                            // come from the clicked item and the player gets a
                            // LIVE_CHANNEL_SCHEDULE card.
                            if (schedule.getType().equals(Type.LIVE_CHANNEL_SCHEDULE.toString())) {
                                Card card = new Card();
                                card.setId(chl.getId());
                                card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                                tvProgram.setTitle(schedule.getTitle());
                                tvProgram.setLive_channel_id(schedule.getLive_channel_id());
                                tvProgram.setStart_timestamp(chl.getStart_timestamp());
                                tvProgram.setEnd_timestamp(chl.getEnd_timestamp());
                                card.setPayLoad(tvProgram);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", card);
                                Intent intent = new Intent(getActivity(), LiveTvPlayerActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                tvProgram.setEnd_timestamp(schedule.getEnd_time());
                                tvProgram.setStart_timestamp(schedule.getStart_time());
                                tvProgram.setLive_channel_id(schedule.getLive_channel_id());
                                tvProgram.setLive_channel_name(schedule.getChannel_name());
                                tvProgram.setTitle(schedule.getTitle());
                                Card card = new Card();
                                // Otherwise the card is keyed by the channel id rather than the
                                // clicked item id, and its times come from the schedule response.
                                card.setId(tvProgram.getLive_channel_id());
                                card.setDataType(Type.LIVE_CHANNEL);
                                card.setPayLoad(tvProgram);

                                // Programs that TimeFormatter reports as upcoming open the waiting
                                // screen, with PROGRAM_END telling it whether the program has
                                // ended; all other programs play live.
                                if (TimeFormatter.isUpcoming(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time())) {
                                    Bundle b = new Bundle();
                                    if(TimeFormatter.isEnded(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time())){
                                        b.putBoolean("PROGRAM_END",true);
                                    }else{
                                        b.putBoolean("PROGRAM_END",false);
                                    }
                                    b.putSerializable("BUNDER_CARD", card);
                                    Intent intent = new Intent(getActivity(), WaitingTvProgramAlertActivity.class);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                } else {
                                    Bundle b = new Bundle();
                                    b.putSerializable("BUNDER_CARD", card);
                                    Intent intent = new Intent(getActivity(), LiveTvPlayerActivity.class);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                })
                .context(this)
                .tag("get_schedule_detail")
                .execute();
    }



    /**
     * Serializes one ContentHisDuration per item and joins them into a JSON array by hand.
     * Example: items 11 and 12 give "[{..11..},{..12..}]" after the trailing comma is cut.
     */
    private void loadHistoryDurations(HomeRowObject row) {
        List<HomeObject> homeObjects = row.getLists();
        if (homeObjects == null || homeObjects.size() == 0) return;
        String params = "";
        for (HomeObject ob : homeObjects) {
            ContentHisDuration duration = new ContentHisDuration(String.valueOf(ob.getId()));
            String json = new Gson().toJson(duration);
            if (json.length() > 0) params += json + ",";
        }

        if (params.length() > 0) {
            // wrap the comma separated objects into a json array
            params = "[" + params.substring(0, params.length() - 1) + "]";
            fetchHistory(params, row);
        } else showHomeRows(cachedRows);
    }

    /**
     * Requests watch history for one row and attaches each returned Suggest to the row item with
     * the same id; the items are changed in place, so cachedRows carries the suggests when shown.
     */
    private void fetchHistory(String params, final HomeRowObject row) {
        final List<HomeObject> homeObjects = row.getLists();
        new ApiRequest.Builder()
                .observable(endPoints.getHisDuration(params))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object o) {
                        handleSuggests((VegaObject) o);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                        // A failure shows the rows at once, without waiting for the other rows'
                        // history requests.
                        showHomeRows(cachedRows);
                    }

                    public void handleSuggests(VegaObject<ArrayList<Suggest>> suggests) {

                        if (suggests != null && suggests.getCode() == 0 && suggests.getData() != null && suggests.getData().size() > 0) {
                            for (HomeObject ob : homeObjects) {
                                for (Suggest s : suggests.getData()) {
                                    // Each item takes the first suggest whose clip id equals its
                                    // id; items without a match keep whatever suggest they had.
                                    if (ob.getId() == s.getClipId()) {
                                        ob.setSuggest(s);
                                        break;
                                    }
                                }
                            }
                            // The check runs before the increment, so it passes in the last
                            // callback. Example: with 3 requests, the third success sees
                            // loadedCount 2, which equals 3 minus 1.
                            checkRowLoaded(row);
                            loadedCount += 1;
                        } else showHomeRows(cachedRows);
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Relies on being called before loadedCount is incremented for the current row.
     */
    private void checkRowLoaded(HomeRowObject row) {
        if (loadedCount == (pendingCount - 1)) {
            showHomeRows(cachedRows);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh is deferred while paused; otherwise saved scroll and row positions are reset and
        // HomeActivity rebuilds the home content.
        if (paused) {
            refreshOnResume = true;
        } else if (getActivity() != null && getActivity() instanceof HomeActivity) {
            scrollPosition = 0;
            positionStore = new HashMap<>();
            ((HomeActivity) getActivity()).resetHomeContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        Timber.d(TAG + " onResume");
        // A deferred refresh replaces the change check for this resume.
        if (refreshOnResume) onRefresh();
        else {
            refreshHome();
        }
        // Restarts or stops the slideshow depending on whether the list is at its top.
        refreshSlideScroll();
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position > -1) Timber.d(TAG + "position " + position);
    }

    @Override
    public void onPause() {
        // Clearing the flag here means only a refresh requested during this pause is run on the
        // next resume.
        refreshOnResume = false;
        paused = true;
        if (adapter == null) {
            super.onPause();
            return;
        }
        // Binder 0 is the slideshow only when slides were loaded; otherwise the cast fails and the
        // exception is just printed.
        try {
            ((SlideHomeViewHolder) adapter.findBinder(0)).stopScroll();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        super.onPause();
    }

    /**
     * Fetches the home feed again and reloads everything only if hasRowsChanged reports a
     * difference; network errors are only logged and leave the current rows.
     */
    private void refreshHome() {
        new ApiRequest.Builder()
                .observable(endPoints.listHome())
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object o) {
                        handleFreshHomes((VegaObject) o);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                        Log.e("Network error", "Error ");
                    }

                    public void handleFreshHomes(VegaObject<List<HomeRowObject>> freshHomes) {
                        if (freshHomes != null) {
                            List<HomeRowObject> temps = freshHomes.getData();
                            // With no previous rows or an empty response nothing reloads, so the
                            // first load always comes from initData.
                            if (homeRows != null && temps != null && homeRows.size() > 0 && temps.size() > 0 && hasRowsChanged(temps))
                                loadHome();
                        }
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Compares the fresh feed with homeRows: a different row count means changed; row 0 compares
     * item ids; other rows are compared only where both sides have the same topic id, so pairs
     * with differing topics are passed over. Example: 3 old rows against 4 new returns true.
     */
    private boolean hasRowsChanged(List<HomeRowObject> temps) {
        if (temps == null || temps.size() == 0) return false;
        if (homeRows == null || homeRows.size() == 0) return false;
        if (homeRows.size() != temps.size()) return true;

        for (int i = 0; i < temps.size(); i += 1) {

            if (i == 0) {
                List<HomeObject> oldItems = homeRows.get(0).getLists();
                List<HomeObject> newItems = temps.get(0).getLists();
                if (hasListChanged(oldItems, newItems)) return true;
            } else {
                HomeRowObject oldRow = homeRows.get(i);
                HomeRowObject newRow = temps.get(i);
                if (oldRow != null && newRow != null && oldRow.getTopic_id() != null && oldRow.getTopic_id().equals(newRow.getTopic_id())) {
                    // if both rows have items then check list change
                    List<HomeObject> newItems = newRow.getLists();
                    List<HomeObject> oldItems = oldRow.getLists();
                    // When both rows have items the id lists are compared; when only the new row
                    // has items and they are clips, the suggest check decides.
                    if (newItems != null && newItems.size() > 0 && oldItems != null && oldItems.size() > 0) {
                        if (hasListChanged(newItems, oldItems)) return true;
                    }
                    // if row type is video then check suggest change
                    else if (newItems != null && newItems.size() > 0 && newItems.get(0).getType() == Type.CLIP) {
                        if (hasSuggestChanged(newItems, oldItems)) return true;
                    }
                }
            }
        }
        return false;
    }

    // check new and old row and row suggest

    private boolean hasSuggestChanged(List<HomeObject> hisRows, List<HomeObject> homeRows) {
        if (hisRows == null || homeRows == null) return false;
        if (hisRows.size() != homeRows.size()) return true;

        for (int i = 0; i < hisRows.size(); i++) {
            HomeObject newRow = homeRows.get(i);
            HomeObject oldRow = hisRows.get(i);

            // if same content and row
            if (newRow.getId() == oldRow.getId()) {
                Suggest newSuggest = newRow.getSuggest();
                Suggest oldSuggest = oldRow.getSuggest();
                if (newSuggest != null && oldSuggest != null && newSuggest.getHisDuration() == oldSuggest.getHisDuration())
                    return true;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares item ids in order, so a reordering counts as a change. Example: [1, 2] against [2,
     * 1] returns true.
     */
    private boolean hasListChanged(List<HomeObject> newItems, List<HomeObject> oldItems) {
        List<Integer> ids1 = new ArrayList<>();
        for (HomeObject item : newItems) {
            ids1.add(item.getId());
        }

        List<Integer> ids2 = new ArrayList<>();
        for (HomeObject item : oldItems) {
            ids2.add(item.getId());
        }

        // if list hasn't changed then don't refresh home
        if (ids1.equals(ids2)) {
            Timber.d(TAG + "Not change");
            return false;
        }

        // if home has been changed then reload home
        Timber.d(TAG + "Home change");
        return true;
    }

    /**
     * A position of -1, reported when no child is laid out, also counts as the top.
     */
    private boolean isAtTop() {
        int position = ((LinearLayoutManager) recyclerWrapper.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();

        if (position <= 0) {
            Timber.d(TAG + "stateHomeScrollpositionItem: " + String.valueOf(position) + " - SlideShow: " + String.valueOf(true));
            return true;
        }
        Timber.d(TAG + "stateHomeScrollpositionItem: " + String.valueOf(position) + " - SlideShow: " + String.valueOf(false));
        return false;
    }

    /**
     * Starts slideshow auto-scroll only while the top of the list is visible; when binder 0 is not
     * a slideshow the cast fails and the exception is printed.
     */
    private void refreshSlideScroll() {
        if (adapter == null) return;
        try {
            if (isAtTop()) ((SlideHomeViewHolder) adapter.findBinder(0)).startScroll();
            else ((SlideHomeViewHolder) adapter.findBinder(0)).stopScroll();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sets the data-log source for the screen about to open: items from recommendation rows count
     * as recommended, all others as random.
     */
    private void logRecommendationSource(HomeObject item) {
        if (item.getRowType() == HomeRowObject.RowType.RECOMMENT) {
            DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_WATCHING);
        } else {
            DataLogger.getInstance().setSourceRec(DataLog.SourceRec.RAND);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean isNetworkRequired() {
        return true;
    }
}
