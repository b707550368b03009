/*
 * Shows the detail screen for one program passed in the fragment arguments: a header row, one grid
 * block per season of episodes, and a "maybe you like" list of other programs. initData prepares
 * the list and calls loadSeasons, which fetches the season list and then calls either
 * loadSeasonPrograms (several seasons) or loadSingleSeason (one season) before adding the header.
 * Each season loader chains the episode request into a watch-history request, attaches the
 * returned Suggest entries to matching programs, and appends the season blocks to the shared
 * adapter. The first season result, success or error, also triggers loadSuggestions, which is
 * where the adapter is attached to the list. handleEvent reacts to bus events from the rows by
 * launching the player, sharing, switching seasons or opening other screens.
 */
package vn.com.mimenix.cliptv.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.ui.VegaActivity;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.SeriesEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.ContentHisDuration;
import vn.com.mimenix.cliptv.model.DataLog;
import vn.com.mimenix.cliptv.model.DetailShowObject;
import vn.com.mimenix.cliptv.model.ListSeason;
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptv.model.Season;
import vn.com.mimenix.cliptv.model.Suggest;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AppUtils;
import vn.com.mimenix.cliptv.viewholder.HeaderShowDetailViewHolder;

public class ShowDetailFragment extends BaseFragment {

    /**
     * List wrapper for all rows. The adapter is attached to it only in the loadSuggestions
     * callbacks and the season loaders' error handlers, so rows added earlier appear once one of
     * those runs.
     */
    private RecyclerViewWrapper categoryList;
    /**
     * Item order is header at position 0, then season blocks, then suggested programs; the scroll
     * listener and handleEvent cast position 0 to the header types, so that order must hold.
     */
    private BinderAdapter adapter;
    private Program program;
    private int programId;
    /**
     * Replaced by the season-list response; each season block receives this list through
     * setSeasonList, and each suggested program stores its size.
     */
    private List<Season> seasons;
    private DetailShowObject headerItem;

    @BindView(R.id.ll_series)
    LinearLayout ll_series;

    /**
     * Season ids joined with "-" for the multi-season request, e.g. seasons 11, 12 and 13 give
     * "11-12-13"; cleared before each rebuild.
     */
    StringBuilder seasonIdsBuilder = new StringBuilder();
    private String seasonIdText;
    /**
     * Shared by both season loaders on success and on error, so loadSuggestions is started only
     * for the first season result.
     */
    boolean firstLoad = true;
    /**
     * Refers to the program list of the most recently received season block itself, not a copy;
     * null until the first season response arrives.
     */
    private List<Program> programs;
    private int suggestPage = 0;
    private int seasonId = 0;
    private boolean seriesLoaded = false;
    /**
     * Paging offset passed to the season-episode requests; reset to 0 by the season and series
     * events.
     */
    private int pageOffset = 0;
    /**
     * Collects every program from multi-season responses; it is the input of the history request
     * and of the suggestion matching in loadSeasonPrograms.
     */
    private ArrayList<Program> allPrograms;
    /**
     * Season blocks received so far, in response order; both loaders append to it and add it to
     * the adapter.
     */
    private List<DetailShowObject> detailShowObjects;
    /**
     * Created and started in loadSeasons' onStart and stopped after a season-episode response has
     * been handled.
     */
    private Trace perfTrace;
    /**
     * True between onPause and onResume; the events that start the player return early while it is
     * set, so no player opens while this fragment is paused.
     */
    private boolean paused;

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Side padding for the series container is applied only when detectDeviceClass() is true;
        // the same flag chooses 3 rather than 2 grid columns elsewhere.
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_left_detail);
        if (ClipApplication.getInstance().detectDeviceClass()) {
            ll_series.setPadding(padding, 0, padding, 0);
        }

        allPrograms=new ArrayList<>();
        seasons = new ArrayList<>();
        adapter = new BinderAdapter();
        // The Program must arrive as a Serializable under "shows"; if it is absent the method
        // returns early, leaving the list, header and loading chain unset.
        program = (Program) getArguments().getSerializable("shows");
        if (program == null) return;
        programId = program.getId();
        categoryList = (RecyclerViewWrapper) rootView.findViewById(R.id.list_category);
        getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        getContext().getResources().getDimensionPixelOffset(R.dimen.padding_bottom_item_recyclerview);
        categoryList.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 0));
        // Load-more is enabled here and re-enabled by the SERIES_SHOWS and CHANGE_FILM_SEASON
        // events.
        categoryList.setLoadMoreEnabled(true);
        categoryList.getRecyclerView().setScrollBarSize(0);
        categoryList.getRecyclerView().setVerticalScrollBarEnabled(false);
        // Forwards every scroll to the header item's own scroll callback, if it has one; the cast
        // assumes adapter item 0 is a DetailShowObject, which holds once showHeader has run.
        categoryList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (adapter != null && adapter.getItemCount() > 0) {
                    if (((DetailShowObject) adapter.getItemData(0)).getOnScrollListener() != null) {
                        ((DetailShowObject) adapter.getItemData(0)).getOnScrollListener().onAction();
                    }
                }
            }
        });
        headerItem = new DetailShowObject();
        detailShowObjects=new ArrayList<>();
        // Starts the loading chain; headerItem and detailShowObjects are created first because the
        // asynchronous callbacks write to them.
        loadSeasons();
    }

    /**
     * Marks the header item as HEADER with the current program and appends it to the adapter, then
     * posts DETAIL_INIT_CAST so listeners know the detail header exists.
     */
    private void showHeader() {
        headerItem.setType(DetailShowObject.Type.HEADER);
        headerItem.setProgram(program);
        adapter.addProvider(headerItem);
        categoryList.getRecyclerView().setVerticalScrollBarEnabled(false);
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.DETAIL_INIT_CAST));
    }

    /**
     * Loads episode pages for several seasons at once. With an empty adapter the offset is 0; with
     * isAdded true it is the total count minus the header, e.g. 11 items give offset 10; the call
     * in loadSeasons passes false, so it starts at 0.
     */
    private void loadSeasonPrograms(boolean isAdded) {
        if (adapter == null || adapter.getTotalCount() == 0) {
            pageOffset = 0;
        }else{
            if(isAdded){
                pageOffset=adapter.getTotalCount()-1;
            }else{
                pageOffset = 0;
            }
        }
        // Runs on each episode response before the history request: every returned block
        // contributes its programs to allPrograms and receives the season list, and the blocks are
        // appended to detailShowObjects. After the loop programs refers to the last block's list.
        Action1<VegaObject<List<DetailShowObject>>> doOnNext = vegaObject -> {
            if(vegaObject!=null&&vegaObject.getData()!=null&&vegaObject.getData().size()!=0){
                if(programs==null) {
                    programs = new ArrayList<>();
                }else{
                    programs.clear();
                }
                for(int i=0;i<vegaObject.getData().size();i++){
                    programs = vegaObject.getData().get(i).getLists();
                    allPrograms.addAll(programs);
                    vegaObject.getData().get(i).setSeasonList(seasons);
                }
                detailShowObjects.addAll(vegaObject.getData());
            }
        };

        EndPoints endPoints = ClipApplication.getEndPoints();
        // Replaces the episode response with a history request for every program collected so far,
        // so the callback below receives Suggest entries rather than season blocks.
        Func1<VegaObject<List<DetailShowObject>>, Observable<VegaObject<ArrayList<Suggest>>>> doOnNextObservalbe = vegaObject -> endPoints.getHisDuration((this.buildHistoryJson(allPrograms)));

        // Requests 10 programs per season page for the dash-joined season ids, starting at
        // pageOffset.
        Observable<VegaObject<ArrayList<Suggest>>> observable = endPoints.programInSeason(seasonIdsBuilder, 10, pageOffset)
                .doOnNext(doOnNext)
                .flatMap(doOnNextObservalbe);


        ApiRequest.Builder<VegaObject<ArrayList<Suggest>>> builder = new ApiRequest.Builder<>();
        builder.observable(observable)
                .callback(new ApiRequest.ApiCallback<VegaObject<ArrayList<Suggest>>>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject<ArrayList<Suggest>> response) {
                        handleSuggestions(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the user sees a toast, yet the suggestion load still runs
                        // once and the adapter is attached so the header already added is shown.
                        showToast(getString(R.string.api_error));
                        Log.e("error", throwable.toString());
                        if (firstLoad) {
                            loadSuggestions();
                            firstLoad = false;
                        }
                        if (categoryList != null)
                            categoryList.setAdapter(adapter);
                    }

                    /**
                     * This supported to handle show detail suggestion.
                     * @param response
                     */
                    private void handleSuggestions(VegaObject<ArrayList<Suggest>> response){
                        if (response != null) {
                            // Suggestions are merged only when the history call reports code 0
                            // with data; the block list also needs the latest programs list to be
                            // non-null.
                            if (programs != null && response != null && response.getCode() == 0 &&
                                    response.getData() != null && response.getData().size() > 0) {
                                for (int j = 0; j < detailShowObjects.size(); j++) {
                                    for(int k=0; k<allPrograms.size();k++){
                                        for (Suggest suggest : response.getData()) {
                                            // Each program takes the first suggestion whose clip
                                            // id equals the program id, e.g. program 42 takes the
                                            // Suggest with clip id 42; programs with no match keep
                                            // their previous value.
                                            if (allPrograms.get(k).getId() == suggest.getClipId()) {
                                                allPrograms.get(k).setSuggest(suggest);
                                                break;
                                            }
                                        }
                                        // Puts the program object carrying the suggestion into any
                                        // slot of block j with the same id, so the season grid
                                        // binds the updated object.
                                        for(int i=0;i<detailShowObjects.get(j).getLists().size();i++){
                                            if(detailShowObjects.get(j).getLists().get(i).getId()==allPrograms.get(k).getId()){
                                                detailShowObjects.get(j).getLists().set(i,allPrograms.get(k));
                                            }
                                        }
                                    }
                                }
                                if (detailShowObjects != null && detailShowObjects.size() > 0) {
                                    for(int i=0;i<detailShowObjects.size();i++){
                                        // Every block is typed SEASON before being added so the
                                        // adapter binds it as a season grid.
                                        detailShowObjects.get(i).setType(DetailShowObject.Type.SEASON);
                                    }
                                    setupGridLayout(detailShowObjects);
                                    adapter.addProviders((List) detailShowObjects);
                                }
                            } else {
                                // Without usable suggestions the blocks are still added, as long
                                // as the latest season list has programs; otherwise the list shows
                                // its empty view.
                                if(programs!=null&&programs.size()>0){
                                    if (detailShowObjects != null && detailShowObjects.size() > 0) {
                                        for(int i=0;i<detailShowObjects.size();i++){
                                            detailShowObjects.get(i).setType(DetailShowObject.Type.SEASON);
                                        }
                                        setupGridLayout(detailShowObjects);
                                        adapter.addProviders((List) detailShowObjects);
                                    }
                                }else{
                                    categoryList.showEmptyView();
                                }
                            }
                            // Suggestions are fetched once after the first season result,
                            // whichever branch ran above.
                            if (firstLoad) {
                                loadSuggestions();
                                firstLoad = false;
                            }
                        }
                        // Ends the performance trace started in loadSeasons, whether or not any
                        // rows were added.
                        perfTrace.stop();
                    }
                });

        builder.context(this).execute();
    }

    /**
     * Builds a JSON array with one Gson-serialized ContentHisDuration per program id, e.g. two
     * programs give "[" + first + "," + second + "]"; returns "" when the list is null or empty.
     */
    private String buildHistoryJson(ArrayList<Program> programs) {
        if (programs == null || programs.size() == 0) {
            return "";
        }
        String jsonBuild = "";
        if (programs.size() > 0) {
            for(Program program : programs){
                ContentHisDuration contentHisDuration = new ContentHisDuration(String.valueOf(program.getId()));
                String json = new Gson().toJson(contentHisDuration);
                if(json.length()>0){
                    json+=",";
                    jsonBuild += json;
                }
            }
            if(jsonBuild.length()>0){
                // Removes the trailing comma left by the loop, then wraps the result in brackets.
                jsonBuild = jsonBuild.substring(0, jsonBuild.length()-1);
                jsonBuild = "[".concat(jsonBuild);
                jsonBuild +="]";
            }
        }
        return jsonBuild;
    }

    /**
     * Sets the grid so the header and every season block span a full row, while later rows
     * (suggested programs) take one column each.
     */
    private void setupGridLayout(final List<DetailShowObject> items) {
        if (categoryList != null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), ClipApplication.getInstance().detectDeviceClass()? 3 : 2, GridLayoutManager.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 is the header and positions 1 to items.size() are the blocks;
                    // e.g. with 2 blocks and 2 columns, positions 0 to 2 are full width and
                    // positions 3 onward fill two per row.
                    if (position-1 < items.size()) {
                        return ClipApplication.getInstance().detectDeviceClass()? 3 : 2;

                    } else return 1;
                }
            });
            categoryList.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void handleEvent(Object e) {
        super.handleEvent(e);
        if (e instanceof SeriesEvent) {
            SeriesEvent event = (SeriesEvent) e;
            final Program installProgram = (Program) event.getPayload();
            // Showing the series list resets paging, re-enables load-more and makes the header's
            // series list visible.
            if (event != null && event.getType() == SeriesEvent.SeriesType.SERIES_SHOWS) {
                if (installProgram == null) return;
                seriesLoaded = false;
                pageOffset = 0;
                categoryList.setLoadMoreEnabled(true);
                if (adapter != null) {
                    ((HeaderShowDetailViewHolder) adapter.findBinder(0)).setSeriesListVisible(true);
                }
            } else if (event != null && event.getType() == SeriesEvent.SeriesType.MAYBE_LIKE) {
                // Switching to the "maybe you like" tab hides the header's series list.
                if (installProgram == null) return;
                if (adapter != null) {
                    ((HeaderShowDetailViewHolder) adapter.findBinder(0)).setSeriesListVisible(false);
                }
            } else if (event != null && event.getType() == SeriesEvent.SeriesType.EVENT_SHARE) {
                // Shares the program's share value as a dynamic link from the host activity.
                if (installProgram == null) return;
                AppUtils.shareDynamicLink(getActivity(),
                        installProgram.getShare());
            } else if (event != null && event.getType() == SeriesEvent.SeriesType.EVENT_LIKE) {
                if (installProgram == null) return;
            } else if (event != null && event.getType() == SeriesEvent.SeriesType.EVENT_TRAILER) {
                // A trailer plays only when the program reports one (has_trailer non-zero) and the
                // fragment is not paused.
                if (installProgram == null ||
                        installProgram.getHas_trailer() == 0) return;

                if(paused) {
                    return;
                }
                // The trailer plays as a plain clip with its trailer id and no payload, handed to
                // the player under "BUNDER_CARD".
                Card video = new Card();
                video.setId(installProgram.getTrailer_id());
                video.setDataType(Type.CLIP);
                video.setPayLoad(null);
                Intent intent = new Intent(this.getActivity(), FilmPlayerActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("BUNDER_CARD", video);
                intent.putExtras(b);
                startActivity(intent);
            } else if (event != null && event.getType() == SeriesEvent.SeriesType.EVENT_PLAY_VIDEO) {
                // Plays the program itself, passed as the SHOW payload with continue set.
                if (installProgram == null) return;
                if(paused) {
                    return;
                }

                Intent intent = new Intent(this.getActivity(), FilmPlayerActivity.class);
                final Card video = new Card();
                if (installProgram.getId() != 0) {
                    video.setIDFilm(installProgram.getId());
                }
                // The default clip is used unless a history Suggest is attached, in which case its
                // clip id wins so playback continues where history points.
                video.setId(installProgram.getDefault_clip_id());
                video.setContinue(true);
                if (installProgram.getSuggest() != null) {
                    video.setId(installProgram.getSuggest().getClipId());
                    video.setContinue(true);
                }
                video.setDataType(Type.SHOW);
                video.setPayLoad(installProgram);
                Bundle b = new Bundle();
                b.putSerializable("BUNDER_CARD", video);
                intent.putExtras(b);
                startActivity(intent);
            } else if (event != null && event.getType() == SeriesEvent.SeriesType.CLICK_CONTENT_DETAIL_SHOW) {
                // Handles a tap on an item in the detail lists: clips play in the player, any
                // other type opens a new detail screen.
                if (installProgram == null) return;
                Log.e("ShowDetailFragment", "program ===> id event : " + installProgram.getId()
                +"==== ID current program : "+ program.getId());
                if (installProgram.getType() == Program.Type.CLIP) {
                    if(paused) {
                        return;
                    }
                    Intent intent = new Intent(this.getActivity(), FilmPlayerActivity.class);
                    final Card video = new Card();
                    video.setId(installProgram.getDefault_clip_id());
                    // When the clip has no default clip id (0), the item's own id is played
                    // instead.
                    if(installProgram.getDefault_clip_id()==0){
                        video.setId(installProgram.getId());
                    }
                    video.setContinue(true);
                    // The film id is the program this screen shows, not the tapped clip.
                    video.setIDFilm(program.getId());
                    video.setDataType(Type.CLIP);
                    video.setPayLoad(installProgram);
                    Bundle b = new Bundle();
                    b.putSerializable("BUNDER_CARD", video);
                    intent.putExtras(b);
                    startActivity(intent);
                    // Records episode as the recommendation source for logging after the player is
                    // started.
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_EP);

                } else {
                    // Opens a new detail screen for the tapped program under "id category detail",
                    // records the source as "like", and finishes the current activity so the
                    // screens are replaced rather than stacked.
                    Intent intent = new Intent(this.getActivity(), ShowDetailActivity.class);
                    intent.putExtra("id category detail", installProgram.getId());
                    this.getActivity().startActivity(intent);
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_LIKE);
                    this.getActivity().finish();

                }
            }
        } else if (e instanceof NavigationEvent) {
            NavigationEvent event = (NavigationEvent) e;
            // A season change resets paging and re-enables load-more before anything else.
            if (event != null && event.getType() == NavigationEvent.NavigationType.CHANGE_FILM_SEASON) {
                seriesLoaded = false;
                pageOffset = 0;
                categoryList.setLoadMoreEnabled(true);
                Season installSeason = (Season) event.getPayload();
                // A null season or the season already selected only closes the header's popup.
                if(installSeason==null||installSeason.isSelected()){
                    if (adapter != null) {
                        ((HeaderShowDetailViewHolder) adapter.findBinder(0)).dismissPopup();
                    }
                    return;
                }
                // Stores the new season id and tells the header to mark it selected.
                seasonId = installSeason.getId();
                if (adapter != null) {
                    ((HeaderShowDetailViewHolder) adapter.findBinder(0)).selectSeason(installSeason);
                }

            }
        } else if (e instanceof UiEvent) {
            UiEvent event = (UiEvent) e;
            // Opens the all-episodes fragment in the host, which must be a ShowDetailActivity,
            // passing the program id and the chosen season id.
            if(event.getType()== UiEvent.UiEventType.SHOW_FRAGMENT_DISPLAY_SEASON){
                Season season = (Season) event.getPayload();
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_SHOW_ALL_SECSION_FILM", programId);
                bundle.putInt("BUNDLE_ID_SEASON_SHOW", season.getId());
                ((ShowDetailActivity)getActivity()).showFragment(new DisplayAllSeasonShowFragment(), bundle);
            }

        }
    }

    /**
     * Fetches programs suggested for this one and appends them after the season blocks as
     * single-column rows; this request also attaches the adapter to the list.
     */
    private void loadSuggestions() {
        ApiRequest.Builder<VegaObject<List<Program>>> builder = new ApiRequest.Builder<>();
        // Asks for 12 suggestions from page suggestPage, which starts at 0.
        builder.observable(endPoints.programSuggest(programId, 12, suggestPage))
                .callback(new ApiRequest.ApiCallback<VegaObject<List<Program>>>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject<List<Program>> response) {
                        handleProgramSuggest(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("onError", throwable.toString());
                        if (categoryList != null)
                            categoryList.setAdapter(adapter);
                    }

                    /**
                     * This supported to handle show detail suggestion.
                     * @param response
                     */
                    private void handleProgramSuggest(VegaObject<List<Program>> response){
                        // A null response leaves the adapter unattached; an empty result still
                        // attaches it and shows the empty view only if no rows were added.
                        if (response != null) {
                            List<Program> success = response.getData();
                            if (success != null && success.size() > 0) {
                                // do load maybe you'd like interface
                                for(int i=0;i<success.size();i++) {
                                    // Each suggestion is tagged MAY_BE_YOU_LIKE and given the
                                    // current season count before being bound.
                                    success.get(i).setShowType(Program.ShowType.MAY_BE_YOU_LIKE);
                                    success.get(i).setSizeSeason(seasons.size());
                                }

                                adapter.addProviders((List) success);
                                // Attaching the adapter here makes the header, season blocks and
                                // suggestions visible together.
                                categoryList.setAdapter(adapter);

                            } else {
                                categoryList.setAdapter(adapter);
                                if (adapter.getItemCount() == 0) {
                                    categoryList.showEmptyView();
                                }
                            }
                        }
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Fetches the program's seasons, then starts the matching episode loader and adds the header;
     * this is where the chain that initData starts begins.
     */
    private void loadSeasons() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        ApiRequest.Builder<VegaObject<ListSeason>> builder = new ApiRequest.Builder<>();
        builder.observable(endPoints.programSeason(program.getId()))
                .callback(new ApiRequest.ApiCallback<VegaObject<ListSeason>>() {

                    @Override
                    public void onStart() {
                        // The trace covers the time from this request's start until a
                        // season-episode response is handled.
                        perfTrace = FirebasePerformance.getInstance().newTrace("app/film/{id}/seasons");
                        Log.d("Log",  "stasr Trace Show");
                        perfTrace.start();
                    }

                    @Override
                    public void onFinish(VegaObject<ListSeason> response) {
                        handleSeasonList(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure only a toast and hiding the loading view happen; showHeader
                        // is not reached on this path.
                        showToast(getString(R.string.api_error));
                        ((VegaActivity) getActivity()).hideLoading();
                    }

                    // Hides the host's loading view, so the host must be a VegaActivity.
                    private void handleSeasonList(VegaObject<ListSeason> response){
                        ((VegaActivity) getActivity()).hideLoading();
                        Log.e("result", response.getData().getLists().size()+" | ");
                        if (response != null) {
                            seasons=response.getData().getLists();
                            // More than one season uses the joined-id request; exactly one season
                            // uses the single-season request.
                            if(response.getData().getLists().size()>1) {
                                // Clearing the builder keeps ids from an earlier response out of
                                // the new request.
                                seasonIdsBuilder.setLength(0);
                                for (int i = 0; i < seasons.size(); i++) {
                                    seasonIdText = String.valueOf(seasons.get(i).getId());
                                    seasonIdsBuilder.append(seasonIdText);
                                    // A dash goes between ids only, never after the last one.
                                    if (i >= 0 && i < seasons.size() - 1) {
                                        seasonIdsBuilder.append("-");
                                    }
                                }
                                loadSeasonPrograms(false);
                            }else{
                                // The single season's id becomes seasonId for loadSingleSeason.
                                seasonId=seasons.get(0).getId();
                                loadSingleSeason();
                            }
                        }
                        // The header is added after the episode request has been started; that
                        // request finishes asynchronously.
                        showHeader();
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Loads one page of episodes for seasonId, then the watch history for those episodes, and adds
     * the season block.
     */
    private void loadSingleSeason() {
        // Offset becomes 0 only while the adapter is empty; otherwise the current pageOffset is
        // kept.
        if (adapter == null || adapter.getTotalCount() == 0) {
            pageOffset = 0;
        }
        Action1<VegaObject<DetailShowObject>> doOnNext = vegaObject -> {
            if(vegaObject!=null&&vegaObject.getData()!=null){
                if(programs==null) {
                    programs = new ArrayList<>();
                }else{
                    programs.clear();
                }
                // programs now refers to the block's own list, so setting a Suggest on its entries
                // updates the block directly, with no replacement step.
                programs = vegaObject.getData().getLists();
                vegaObject.getData().setSeasonList(seasons);
                detailShowObjects.add(vegaObject.getData());
            }
        };

        EndPoints endPoints = ClipApplication.getEndPoints();
        // History is requested for this season's programs only.
        Func1<VegaObject<DetailShowObject>, Observable<VegaObject<ArrayList<Suggest>>>> doOnNextObservalbe = (vegaObject) -> endPoints.getHisDuration((this.buildSeasonHistoryJson(programs)));

        // Requests 10 episodes of seasonId starting at pageOffset.
        Observable<VegaObject<ArrayList<Suggest>>> observable = endPoints.programSeasonOnlyId(seasonId, 10, pageOffset)
                .doOnNext(doOnNext)
                .flatMap(doOnNextObservalbe);


        ApiRequest.Builder<VegaObject<ArrayList<Suggest>>> builder = new ApiRequest.Builder<>();
        builder.observable(observable)
                .callback(new ApiRequest.ApiCallback<VegaObject<ArrayList<Suggest>>>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject<ArrayList<Suggest>> response) {
                        handleSuggestions(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToast(getString(R.string.api_error));
                        Log.e("error", throwable.toString());
                        if (firstLoad) {
                            loadSuggestions();
                            firstLoad = false;
                        }
                        if (categoryList != null)
                            categoryList.setAdapter(adapter);
                    }

                    /**
                     * This supported to handle show detail suggestion.
                     * @param response
                     */
                    private void handleSuggestions(VegaObject<ArrayList<Suggest>> response){
                        if (response != null) {
                            if (programs != null && response != null && response.getCode() == 0 && response.getData() != null && response.getData().size() > 0) {
                                // Each program takes the first Suggest whose clip id matches its
                                // id.
                                for (int j = 0; j < programs.size(); j++) {
                                    for (Suggest suggest : response.getData()) {
                                        if (programs.get(j).getId() == suggest.getClipId()) {
                                            programs.get(j).setSuggest(suggest);
                                            break;
                                        }
                                    }
                                }
                                // Drops the entry at position 1, right after the header, whenever
                                // more than the header is present, before the blocks are added.
                                if (adapter.getTotalCount() > 1) {
                                    adapter.removeBinder(1);
                                }
                                if (detailShowObjects != null && detailShowObjects.size() > 0) {
                                    for(int i=0;i<detailShowObjects.size();i++){
                                        detailShowObjects.get(i).setType(DetailShowObject.Type.SEASON);
                                    }
                                    if(categoryList!=null) {
                                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), ClipApplication.getInstance().detectDeviceClass() ? 3 : 2, GridLayoutManager.VERTICAL, false);
                                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                            @Override
                                            public int getSpanSize(int position) {
                                                // Same rule as setupGridLayout: the header and the
                                                // blocks span full width, and the rows after them
                                                // use one column each.
                                                if (position < detailShowObjects.size()+1) {
                                                    return ClipApplication.getInstance().detectDeviceClass() ? 3 : 2;

                                                } else return 1;
                                            }
                                        });
                                        categoryList.setLayoutManager(layoutManager);
                                    }
                                    adapter.addProviders((List) detailShowObjects);
                                }
                            } else {
                                // Without usable suggestions the block is still shown if it has
                                // programs; otherwise the empty view is shown.
                                if(programs!=null&&programs.size()>0){
                                    if (adapter.getTotalCount() > 1) {
                                        adapter.removeBinder(1);
                                    }
                                    if (detailShowObjects != null && detailShowObjects.size() > 0) {
                                        for(int i=0;i<detailShowObjects.size();i++){
                                            detailShowObjects.get(i).setType(DetailShowObject.Type.SEASON);
                                        }
                                        if(categoryList!=null) {
                                            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), ClipApplication.getInstance().detectDeviceClass() ? 3 : 2, GridLayoutManager.VERTICAL, false);
                                            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                                @Override
                                                public int getSpanSize(int position) {
                                                    // position <= size is the same bound as position <
                                                    // size + 1 above.
                                                    if (position <= detailShowObjects.size()) {
                                                        return ClipApplication.getInstance().detectDeviceClass() ? 3 : 2;

                                                    } else return 1;
                                                }
                                            });
                                            categoryList.setLayoutManager(layoutManager);
                                        }
                                        adapter.addProviders((List) detailShowObjects);
                                    }
                                }else{
                                    categoryList.showEmptyView();
                                }
                            }
                            if (firstLoad) {
                                loadSuggestions();
                                firstLoad = false;
                            }
                        }
                        perfTrace.stop();
                    }
                });

        builder.context(this).execute();
    }
    /**
     * Builds the same bracketed, comma-separated ContentHisDuration JSON as buildHistoryJson, but
     * takes any List; it returns "" for null or empty input.
     */
    private String buildSeasonHistoryJson(List<Program> mPlayProgramList) {
        if(mPlayProgramList==null||mPlayProgramList.size()==0){
            return "";
        }
        String jsonBuild = "";
        for(Program program : mPlayProgramList){
            ContentHisDuration contentHisDuration = new ContentHisDuration(String.valueOf(program.getId()));
            String json = new Gson().toJson(contentHisDuration);
            if(json.length()>0){
                json+=",";
                jsonBuild+=json;
            }
        }
        if(jsonBuild.length()>0){
            jsonBuild = jsonBuild.substring(0, jsonBuild.length()-1);
            jsonBuild = "[".concat(jsonBuild);
            jsonBuild +="]";
        }
        return jsonBuild;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the app-wide favoriteCount whenever this fragment's view is destroyed.
        ClipApplication.favoriteCount = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_detail_category;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returning true marks this fragment as using the event bus, which handleEvent depends on.
        return true;
    }

}
