/*
 * Shows a paged grid of channels that match the genre filter chosen in the hosting
 * FilmFilterActivity. initData sets up the recycler, grid and toolbar, then calls loadChannels.
 * loadChannels builds request parameters from the selected genre items, records analytics and a
 * saved filter string, and calls ChannelFilterApi. Its callback appends each page to the adapter
 * and moves offset forward. onMoreAsked repeats loadChannels while hasMore holds, so offset,
 * hasMore and adapter are state shared across every request.
 */
package vn.com.mimenix.cliptv.filterFilm;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import butterknife.BindView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.ChannelFilterApi;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.Genre;
import vn.com.mimenix.cliptv.model.GenreItem;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.PrefsUtils;

public class FilterFilmResultFragment extends BaseFragment implements OnMoreListener {
    @BindView(R.id.list_filter_film_result)
    RecyclerViewWrapper mRecycler;

    BinderAdapter adapter;

    /**
     * Sent as the limit parameter; a page shorter than this is taken as the last one.
     */
    int pageSize = 24;
    /**
     * Set to the adapter's item count after each non-empty page, so after two full pages the next
     * request asks from offset 48.
     */
    int offset = 0;
    /**
     * Cleared on a short or empty page, a non-zero response code, an API error or an exception,
     * and never set back to true, so later onMoreAsked calls only hide the progress.
     */
    boolean hasMore = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        final int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        mRecycler.addItemDecoration(new SpacingItemDecoration(padding, padding, padding, padding));
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setScrollBarSize(0);

        mRecycler.setLoadingMore(true);
        mRecycler.setupMoreListener(this);


        // Four columns when detectDeviceClass returns true, otherwise two.
        int column = ClipApplication.getInstance().detectDeviceClass() ? 4 : 2;
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), column));

        // Must exist before loadChannels runs, because the callback and the catch block both read
        // its item count.
        adapter = new BinderAdapter();

        ((FilmFilterActivity)getActivity()).setTitleText(getActivity().getResources().getString(R.string.text_filter_result));

        loadChannels();

        ((FilmFilterActivity)getActivity()).setBackIcon(R.drawable.icon_back_new);
        ((FilmFilterActivity) getActivity()).setCloseVisible(false);
        ((FilmFilterActivity)getActivity()).setFilterVisible(false);
        ((FilmFilterActivity)getActivity()).showToolbar();
    }

    private void loadChannels() {

        try {
            Map<String, String> params = new LinkedHashMap<>();
            String titlesSelected = "";
            String selected = "";
            // Casts the host to FilmFilterActivity; a different host throws inside the try and
            // ends in the catch block.
            for (Genre g : ((FilmFilterActivity) getActivity()).getGenres()) {

                // Genres of type ITEM_BUTTON add nothing to the query, the title or the saved
                // value.
                if (g.getType() != null && g.getType() == Genre.Type.ITEM_BUTTON) {
                    continue;
                }

                for (GenreItem genreItem : g.getList()) {
                    if (genreItem.isSelected()) {
                        // Keyed by the genre's param, so if two items of one genre are selected,
                        // say ids 3 then 5, the request carries only 5 while selected becomes
                        // "3:5".
                        params.put(g.getParam(), String.valueOf(genreItem.getId()));
                        // Joins titles with " - ", e.g. "Action" then "Korea" gives "Action -
                        // Korea".
                        if (titlesSelected.equals("")) {
                            titlesSelected = String.valueOf(genreItem.getTitle());
                        } else {
                            titlesSelected = String.valueOf(titlesSelected + " - " + genreItem.getTitle());
                        }
                        if (selected.equals("")) {
                            selected = String.valueOf(genreItem.getId());
                        } else {
                            selected = String.valueOf(selected + ":" + genreItem.getId());
                        }
                    }

                }
            }

            // LinkedHashMap keeps insertion order, so paging keys follow the genre keys.
            params.put("limit", String.valueOf(pageSize));
            params.put("offset", String.valueOf(offset));

            // Runs on every call, including each load-more page.
            AnalyticsTracker.getInstance(getActivity()).trackMovies("Click lọc phim", 35, titlesSelected);

            // Selected item ids, colon-separated
            PrefsUtils.putFilterValue(getActivity(), "FILTER_SAVE", selected);

            new ChannelFilterApi(this, params, new ApiRequest.ApiCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish(Object result) {
                    // Unchecked cast; the result is assumed to be a channel list wrapper.
                    VegaObject<List<Channel>> res = (VegaObject<List<Channel>>) result;
                    handleChannels(res);
                }

                @Override
                public void onError(Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                    hasMore = false;
                    mRecycler.hideMoreProgress();
                    // Attaches the adapter only if nothing was shown yet, so the recycler has an
                    // adapter even when the first request fails.
                    if (adapter.getItemCount() == 0) {
                        mRecycler.setAdapter(adapter);
                    }
                    showToast(getString(R.string.api_error));
                }

                public void handleChannels(VegaObject<List<Channel>> res) {
                    // A code of 0 is the only response treated as success; any other code ends
                    // paging with an error toast.
                    if (res != null && res.getCode() == 0) {
                        if (res.getData() != null && res.getData().size() > 0) {
                            // E.g. 10 items when pageSize is 24 marks the last page, but those 10
                            // are still added below.
                            if (res.getData().size() < pageSize) {
                                hasMore = false;
                                mRecycler.hideMoreProgress();
                            }
                            List<Channel> result = res.getData();

                            // Attaches the adapter just before the first page is added; later
                            // pages only append.
                            if (adapter.getItemCount() == 0) {
                                mRecycler.setAdapter(adapter);
                            }
                            adapter.addProviders((List) result);
                            offset = adapter.getItemCount();
                        } else {
                            hasMore = false;
                            mRecycler.hideMoreProgress();
                            if (adapter.getItemCount() == 0) {
                                mRecycler.setAdapter(adapter);
                            }
                        }
                    } else {
                        hasMore = false;
                        mRecycler.hideMoreProgress();
                        if (adapter.getItemCount() == 0) {
                            mRecycler.setAdapter(adapter);
                        }
                        showToast(getString(R.string.api_error));
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while building or starting the request ends paging.
            ThrowableExtension.printStackTrace(e);
            hasMore = false;
            if (adapter.getItemCount() == 0) {
                mRecycler.setAdapter(adapter);
            }
            showToast(getString(R.string.api_error));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.film_filter_result_fragment;
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // Called by the recycler near the list end; with hasMore still true it fetches the next
        // page from the current offset.
        if (hasMore) {
            loadChannels();
        } else {
            mRecycler.hideMoreProgress();
        }
    }
}
