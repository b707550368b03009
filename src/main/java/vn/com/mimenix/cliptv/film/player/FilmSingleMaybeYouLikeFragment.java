/*
 * Shows a list of suggested films for the film whose id is in the host activity's intent, and
 * opens a film's detail screen when one is tapped. initData sizes the list and requests
 * suggestions when the id is positive. The response is rendered through a BinderAdapter, and a
 * failed or empty response is rendered as an empty list. A tap arrives as a UiEvent in
 * handleEvent, which starts FilmDetailActivity and finishes the host activity.
 */
package vn.com.mimenix.cliptv.film.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.model.Film;

public class FilmSingleMaybeYouLikeFragment extends BaseFragment implements OnMoreListener {


    @BindView(R.id.list)
    RecyclerViewWrapper mRecycler;
    private BinderAdapter adapter;
    private int filmId;
    /**
     * Set when the request fails or returns nothing. It is never reset in this class.
     */
    private boolean loadFailed = false;

    /**
     * True from the request's onStart until either outcome arrives.
     */
    private boolean loading = false;

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (!loading && !loadFailed) {
            return;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mRecycler.addItemDecoration(new SpacingItemDecoration());
        // The list height is fixed to the item height that ScreenLayout computes, and the
        // scrollbar is given zero size.
        mRecycler.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenLayout.getInstance().getItemHeight(getContext())));
        mRecycler.getRecyclerView().setScrollBarSize(0);
        if (getActivity().getIntent() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                // A missing id defaults to 0, and only positive ids trigger a request, so without
                // one the list stays empty.
                filmId = bundle.getInt(BundleKeys.filmId, 0);
                if (filmId > 0) {
                    loadSuggestions(filmId);
                }
            }
        }

    }


    /**
     * Tags each film with the play-completed "maybe you like" view type before it is handed to the
     * adapter. The adapter is created once and cleared on later calls, so each call replaces the
     * items instead of appending to them.
     */
    private void showFilms(List<Film> films) {
        for (Film film : films) {
            film.setTypeShowView(Film.TypeShowView.FILM_SINGLE_MAYBE_YOULIKE_PLAY_COMPLETED);
        }
        if (adapter == null) {
            adapter = new BinderAdapter();
        } else {
            adapter.clearBinders();
        }
        // The raw List cast lets the List<Film> pass to addProviders.
        adapter.addProviders((List) films);
        mRecycler.setAdapter(adapter);
    }


    private void loadSuggestions(int filmId) {
        if (adapter != null) {
            adapter.getItemCount();
        }
        // Both callbacks below reset loading. The numeric arguments are passed to filmSuggest
        // unchanged.
        new ApiRequest.Builder()
                .observable(ProgramApi.filmSuggest(filmId, 6, 0))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                        loading = true;
                    }

                    @Override
                    public void onFinish(Object result) {
                        onFilmsLoaded((VegaObject) result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error a toast is shown and the empty list replaces whatever was
                        // displayed. loadFailed is set and the more-progress indicator is hidden.
                        showToast(getString(R.string.api_error));
                        showFilms(new ArrayList<Film>());
                        loadFailed = true;
                        loading = false;
                        mRecycler.hideMoreProgress();

                    }

                    public void onFilmsLoaded(VegaObject<List<Film>> result) {
                        loading = false;
                        // A null result, null data or an empty list is handled the same way as an
                        // error, apart from the toast.
                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            showFilms(result.getData());
                        } else {
                            showFilms(new ArrayList<Film>());
                            loadFailed = true;
                            mRecycler.hideMoreProgress();
                        }
                    }
                })
                .context(this)
                .execute();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof UiEvent) {
            UiEvent uiEvent = (UiEvent) event;
            // Only the play-completed click type is handled here. A null payload is ignored.
            if (uiEvent.getType() == UiEvent.UiEventType.FILM_SINGLE_MAYBE_YOULIKE_PLAY_COMPLETED_CLICK) {
                Film film = (Film) uiEvent.getPayload();
                if (film == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), FilmDetailActivity.class);
                intent.putExtra("id category detail", film.getId());
                getActivity().startActivity(intent);
                // Finishing the host activity keeps this screen out of the back stack behind the
                // detail screen.
                getActivity().finish();
            }
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_film_single_maybe_youlike;
    }
}
