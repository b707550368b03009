/*
 * Shows one category of search results for a query in a paged grid and opens the matching screen
 * when an item is tapped. initData reads the header and query from the arguments, sets the title,
 * requests the first page and sets up the grid with load-more. Each response goes through
 * handleSearchResult, which appends to a BinderAdapter and advances nextOffset; onMoreAsked asks
 * for further pages until an empty page clears hasMore. Taps arrive as SuggestEvent in
 * handleEvent, which starts detail or player activities, or for schedule items first fetches
 * program detail in launchTvProgram to choose between replay, waiting and live screens. The host
 * must be SearchActivity, since several handlers cast the activity to it.
 */
package vn.com.mimenix.cliptv.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.SuggestEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.util.TimeFormatter;
import vn.com.mimenix.cliptv.favorite.FavoriteListFragment;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.DataLog;
import vn.com.mimenix.cliptv.model.ImageDisplayType;
import vn.com.mimenix.cliptv.model.ScheduleData;
import vn.com.mimenix.cliptv.model.SearchHeader;
import vn.com.mimenix.cliptv.model.SearchObject;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.tv.WaitingTvProgramAlertActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;

/**
 * Implements OnMoreListener so that the list wrapper's load-more callback lands in onMoreAsked.
 */
public class ResultSearachDetailFragment extends BaseFragment implements OnMoreListener {

    /**
     * Grid holding the result items, bound to the listresultsearch layout id.
     */
    @BindView(R.id.listresultsearch)
    RecyclerViewWrapper mListFavoriteDetail;
    @BindView(R.id.home_title)
    TextView mTitle;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.relati)
    RelativeLayout mToolbar;
    /**
     * Query text from the arguments; reused for every page request and passed on when a nested
     * category is opened.
     */
    private String searchQuery;

    @BindView(R.id.btn_cast)
    View btnCast;
    /**
     * Category header from the arguments; its type selects both the API type parameter and the
     * title. It stays null until initData finds arguments, and onMoreAsked reads it.
     */
    private SearchHeader searchHeader;

    // offset of the next page to request; equals the number of items already loaded
    private int nextOffset = 0;
    /**
     * Cleared once a page comes back as an empty list; after that onMoreAsked only hides the
     * progress indicator instead of requesting.
     */
    private boolean hasMore = true;

    /**
     * Holds the extras of the last clip launched from here; only the CLIP branch writes it.
     */
    private Bundle cardBundle;

    /**
     * Created on the first non-empty page and kept for later pages, so appended items accumulate
     * in one adapter.
     */
    private BinderAdapter adapter;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_result_search_detail;
    }


    @Override
    public void onDestroy() {
        if (getActivity() != null && getActivity() instanceof SearchActivity && searchHeader != null && searchHeader.getTitle() != null) {
            int length = searchHeader.getTitle().length();
        }
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof SearchActivity && searchHeader != null && searchHeader.getTitle() != null) {
            int length = searchHeader.getTitle().length();
        }
        // Without arguments no request is made and the title stays as laid out, but the grid below
        // is still configured.
        if (getArguments() != null) {
            // These keys must match those used when the fragment is created, as handleEvent does
            // for nested categories.
            searchHeader = (SearchHeader) getArguments().getSerializable("BUNDLE RESULT SEARCH DETAIL");
            searchQuery = getArguments().getString("8a0dbc0b98e9c0dfe");
            // Concatenating with an empty string turns the type into the string sent as the API's
            // type parameter.
            loadSearchResults(searchQuery, searchHeader.getType() + "");
            if (searchHeader.getType() == Type.CLIP) {
                mTitle.setText(R.string.title_header_search_video);
            } else if (searchHeader.getType() == Type.LIVE_CHANNEL_SCHEDULE) {
                mTitle.setText(R.string.program_schedure);
            } else if (searchHeader.getType() == Type.SHOW) {
                mTitle.setText(R.string.title_header_search_show);
            } else if (searchHeader.getType() == Type.FILM) {
                mTitle.setText(R.string.title_header_search_Film);
            } else {
                // Any other type falls back to showing the type's string form as the title.
                mTitle.setText(searchHeader.getType() + "");
            }
            nextOffset = 0;
        }

        // The same padding value fills three of the four spacing arguments, with the between-items
        // spacing in the third position.
        int paddingVertical = getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        int itemSpacing = getResources().getDimensionPixelOffset(R.dimen.margin_between_recyclerviews);
        mListFavoriteDetail.addItemDecoration(new SpacingItemDecoration(paddingVertical, paddingVertical, itemSpacing, paddingVertical));
        // Load-more has to be enabled and this fragment registered as listener for onMoreAsked to
        // be called when the user scrolls to the end.
        mListFavoriteDetail.setLoadMoreEnabled(true);
        mListFavoriteDetail.setupMoreListener(this);
        // 4 columns on large devices, 2 otherwise
        mListFavoriteDetail.setLayoutManager(new GridLayoutManager(getActivity(),
                ClipApplication.getInstance().detectDeviceClass() ? 4
                        : 2));
        mListFavoriteDetail.getRecyclerView().setVerticalScrollBarEnabled(false);

        btnBack.setOnClickListener(onBackClickListener);
        btnClose.setOnClickListener(onCloseClickListener);

        // Tapping the toolbar dismisses the soft keyboard; with no focused view there is no window
        // token, so nothing is hidden.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
                View focus = getActivity().getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        });

        ((SearchActivity) getActivity()).setupCast(savedInstanceState, (MediaRouteButton) btnCast);
    }

    /**
     * Requests one page of up to 8 results at the current nextOffset; e.g. after two full pages
     * nextOffset is 16, so the third request asks for items from 16 on. On error only the
     * load-more spinner is hidden, leaving hasMore and nextOffset unchanged, so the next scroll to
     * the end asks for the same page again.
     */
    private void loadSearchResults(String keySearch, String type) {
        final EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder().observable(endPoints
                .searchListDetail(keySearch, type, 8, nextOffset))
                .callback(new ApiRequest.ApiCallback<VegaObject<List<SearchObject>>>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject<List<SearchObject>> response) {
                        handleSearchResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mListFavoriteDetail.hideMoreProgress();
                    }
                })
                .context(this)
                .tag("get_list")
                .execute();
    }

    /**
     * Back clears the activity's image cache and pops one fragment only when the back stack holds
     * more than one entry, so the last entry is never popped here.
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((SearchActivity) getActivity()).clearImageCache();
            if (((SearchActivity) getActivity()).getSupportFragmentManager().getBackStackEntryCount() > 1) {
                ((SearchActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        }
    };
    /**
     * Close leaves the category view by showing a fresh ListResultSearchFragment, with no
     * arguments, through the activity.
     */
    View.OnClickListener onCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ListResultSearchFragment fragment = new ListResultSearchFragment();
            ((SearchActivity) getActivity()).showSearchFragment(fragment, null);


        }
    };

    /**
     * Runs after the base class has handled the event; a null event is ignored.
     */
    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);

        if (event == null) {
            return;
        }

        if (event instanceof SuggestEvent) {
            SuggestEvent suggestEvent = (SuggestEvent) event;
            // A SHOW_DETAIL payload is a SearchHeader; a new instance of this fragment opens for
            // that category with the same query, so category screens can stack.
            if (suggestEvent.getType() == SuggestEvent.SuggestType.SHOW_DETAIL) {
                SearchHeader search = (SearchHeader) suggestEvent.getPayload();
                if (search != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE RESULT SEARCH DETAIL", search);
                    bundle.putString("8a0dbc0b98e9c0dfe", searchQuery.toString());
                    ((SearchActivity) getActivity()).showFragment(new ResultSearachDetailFragment(), bundle);
                }
            }
            // A FAVORITE_CLICK payload is a single result; its type picks the target screen, and a
            // null payload ends handling.
            if (suggestEvent.getType() == SuggestEvent.SuggestType.FAVORITE_CLICK) {
                SearchObject searchObject = (SearchObject) suggestEvent.getPayload();
                if (searchObject == null) {
                    return;
                }
                // Films and shows open their detail screens by id under the same extra key.
                if (searchObject.getType() == Type.FILM) {
                    Intent intent = new Intent(getActivity(), FilmDetailActivity.class);
                    intent.putExtra("id category detail", searchObject.getId());
                    getActivity().startActivity(intent);
                    // Marks search as the recommendation source in DataLogger; for films this
                    // happens after startActivity, for the other types before it.
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_SEARCH);
                } else if (searchObject.getType() == Type.SHOW) {
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_SEARCH);
                    Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
                    intent.putExtra("id category detail", searchObject.getId());
                    getActivity().startActivity(intent);
                } else if (searchObject.getType() == Type.LIVE_CHANNEL) {
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_SEARCH);
                    Card card = new Card();
                    card.setId(searchObject.getId());
                    card.setDataType(searchObject.getType());
                    card.setPayLoad(searchObject);
                    Intent videoIntent = new Intent(getActivity().getBaseContext(),
                            LiveTvPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    videoIntent.putExtras(bundle);
                    startActivity(videoIntent);
                } else if (searchObject.getType() == Type.CLIP) {
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_SEARCH);
                    new Card();
                    Card card = new Card();
                    card.setId(searchObject.getId());
                    card.setDataType(searchObject.getType());
                    card.setPayLoad(searchObject);
                    if (searchObject.getSuggest() != null) {
                        card.setContinue(true);
                    } else {
                        card.setContinue(false);
                    }
                    Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                    cardBundle = new Bundle();
                    cardBundle.putSerializable("BUNDER_CARD", card);
                    intent.putExtras(cardBundle);
                    startActivity(intent);
                } else if (searchObject.getType() == Type.SHOW) {
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_SEARCH);
                    Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
                    intent.putExtra("id category detail", searchObject.getId());
                    getActivity().startActivity(intent);
                } else if (searchObject.getType() == Type.LIVE_CHANNEL_SCHEDULE) {
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_SEARCH);
                    if (searchObject != null) {
                        launchTvProgram(searchObject);
                    }
                }
            }

        }

        if (event instanceof NavigationEvent) {
            NavigationEvent navEvent = (NavigationEvent) event;
            if (navEvent.getType() == NavigationEvent.NavigationType.REFRESH_HOME) {
            }
        }

        if (event instanceof UiEvent) {
            UiEvent uiEvent = (UiEvent) event;
            // A retry after a network error shows content only when the host's current fragment is
            // a FavoriteListFragment and the network is available again.
            if (uiEvent.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {

                if (!(((HomeActivity) getActivity()).getCurrentFragment() instanceof FavoriteListFragment)) {
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    showContent();
                }
            }
        }
    }

    /**
     * Fetches the schedule detail for the result's id and starts one of three screens: the film
     * player for a program that has already ended, the waiting alert for one that is not live, or
     * the live player. Errors are only printed.
     */
    private void launchTvProgram(final SearchObject searchObject) {
        final EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder().observable(endPoints
                .tvProgramDetail(searchObject.getId()))
                .callback(new ApiRequest.ApiCallback<VegaObject<ScheduleData>>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject<ScheduleData> response) {
                        handleScheduleResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    public void handleScheduleResult(VegaObject<ScheduleData> programs) {
                        // Only a response with code 0 and non-null data goes on; any other
                        // response does nothing.
                        if (programs.getCode() == 0 && programs.getData() != null) {
                            ScheduleData item = programs.getData();

                            TvProgram program = new TvProgram();
                            // A program whose end time has passed opens as a replay in the film
                            // player, with a card holding only the search result's id and the
                            // program title; the method then returns.
                            if (TimeFormatter.isPast(item.getEnd_time())) {
                                Card cards = new Card();
                                cards.setId(searchObject.getId());
                                cards.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                                program.setTitle(item.getTitle());
                                cards.setPayLoad(program);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", cards);
                                Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                return;
                            } else {

                                // For current or upcoming programs the schedule times and channel
                                // are copied into the TvProgram; no system time is copied here, so
                                // the checks below use whatever getSystem_time returns.
                                program.setEnd_timestamp(item.getEnd_time());
                                program.setStart_timestamp(item.getStart_time());
                                program.setLive_channel_id(item.getLive_channel_id());
                                program.setLive_channel_name(item.getChannel_name());
                                program.setTitle(item.getTitle());

                            }
                            // The card targets the channel, not the program: its id is the live
                            // channel id and its type is LIVE_CHANNEL.
                            Card card = new Card();
                            card.setId(program.getLive_channel_id());
                            card.setDataType(Type.LIVE_CHANNEL);
                            card.setPayLoad(program);
                            // Not live means either ended or not yet started; PROGRAM_END tells
                            // the waiting screen which of the two applies.
                            if (!TimeFormatter.isLive(program.getStart_timestamp(),
                                    program.getEnd_timestamp(),
                                    program.getSystem_time())) {

                                Bundle bundle = new Bundle();

                                if (TimeFormatter.isEnded(program.getStart_timestamp(),
                                        program.getEnd_timestamp(),
                                        program.getSystem_time())) {
                                    bundle.putBoolean("PROGRAM_END", true);
                                } else {
                                    bundle.putBoolean("PROGRAM_END", false);
                                }

                                bundle.putSerializable("BUNDER_CARD", card);
                                Intent intent = new Intent(getActivity(), WaitingTvProgramAlertActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                // A program airing now opens directly in the live player with the
                                // channel card.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", card);
                                Intent intent = new Intent(getActivity(), LiveTvPlayerActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                })
                .context(this)
                .tag("get_schedule_detail")
                .execute();
    }


    /**
     * An empty list means the server has nothing more, so paging stops. A null response or null
     * data returns without touching hasMore, so a later scroll can still ask again.
     */
    protected void handleSearchResult(VegaObject<List<SearchObject>> vegaObject) {
        if (vegaObject == null || vegaObject.getData() == null || vegaObject.getData().size() == 0) {
            if (vegaObject != null && vegaObject.getData() != null) {
                mListFavoriteDetail.hideMoreProgress();
                hasMore = false;
            }
            return;
        }


        // Each item is tagged with the ITEM_RESULT_SREACH_DETAIL display type before it reaches
        // the adapter.
        for (int i = 0; i < vegaObject.getData().size(); i++) {
            vegaObject.getData().get(i).setTypeScreen(ImageDisplayType.ITEM_RESULT_SREACH_DETAIL);
        }

        List<SearchObject> cardList = vegaObject.getData();


        if (adapter == null) {
            adapter = new BinderAdapter();
        }

        // Offset 0 marks a first page, so items from any earlier load are cleared first.
        if (nextOffset == 0) {
            adapter.clearBinders();
        }

        // The adapter is attached only while it is empty, which covers the first page and a
        // cleared adapter; later pages append to the adapter already attached.
        if (adapter.getItemCount() < 1) {
            mListFavoriteDetail.setAdapter(adapter);
        }

        adapter.addProvidersAttached((List) cardList, true);

        // The next offset becomes the total item count; e.g. a first page of 8 gives 8, a short
        // page of 3 then gives 11, and the request at 11 returning empty stops paging.
        nextOffset = adapter.getItemCount();

    }

    /**
     * The three position arguments are ignored; paging depends only on nextOffset and hasMore. It
     * needs searchHeader, which initData sets from the arguments.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (hasMore == true) {
            loadSearchResults(searchQuery, searchHeader.getType() + "");
        } else {
            // With no more pages, the spinner the wrapper showed is hidden and nothing is
            // requested.
            mListFavoriteDetail.hideMoreProgress();

        }
    }
}
