/*
 * Fragment that lists search results, reruns the search while the user types, and opens a detail
 * screen or a player when an item in the list is clicked. Typing is debounced: the text watcher
 * stores the text in the shared query field and posts a runnable 500 ms later, which calls the
 * search request. The watcher is only attached between onResume and onPause. Results arrive
 * through an ApiRequest callback, get an image display type, and are put in a new BinderAdapter.
 * Clicks on items come back as event-bus SuggestEvents; most open an activity directly, while
 * schedule items first need a second request.
 */
package vn.com.mimenix.cliptv.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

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
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.SuggestEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.favorite.FavoriteListFragment;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.data.DataLogger;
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
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.TimeFormatter;

/**
 * Host activity is expected to be SearchActivity: the back listener and the detail navigation both
 * cast getActivity() to it.
 */
public class ListResultSearchFragment extends BaseFragment {

    @BindView(R.id.lisfavorite)
    RecyclerViewWrapper mRecyclerView;
    @BindView(R.id.relati)
    RelativeLayout mToolbar;
    @BindView(R.id.home_title)
    TextView mTitle;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.edt_text_query)
    EditText etSearch;
    @BindView(R.id.btn_huy)
    ImageView btn_huy;
    /**
     * Latest search text. It is set from the arguments in initData and on every text change, and
     * read by the runnable, by the analytics call and by the detail-fragment bundle.
     */
    private CharSequence query;
    /**
     * Created in initData; the watcher and the runnable use it to delay and cancel searches.
     */
    private Handler handler;
    private BinderAdapter searchAdapter;
    /**
     * Passed as the page argument of every search; nothing in this class changes it, so each
     * request asks for page 0.
     */
    private int page = 0;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Each edit cancels any pending search and schedules a new one 500 ms later. So typing
        // "a", "ab", "abc" less than 500 ms apart sends one request, for "abc".
        @Override
        public void afterTextChanged(Editable s) {
            query = etSearch.getText().toString();
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 500);

        }
    };
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the field at run time, so it searches the newest text rather than the text at
            // the moment the runnable was posted.
            search(query.toString());
        }
    };

    /**
     * Pops only when more than one fragment is on the back stack, so the first search screen is
     * never popped; with a single entry the click does nothing.
     */
    private View.OnClickListener backClickListener = view -> {
        if (((SearchActivity) getActivity()).getSupportFragmentManager().getBackStackEntryCount() > 1) {
            ((SearchActivity) getActivity()).getSupportFragmentManager().popBackStack();
        }
    };
    /**
     * Built only when a clip is opened, then attached to the player intent.
     */
    private Bundle cardBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runnables posted to this handler run on the thread that ran initData.
        handler = new Handler();
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 0));
        mRecyclerView.getRecyclerView().setScrollBarSize(0);
        mRecyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        // Results are shown as a single vertical list; the item decoration adds no spacing and the
        // scrollbar is hidden.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The argument "item_result_search" carries the starting query. A non-empty value searches
        // at once; the title and the input field are filled with it either way.
        if (getArguments() != null) {
            query = getArguments().getString("item_result_search");

            if (!query.toString().isEmpty()) {
                search(query.toString());
            }

            mTitle.setText(query.toString());
            etSearch.setText(query.toString());
            try {
                // Puts the cursor after the text; if that index is rejected, the cursor falls back
                // to position 0.
                etSearch.setSelection(query.length());
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
                etSearch.setSelection(0);
            }

        } else {
            // Without arguments no adapter is attached, so the list starts empty.
            mRecyclerView.setAdapter(null);
        }


        btnBack.setOnClickListener(backClickListener);
        btnClose.setOnClickListener(backClickListener);


        // Tapping the toolbar only hides the soft keyboard; it does not change the query.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the toolbar's window token to hide the keyboard.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of these IME actions, or a hardware Enter key event, counts as submitting.
                // The search itself has already been scheduled by the watcher, so this branch only
                // logs the query and hides the keyboard. Returning true consumes the action; other
                // actions return false and reach the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Do search action
                    if (!TextUtils.isEmpty(query)) {
                        // Only a non-empty query is reported to analytics.
                        AnalyticsTracker.getInstance(getActivity()).trackSearch(68, query.toString());
                    }

                    InputMethodManager imm = (InputMethodManager) getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow((etSearch).getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        btn_huy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This local value shadows the query field and is read straight from the input.
                String query = etSearch.getText().toString();
                // When there is text, it is cleared, which fires the watcher and schedules a
                // search for the empty string. When the field is already empty, the hosting
                // activity is closed.
                if (query.length() > 0 && !query.isEmpty()) {
                    etSearch.setText("");
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The watcher comes off while paused, so edits made then do not schedule searches.
        if (etSearch != null) {
            etSearch.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (etSearch != null) {
            // Attached again on each resume; the pause and resume pair keeps a single watcher
            // registered.
            etSearch.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks the searchList endpoint for up to 24 results for the query on the current page, with an
     * empty second argument. The request is tied to this fragment as its context and tagged
     * "get_list". The loading indicator is shown on start and hidden on both finish and error.
     */
    private void search(String query) {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder().observable(endPoints.searchList(query, "", 24, page))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish(Object object) {
                        handleSearchResults((VegaObject) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    // The raw result is treated as a list of SearchHeader objects inside a
                    // VegaObject.
                    public void handleSearchResults(VegaObject<List<SearchHeader>> searchResults) {
                        hideLoading();
                        // Non-empty data is tagged with the result display type and shown. A null
                        // or empty result clears the existing adapter, or creates an empty one,
                        // and attaches it, so results from an earlier query disappear.
                        if (searchResults != null && searchResults.getData() != null && searchResults.getData().size() != 0) {
                            for (int i = 0; i < searchResults.getData().size(); i++) {
                                searchResults.getData().get(i).setImage_display_type(ImageDisplayType.ITEM_RESULT_SREACH);
                            }
                            showResults(searchResults.getData());
                        } else {
                            if (searchAdapter != null) {
                                searchAdapter.clearBinders();
                            } else {
                                searchAdapter = new BinderAdapter();
                            }
                            mRecyclerView.setAdapter(searchAdapter);
                        }
                    }
                }).context(this).tag("get_list").execute();
    }

    /**
     * Replaces the adapter instead of reusing it: old binders are cleared, then a new
     * BinderAdapter takes the headers as providers through a raw List cast.
     */
    private void showResults(List<SearchHeader> results) {
        if (searchAdapter != null) {
            searchAdapter.clearBinders();
        }

        searchAdapter = new BinderAdapter();
        searchAdapter.addProviders((List) results);
        mRecyclerView.setAdapter(searchAdapter);
    }

    /**
     * Events arrive here because the event bus is enabled for this fragment.
     */
    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);

        if (event instanceof SuggestEvent) {
            SuggestEvent suggestEvent = (SuggestEvent) event;

            if (suggestEvent == null) {
                return;
            }

            if (suggestEvent != null && suggestEvent.getType() == SuggestEvent.SuggestType.SHOW_DETAIL) {

                // SHOW_DETAIL carries a SearchHeader. It is passed to ResultSearachDetailFragment
                // together with the current query and pushed through SearchActivity. That adds a
                // back-stack entry, which lets the back button pop back to this list.
                SearchHeader searchHeader = (SearchHeader) suggestEvent.getPayload();
                if (searchHeader != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE RESULT SEARCH DETAIL", searchHeader);
                    bundle.putString("8a0dbc0b98e9c0dfe", query.toString());

                    ((SearchActivity) getActivity()).showFragment(new ResultSearachDetailFragment(), bundle);
                }
            }

            // FAVORITE_CLICK carries a SearchObject; its type chooses which screen opens.
            if (suggestEvent.getType() == SuggestEvent.SuggestType.FAVORITE_CLICK) {
                SearchObject object = (SearchObject) suggestEvent.getPayload();
                if (object == null) {
                    return;
                }

                // Films and shows open their detail activity with the object's id under "id
                // category detail"; each branch also marks the search screen as the recommendation
                // source for DataLogger.
                if (object.getType() == Type.FILM) {
                    Intent intent = new Intent(getActivity(), FilmDetailActivity.class);
                    intent.putExtra("id category detail", object.getId());
                    getActivity().startActivity(intent);
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_SEARCH);
                } else if (object.getType() == Type.SHOW) {
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_SEARCH);
                    Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
                    intent.putExtra("id category detail", object.getId());
                    getActivity().startActivity(intent);
                } else if (object.getType() == Type.LIVE_CHANNEL) {
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_SEARCH);
                    Card card = new Card();
                    card.setId(object.getId());
                    card.setDataType(object.getType());
                    card.setPayLoad(object);
                    Intent intent = new Intent(getActivity().getBaseContext(), LiveTvPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (object.getType() == Type.CLIP) {
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_SEARCH);
                    Card card = new Card();
                    card.setId(object.getId());
                    card.setDataType(object.getType());
                    card.setPayLoad(object);

                    // A clip is flagged to continue only when the object has a suggestion
                    // attached.
                    if (object.getSuggest() != null) {
                        card.setContinue(true);
                    } else {
                        card.setContinue(false);
                    }
                    Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                    cardBundle = new Bundle();
                    cardBundle.putSerializable("BUNDER_CARD", card);
                    intent.putExtras(cardBundle);
                    startActivity(intent);

                } else if (object.getType() == Type.SHOW) {
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_SEARCH);
                    Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
                    intent.putExtra("id category detail", object.getId());
                    getActivity().startActivity(intent);

                } else if (object.getType() == Type.LIVE_CHANNEL_SCHEDULE) {
                    DataLogger.getInstance().setSourceRec(DataLog.SourceRec.REC_SEARCH);
                    if (object != null) {
                        loadSchedule(object);
                    }
                }
            }

        }

        if (event instanceof NavigationEvent) {
            NavigationEvent navigationEvent = (NavigationEvent) event;
            if (navigationEvent.getType() == NavigationEvent.NavigationType.REFRESH_HOME) {
            }
        }

        if (event instanceof UiEvent) {

            UiEvent uiEvent = (UiEvent) event;
            if (uiEvent.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {

                // The retry only acts when the host's current fragment is a FavoriteListFragment
                // and the network is available; in that case the content is shown again.
                if (!(((HomeActivity) getActivity()).getCurrentFragment() instanceof FavoriteListFragment)) {
                    return;
                } else if (NetworkUtils.isNetworkAvailable(getActivity()))
                    showContent();
                else
                    return;
            }
        }
    }

    /**
     * Fetches the program detail for the search object's id, then opens one of three screens: the
     * film player for a finished program, a waiting screen for an upcoming one, or the live player
     * otherwise. The request is tagged "get_schedule_detail". Errors only print a stack trace, and
     * the user sees nothing.
     */
    private void loadSchedule(SearchObject object) {
        new ApiRequest.Builder().observable(ClipApplication.getEndPoints().tvProgramDetail(object.getId())).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(Object vegaObject) {
                handleSchedule((VegaObject) vegaObject);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            public void handleSchedule(VegaObject<ScheduleData> vegaObject) {

                // Only a response with code 0 and non-null data opens a screen; any other response
                // is ignored.
                if (vegaObject.getCode() == 0 && vegaObject.getData() != null) {
                    ScheduleData scheduleData = vegaObject.getData();
                    TvProgram tvProgram = new TvProgram();
                    // For a program that has already ended, it plays as a recording: the card
                    // keeps the search object's id and type LIVE_CHANNEL_SCHEDULE, and its
                    // TvProgram payload carries only the title.
                    if (TimeFormatter.isPast(scheduleData.getEnd_time())) {// Program is finished

                        Card card = new Card();
                        card.setId(object.getId());
                        card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                        tvProgram.setTitle(scheduleData.getTitle());
                        card.setPayLoad(tvProgram);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        Intent player = new Intent(getActivity(), FilmPlayerActivity.class);
                        player.putExtras(bundle);
                        startActivity(player);

                    } else { // tvprogram not finish
                        // For a program still to come or running, the TvProgram gets its
                        // timestamps, channel and title. The card is keyed by the channel id with
                        // type LIVE_CHANNEL, so the players treat it as a channel.
                        tvProgram.setEnd_timestamp(scheduleData.getEnd_time());
                        tvProgram.setStart_timestamp(scheduleData.getStart_time());

                        tvProgram.setLive_channel_id(scheduleData.getLive_channel_id());
                        tvProgram.setLive_channel_name(scheduleData.getChannel_name());
                        tvProgram.setTitle(scheduleData.getTitle());
                        Card card = new Card();
                        card.setId(tvProgram.getLive_channel_id());
                        card.setDataType(Type.LIVE_CHANNEL);
                        card.setPayLoad(tvProgram);

                        // An upcoming program opens the waiting screen, with PROGRAM_END taken
                        // from isEnded on the same timestamps. Otherwise the live player opens on
                        // the channel. Both checks use the system time held by tvProgram.
                        if (TimeFormatter.isUpcoming(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time())) {
                            Bundle bundle = new Bundle();
                            if (TimeFormatter.isEnded(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time())) {
                                bundle.putBoolean("PROGRAM_END", true);
                            } else {
                                bundle.putBoolean("PROGRAM_END", false);
                            }
                            bundle.putSerializable("BUNDER_CARD", card);
                            Intent player = new Intent(getActivity(), WaitingTvProgramAlertActivity.class);
                            player.putExtras(bundle);
                            startActivity(player);

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BUNDER_CARD", card);
                            Intent player = new Intent(getActivity(), LiveTvPlayerActivity.class);
                            player.putExtras(bundle);
                            startActivity(player);

                        }
                    }

                }
            }
        }).context(this).tag("get_schedule_detail").execute();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_list_resutl_search;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Turns on the event bus, so SuggestEvent, NavigationEvent and UiEvent reach handleEvent.
        return true;
    }

    @Override
    protected boolean isNetworkRequired() {
        return true;
    }
}
