/*
 * Shows every program of one season of a show in a grid and lets the user switch season from a
 * drop-down list. initData reads the show and season ids, builds the grid and calls loadSeasons;
 * handleSeasonResult marks the starting season and calls loadPrograms, which fetches one page of
 * the season's programs into the shared programs field, then asks for watch-history durations for
 * those ids before handleProgramResult fills the adapter. Season picks and item clicks come back
 * through handleEvent, which reloads programs or opens a player or detail screen. A counter tags
 * each program load so that only the newest one updates the grid.
 */
package vn.com.mimenix.cliptv.show;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.ui.VegaActivity;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.SeriesEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.ContentHisDuration;
import vn.com.mimenix.cliptv.model.DetailShowObject;
import vn.com.mimenix.cliptv.model.ListSeason;
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptv.model.Season;
import vn.com.mimenix.cliptv.model.Suggest;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class DisplayAllSeasonShowFragment extends BaseFragment {


    @BindView(R.id.list_section_show)
    RecyclerViewWrapper recyclerView;
    @BindView(R.id.listSeries)
    TextView spnListSeries;
    StringBuilder stringBuilder = new StringBuilder();
    @BindView(R.id.btn_back)
    ImageButton btn_back;
    @BindView(R.id.btn_cast)
    View btnCast;
    @BindView(R.id.relative_title)
    FrameLayout relative_title;
    @BindView(R.id.img_tick)
    ImageView img_tick;
    /**
     * Show id from the arguments; it is used to request the season list and is set on the Card
     * handed to the player.
     */
    private int filmId;
    /**
     * Replaced wholesale by the server list in handleSeasonResult; the isSelected flags on its
     * items drive the title, the tick and the popup's starting scroll position.
     */
    private List<Season> seasons;
    /**
     * Written by the doOnNext step of loadPrograms and read both by the history request and by
     * handleProgramResult, so it must hold the new season's programs before the flatMap runs.
     */
    private List<Program> programs;

    private BinderAdapter programAdapter;

    PopupWindow filterPopup;
    private List<DetailShowObject> detailShows;
    private ArrayList<Program> programList;
    private int pendingCount = 0;
    /**
     * Paging offset sent with a page size of ten; loadPrograms resets it to zero whenever the
     * adapter is missing or empty.
     */
    private int offset = 0;
    private Dialog loadingDialog;
    private int seasonId = 0;
    /**
     * Incremented once per loadPrograms call. Each callback compares its captured id with this
     * value, so a slower response for an earlier season cannot overwrite the programs or the grid
     * of a newer choice. It is volatile because the doOnNext step runs on whatever thread the
     * request emits on.
     */
    private volatile int programRequestId = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_display_all_season_show;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, so without arguments both ids stay 0.
            filmId = getArguments().getInt("BUNDLE_SHOW_ALL_SECSION_FILM");
            seasonId = getArguments().getInt("BUNDLE_ID_SEASON_SHOW");
        }
        // Hands the cast button to the host activity's media route callback. Any failure, such as
        // a host that is not a ShowDetailActivity, is only printed, so the screen still loads.
        try {
            ShowDetailActivity activity = (ShowDetailActivity) getContext();
            activity.mediaRouteCallback.onCastButtonReady((MediaRouteButton) btnCast);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lists are created before any request starts, so later code can iterate them before a
        // response arrives.
        programs = new ArrayList<>();
        seasons = new ArrayList<>();
        detailShows = new ArrayList<>();
        programList = new ArrayList<>();
        setupRecyclerView();

        loadSeasons();
        Log.e("initView", "1");
    }

    private void setupRecyclerView() {
        // Four columns when detectDeviceClass returns true, otherwise two; for example, twelve
        // programs fill three rows on four columns or six rows on two.
        int numberOfColumns = (ClipApplication.getInstance().detectDeviceClass() ? 4 : 2);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), numberOfColumns, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        final int itemDiff = getResources().getDimensionPixelSize(R.dimen.padding_item_recyclerview);
        final int itemVerticalDiff = getResources().getDimensionPixelSize(R.dimen.margin_between_recyclerviews);
        recyclerView.addItemDecoration(new SpacingItemDecoration(itemDiff, itemDiff, itemVerticalDiff, itemDiff));
        // The adapter is only attached to the grid in handleProgramResult, after the first program
        // load finishes.
        programAdapter = new BinderAdapter();

        spnListSeries.setSelected(true);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is posted as an event instead of being handled here, so the host decides
                // how to navigate.
                UiEvent event = new UiEvent(UiEvent.UiEventType.BACK_CLICK_SHOW);
                postEvent(event);
            }
        });

    }



    /**
     * Only called when there is more than one season, so a single-season show has no picker.
     */
    private void setupTitleClick() {
        relative_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getContext()).trackInfoPage("Click chọn season", 41, "");
                showFilterPopup(v);
            }
        });
    }

    /**
     * Builds a fresh popup on every click. The popup lists the seasons field itself, scrolls to
     * the selected season and sizes its height to the list.
     */
    private void showFilterPopup(View v) {
        LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.film_filter_popup, null);
        RecyclerViewWrapper providerList = (RecyclerViewWrapper)popupView.findViewById(R.id.list_filter_film_popup);
        LinearLayoutManager llm = new LinearLayoutManager(providerList.getContext(), LinearLayoutManager.VERTICAL, false);
        providerList.setLayoutManager(llm);
        BinderAdapter adapter = new BinderAdapter();
        List<Season> temp = seasons;
        int tempSetCur = 0;
        int currentPosition = 0;
        // Finds the index of the selected season. If several are flagged the last one wins, and if
        // none is flagged the list starts at the top.
        for (Season season : seasons) {
            if(season.isSelected()){
                tempSetCur = currentPosition;
            }
            currentPosition++;
        }
        providerList.setAdapter(adapter);
        // The same Season objects are shown, so the selection flags set by selectSeason are the
        // ones the popup displays.
        adapter.addProviders((List) temp);
        providerList.getRecyclerView().getLayoutManager().scrollToPosition(tempSetCur);

        filterPopup = new PopupWindow(
                popupView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        // show at most 6 rows
        int lengthOfList = seasons.size() < 6 ? seasons.size() : 6;
        int widthPopUp = (int) UIUtil
                .convertDpToPx(popupView.getContext(),
                        popupView
                                .getContext().getResources()
                                .getInteger(R.integer.width_popup_filter));
        // The height is lengthOfList item heights converted from dp, so 3 seasons give 3 rows and
        // 9 seasons give 6 rows with the rest scrolling.
        int heightPopUp = (int) (lengthOfList * UIUtil
                .convertDpToPx(popupView.getContext(),
                        popupView
                                .getContext().getResources()
                                .getInteger(R.integer.height_item_popup)));
        filterPopup.setWidth(widthPopUp);
        filterPopup.setHeight(heightPopUp);

        // Anchored to the right edge of the title and raised by half its height minus 20 px; for a
        // 100 px title the y offset is -30.
        filterPopup.showAsDropDown(v, v.getWidth(), -(v.getHeight() / 2) + 20);

    }


    /**
     * Requests the season list for filmId. On error it shows a toast and hides the host's loading
     * indicator, and no programs are loaded.
     */
    private void loadSeasons() {
        final EndPoints endPoints = ClipApplication.getEndPoints();
        Observable<VegaObject<ListSeason>> seasonsReq = endPoints.programSeason(filmId);

        new ApiRequest.Builder<VegaObject<ListSeason>>()
                .observable(seasonsReq)
                .callback(new ApiRequest.ApiCallback<VegaObject<ListSeason>>() {
                    @Override
                    public void onFinish(VegaObject<ListSeason> listSeasonVegaObject) {
                        handleSeasonResult(listSeasonVegaObject);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("error", throwable.toString());
                        showToast(getString(R.string.err_connect_server));
                        ((VegaActivity) (getActivity())).hideLoading();

                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Hides the host's loading indicator, replaces seasons with the server list, enables the
     * picker only for more than one season, marks the season that matches the seasonId argument
     * and then starts the program load.
     */
    public void handleSeasonResult(VegaObject<ListSeason> result) {
        ((VegaActivity) (getActivity())).hideLoading();
        Log.e("result", result.getData().getLists().size() + " | ");
        if (result != null) {
            seasons = result.getData().getLists();
            if (seasons.size() > 1 && seasons != null)
                setupTitleClick();
            for (Season season : seasons) {
                // If no season matches, none is marked and the title keeps its layout text, but
                // programs are still requested for seasonId.
                if (season.getId() == seasonId) {
                    selectSeason(season);
                }
            }
            loadPrograms();
        }
    }


    /**
     * Fetches one page of ten programs for seasonId, saves them into programs, then chains a
     * watch-history request for their ids. Only the history response reaches the callback.
     */
    private void loadPrograms() {
        if (programAdapter == null || programAdapter.getItemCount() == 0) {
            offset = 0;
        }
        // The id is captured before the request so that both the save step and onFinish can tell
        // whether a newer load has started since.
        final int requestId = ++programRequestId;
        Action1<VegaObject<DetailShowObject>> saveDetails =
                (VegaObject<DetailShowObject> detailShowObjectVegaObject) -> {
                    if (requestId == programRequestId && detailShowObjectVegaObject != null
                            && detailShowObjectVegaObject.getData() != null) {
                        if (programs == null) {
                            programs = new ArrayList<>();
                        } else {
                            programs.clear();
                        }
                        // The field is replaced by the response list, so the history lookup and
                        // the rendering both use this season's programs.
                        programs = detailShowObjectVegaObject.getData().getLists();
                    }
                };
        final EndPoints endPoints = ClipApplication.getEndPoints();
        Observable<VegaObject<DetailShowObject>> saveToDb =
                endPoints.programSeasonOnlyId(seasonId, 10, offset)
                        .doOnNext(saveDetails);


        // The season response itself is ignored here; the ids reach the history request only
        // through the programs field set by doOnNext just before.
        Func1<VegaObject<DetailShowObject>, Observable<VegaObject<ArrayList<Suggest>>>> getHistory =
                listProgramVegaObject -> {

                    Observable<VegaObject<ArrayList<Suggest>>> obs
                            = endPoints.getHisDuration(buildHisDurationJson(programs));
                    return obs;
                };
        Observable<VegaObject<ArrayList<Suggest>>> withHistory = saveToDb.flatMap(getHistory);
        new ApiRequest.Builder<VegaObject<ArrayList<Suggest>>>()
                .observable(withHistory)
                .callback(new ApiRequest.ApiCallback<VegaObject<ArrayList<Suggest>>>() {
                    @Override
                    public void onFinish(VegaObject<ArrayList<Suggest>> arrayListVegaObject) {
                        // A stale response is dropped, leaving the grid to the newer request.
                        if (requestId == programRequestId) {
                            handleProgramResult(arrayListVegaObject);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    // The grid keeps whatever it showed before, and the request is not retried.
                    @Override
                    public void onError(Throwable throwable) {
                        showToast(getString(R.string.api_error));
                        Log.e("error", throwable.toString());
                    }

                })
                .context(this)
                .execute();
    }



    /**
     * Merges history records into programs by matching each program id with a record's clip id,
     * tags every program for this screen's layout and rebinds the grid. With non-empty history
     * data the grid is redrawn only when the code is 0; with no history data the programs are
     * shown without any.
     */
    public void handleProgramResult(VegaObject<ArrayList<Suggest>> getHistories) {
        if (getHistories.getData() != null && getHistories.getData().size() > 0) {
            if (programs != null) {
                if (getHistories != null && getHistories.getCode() == 0) {
                    if (getHistories.getData() != null && getHistories.getData().size() > 0) {
                        for (int i = 0; i < programs.size(); i++) {
                            // The first matching record wins, and a program with no matching
                            // record gets no suggest set.
                            for (Suggest suggest : getHistories.getData()) {
                                if (programs.get(i).getId() == suggest.getClipId()) {
                                    programs.get(i).setSuggest(suggest);
                                    break;
                                }
                            }
                        }

                        for (int i = 0; i < programs.size(); i++) {
                            programs.get(i).setShowType(Program.ShowType.DISPLAY_ALL_SEASON_SHOW);
                        }
                        // Clearing first keeps the previous season's items from staying in the
                        // grid when the new page is added.
                        programAdapter.clearBinders();
                        List<Program> family = programs;
                        programAdapter.addProviders((List) family);
                        recyclerView.setAdapter(programAdapter);

                    }

                }

            }
        }
        else {

            for (int i = 0; i < programs.size(); i++) {
                programs.get(i).setShowType(Program.ShowType.DISPLAY_ALL_SEASON_SHOW);
            }
            programAdapter.clearBinders();
            List<Program> family = programs;
            programAdapter.addProviders((List) family);
            recyclerView.setAdapter(programAdapter);
        }
    }
    //Lấy thời gian lịch sử xem clip
    private String buildHisDurationJson(List<Program> rawDatas) {
        // Builds a JSON array with one serialized ContentHisDuration per program id: ids 5 and 7
        // give two objects joined by a single comma inside brackets, because the trailing comma is
        // cut before wrapping. A null or empty list yields an empty string.
        if (rawDatas == null || rawDatas.size() == 0) {
            return "";
        }

        String stringJson = "";

        if (rawDatas.size() > 0) {
            ContentHisDuration data;
            for (Program rawData : rawDatas) {
                data = new ContentHisDuration(String.valueOf(rawData.getId()));
                String json = new Gson().toJson(data);
                if (json.length() > 0) {
                    stringJson += json;
                    stringJson += ",";
                }
            }
            if (stringJson.length() > 0) {
                stringJson = stringJson.substring(0, stringJson.length() - 1);
                stringJson = "[" + stringJson + "]";
            } else {
                stringJson = "";
            }
        } else {
            stringJson = "";
        }
        return stringJson;
    }

    /**
     * Dismisses any loading dialog, then sets isSelected on every season whose id matches and
     * clears it on all the others, and updates the tick and the title. A null season changes
     * nothing but the dialog.
     */
    public void selectSeason(Season selectedSeason) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (selectedSeason != null) {
            for (Season season : seasons) {
                if (season.getId() != selectedSeason.getId()) {
                    season.setIsSelected(false);
                } else {
                    season.setIsSelected(true);
                }
            }
            updateTickVisibility(seasons);
            showSeasonTitle(selectedSeason);
        }
    }

    /**
     * The tick shows only when there is more than one season, the same condition under which the
     * title opens the picker.
     */
    public void updateTickVisibility(List<Season> data) {
        if (data != null && data.size() > 1) {
            img_tick.setVisibility(View.VISIBLE);
        } else {
            img_tick.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showSeasonTitle(Season selectedSeason) {
        spnListSeries.setText(selectedSeason.getTitle());
    }


    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof NavigationEvent) {
            NavigationEvent navigationEvent = (NavigationEvent) event;

            // This path reloads programs for the payload season without changing the selection
            // flags, the tick or the title.
            if (navigationEvent.getType() == NavigationEvent.NavigationType.DISPLAY_ALL_SEASON) {
                Season selectedSeason = (Season) navigationEvent.getPayload();
                seasonId = selectedSeason.getId();
                loadPrograms();
            }
            else if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.CHANGE_FILM_SEASON) {
                Season selectedSeason = (Season) navigationEvent.getPayload();
                // A null payload or the season already chosen only closes the popup, so no request
                // is made.
                if (selectedSeason == null || selectedSeason.isSelected()) {
                    dismissPopup();
                    return;
                }
                seasonId = selectedSeason.getId();
                selectSeason(selectedSeason);
                loadPrograms();
                // The popup is closed after the load starts; its adapter reads the same Season
                // objects whose flags selectSeason just changed.
                dismissPopup();

            }
        }
        if (event instanceof SeriesEvent) {
            SeriesEvent seriesEvent = (SeriesEvent) event;
            Program program = (Program) seriesEvent.getPayload();
            if (seriesEvent != null && seriesEvent.getType() == SeriesEvent.SeriesType.CLICK_CONTENT_DETAIL_SHOW) {
                if(program == null){
                    return;
                }
                // For a clip, a Card is built for FilmPlayerActivity with the show id,
                // continue-watching set and the program as payload.
                if(program.getType()== Program.Type.CLIP){
                    Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                    Card card = new Card();
                    card.setId(program.getDefault_clip_id());
                    // A default clip id of 0 falls back to the program's own id, so a program with
                    // default clip 0 and id 12 plays clip 12.
                    if (program.getDefault_clip_id() == 0) {
                        card.setId(program.getId());
                    }
                    card.setIDFilm(filmId);
                    card.setContinue(true);
                    card.setDataType(Type.CLIP);
                    card.setPayLoad(program);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    // Any other type opens a new ShowDetailActivity for the program and finishes
                    // the current host, so Back does not return to it.
                    Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
                    intent.putExtra("id category detail", program.getId());
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Does nothing when the popup was never created; otherwise it closes the last one built by
     * showFilterPopup.
     */
    private void dismissPopup() {
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Only logs before the usual view teardown; the popup and pending requests get no extra
        // handling here.
        Log.e("onDestroyView", "2");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Only logs before the base class teardown.
        Log.e("onDestroy", "3");
        super.onDestroy();
    }
}
