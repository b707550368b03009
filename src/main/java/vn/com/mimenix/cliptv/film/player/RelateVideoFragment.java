/*
 * Shows the programs of the current clip's season, with the clip's own program marked and scrolled
 * into view. A LOAD_VIDEO_RELATE event stores the clip and its season id, sets the header text and
 * calls loadSeasonPrograms. A non-empty result goes to loadHistory, which builds a JSON id array
 * for a watch-history request; that callback attaches each returned Suggest to the program with
 * the same id before showPrograms binds the list. Empty or failed program loads bind an empty list
 * and set noData, which, together with loading, gates onMoreAsked. showPrograms reads clip, so the
 * event must set it before any non-empty list is shown.
 */
package vn.com.mimenix.cliptv.film.player;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.model.VegaObjectList;
import com.vn.mimenix.base.prefs.CastUtils;
import com.vn.mimenix.base.prefs.LogUtils;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.LoadEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.Clip;
import vn.com.mimenix.cliptv.model.ContentHisDuration;
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptv.model.Suggest;

/**
 * Shows the programs of the season the current clip belongs to.
 */
public class RelateVideoFragment extends BaseFragment implements OnMoreListener {
    private static String TAG = RelateVideoFragment.class.getSimpleName();
    @BindView(R.id.list)
    RecyclerViewWrapper mRecycler;
    /**
     * Created on the first showPrograms call and reused afterwards; each later call clears its
     * binders and refills them, so every load replaces the list instead of appending to it.
     */
    private BinderAdapter programAdapter;
    /**
     * Set once a program load fails or returns nothing; nothing in this class resets it, so from
     * then on onMoreAsked never starts another load.
     */
    private boolean noData = false;
    /**
     * True from the request's onStart until its result or error arrives; it is cleared before the
     * history request starts, so it does not cover that second request.
     */
    private boolean loading = false;
    private int seasonId;
    private Clip clip;
    @BindView(R.id.txt_season)
    TextView txtSeason;

    public RelateVideoFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_relate_video;
    }

    @OnClick(R.id.btn_close)
    public void closeClick() {
        postEvent(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
    }

    /**
     * Paging callback from the list; it reloads the whole season through loadSeasonPrograms unless
     * a load is running or noData is set.
     */
    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        if (loading || noData) {
            return;
        }
        loadSeasonPrograms();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mRecycler.addItemDecoration(new SpacingItemDecoration());
        // The list's height is fixed to the item height that ScreenLayout reports for this
        // context.
        mRecycler.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) ScreenLayout.getInstance().getItemHeight(getContext())));
        mRecycler.getRecyclerView().setScrollBarSize(0);
        mRecycler.setHapticFeedbackEnabled(false);
    }

    /**
     * Gives every program its index and the tablet thumbnail type, and selects the one whose id
     * equals the clip's id. That index becomes the scroll target: 0 if none match, the last match
     * if several do. The adapter is then rebound; with an empty list the loop never reads clip.
     */
    private void showPrograms(List<Program> programs) {
        int target = 0;
        int index = 0;
        for (Program program : programs) {
            program.setPosition(index);
            program.setType(Program.Type.THUMB_LANSCAPE_WITH_TEXT_RIGHT_TABLET);
            if (program.getId() == clip.getId()) {
                program.setSelected(true);
                target = index;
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
                // The scroll runs 200 ms later, when the fragment may already be detached; without
                // this check getActivity() could be null.
                if (!isAdded()) {
                    return;
                }
                int offset = getActivity().getResources().getInteger(R.integer.maximum);
                LogUtils.logError(TAG, "offset:" + offset);
                LinearLayoutManager manager = (LinearLayoutManager) mRecycler.getRecyclerView().getLayoutManager();
                // Targets up to 2 scroll to the start; a larger target is moved back by the
                // integer resource maximum, so target 6 with a resource value of 2 puts position 4
                // at offset 0.
                manager.scrollToPositionWithOffset(finalTarget > 2 ? finalTarget - offset : 0, 0);
            }
        }, 200);
    }

    /**
     * Requests the programs of seasonId with fixed arguments, so each call fetches the same data
     * and the response replaces the shown list.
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

                    // A failed request shows a toast, binds an empty list and sets noData so that
                    // paging stops asking.
                    @Override
                    public void onError(Throwable t) {
                        showToast(getString(R.string.api_error));
                        showPrograms(new ArrayList<Program>());
                        noData = true;
                        loading = false;
                        mRecycler.hideMoreProgress();
                    }

                    private void onProgramsLoaded(VegaObjectList<Program> result) {
                        loading = false;
                        // A null response, a null list or an empty list is handled like a failure,
                        // but without the toast.
                        if (result == null || result.getList() == null || result.getList().size() <= 0) {
                            showPrograms(new ArrayList<Program>());
                            noData = true;
                            mRecycler.hideMoreProgress();
                            return;
                        }
                        // The programs are not bound here; loadHistory binds them once the history
                        // request answers.
                        loadHistory(result.getList());
                    }
                })
                .context(this)
                .execute();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        LoadEvent loadEvent = CastUtils.cast(event, LoadEvent.class);
        if (loadEvent != null && loadEvent.getType() == LoadEvent.LoadEventType.LOAD_VIDEO_RELATE) {

            // A null payload clears clip but leaves the list and the header as they were.
            clip = (Clip) loadEvent.getPayload();
            if (clip != null) {
                seasonId = clip.getSeason_id();
                loadSeasonPrograms();
                String titleDisplay = clip.getTitle_display();
                String seasonTitle = clip.getSeason_title();
                // For season title "Season 2" and display title "Episode 5" the header reads
                // "Season 2 - Episode 5"; a null or empty display title leaves the season title
                // alone.
                String seasonText = seasonTitle;
                if (titleDisplay != null && titleDisplay.length() > 0) {
                    seasonText = seasonText + " - " + titleDisplay;
                }
                txtSeason.setText(seasonText);
                txtSeason.setSelected(true);
            }

        }
    }


    /**
     * Each program id is wrapped in a ContentHisDuration and serialized by Gson; the pieces are
     * joined with commas, and the trailing comma is cut before the brackets are added, so two
     * programs give "[x,y]" with x and y their serialized objects. An empty list returns without a
     * request and without touching the shown list.
     */
    private void loadHistory(List<Program> programs) {
        if (programs == null || programs.size() == 0) {
            return;
        }
        // Build a JSON array of the program ids for the watch history request
        String historyIdsJson = "";
        for (Program program : programs) {
            ContentHisDuration historyId = new ContentHisDuration(String.valueOf(program.getId()));
            String idString = new Gson().toJson(historyId);
            if (idString.length() > 0)
                historyIdsJson += idString + ",";
        }
        // If no piece was produced there is no request and nothing is shown.
        if (historyIdsJson.length() > 0) {
            historyIdsJson = "[" + historyIdsJson.substring(0, historyIdsJson.length() - 1) + "]";
            loadHistoryAndShow(historyIdsJson, programs);
        }
    }

    /**
     * Asks for the watch history of the given ids; the programs are shown only from this callback,
     * with or without suggestions.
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
                        // A failed history request is logged and the programs are shown without
                        // history.
                        ThrowableExtension.printStackTrace(t);
                        showIfNotEmpty(programs);
                    }

                    // Suggestions apply only when the response code is 0 and the data is
                    // non-empty; each program takes the first Suggest whose clip id equals its id.
                    // The list is shown in both branches, so an unusable response only loses the
                    // history marks.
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
                            showIfNotEmpty(programs);
                        } else {
                            showIfNotEmpty(programs);
                        }
                    }
                }).context(this).execute();
    }

    /**
     * A null or empty list leaves whatever the adapter already shows.
     */
    private void showIfNotEmpty(List<Program> programs) {
        if (programs != null && programs.size() > 0) {
            showPrograms(programs);
        }
    }
}
