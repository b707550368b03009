/*
 * Shows the film filter screen: a vertical list of genre rows fetched from the genre API, followed
 * by one trailing button entry. initData sets up the list and the host FilmFilterActivity's
 * toolbar, then starts loadGenres, whose callback stores the rows, hands the same list to the
 * activity through setGenres and attaches the adapter. handleEvent then restyles rows in place: a
 * ValueEvent dims every row but one and asks the button row to show its popup, while a BlankEvent
 * restores the rows, may enable the button and hides the popup.
 */
package vn.com.mimenix.cliptv.filterFilm;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.GenreListApi;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.BlankEvent;
import vn.com.mimenix.cliptv.event.ValueEvent;
import vn.com.mimenix.cliptv.model.Genre;

/**
 * Relies on its host activity being a FilmFilterActivity; the casts in initData and the API
 * callback fail under any other activity.
 */
public class FilterFilmFragment extends BaseFragment {
    private static final String TAG = "FilterFilmFragment";

    @BindView(R.id.list_filter_film)
    RecyclerViewWrapper mRecycler;

    @BindView(R.id.btnClose)
    ImageView btnClose;

    BinderAdapter adapter;

    /**
     * Stays empty until the genre request succeeds; after that its last element is always the
     * button entry appended in handleGenres.
     */
    private List<Genre> genres = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The same pixel padding is applied to all four sides of every row.
        final int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        mRecycler.addItemDecoration(new SpacingItemDecoration(padding, padding, padding, padding));
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setScrollBarSize(0);

        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created here but attached to the list only in showGenres, after data
        // arrives, so the list shows nothing until then.
        adapter = new BinderAdapter();

        // Asynchronous: it returns at once, and the toolbar setup below runs before any genre data
        // exists.
        loadGenres();

        ((FilmFilterActivity)getActivity()).setTitleText(getActivity().getResources().getString(R.string.filter_film_label));
        ((FilmFilterActivity)getActivity()).setBackIcon(R.drawable.ic_close);
        ((FilmFilterActivity) getActivity()).setCloseVisible(true);
        ((FilmFilterActivity)getActivity()).setFilterVisible(true);
        ((FilmFilterActivity)getActivity()).setCastVisible(true);
        ((FilmFilterActivity)getActivity()).hideToolbar();

        // Closing the screen goes through the activity's normal back handling.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void loadGenres() {
        new GenreListApi(this, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(Object result) {
                // Unchecked cast; it holds only if GenreListApi delivers a VegaObject wrapping a
                // list of Genre.
                VegaObject<List<Genre>> res = (VegaObject<List<Genre>>) result;
                handleGenres(res);
            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
                showToast(getString(R.string.api_error));
            }

            public void handleGenres(VegaObject<List<Genre>> res) {
                // A null response, null data or an empty list is treated as an error: a toast is
                // shown and no list is attached.
                if (res != null && res.getData() != null && res.getData().size() > 0) {
                    // Trailing entry is rendered as the filter action button
                    Genre viewAll = new Genre();
                    viewAll.setType(Genre.Type.ITEM_BUTTON);
                    viewAll.setEnableButton(false);
                    viewAll.setShowPopup(false);
                    // The entry is added to the response's own list, so it sits at the last index,
                    // which handleEvent treats as the button.
                    res.getData().add(viewAll);

                    ((FilmFilterActivity) getActivity()).setGenres(res.getData());
                    genres = res.getData();

                    // Includes the appended button entry, so every row starts in the white-text
                    // state.
                    for (int i = 0; i < genres.size(); i++) {
                        genres.get(i).setTextWhite(true);
                    }

                    showGenres();
                } else {
                    showToast(getString(R.string.api_error));
                }
            }
        });
    }

    private void showGenres() {
        List<Genre> e = genres;
        // The raw cast lets the Genre list be passed where the adapter expects its own item type.
        adapter.addProviders((List) e);
        mRecycler.setAdapter(adapter);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.film_filter_fragment;
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        // The event's value is a row index. For example, with three genres plus the button (size
        // 4) and value 1, rows 0, 2 and 3 get non-white text, row 3 also gets its popup flag, and
        // each of those rows is refreshed separately; row 1 is left unchanged.
        if (event instanceof ValueEvent) {
            ValueEvent valueEvent = (ValueEvent) event;
            if (valueEvent != null) {
                int index = valueEvent.getValue();
                for (int i = 0; i < genres.size(); i++) {
                    if (i != index) {
                        genres.get(i).setTextWhite(false);
                        // The popup flag is set only when the last row is not the event's own
                        // index.
                        if (i == genres.size() - 1) {
                            genres.get(i).setShowPopup(true);
                        }
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
        // Resets every row to white text and sets the button's enabled flag if any row has
        // non-empty selected text; this branch only enables the button and never disables it.
        if (event instanceof BlankEvent) {
            for (int i = 0; i < genres.size(); i++) {
                genres.get(i).setTextWhite(true);
                String txtSelected = genres.get(i).getTextSelected();
                if (txtSelected != null && !txtSelected.isEmpty()) {
                    genres.get(genres.size() - 1).setEnableButton(true);
                }
            }
            // Requires at least one entry in genres, since it indexes size minus one.
            genres.get(genres.size() - 1).setShowPopup(false);
            // A full refresh, because every row's text colour may have changed.
            adapter.notifyDataSetChanged();
        }
    }
}
