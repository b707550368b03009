/*
 * Shows the films of one series season in a grid, lets the user switch seasons through a popup,
 * and pages through films ten at a time. initData reads the section type and season id from the
 * arguments, builds the grid, then loadSeasons fetches the season list. When that arrives,
 * loadFilms requests a page of films for seasonId, then a second request for watch-history entries
 * by those film ids, attaches matching Suggest objects and appends the page to the adapter. The
 * fields films, filmOffset and hasMore carry paging state between these calls. Season-change
 * events reset that state and reload, and film-click events open the player or the detail screen.
 */
package vn.com.mimenix.cliptv.film.series.mobi;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.ui.VegaActivity;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.FilmClickEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.DetailFilmObject;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.model.ListSeason;
import vn.com.mimenix.cliptv.model.Season;
import vn.com.mimenix.cliptv.model.Suggest;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.AppUtils;

/**
 * Implementing OnMoreListener lets the grid's load-more trigger call onMoreAsked.
 */
public class ShowAllSectionSeriesFilmFragment extends BaseFragment implements OnMoreListener {

    /**
     * Season whose films are requested; comes from the arguments and is replaced when another
     * season is picked.
     */
    private int seasonId;
    /**
     * Sent with the season-list request and stored as the film id on the Card built for clip
     * playback.
     */
    private int sectionType;
    private List<Season> seasons;
    private BinderAdapter filmAdapter;
    /**
     * Holds only the current page: set in loadFilms' doOnNext, read by the history request and its
     * callback, then cleared after appending.
     */
    private List<Film> films;
    /**
     * Set false when a page comes back empty, after which onMoreAsked only hides the progress; a
     * season change sets it true again.
     */
    private boolean hasMore = true;
    private RecyclerViewWrapper recyclerWrapper;
    /**
     * Most recently shown season popup, kept so dismissPopup can close it once a season is chosen.
     */
    PopupWindow popupWindow;

    @BindView(R.id.img_tick)
    ImageView img_tick;

    @BindView(R.id.listSeries)
    TextView spnListSeries;

    @BindView(R.id.btn_back)
    ImageButton btn_back;

    @BindView(R.id.btn_cast)
    View btnCast;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_show_all_section_series_film;
    }

    /**
     * Offset for the next page request, copied from the adapter's total count after each append:
     * 10 after a first page of 10 films, 20 after the second.
     */
    private int filmOffset = 0;
    private static final int LIMIT_VIDEO = 10;

    @Override
    protected void initData(Bundle instanceState) {
        super.initData(instanceState);
        // The cast button is handed to the host's callback through a cast to FilmDetailActivity;
        // under any other host the cast throws, the exception is printed, and the button stays
        // unwired.
        try {
            ((FilmDetailActivity)AppUtils.unwrapActivity(getContext())).castButtonCallback.onCastButtonReady((MediaRouteButton) btnCast);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Without arguments both ids keep their default of 0.
        if (getArguments() != null) {
            sectionType = getArguments().getInt("BUNDLE_SHOW_ALL_SECSION_FILM");
            seasonId = getArguments().getInt("BUNDLE_ID_SEASON_FILM");
        }
        // The grid and lists are set up before loadSeasons, because its result handler calls
        // selectSeason and loadFilms, which use them.
        setupRecyclerView();
        loadSeasons();
    }

    private void setupRecyclerView() {
        recyclerWrapper = rootView.findViewById(R.id.list_section_film);
        int decoration = getResources().getDimensionPixelSize(R.dimen.padding_item_recyclerview);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.margin_between_recyclerviews);
        recyclerWrapper.addItemDecoration(new SpacingItemDecoration(decoration, decoration, topMargin, decoration));
        recyclerWrapper.getRecyclerView().setScrollBarSize(0);
        recyclerWrapper.getRecyclerView().setVerticalScrollBarEnabled(false);
        // Four columns when detectDeviceClass returns true, two otherwise.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),
                ClipApplication.getInstance().detectDeviceClass() ? 4 : 2, GridLayoutManager.VERTICAL, false);
        recyclerWrapper.setLayoutManager(gridLayoutManager);
        // Registering this fragment and enabling load-more routes the scroll-to-end trigger into
        // onMoreAsked.
        recyclerWrapper.setupMoreListener(this);
        recyclerWrapper.setLoadMoreEnabled(true);
        seasons = new ArrayList<>();
        films = new ArrayList<>();
        spnListSeries.setSelected(true);

        // Back posts a BACK_CLICK UiEvent instead of leaving the screen directly.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAllSectionSeriesFilmFragment.this.postEvent(new UiEvent(
                        UiEvent.UiEventType.BACK_CLICK));
            }
        });
    }
    /**
     * Called only when there is more than one season, turning the label into the popup trigger.
     */
    private void setupSeasonClick(){
        spnListSeries.setVisibility(View.VISIBLE);
        spnListSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View window) {
                AnalyticsTracker.getInstance(getContext()).trackInfoPage("Click chọn season",41,"");
                showFilterPopup(window);
                // After the popup opens, the label's compound drawables are cleared on all four
                // sides.
                spnListSeries.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds a new popup on each call, listing this.seasons vertically and scrolled to the
     * selected one; selectedIndex ends as the last selected index, or 0 when none is selected.
     */
    private void showFilterPopup(View anchorView) {
        LayoutInflater layoutInflater
                = (LayoutInflater) anchorView.getContext().getSystemService(anchorView.getContext().LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.film_filter_popup, null);
        RecyclerViewWrapper recyclerViewWrapper = popupView.findViewById(R.id.list_filter_film_popup);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerViewWrapper.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewWrapper.setLayoutManager(layoutManager);
        BinderAdapter adapter = new BinderAdapter();
        int selectedIndex = 0;
        int index = 0;
        List<Season> lists = this.seasons;
        for(Season s : this.seasons) {
            if(s.isSelected()) selectedIndex = index;
            index++;
        }
        recyclerViewWrapper.setAdapter(adapter);
        adapter.addProviders((List) lists);
        recyclerViewWrapper.getRecyclerView().getLayoutManager().scrollToPosition(selectedIndex);

        // A focusable window, outside touch and a background drawable together let a touch outside
        // the popup dismiss it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Show at most 6 seasons before the list scrolls
        int visibleItemCount = seasons.size() < 6 ? seasons.size() : 6;
        int maxWidth = (int) UIUtil.convertDpToPx(popupView.getContext(), 200);
        // The height is 45dp per visible row, so 3 seasons give 135dp and 9 seasons are capped at
        // 6 rows, 270dp. The width is fixed at 200dp.
        int maxHeight = (int) (visibleItemCount * UIUtil.convertDpToPx(popupView.getContext(), 45));
        popupWindow.setWidth(maxWidth);
        popupWindow.setHeight(maxHeight);
        // An x offset of the anchor's width places the popup to the right of the label; y moves it
        // up by half the label's height, then down 20 pixels.
        popupWindow.showAsDropDown(anchorView, anchorView.getWidth(), -(anchorView.getHeight() / 2) + 20);
    }

    private void loadSeasons() {
        // Seasons are requested by sectionType, not by seasonId.
        Observable<VegaObject<ListSeason>> seasonRequest = ClipApplication.getEndPoints().filmSeriesSeason(sectionType);
        new ApiRequest.Builder().observable(seasonRequest).callback(new ApiRequest.ApiCallback<VegaObject<ListSeason>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject<ListSeason> result) {
                handleSeasonsResult(result);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error",e.toString());
                showToast("Có lỗi trong quá trình kết nối tới server.");
                ((VegaActivity) getActivity()).hideLoading();
                if (filmAdapter != null && filmAdapter.getItemCount() < 1) recyclerWrapper.setAdapter(filmAdapter);
            }

            // Seasons are replaced and films loaded only when data and list are non-null. The
            // season whose id equals seasonId is marked selected and titles the label; if none
            // matches, nothing is selected. loadFilms then requests the first page for seasonId.
            public void handleSeasonsResult(VegaObject<ListSeason> result) {
                ((VegaActivity) getActivity()).hideLoading();
                if (result != null && result.getData() != null && result.getData().getLists() != null) {
                    Log.e("result",result.getData().getLists().size() +" | ");
                    seasons = result.getData().getLists();
                    if(seasons.size() > 1 && seasons != null) setupSeasonClick();
                    else updateTickVisibility(seasons);
                    for(Season s : seasons) {
                        if(s.getId() == seasonId) selectSeason(s);
                    }

                    loadFilms();
                }
            }
        }).context(this).execute();
    }

    /**
     * The tick is shown only when there is more than one season.
     */
    public void updateTickVisibility(List<Season> seasons){
        if(seasons != null && seasons.size() > 1) img_tick.setVisibility(View.VISIBLE);
        else img_tick.setVisibility(View.GONE);
    }
    /**
     * Closes any popup, then marks seasons with a matching id selected and all others unselected,
     * which the popup's scroll position and handleEvent's isSelected check depend on. A null
     * season only closes the popup.
     */
    public void selectSeason(Season season) {
        dismissPopup();
        if(season != null){
            for(Season s : seasons) {
                if(s.getId() != season.getId()) {
                    s.setIsSelected(false);
                } else{
                    s.setIsSelected(true);
                }
            }

            spnListSeries.setText(season.getTitle());
        }
    }

    /**
     * The adapter is created and attached lazily on the first page. Callers pass films itself, so
     * the loop and items refer to the same list, and each entry is set to the
     * SHOW_ALL_DATA_SECTION view type before being added.
     */
    private void appendFilms(List<Film> items) {
        if (filmAdapter == null) {
            filmAdapter = new BinderAdapter();
            recyclerWrapper.setAdapter(filmAdapter);
        }
        for(int i = 0; i< items.size(); i++){
            films.get(i).setTypeShowView(Film.TypeShowView.SHOW_ALL_DATA_SECTION);
        }
        filmAdapter.addProviders((List) items);
        // Taking the offset from the adapter's total means the next request starts after
        // everything already shown.
        filmOffset = filmAdapter.getTotalCount();
        films.clear();
    }

    // Loads the next page of films in the season, then their watch-history durations
    private void loadFilms() {
        // Offset restarts at 0 when no adapter exists or it is empty, so first loads and season
        // reloads begin at the start.
        if (filmAdapter == null || filmAdapter.getTotalCount() == 0) {
            filmOffset = 0;
        }

        // Stores the page in films before the flatMap runs, since the history request needs their
        // ids; a null result or data leaves films unchanged.
        Action1<VegaObject> onSuccess = result -> {
            if(result == null || result.getData() == null) return;
            films = ((DetailFilmObject)result.getData()).getLists();
            Log.e("AAA", "loadFilmInSeason Action1 "+films.size());
        };
        EndPoints endPoints = ClipApplication.getEndPoints();
        // The callback receives only the history response; the films reach it through the films
        // field set in doOnNext.
        Observable filmRequest = endPoints.filmSeriesFilmInSeasonOnlyId(seasonId, LIMIT_VIDEO , filmOffset)
                .doOnNext(onSuccess)
                .flatMap((Func1<VegaObject, Observable<VegaObject<ArrayList<Suggest>>>>) obj -> endPoints.getHisDuration(AppUtils.idsToJson(films)));

        new ApiRequest.Builder().observable(filmRequest).callback(new ApiRequest.ApiCallback<VegaObject<ArrayList<Suggest>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject<ArrayList<Suggest>> suggestObject) {
                handleFilmsResult(suggestObject);
            }

            @Override
            public void onError(Throwable e) {
                // favoriteCount is zeroed on error, on finish and in onDestroyView.
                ClipApplication.favoriteCount = 0;
                Log.e("AAA", "loadFilmInSeason onError");
                ((VegaActivity) getActivity()).hideLoading();
                if (filmAdapter != null && filmAdapter.getItemCount() < 1) recyclerWrapper.setAdapter(filmAdapter);
            }

            // A history response with code 0 and at least one entry gets its Suggests attached
            // before the page is appended. Otherwise a non-empty page is appended without them,
            // and an empty or null page hides the progress and sets hasMore false. A null response
            // does nothing.
            public void handleFilmsResult(VegaObject<ArrayList<Suggest>> suggestObject) {
                ((VegaActivity) getActivity()).hideLoading();
                ClipApplication.favoriteCount = 0;

                if (suggestObject != null) {
                    if (films != null && suggestObject != null && suggestObject.getCode() == 0 && suggestObject.getData() != null && suggestObject.getData().size() > 0) {
                        Log.e("AAA", "loadFilmInSeason onFinish code == 0");
                        attachSuggests(films, suggestObject.getData());
                        appendFilms(films);
                    } else {
                        if (films != null && films.size() > 0) {
                            Log.e("AAA", "loadFilmInSeason onFinish code # 0 --- continue");
                            appendFilms(films);
                        } else {
                            Log.e("AAA", "loadFilmInSeason onFinish code # 0 --- endData");
                            recyclerWrapper.hideMoreProgress();
                            hasMore = false;
                        }
                    }
                }
            }
        }).

                context(this).

                execute();
    }

    /**
     * Each film gets the first Suggest with an equal id, and films without a match keep whatever
     * suggest they had. A page of 10 films against 10 entries costs at most 100 comparisons.
     */
    private void attachSuggests(List<Film>films, ArrayList<Suggest>suggests) {
        for (Film film : films) {
            for (Suggest suggest : suggests) {
                if (film.getId() == suggest.getId()) {
                    film.setSuggest(suggest);
                    break;
                }
            }
        }
    }

    @Override public void handleEvent(Object object) {
        super.handleEvent(object);
        if (object instanceof NavigationEvent) {
            NavigationEvent navigationEvent = (NavigationEvent) object;
            if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.CHANGE_FILM_SEASON) {
                Season season = (Season) navigationEvent.getPayload();
                // A null payload or the already selected season only closes the popup, so picking
                // the current season does not reload.
                if(season == null || season.isSelected()) {
                    dismissPopup();
                    return;
                }

                // Switching seasons updates the id and selection, drops the page, resets hasMore
                // and the offset, and re-registers load-more. It then swaps in an empty adapter so
                // the old season's films disappear before the first page loads.
                seasonId = season.getId();
                selectSeason(season);
                films = null;
                hasMore = true;
                filmOffset = 0;
                recyclerWrapper.setupMoreListener(this);
                recyclerWrapper.setLoadMoreEnabled(true);
                filmAdapter = new BinderAdapter();
                recyclerWrapper.setAdapter(filmAdapter);

                loadFilms();
            }
        }

        if(object instanceof FilmClickEvent){
            FilmClickEvent filmClickEvent = (FilmClickEvent) object;
            Film film = (Film)filmClickEvent.getPayload();
            // Only series and single content clicks are handled; other click types are ignored.
            if (filmClickEvent.getType() == FilmClickEvent.FilmClickType.CLICK_CONTENT_FILM_SERIER || filmClickEvent.getType() == FilmClickEvent.FilmClickType.CLICK_CONTENT_FILM_SINGLE) {
                // Clips go straight to the player with a Card carrying the film id, sectionType as
                // IDFilm, the continue flag, CLIP type and the film, under "BUNDER_CARD".
                if(film.getType() == Film.Type.CLIP){
                    Intent intentPlayer = new Intent(getActivity(), FilmPlayerActivity.class);
                    Card card = new Card();
                    card.setId(film.getId());
                    card.setIDFilm(sectionType);
                    card.setContinue(true);
                    card.setDataType(Type.CLIP);
                    card.setPayLoad(film);
                    Bundle bundlePlayer = new Bundle();
                    bundlePlayer.putSerializable("BUNDER_CARD", card);
                    intentPlayer.putExtras(bundlePlayer);
                    startActivity(intentPlayer);
                }else{
                    // Other types open FilmDetailActivity with the film id, and the current
                    // activity finishes so the new detail screen replaces it rather than stacking.
                    Intent intent = new Intent(getActivity(),FilmDetailActivity.class);
                    intent.putExtra("id category detail", film.getId());
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }

            }
        }
    }

    @Override public void onMoreAsked(int i, int i1, int i2) {
        // While hasMore is true, the next page is requested from filmOffset; otherwise the
        // progress is hidden.
        if (hasMore) {
            loadFilms();
        } else {
            recyclerWrapper.hideMoreProgress();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ClipApplication.favoriteCount = 0;
    }
}
