/*
 * Tablet version with two horizontal strips: the seasons of the current film or show, and the
 * programs of the selected season. A LOAD_VIDEO_RELATE event stores the clip and reloads programs
 * only when its season id differs from seasonId. Until a season strip has been bound, it also
 * fetches seasons, from the show endpoint when the clip's first parent is of type SHOW and from
 * the film endpoint otherwise. A SeasonSelectEvent moves the selection in the season strip and
 * loads that season, and a SELECTED_PROFILE navigation event rebinds the cached currentPrograms.
 * Program lists pass through one watch-history request, or two for more than 160 programs, which
 * attach Suggest entries by id before showPrograms binds them; initData reads card from the
 * activity's intent, and the season loaders read card, so they depend on initData having run.
 */
package vn.com.mimenix.cliptv.film.player;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.model.VegaObjectList;
import com.vn.mimenix.base.prefs.CastUtils;
import com.vn.mimenix.base.prefs.LogUtils;
import com.vn.mimenix.base.ui.VegaActivity;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.LoadEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.SeasonSelectEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Clip;
import vn.com.mimenix.cliptv.model.ListSeason;
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptv.model.Season;
import vn.com.mimenix.cliptv.model.Suggest;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AppUtils;

/**
 * Tablet variant: shows the seasons of the current film or show and the programs of the selected season.
 */
public class RelateVideoFragmentTablet extends BaseFragment implements OnMoreListener {
    private static String TAG = RelateVideoFragment.class.getSimpleName();
    @BindView(R.id.list)
    RecyclerViewWrapper mRecycler;
    @BindView(R.id.season_title)
    TextView season_title;
    @BindView(R.id.lst_season)
    RecyclerViewWrapper mListSeason;

    private BinderAdapter programAdapter;
    /**
     * Set only when a strip of two or more seasons has been bound; a single-season result shows a
     * title without setting it, so later clip events fetch the seasons again.
     */
    private boolean seasonsShown = false;
    /**
     * Set when a program load fails or comes back empty; nothing here clears it, so onMoreAsked
     * stops loading for good, even after another season is picked.
     */
    private boolean noPrograms = false;
    /**
     * True from a program request's onStart until its result or error; the history requests never
     * set it.
     */
    private boolean loading = false;
    private int selectedIndex = 0;
    /**
     * Starts at 0, so a first clip whose season id is 0 does not trigger a program load.
     */
    private int seasonId;
    private Clip clip;
    /**
     * Read from the activity intent extras under "BUNDER_CARD"; stays null when the intent has no
     * extras.
     */
    private Card card;
    /**
     * The last program list shown with history applied; only the success branches of the history
     * callbacks assign it, and the profile event redraws it.
     */
    private List<Program> currentPrograms;
    private List<Season> seasons;
    /**
     * Horizontal manager of the program strip, kept so showPrograms can jump to the selected item
     * at once, before the delayed scroll.
     */
    private LinearLayoutManager layoutManager;
    private BinderAdapter seasonAdapter;
    /**
     * Filled only on the split path of loadProgramsInParts; bothHalves joins them, and a later
     * split replaces both.
     */
    private List<Program> firstHalf;
    private List<Program> secondHalf;

    public RelateVideoFragmentTablet() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_relate_video_tablet;
    }

    @OnClick(R.id.btn_close)
    public void closeClick() {
        postEvent(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        if (loading || noPrograms) {
            return;
        }
        loadSeasonPrograms();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            card = (Card) bundle.getSerializable("BUNDER_CARD");
        }

        // The program strip's height is fixed to ScreenLayout's item height; both strips get
        // decorations with the same padding dimension on all four sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                (int) ScreenLayout.getInstance().getItemHeight(getContext()));
        mRecycler.setLayoutParams(params);
        int px = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        mRecycler.addItemDecoration(new SpacingItemDecoration(px, px, px, px));
        mRecycler.getRecyclerView().setScrollBarSize(0);
        mRecycler.getRecyclerView().setHorizontalScrollBarEnabled(false);
        // Horizontal and not reversed; the season strip gets its own manager below.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecycler.setLayoutManager(layoutManager);

        seasons = new ArrayList<>();

        mListSeason.addItemDecoration(new SpacingItemDecoration(px, px, px, px));
        mListSeason.getRecyclerView().setScrollBarSize(0);
        mListSeason.getRecyclerView().setHorizontalScrollBarEnabled(false);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mListSeason.setLayoutManager(mLayoutManager2);
    }

    /**
     * Fetches the seasons of card's film id. With more than one season it swaps the title for the
     * strip, types each season and selects the one matching seasonId, then binds a new adapter. It
     * scrolls to that season, or to 0 when none matches, and sets seasonsShown. With exactly one
     * season it shows that season's title; with none it changes nothing, and errors are only
     * logged.
     */
    private void loadFilmSeasons() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        int parentId = card.getIDFilm();
        new ApiRequest.Builder()
                .observable(endPoints.filmSeriesSeason(parentId))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(Object result) {
                        onSeasonsLoaded((VegaObject<ListSeason>) result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ThrowableExtension.printStackTrace(t);
                    }

                    private void onSeasonsLoaded(VegaObject<ListSeason> result) {
                        if (result != null && result.getData() != null && result.getData().getLists() != null) {
                            Log.e("result", result.getData().getLists().size() + " | ");
                            seasons = result.getData().getLists();
                            if (seasons.size() > 1) {
                                season_title.setVisibility(View.GONE);
                                mListSeason.setVisibility(View.VISIBLE);
                                int index = 0;
                                for (int i = 0; i < seasons.size(); i++) {
                                    seasons.get(i).setType(Season.Type.SEASON_PLAYER);
                                    if (seasons.get(i).getId() == seasonId) {
                                        seasons.get(i).setIsSelected(true);
                                        index = i;
                                    } else {
                                        seasons.get(i).setIsSelected(false);
                                    }

                                }
                                seasonAdapter = new BinderAdapter();
                                List lstSeason = seasons;
                                seasonAdapter.addProviders(lstSeason);
                                mListSeason.setAdapter(seasonAdapter);
                                mListSeason.getRecyclerView().getLayoutManager().scrollToPosition(index);
                                seasonsShown = true;
                            } else if (!seasons.isEmpty()) {
                                mListSeason.setVisibility(View.GONE);
                                season_title.setVisibility(View.VISIBLE);
                                season_title.setText(seasons.get(0).getTitle());
                            }
                        }
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Picks the parent id: 0 unless the clip's first parent has a non-zero id; then card's film id
     * wins when it is non-zero, else that parent id is used. For example, parent id 42 with film
     * id 0 gives 42, and with film id 7 gives 7.
     */
    private void loadProgramSeasons() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        int parentId = 0;
        if (clip != null && clip.getParent() != null && clip.getParent().get(0).getId() != 0) {
            if (card.getIDFilm() == 0)
                parentId = clip.getParent().get(0).getId();
            else
                parentId = card.getIDFilm();
        }
        new ApiRequest.Builder()
                .observable(endPoints.programSeason(parentId))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(Object result) {
                        onSeasonsLoaded((VegaObject<ListSeason>) result);
                    }

                    // A failure shows a connection toast and hides the activity's loading
                    // indicator, which requires the host activity to be a VegaActivity.
                    @Override
                    public void onError(Throwable t) {
                        Log.e("error", t.toString());
                        showToast(getString(R.string.err_connect_server));
                        ((VegaActivity) getActivity()).hideLoading();
                    }

                    // Same handling as the film seasons response: a strip for several seasons, a
                    // title for one, nothing for none.
                    private void onSeasonsLoaded(VegaObject<ListSeason> result) {
                        if (result != null) {
                            seasons = result.getData().getLists();
                            if (seasons.size() > 1) {
                                season_title.setVisibility(View.GONE);
                                mListSeason.setVisibility(View.VISIBLE);
                                int index = 0;
                                for (int i = 0; i < seasons.size(); i++) {
                                    seasons.get(i).setType(Season.Type.SEASON_PLAYER);
                                    if (seasons.get(i).getId() == seasonId) {
                                        seasons.get(i).setIsSelected(true);
                                        index = i;
                                    } else {
                                        seasons.get(i).setIsSelected(false);
                                    }

                                }
                                seasonAdapter = new BinderAdapter();
                                List lstSeason = seasons;
                                seasonAdapter.addProviders(lstSeason);
                                mListSeason.setAdapter(seasonAdapter);
                                mListSeason.getRecyclerView().getLayoutManager().scrollToPosition(index);
                                seasonsShown = true;
                            } else if (!seasons.isEmpty()) {
                                mListSeason.setVisibility(View.GONE);
                                season_title.setVisibility(View.VISIBLE);
                                season_title.setText(seasons.get(0).getTitle());
                            }
                        }
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Gives each program its position and the tablet thumbnail type, and selects the one whose id
     * equals the clip's. The layout manager jumps to that program at once; the adapter is then
     * rebound and a second scroll to a computed target is scheduled. The target is one past the
     * selected index when the list has exactly 4 programs or the index is 2 or 3, otherwise the
     * index itself, and it stays 0 with no match.
     */
    private void showPrograms(List<Program> programs) {
        int target = 0;
        int index = 0;
        for (Program program : programs) {
            program.setPosition(index);
            program.setType(Program.Type.THUMB_LANSCAPE_WITH_TEXT_RIGHT_TABLET);
            if (program.getId() == clip.getId()) {
                program.setSelected(true);
                // This jump acts on the adapter still attached, before the new list is bound
                // below.
                layoutManager.scrollToPosition(program.getPosition());
                // For example, in a 4-program list a selection at index 1 gives target 2; in a
                // 10-program list index 3 gives 4, index 2 gives 3 and index 5 gives 5.
                if (programs.size() == 4) {
                    target = index + 1;
                } else if (index == 3 || index == 2) {
                    target = index + 1;
                } else {
                    target = index;
                }
            } else {
                program.setSelected(false);
            }
            index++;
        }

        if (programAdapter == null) {
            programAdapter = new BinderAdapter();
        } else {
            programAdapter.clearBinders();
        }
        programAdapter.addProviders((List) programs);
        mRecycler.setAdapter(programAdapter);
        final int finalTarget = target;
        // Scroll to the selected program once the list has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached during the 200 ms delay, and getActivity() would
                // then be null.
                if (!isAdded()) {
                    return;
                }
                int offset = getActivity().getResources().getInteger(R.integer.maximum);
                LogUtils.logError(TAG, "offset:" + offset);
                LinearLayoutManager manager = (LinearLayoutManager) mRecycler.getRecyclerView().getLayoutManager();
                // Targets up to 2 scroll to the start; larger ones move back by the integer
                // resource maximum, so index 3 in a 10-program list gives target 4 and, with a
                // resource value of 2, puts position 2 at offset 0.
                manager.scrollToPositionWithOffset(finalTarget > 2 ? finalTarget - offset : 0, 0);
            }
        }, 200);
    }

    /**
     * Requests seasonId's programs with fixed arguments; the result replaces the shown list rather
     * than adding to it.
     */
    private void loadSeasonPrograms() {
        int offset = (programAdapter != null) ? programAdapter.getItemCount() : 0;
        new ApiRequest.Builder()
                .observable(endPoints.programInSeasonx(seasonId, 200, 0))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                        loading = true;
                    }

                    @Override
                    public void onFinish(Object result) {
                        onProgramsLoaded((VegaObjectList<Program>) result);
                    }

                    // A failure shows a toast, binds an empty list and sets noPrograms.
                    @Override
                    public void onError(Throwable t) {
                        showToast(getString(R.string.api_error));
                        showPrograms(new ArrayList<Program>());
                        noPrograms = true;
                        loading = false;
                        mRecycler.hideMoreProgress();
                    }

                    private void onProgramsLoaded(VegaObjectList<Program> result) {
                        loading = false;
                        // A null response or a null or empty list is handled like a failure, but
                        // without the toast.
                        if (result == null || result.getList() == null || result.getList().size() <= 0) {
                            showPrograms(new ArrayList<Program>());
                            noPrograms = true;
                            mRecycler.hideMoreProgress();
                            return;
                        }
                        // Programs are bound only after the history requests answer.
                        loadProgramsInParts(result.getList());
                    }
                })
                .context(this)
                .execute();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        Log.e("RelativeVideo", "event : " + event.getClass().getSimpleName());
        // A season tap marks only the tapped position selected, redraws and scrolls the strip,
        // then loads that season. seasonAdapter exists only once a multi-season strip has been
        // bound, and the return keeps the event from reaching the checks below.
        if (event instanceof SeasonSelectEvent) {
            SeasonSelectEvent seasonEvent = (SeasonSelectEvent) event;
            int position = seasonEvent.getPosition();
            Season item = (Season) seasonEvent.getPayload();
            for (int i = 0; i < seasonAdapter.getItemCount(); i++) {
                if (i == position) {
                    ((Season) seasonAdapter.getItemData(i)).setIsSelected(true);
                } else {
                    ((Season) seasonAdapter.getItemData(i)).setIsSelected(false);
                }
            }
            seasonAdapter.notifyDataSetChanged();
            RecyclerView rcv = mListSeason.getRecyclerView();
            rcv.getLayoutManager().scrollToPosition(position);
            seasonId = item.getId();
            loadSeasonPrograms();
            return;
        }
        // The clip field is replaced in every LOAD_VIDEO_RELATE event, even by a null payload.
        // Programs reload only when the season id changes, so a new clip in the same season keeps
        // the bound list as it is.
        LoadEvent loadEvent = CastUtils.cast(event, LoadEvent.class);
        if (loadEvent != null && loadEvent.getType() == LoadEvent.LoadEventType.LOAD_VIDEO_RELATE) {

            clip = (Clip) loadEvent.getPayload();
            if (clip != null) {
                if (seasonId != clip.getSeason_id()) {
                    seasonId = clip.getSeason_id();

                    loadSeasonPrograms();
                }

                // Seasons of a show and of a film come from different endpoints
                if (!seasonsShown)
                    if (clip.getParent() != null) {
                        // Only the first parent's type is checked; a null parent list or any type
                        // other than SHOW goes to the film endpoint.
                        if (clip.getParent().get(0).getContent_parent_type().equals(Type.SHOW)) {
                            loadProgramSeasons();
                        } else loadFilmSeasons();
                    } else loadFilmSeasons();
            }

        }
        // Reached by every event except a season tap; a profile change rebinds the cached list
        // without a new request, which redoes the selection and the scroll.
        if (event instanceof NavigationEvent) {
            NavigationEvent navEvent = (NavigationEvent) event;
            if (navEvent.getType() == NavigationEvent.NavigationType.SELECTED_PROFILE) {
                if (currentPrograms != null) {
                    showPrograms(currentPrograms);
                }
            }
        }
    }

    /**
     * The cut gives the first half the extra item: 161 programs give halfList 80, so the first
     * half holds indices 0 to 80 and the second half 81 to 160. Each half's ids go through
     * AppUtils.programIdsToJson into their own history request, while lists of 160 or fewer use
     * one request.
     */
    private void loadProgramsInParts(List<Program> programs) {
        if (programs == null || programs.size() == 0) {
            return;
        }

        // Large lists are split into two history requests
        if (programs.size() > 160) {
            firstHalf = new ArrayList<>();
            secondHalf = new ArrayList<>();
            int halfList = programs.size() / 2;
            for (int i = 0; i < (programs.size() - halfList); i++) {
                firstHalf.add(programs.get(i));
            }
            for (int i = programs.size() - halfList; i < programs.size(); i++) {
                secondHalf.add(programs.get(i));
            }

            // Each response shows both halves together once it arrives.
            if (firstHalf != null) {
                String historyIdsJson = AppUtils.programIdsToJson(firstHalf);
                loadHistoryFirstHalf(historyIdsJson, firstHalf);
            }
            if (secondHalf != null) {
                String historyIdsJson2 = AppUtils.programIdsToJson(secondHalf);
                loadHistorySecondHalf(historyIdsJson2, secondHalf);
            }


        } else {
            String historyIdsJson = AppUtils.programIdsToJson(programs);
            loadHistoryAndShow(historyIdsJson, programs);
        }
    }

    /**
     * Single-request path: on a success with data, each program takes the first Suggest with its
     * id, and the list becomes currentPrograms and is shown. On any other result or an error, the
     * list is shown unchanged and currentPrograms keeps its old value.
     */
    private void loadHistoryAndShow(String historyIdsJson, final List<Program> programs) {
        new ApiRequest.Builder().observable(endPoints.getHisDuration(historyIdsJson))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object result) {
                        applySuggestions((VegaObject<ArrayList<Suggest>>) result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ThrowableExtension.printStackTrace(t);
                        showIfNotEmpty(programs);
                    }

                    private void applySuggestions(VegaObject<ArrayList<Suggest>> result) {
                        if (result != null && result.getCode() == 0 && result.getData() != null &&
                                result.getData().size() > 0) {
                            for (Program program : programs) {
                                for (Suggest suggest : result.getData()) {
                                    if (program.getId() == suggest.getClipId()) {
                                        program.setSuggest(suggest);
                                        break;
                                    }
                                }
                            }
                            currentPrograms = programs;
                            showIfNotEmpty(programs);
                        } else {
                            showIfNotEmpty(programs);
                        }
                    }
                }).context(this).execute();
    }

    /**
     * Attaches suggestions to the first half's programs, the same objects that bothHalves copies,
     * so the shown list carries them; the error and empty branches still show both halves.
     */
    private void loadHistoryFirstHalf(String historyIdsJson, final List<Program> programs) {
        new ApiRequest.Builder().observable(endPoints.getHisDuration(historyIdsJson))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object result) {
                        applySuggestions((VegaObject<ArrayList<Suggest>>) result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ThrowableExtension.printStackTrace(t);
                        showPrograms(bothHalves());
                    }

                    private void applySuggestions(VegaObject<ArrayList<Suggest>> result) {
                        if (result != null && result.getCode() == 0 && result.getData() != null &&
                                result.getData().size() > 0) {
                            for (Program program : programs) {
                                for (Suggest suggest : result.getData()) {
                                    if (program.getId() == suggest.getClipId()) {
                                        program.setSuggest(suggest);
                                        break;
                                    }
                                }
                            }
                            currentPrograms = bothHalves();
                            showPrograms(currentPrograms);
                        } else {
                            showPrograms(bothHalves());
                        }
                    }
                }).context(this).execute();
    }

    /**
     * Mirrors the first-half callback for the second half. Whichever of the two responses arrives
     * last rebinds the strip again, and because suggestions are set on shared Program objects, a
     * success in either half stays visible after the other one rebinds.
     */
    private void loadHistorySecondHalf(String historyIdsJson, final List<Program> programs) {
        new ApiRequest.Builder().observable(endPoints.getHisDuration(historyIdsJson))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object result) {
                        applySuggestions((VegaObject<ArrayList<Suggest>>) result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure here is only logged; this half is shown when the first half's
                        // response arrives.
                        ThrowableExtension.printStackTrace(t);
                    }

                    private void applySuggestions(VegaObject<ArrayList<Suggest>> result) {
                        if (result != null && result.getCode() == 0 && result.getData() != null &&
                                result.getData().size() > 0) {
                            for (Program program : programs) {
                                for (Suggest suggest : result.getData()) {
                                    if (program.getId() == suggest.getClipId()) {
                                        program.setSuggest(suggest);
                                        break;
                                    }
                                }
                            }
                            currentPrograms = bothHalves();
                            showPrograms(currentPrograms);
                        } else {
                            showPrograms(bothHalves());
                        }
                    }
                }).context(this).execute();
    }

    /**
     * A null or empty list leaves the strip as it is.
     */
    private void showIfNotEmpty(List<Program> programs) {
        if (programs != null && programs.size() > 0) {
            showPrograms(programs);
        }
    }

    /**
     * Returns a new list of firstHalf followed by secondHalf, which is the original order; it
     * needs both halves set, and only the split path sets them.
     */
    private List<Program> bothHalves() {
        List<Program> all = new ArrayList<>(firstHalf);
        all.addAll(secondHalf);
        return all;
    }
}
