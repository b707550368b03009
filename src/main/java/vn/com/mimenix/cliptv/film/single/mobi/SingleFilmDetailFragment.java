/*
 * Shows one film's detail screen as a vertical grid, with a header item at position 0 that holds
 * the film and suggested films in the cells after it. initData reads the film and category id from
 * the arguments and prepares the list. setupCategoryList then installs the header, builds the grid
 * and starts loadSuggestions, whose callback appends the returned films to the adapter and
 * attaches it to the list. handleEvent turns film clicks and header actions (trailer, play, share)
 * into launches of the player or of another detail screen. Scrolling and screen touches are both
 * forwarded to the header's scroll listener, found as adapter item 0.
 */
package vn.com.mimenix.cliptv.film.single.mobi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.ui.VegaActivity;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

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
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AppUtils;

public class SingleFilmDetailFragment extends BaseFragment {

    /**
     * Film whose details are shown, read from the "film" argument; the header and the trailer,
     * play and share actions all read this field.
     */
    private Film film;
    private int categoryId;
    private BinderAdapter adapter;
    /**
     * Always the first provider added, so it sits at adapter position 0; every cast of
     * getItemData(0) to DetailFilmObject relies on this.
     */
    private DetailFilmObject headerObject;
    RecyclerViewWrapper categoryList;
    @BindView(R.id.ll_series)
    LinearLayout ll_series;
    /**
     * Collects every suggested film received, and this whole list is handed to the adapter after
     * each load.
     */
    private List<Film> films;
    /**
     * Page index sent with each suggestion request; it starts at 0.
     */
    private int page = 0;
    private boolean loading = false;

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_detail_category;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.padding_left_detail);
        // When detectDeviceClass() is true, the series block gets side padding and the grid uses
        // three columns instead of two (see setupCategoryList).
        if (ClipApplication.getInstance().detectDeviceClass()) {
            ll_series.setPadding(paddingLeft, 0, paddingLeft, 0);
        }
        films = new ArrayList<>();
        adapter = new BinderAdapter();
        // The same "id category detail" key is used in handleEvent when another detail screen is
        // opened.
        categoryId = getArguments().getInt("id category detail");
        // This argument must be present, because setupCategoryList calls film.getId() on it.
        film = (Film) getArguments().getSerializable("film");
        categoryList = (RecyclerViewWrapper) rootView.findViewById(R.id.list_category);
        int padding = getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        int margin = getResources().getDimensionPixelOffset(R.dimen.margin_between_recyclerviews);
        categoryList.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 0));
        categoryList.setHasFixedSize(true);
        categoryList.setRefreshEnabled(false);
        // Must exist before setupCategoryList, which fills it with the film and adds it as the
        // first provider.
        headerObject = new DetailFilmObject();
        setupCategoryList();
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.DETAIL_INIT_CAST));
        categoryList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (adapter != null && adapter.getItemCount() > 0) {
                    // Item 0 is the header, so the cast holds; scrolling fires the same header
                    // action as an ONTOUCH_SCREEN UiEvent does in handleEvent.
                    if (((DetailFilmObject) adapter.getItemData(0)).getOnScrollListener() != null) {
                        ((DetailFilmObject) adapter.getItemData(0)).getOnScrollListener().onAction();
                    }
                }
            }
        });
    }

    /**
     * Order matters here: the header is added before any suggestion so it stays at position 0, the
     * layout manager is set next, and the request goes out last. The adapter is attached to the
     * list only in the request callbacks.
     */
    private void setupCategoryList() {
        categoryList.getRecyclerView().setScrollBarSize(0);
        categoryList.getRecyclerView().setVerticalScrollBarEnabled(false);
        headerObject.setType(DetailFilmObject.Type.HEADER_SINGLE_FILM);
        headerObject.setFilm(film);
        adapter.addProvider(headerObject);
        // With 3 columns the header spans 3 and each suggestion takes 1, giving rows of three
        // films under the header; with 2 columns, rows of two.
        int spanCount = ClipApplication.getInstance().detectDeviceClass() ? 3 : 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the header item spans the full row
                if (position == 0) {
                    // Must equal spanCount above; both come from the same detectDeviceClass()
                    // call.
                    return ClipApplication.getInstance().detectDeviceClass() ? 3 : 2;
                } else {
                    return 1;
                }
            }
        });
        categoryList.setLayoutManager(gridLayoutManager);
        loadSuggestions(film.getId());
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof FilmClickEvent) {
            final FilmClickEvent filmClickEvent = (FilmClickEvent) event;
            // This local shadows the field, so inside this branch "film" is the clicked film, not
            // the one on screen.
            Film film = (Film) filmClickEvent.getPayload();
            if (filmClickEvent.getType() == FilmClickEvent.FilmClickType.CLICK_CONTENT_FILM_SINGLE || filmClickEvent.getType() == FilmClickEvent.FilmClickType.CLICK_CONTENT_FILM_SERIER) {
                if (film == null)
                    return;
                // A CLIP film opens the player directly; any other type opens a new
                // FilmDetailActivity for that film's id.
                if (film.getType() == Film.Type.CLIP) {
                    Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                    Card card = new Card();
                    card.setId(film.getDefault_clip_id());
                    // The card starts with default_clip_id, and when getSuggest() is non-null its
                    // clip id replaces it.
                    if (film.getSuggest() != null) {
                        card.setId(film.getSuggest().getClipId());
                    }
                    card.setContinue(true);
                    card.setDataType(Type.FILM);
                    card.setPayLoad(film);
                    Bundle bundle = new Bundle();
                    // The same "BUNDER_CARD" key carries the card in the trailer and play branches
                    // below.
                    bundle.putSerializable("BUNDER_CARD", card);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), FilmDetailActivity.class);
                    intent.putExtra("id category detail", film.getId());
                    getActivity().startActivity(intent);
                }
            }
        }

        if (event instanceof NavigationEvent) {
            final NavigationEvent navigationEvent = (NavigationEvent) event;
            if (navigationEvent != null
                    && navigationEvent.getType() == NavigationEvent.NavigationType.CHANGE_DATA_TAP_PHIM_CONTENT_DETAIL_CATEGORY) {
            } else if(navigationEvent != null
                    && navigationEvent.getType() == NavigationEvent.NavigationType.CHANGE_DATA_CO_THE_BAN_THICH_CONTENT_DETAIL_CATEGORY){
            } else if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.EVENT_SHARE) {
                DetailFilmObject object = (DetailFilmObject) navigationEvent.getPayload();
                if (object == null) {
                    return;
                }
                // The share link comes from the field film, not from the payload; the payload is
                // only checked for null.
                AppUtils.shareDynamicLink(getActivity(), film.getShare());
            } else if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.EVENT_LIKE) {
                Film film =  (Film) navigationEvent.getPayload();
            } else if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.EVENT_TRAILER) {
                // A trailer plays only when the film exists and has_trailer is nonzero; the card
                // is marked as a trailer of type CLIP, with the cover as thumbnail and no payload.
                if (film == null || film.getHas_trailer() == 0)
                    return;
                Card card = new Card();
                card.setTrailer(true);
                card.setId(film.getTrailer_id());
                card.setDataType(Type.CLIP);
                card.setThumb(film.getCover());
                card.setPayLoad(null);
                Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDER_CARD", card);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.EVENT_PLAY_VIDEO) {
                // Builds the same card as a CLIP click, but always from default_clip_id, with no
                // suggestion override.
                if (film == null)
                    return;
                Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                Card card = new Card();
                card.setId(film.getDefault_clip_id());
                card.setContinue(true);
                card.setDataType(Type.FILM);
                card.setPayLoad(film);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDER_CARD", card);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        if (event instanceof UiEvent) {
            UiEvent uiEvent = (UiEvent) event;
            if (uiEvent != null && uiEvent.getType() == UiEvent.UiEventType.ONTOUCH_SCREEN) {
                if (adapter != null && adapter.getItemCount() > 0) {
                    if (((DetailFilmObject) adapter.getItemData(0)).getOnScrollListener() != null) {
                        ((DetailFilmObject) adapter.getItemData(0)).getOnScrollListener().onAction();
                    }
                }
            }
        }
    }

    /**
     * Requests 12 suggested films for filmId at the current page. On error the loading indicator
     * is hidden and the adapter is still attached, so the header alone is shown.
     */
    private void loadSuggestions(int filmId) {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.filmSuggest(filmId, 12, page))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object response) {
                        // The response is cast to VegaObject<List<Film>>, the shape this
                        // endpoint's result is read as.
                        onSuggestionsLoaded((VegaObject<List<Film>>) response);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ((VegaActivity) getActivity()).hideLoading();
                        if (categoryList != null)
                            categoryList.setAdapter(adapter);
                    }

                    // Each film is marked for the detail-grid layout before it reaches the
                    // adapter. With null or empty data the adapter is still attached, showing the header.
                    public void onSuggestionsLoaded(VegaObject<List<Film>> result) {
                        ((VegaActivity) getActivity()).hideLoading();
                        if (result != null) {
                            List<Film> item = result.getData();
                            if (item != null && item.size() > 0) {
                                for (int i = 0; i < item.size(); i++) {
                                    item.get(i).setTypeShow(Film.TypeShow.DETAIL_FILM);
                                    item.get(i).setTypeShowView(Film.TypeShowView.YOU_CAN_LIKE_ITEM);
                                    // Films are appended to the shared list; with page 0 and a
                                    // single request this is one batch of up to 12 films.
                                    films.add(item.get(i));
                                }
                                List<Film> itemNew = films;
                                // The whole accumulated list is passed to the adapter, placing the
                                // films after the header provider.
                                adapter.addProviders((List) itemNew);
                                if (categoryList != null) {
                                    categoryList.setAdapter(adapter);
                                    loading = false;
                                }
                            }
                        }
                        if (categoryList != null)
                            categoryList.setAdapter(adapter);
                    }
                })
                .context(this)
                .execute();
    }
}
