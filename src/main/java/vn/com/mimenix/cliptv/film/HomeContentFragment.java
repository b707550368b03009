/*
 * Builds the home screen from the list of HomeRowObject passed in the arguments. Row 0 becomes a
 * single slide entry, and each later row is flattened into one ContentObiect per list item; all
 * entries go into a BinderAdapter shown in a grid whose first position spans two columns. The
 * slide's auto-scroll is started while position 0 is on screen and stopped when it scrolls away,
 * on pause, or when no slide holder is found. handleEvent sends each ItemClickEvent to a player,
 * detail or collection activity chosen by the clicked item's type.
 */
package vn.com.mimenix.cliptv.film;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.ItemClickEvent;
import vn.com.mimenix.cliptv.collection.CollectionActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.ContentObiect;
import vn.com.mimenix.cliptv.model.HomeObject;
import vn.com.mimenix.cliptv.model.HomeRowObject;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.model.viewholder.SlideHomeViewHolder;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.tv.WaitingTvProgramAlertActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class HomeContentFragment extends BaseFragment {

    private List<ContentObiect> contents;
    private RecyclerViewWrapper listView;
    private BinderAdapter adapter;
    private String title;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ((HomeActivity) getActivity()).setFilterVisible(false);
        contents = new ArrayList<>();
        loadRows();
    }

    private void loadRows() {
        listView = (RecyclerViewWrapper) rootView.findViewById(R.id.listhome);

        listView.setScrollBarSize(0);
        listView.setHorizontalScrollBarEnabled(false);

        listView.addItemDecoration(new SpacingItemDecoration());
        // Every scroll state change rechecks whether the slide is visible so its auto-scroll
        // follows the list position.
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateAutoScroll();
            }
        });
        // The grid has 3 columns when detectDeviceClass() returns true and 2 otherwise.
        int numberColumnOnTablet = 2;
        if (ClipApplication.getInstance().detectDeviceClass()) {
            numberColumnOnTablet = 3;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), numberColumnOnTablet, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                Log.e("getSpanSize", " span : " + i);
                // Position 0, the slide, spans 2 columns and every other item spans 1; with 2
                // columns the slide fills its row, with 3 columns position 1 sits beside it.
                return i < 1 ? 2 : 1;
            }
        });
        listView.setLayoutManager(gridLayoutManager);
        List<HomeRowObject> homeMenuData = (List<HomeRowObject>) getArguments().getSerializable(BundleKeys.bundleHomeMenuData);

        // The first row is taken as the slide without checking its type, so the list in the
        // arguments must hold at least one row.
        HomeRowObject rowSlide = homeMenuData.get(0);
        ContentObiect contentSlide = new ContentObiect();
        contentSlide.setRowType(rowSlide.getRowType());
        contentSlide.setTitle(rowSlide.getTitle());
        contentSlide.setTopic_id(rowSlide.getTopic_id());
        contentSlide.setImage_display_type(rowSlide.getImage_display_type());
        contentSlide.setNeed_progress_bar(rowSlide.getNeed_progress_bar());
        contentSlide.setHomeSlide(rowSlide.getHomeSlide());
        contentSlide.setCreatAdapter(rowSlide.isCreatAdapter());
        contentSlide.setPosStore(rowSlide.getPosStore());
        contents.add(contentSlide);
        // Rows from index 1 on are expanded item by item, so contents ends up as the slide
        // followed by every item of every later row in order.
        for (int i = 1; i < homeMenuData.size(); i++) {
            addRowItems(homeMenuData.get(i));
        }

        title = getArguments().getString(BundleKeys.bundleHomeMenuTitle);
        if (homeMenuData != null) {

            for (ContentObiect contentObiect : contents) {
                // Every entry, including the slide whose flag was copied from its row, ends up
                // with the create-adapter flag set to true.
                contentObiect.setCreatAdapter(true);

            }
        }
        setupAdapter();
    }

    /**
     * A row whose list is empty adds nothing. Within a row, the first item carries the row title,
     * the second the literal "next", and the rest an empty title, e.g. a row with 3 items yields
     * titles rowTitle, "next", "".
     */
    private void addRowItems(HomeRowObject rowObject) {
        for (int i = 0; i < rowObject.getLists().size(); i++) {
            ContentObiect obiect = new ContentObiect();
            if (i == 0) {
                obiect.setTitle(rowObject.getTitle());
            } else if (i == 1) {
                obiect.setTitle("next");
            } else {
                obiect.setTitle("");
            }
            // The row's image display type is copied onto each item, while all other fields come
            // from the item itself.
            obiect.setImage_display_type(rowObject.getImage_display_type());
            obiect.setId(rowObject.getLists().get(i).getId());
            obiect.setTitleHomeObject(rowObject.getLists().get(i).getTitle());
            obiect.setDescription(rowObject.getLists().get(i).getDescription());
            obiect.setDay(rowObject.getLists().get(i).getDay());
            obiect.setStart_time(rowObject.getLists().get(i).getStart_time());
            obiect.setStart_timestamp(rowObject.getLists().get(i).getStart_timestamp());
            obiect.setEnd_time(rowObject.getLists().get(i).getEnd_time());
            obiect.setEnd_timestamp(rowObject.getLists().get(i).getEnd_timestamp());
            obiect.setDuration(rowObject.getLists().get(i).getDuration());
            obiect.setLive_channel_id(rowObject.getLists().get(i).getLive_channel_id());
            obiect.setLive_channel_name(rowObject.getLists().get(i).getLive_channel_name());
            obiect.setIs_recorded(rowObject.getLists().get(i).getIs_recorded());
            obiect.setType(rowObject.getLists().get(i).getType());
            obiect.setThumb(rowObject.getLists().get(i).getThumb());
            contents.add(obiect);
        }
    }

    private void setupAdapter() {
        // A second call reuses the existing adapter after clearing its binders rather than
        // creating a new one.
        if (adapter == null) {
            adapter = new BinderAdapter();
        } else {
            adapter.clearBinders();
        }
        // The typed list is passed as a raw List to match the adapter's provider API.
        adapter.addProviders((List) contents);
        listView.getRecyclerView().setScrollBarSize(0);
        listView.setAdapter(adapter);
    }

    private void updateAutoScroll() {
        // The binder at position 0 is assumed to be the slide holder; any exception from the
        // lookup or the cast is caught and printed, so a missing or different binder leaves
        // scrolling unchanged.
        try {
            if (isFirstItemVisible()) {
                SlideHomeViewHolder holder = (SlideHomeViewHolder) adapter.findBinder(0);
                holder.startScroll();
            } else {
                SlideHomeViewHolder holder = (SlideHomeViewHolder) adapter.findBinder(0);
                holder.stopScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isFirstItemVisible() {
        // The cast holds because GridLayoutManager extends LinearLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getRecyclerView().getLayoutManager();
        int positionItem = layoutManager.findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is laid
        // out, which this check also counts as the slide being visible.
        if (positionItem <= 0) {
            Log.e("stateHomeScroll", "positionItem: " + String.valueOf(positionItem) + " - " + "SlideShow: " + "true");
            return true;
        } else {
            Log.e("stateHomeScroll", "positionItem: " + String.valueOf(positionItem) + " - " + "SlideShow: " + "false");
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAutoScroll();
    }

    @Override
    public void onPause() {
        try {
            // The slide is stopped before super.onPause(); failures are caught and printed, as in
            // updateAutoScroll.
            SlideHomeViewHolder holder = (SlideHomeViewHolder) adapter.findBinder(0);
            holder.stopScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void handleEvent(Object obj) {
        super.handleEvent(obj);
        if (obj instanceof ItemClickEvent) {
            final ContentObiect contentObiect = (ContentObiect) ((ItemClickEvent) obj).getPayload();
            // The clicked item's type selects the target screen; types with no case are ignored.
            switch (contentObiect.getType()) {
                case FILM:
                    Intent intentFilm = new Intent(getActivity(), FilmDetailActivity.class);
                    // Film and show detail screens receive only the item id under the key "id
                    // category detail".
                    intentFilm.putExtra("id category detail", contentObiect.getId());
                    getActivity().startActivity(intentFilm);
                    break;
                case SHOW:
                    Intent intentShow = new Intent(getActivity(), ShowDetailActivity.class);
                    intentShow.putExtra("id category detail", contentObiect.getId());
                    getActivity().startActivity(intentShow);
                    break;
                case LIVE_CHANNEL_SCHEDULE:

                    if (contentObiect != null) {
                        TvProgram tvProgram = new TvProgram();
                        // A schedule entry whose end timestamp has passed opens FilmPlayerActivity
                        // with a LIVE_CHANNEL_SCHEDULE card carrying only the entry id and title,
                        // then returns without building the live card.
                        if (TimeFormatter.isPast(contentObiect.getEnd_timestamp())) {
                            Card cardProgrammer = new Card();
                            cardProgrammer.setId(contentObiect.getId());
                            cardProgrammer.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                            tvProgram.setTitle(contentObiect.getTitleHomeObject());
                            cardProgrammer.setPayLoad(tvProgram);

                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("BUNDER_CARD", cardProgrammer);

                            Intent intentDetailProgrammer = new Intent(getActivity(), FilmPlayerActivity.class);
                            intentDetailProgrammer.putExtras(mBundle);
                            startActivity(intentDetailProgrammer);
                            return;
                        }

                        tvProgram.setDay(contentObiect.getDay());
                        tvProgram.setEnd_timestamp(contentObiect.getEnd_timestamp());
                        tvProgram.setStart_time(contentObiect.getEnd_time());
                        tvProgram.setStart_time(contentObiect.getStart_time());
                        tvProgram.setStart_timestamp(contentObiect.getStart_timestamp());
                        tvProgram.setLive_channel_id(contentObiect.getLive_channel_id());
                        tvProgram.setLive_channel_name(contentObiect.getLive_channel_name());
                        tvProgram.setTitle(contentObiect.getTitleHomeObject());

                        // For a program not yet ended, the card is keyed by the live channel id,
                        // not the entry id, and typed LIVE_CHANNEL.
                        final Card card = new Card();
                        card.setId(tvProgram.getLive_channel_id());
                        card.setDataType(Type.LIVE_CHANNEL);
                        card.setPayLoad(tvProgram);

                        // An upcoming program opens the waiting screen with PROGRAM_END set from
                        // TimeFormatter.isEnded; otherwise the live player opens directly.
                        if (TimeFormatter.isUpcoming(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(),
                                tvProgram.getSystem_time())) {
                            Bundle mBundle = new Bundle();
                            if (TimeFormatter.isEnded(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(),
                                    tvProgram.getSystem_time())) {
                                mBundle.putBoolean("PROGRAM_END", true);
                            } else {
                                mBundle.putBoolean("PROGRAM_END", false);
                            }
                            mBundle.putSerializable("BUNDER_CARD", card);
                            Intent in = new Intent(getActivity(), WaitingTvProgramAlertActivity.class);
                            in.putExtras(mBundle);
                            startActivity(in);
                        } else {
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("BUNDER_CARD", card);
                            Intent intent = new Intent(getActivity(), LiveTvPlayerActivity.class);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        }
                    }

                    break;
                case CLIP:
                    Card card = new Card();
                    card.setId(contentObiect.getId());
                    card.setDataType(contentObiect.getType());
                    card.setPayLoad(contentObiect);
                    // The card is marked as a continue-watching item whenever the content carries
                    // a suggestion.
                    if (contentObiect.getSuggest() != null) {
                        card.setContinue(true);
                    } else {
                        card.setContinue(false);
                    }
                    Intent moviesPlayer = new Intent(getActivity(), FilmPlayerActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("BUNDER_CARD", card);
                    moviesPlayer.putExtras(bundle1);
                    startActivity(moviesPlayer);
                    break;
                case LIVE_CHANNEL:
                    Card cardLive = new Card();
                    cardLive.setId(contentObiect.getId());
                    cardLive.setDataType(contentObiect.getType());
                    cardLive.setPayLoad(contentObiect);
                    // The live player intent is built from the activity's base context rather than
                    // the activity itself.
                    Intent moviesPlayerLive = new Intent(getActivity().getBaseContext(), LiveTvPlayerActivity.class);
                    Bundle bundle11 = new Bundle();
                    bundle11.putSerializable("BUNDER_CARD", cardLive);
                    moviesPlayerLive.putExtras(bundle11);
                    startActivity(moviesPlayerLive);
                    break;
                case COLLECTION:
                    if (contentObiect == null) {
                        return;
                    }
                    // Unlike FilmCategoryFragment, a fresh bundle holds the collection id and
                    // title, so the fragment's arguments stay unchanged.
                    Bundle bundle = new Bundle();
                    bundle.putInt(BundleKeys.bundleCollectionListId, contentObiect.getId());
                    bundle.putString(BundleKeys.bundleHomeMenuTitle, contentObiect.getTitleHomeObject());
                    Intent intent = new Intent(getActivity(), CollectionActivity.class);
                    intent.putExtra(BundleKeys.bundleCollectionDataPassing, bundle);
                    getActivity().startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.content_fragment;
    }

}
