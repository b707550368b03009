/*
 * Builds the detail screen of a series film as one list driven by a single BinderAdapter: a header
 * at position 0, a section for one season's episodes at position 1, then suggested films appended
 * after it. Loading runs as a chain: initData calls loadSeasons, whose result picks seasonId, adds
 * the header and calls loadEpisodes; that request fetches the season's episodes and then their
 * watch durations before inserting the season section, and the first episode result or error also
 * triggers loadSuggestions once. handleEvent reacts to posted events to share, play a trailer or
 * film, switch seasons, open other films, show a season in full, or rebuild the season section.
 * The fields seasons, episodes, filmDetail and seasonId carry state between these asynchronous
 * callbacks.
 */
package vn.com.mimenix.cliptv.film.series.mobi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.ui.VegaActivity;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.FilmClickEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.PlayerEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.DataLog;
import vn.com.mimenix.cliptv.model.DetailFilmObject;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.model.ListSeason;
import vn.com.mimenix.cliptv.model.Season;
import vn.com.mimenix.cliptv.model.Suggest;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.util.AppUtils;
import vn.com.mimenix.cliptv.viewholder.SectionSeriesFilmViewhoder;

public class SeriesFilmDetailFragment extends BaseFragment {
    private static final String TAG = SeriesFilmDetailFragment.class.getSimpleName();
    /**
     * Not bound by annotation; it is looked up in initData, so it is null before then, which is
     * why the callbacks check it before use.
     */
    RecyclerViewWrapper categoryList;
    @BindView(R.id.ll_series)
    LinearLayout ll_series;
    /**
     * Holds the header provider at index 0 and the season section at index 1, with suggestion
     * providers after them; several casts below rely on this order.
     */
    private BinderAdapter adapter;
    private int filmId;
    private List<Film> films;
    /**
     * Starts as an empty object that becomes the header provider, then is replaced in loadEpisodes
     * by the object from the episode response, which later becomes the season section.
     */
    private DetailFilmObject filmDetail;
    private Film film;
    private List<DetailFilmObject> detailObjects;
    private Season selectedSeason;
    /**
     * Created and started when the seasons request starts, and stopped at the end of the episode
     * callback, so the trace covers both requests.
     */
    private Trace loadTrace;
    private List<Season> seasons;
    private List<Film> episodes;
    /**
     * Makes loadSuggestions run on the first episode response or error only, so suggestions are
     * not appended twice.
     */
    boolean firstLoad = true;
    /**
     * seasonId is the season whose episodes are requested; it is chosen in onSeasonsLoaded and
     * read in loadEpisodes.
     */
    private int suggestOffset = 0, seasonId = 0;
    private boolean seasonChanged = false;
    private int episodeOffset = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_detail_category;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.padding_left_detail);
        // The same device check later picks three grid columns instead of two.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            ll_series.setPadding(paddingLeft, 0, paddingLeft, 0);
        }
        adapter = new BinderAdapter();
        films = new ArrayList<>();
        filmDetail = new DetailFilmObject();
        detailObjects = new ArrayList<>();
        // The same argument key is used when handleEvent opens FilmDetailActivity for a clicked
        // non-clip film; filmId drives both the seasons and the suggestions requests.
        filmId = getArguments().getInt("id category detail");
        // This film feeds the header and the trailer and play handlers, and gives the parent id
        // for clicked clips; the trailer and play handlers return early when it is null.
        film = (Film) getArguments().getSerializable("film");
        categoryList = (RecyclerViewWrapper) rootView.findViewById(R.id.list_category);
        int spacing = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        int spacing_bottom = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_bottom_item_recyclerview);
        categoryList.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 0));
        categoryList.setLoadMoreEnabled(true);
        categoryList.getRecyclerView().setScrollBarSize(0);
        categoryList.getRecyclerView().setVerticalScrollBarEnabled(false);
        // Each scroll is forwarded to the listener of the header object at index 0, if it has one;
        // the cast assumes index 0 always holds a DetailFilmObject.
        categoryList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (adapter != null && adapter.getItemCount() > 0) {
                    if (((DetailFilmObject) adapter.getItemData(0)).getOnScrollListener() != null) {
                        ((DetailFilmObject) adapter.getItemData(0)).getOnScrollListener().onAction();
                    }
                }

            }
        });
        // Starts the whole load chain; nothing is added to the adapter until the seasons response
        // arrives.
        loadSeasons();

    }

    private void loadSeasons() {
        EndPoints api = ClipApplication.getEndPoints();
        Observable observable = api.filmSeriesSeason(filmId);
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.observable(observable).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                loadTrace = FirebasePerformance.getInstance().newTrace("app/film/{id}/seasons");
                loadTrace.start();
            }

            @Override
            public void onError(Throwable e) {
                // On failure no header is added and neither episodes nor suggestions are
                // requested.
                showToast(getString(R.string.err_connect_server));
                ((VegaActivity) getActivity()).hideLoading();
            }

            @Override
            public void onFinish(Object result) {
                onSeasonsLoaded((VegaObject) result);
            }

            public void onSeasonsLoaded(VegaObject<ListSeason> result) {
                ((VegaActivity) getActivity()).hideLoading();
                // getLists() is read without a null check, and the list is expected to hold at
                // least one season because get(0) is read below.
                if (result != null && result.getData() != null) {
                    Log.e("result", result.getData().getLists().size() + " | ");
                    ClipApplication.badgeCount = result.getData().getLists().size();
                    seasons = result.getData().getLists();
                    // With favoriteCount 0 the first season's id is used; otherwise favoriteCount
                    // is taken as the season id. For seasons with ids 11 and 12, favoriteCount 0
                    // gives 11 and favoriteCount 12 gives 12. onDestroyView resets it to 0.
                    if (ClipApplication.favoriteCount == 0) {
                        seasonId = seasons.get(0).getId();
                    } else {
                        seasonId = ClipApplication.favoriteCount;
                    }
                    // The header has to be in the adapter before loadEpisodes, so that the season
                    // section can be inserted at index 1 behind it.
                    setupHeader();
                    loadEpisodes(false);
                }
            }
        }).tag(this).execute();

    }

    private void setupHeader() {
        // This is the object added as the header; loadEpisodes later replaces the field, so the
        // header keeps this earlier object.
        filmDetail.setType(DetailFilmObject.Type.HEADER);
        filmDetail.setSeasonList(seasons);
        filmDetail.setFilm(film);
        adapter.addProvider(filmDetail);
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.DETAIL_INIT_CAST));
    }


    private void loadEpisodes(boolean isScroll) {
        // Both branches set the offset to 0, so each call requests the first page of nine
        // episodes.
        if (adapter == null || adapter.getTotalCount() == 0) {

            episodeOffset = 0;

        } else {
            episodeOffset = 0;
        }
        // Runs on the episode response before flatMap: it keeps the episode list and response
        // object in fields, because the callback only receives the later duration response. It
        // also marks the season whose id equals seasonId as current; if ids repeat, the last match
        // wins.
        Action1<VegaObject> doOnNext = result -> {
            if (result != null) {
                if (result.getData() != null) {
                    if (result.getData() != null) {
                        if (episodes == null) {

                            episodes = new ArrayList<>();
                        } else {
                            episodes.clear();
                        }
                        episodes = ((DetailFilmObject) result.getData()).getLists();
                        filmDetail = ((DetailFilmObject) result.getData());
                        for (Season se : seasons) {
                            if (se.getId() == seasonId) {
                                filmDetail.setCurrenSeason(se);
                            }
                        }

                    }
                }
            }
        };
        // flatMap sends the ids of the episodes stored by doOnNext to getHisDuration, so the
        // callback's result is the duration list and the episodes reach it only through the
        // episodes field.
        EndPoints api = ClipApplication.getEndPoints();
        // Load the season's episodes, then fetch the watch history durations for them
        Observable convert = api.filmSeriesFilmInSeasonOnlyId(seasonId, 9, episodeOffset).doOnNext(doOnNext)
                .flatMap((Func1<VegaObject, Observable<VegaObject<ArrayList<Suggest>>>>) result -> api.getHisDuration(AppUtils.idsToJson(episodes)));
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.observable(convert).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                // Suggestions are still requested on the first failure, and the adapter is
                // attached so the header stays visible.
                if (firstLoad) {
                    loadSuggestions();
                    firstLoad = false;
                }
                if (categoryList != null) {
                    categoryList.setAdapter(adapter);
                }
                showToast(getString(R.string.api_error));
                Log.e("error", e.toString());

                ((VegaActivity) getActivity()).hideLoading();
            }

            @Override
            public void onFinish(Object result) {
                onSuggestsLoaded((VegaObject) result);
            }

            public void onSuggestsLoaded(VegaObject<ArrayList<Suggest>> result) {

                ((VegaActivity) getActivity()).hideLoading();
                // Durations with code 0 and at least one entry are first attached to matching
                // episodes; without them the section is still added if episodes is not empty. If
                // both are empty, no season section is inserted.
                if (result != null) {
                    if (episodes != null && result != null && result.getCode() == 0
                            && result.getData() != null && result.getData().size() > 0) {
                        attachSuggests(episodes, result.getData());
                        setupGridLayout();
                        addSeasonSection(filmDetail);
                    } else if (episodes != null && episodes.size() > 0) {
                        setupGridLayout();
                        addSeasonSection(filmDetail);
                    }
                    if (firstLoad) {
                        loadSuggestions();
                        firstLoad = false;
                    }
                }
                loadTrace.stop();
            }
        }).tag(this).execute();
    }

    /**
     * For each film, the first Suggest with the same id is attached and the inner loop stops. For
     * episode ids 5 and 6 and one Suggest with id 6, only film 6 gets a Suggest, and film 5 keeps
     * whatever it had.
     */
    private void attachSuggests(List<Film> filmList, ArrayList<Suggest> suggestList) {
        for (Film film : filmList
        ) {
            for (Suggest suggest : suggestList
            ) {
                if (film.getId() == suggest.getId()) {

                    film.setSuggest(suggest);
                    break;
                }
            }
        }
    }

    private void setupGridLayout() {

        if (categoryList != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), ClipApplication.getInstance().detectDeviceClass() ? 3 : 2, LinearLayoutManager.VERTICAL, false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // position - 1 < 1 holds for positions 0 and 1, so the header and season
                    // section span the full row, while later items take one column each. With two
                    // columns: position 0 gives 2, position 1 gives 2, position 2 gives 1.
                    return position - 1 < 1 ? (ClipApplication.getInstance().detectDeviceClass() ? 3 : 2) : 1;
                }
            });
            categoryList.setLayoutManager(gridLayoutManager);
        }
    }

    private void addSeasonSection(DetailFilmObject filmDetail) {
        // When more than the header is present, the binder at index 1 is removed first, so
        // repeated calls after a season load or a return from the player keep a single section
        // there.
        if (adapter.getTotalCount() > 1) {
            adapter.removeBinder(1);
        }
        // Changing the type to SEASON affects only this object; the header at index 0 is a
        // different instance.
        filmDetail.setType(DetailFilmObject.Type.SEASON);
        filmDetail.setSeasonList(seasons);
        adapter.insertBinder(filmDetail.getViewBinder(), 1);
    }

    @Override
    public void handleEvent(Object payload) {
        super.handleEvent(payload);
        if (payload instanceof NavigationEvent) {
            NavigationEvent event = (NavigationEvent) payload;
            // Sharing uses the film carried by the event, not the fragment's film, and a null
            // payload is ignored.
            if (event != null && event.getType() == NavigationEvent.NavigationType.EVENT_SHARE) {
                Film film = (Film) event.getPayload();
                if (film == null) return;
                AppUtils.shareDynamicLink(getActivity(), film.getShare());

            } else if (event != null && event.getType() == NavigationEvent.NavigationType.EVENT_LIKE) {
                Film film = (Film) event.getPayload();

            } else if (event != null && event.getType() == NavigationEvent.NavigationType.EVENT_TRAILER) {
                // The trailer handler uses the fragment's film; a has_trailer of 0 means there is
                // nothing to play, and the card carries the trailer id as a clip.
                if (film == null || film.getHas_trailer() == 0) return;
                Card card = new Card();
                card.setId(film.getTrailer_id());
                card.setDataType(Type.CLIP);
                card.setTrailer(true);
                card.setThumb(film.getCover());
                card.setPayLoad(null);

                Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                Bundle bun = new Bundle();
                bun.putSerializable("BUNDER_CARD", card);
                intent.putExtras(bun);
                startActivity(intent);
            } else if (event != null && event.getType() == NavigationEvent.NavigationType.EVENT_PLAY_VIDEO) {

                // Playback starts from the film's default clip; if the film carries a Suggest,
                // that Suggest's clip id replaces it.
                if (film == null) return;
                Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                Card card = new Card();
                card.setIDFilm(film.getId());
                card.setId(film.getDefault_clip_id());
                card.setContinue(true);
                if (film.getSuggest() != null) {
                    card.setId(film.getSuggest().getClipId());
                    card.setContinue(true);
                }
                card.setDataType(Type.FILM);
                card.setPayLoad(film);

                Bundle bun = new Bundle();
                bun.putSerializable("BUNDER_CARD", card);
                intent.putExtras(bun);
                startActivity(intent);
            } else if (event != null && event.getType() == NavigationEvent.NavigationType.CHANGE_FILM_SEASON) {
                // A null season or one already selected only closes the popup of the section at
                // index 1; any other season is passed to that section. Both casts assume index 1
                // holds a SectionSeriesFilmViewhoder.
                seasonChanged = false;
                episodeOffset = 0;
                Season season = (Season) event.getPayload();
                categoryList.setLoadMoreEnabled(true);
                selectedSeason = season;
                if (selectedSeason == null || selectedSeason.isSelected()) {
                    if (adapter != null)
                        ((SectionSeriesFilmViewhoder) adapter.findBinder(1)).dismissPopup();
                    return;
                }

                if (adapter != null)
                    ((SectionSeriesFilmViewhoder) adapter.findBinder(1)).selectSeason(selectedSeason);
            }
        }
        if (payload instanceof FilmClickEvent) {
            FilmClickEvent filmClickEvent = (FilmClickEvent) payload;
            Film film = (Film) filmClickEvent.getPayload();
            if (filmClickEvent.getType() == FilmClickEvent.FilmClickType.CLICK_CONTENT_FILM_SERIER || filmClickEvent.getType() == FilmClickEvent.FilmClickType.CLICK_CONTENT_FILM_SINGLE) {
                // Clips open the player with the fragment's film as the parent id; any other film
                // type opens a new FilmDetailActivity, and each branch records a different
                // recommendation source.
                if (film.getType() == Film.Type.CLIP) {

                    Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                    Card card = new Card();
                    card.setId(film.getId());
                    card.setIDFilm(this.film.getId());
                    card.setContinue(true);
                    card.setDataType(Type.CLIP);
                    card.setPayLoad(film);

                    Bundle bun = new Bundle();
                    bun.putSerializable("BUNDER_CARD", card);
                    intent.putExtras(bun);
                    startActivity(intent);
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_EP);
                } else {
                    Timber.tag(TAG).d("countActivity = " + FilmDetailActivity.activeInstances);

                    Intent intent = new Intent(getActivity(), FilmDetailActivity.class);
                    intent.putExtra("id category detail", film.getId());
                    getActivity().startActivity(intent);
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_LIKE);

                }
            }
        }
        if (payload instanceof UiEvent) {
            UiEvent event = (UiEvent) payload;
            if (event.getType() == UiEvent.UiEventType.SHOW_ALL_SECTION_FILM) {
                // The payload is unboxed to an int season id, and the full list screen gets both
                // the film id and that season id.
                int idSeason = (int) event.getPayload();
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_SHOW_ALL_SECSION_FILM", filmId);
                bundle.putInt("BUNDLE_ID_SEASON_FILM", idSeason);
                ((FilmDetailActivity) getActivity()).showFragment(new ShowAllSectionSeriesFilmFragment(), bundle);
            } else if (event.getType() == UiEvent.UiEventType.ONTOUCH_SCREEN) {
                if (adapter != null && adapter.getItemCount() > 0) {
                    if (((DetailFilmObject) adapter.getItemData(0)).getOnScrollListener() != null) {
                        ((DetailFilmObject) adapter.getItemData(0)).getOnScrollListener().onAction();
                    }
                }
            }


        }
        if (payload instanceof PlayerEvent) {
            PlayerEvent playerEvent = (PlayerEvent) payload;
            // When the player reports a back press, the section at index 1 is rebuilt from the
            // current filmDetail.
            if (playerEvent.getType() == PlayerEvent.PlayerEventType.PLAYER_BACKPRESSED) {
                if (adapter != null && filmDetail != null) {
                    addSeasonSection(filmDetail);
                }
            }
        }
    }

    /**
     * Requests twelve suggested films from suggestOffset, marks each one YOU_CAN_LIKE and appends
     * them after the existing providers, then attaches the adapter to the list.
     */
    private void loadSuggestions() {

        EndPoints api = ClipApplication.getEndPoints();
        Observable observable = api.filmSuggest(filmId, 12, suggestOffset);
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.observable(observable).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                ((VegaActivity) getActivity()).hideLoading();

                // The adapter is attached on failure too, so the header and season section are
                // shown without suggestions.
                if (categoryList != null) {
                    categoryList.setAdapter(adapter);


                }
            }

            @Override
            public void onFinish(Object result) {
                onSuggestionsLoaded((VegaObject) result);
            }

            public void onSuggestionsLoaded(VegaObject<List<Film>> result) {
                ((VegaActivity) getActivity()).hideLoading();
                if (result != null) {
                    // getData() is read without a null check once the result itself is non-null.
                    for (int i = 0; i < result.getData().size(); i++) {
                        result.getData().get(i).setTypeShowView(Film.TypeShowView.YOU_CAN_LIKE);

                    }

                    List<Film> localFilms = result.getData();

                    // The raw cast lets the film list be passed as a list of providers.
                    adapter.addProviders((List) localFilms);

                    if (categoryList != null) {
                        categoryList.setAdapter(adapter);
                    }

                }
            }
        }).tag(this).execute();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting favoriteCount makes the next seasons load fall back to the first season unless
        // it is set again.
        ClipApplication.favoriteCount = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
