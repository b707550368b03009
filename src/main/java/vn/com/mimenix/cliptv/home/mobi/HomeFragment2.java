/*
 * Shows a vertical list of home rows passed in through the fragment arguments, and routes item
 * clicks to detail, player, collection or waiting-alert screens. initData hides the host
 * activity's filter and calls setupViews. setupViews reads the rows and title from the arguments,
 * flags each row, and passes the list to a BinderAdapter through showRows. The binder at adapter
 * position 0 is treated as a slide show. updateSlideShow starts or stops its scrolling depending
 * on whether the first list item is visible. This check runs on every scroll-state change and on
 * resume, and the slide show is always stopped on pause.
 */
package vn.com.mimenix.cliptv.home.mobi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.collection.CollectionActivity;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.DisPlayType;
import vn.com.mimenix.cliptv.model.HomeObject;
import vn.com.mimenix.cliptv.model.HomeRowObject;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.model.viewholder.SlideHomeViewHolder;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.tv.WaitingTvProgramAlertActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class HomeFragment2 extends BaseFragment {
    /**
     * Assigned in setupViews. showRows and isFirstItemVisible dereference it, so both depend on
     * setupViews having run first.
     */
    private RecyclerViewWrapper recyclerWrapper;
    /**
     * Created lazily by the first showRows call and reused afterwards. It stays null until rows
     * are shown, so the slide-show calls that use it are wrapped in try/catch.
     */
    private BinderAdapter adapter;
    private String title;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ((HomeActivity) getActivity()).setFilterVisible(false);
        setupViews();
    }

    private void setupViews() {
        recyclerWrapper = (RecyclerViewWrapper) rootView.findViewById(R.id.listhome);
        recyclerWrapper.setScrollBarSize(0);
        recyclerWrapper.addItemDecoration(new SpacingItemDecoration());
        // Any state change (idle, dragging or settling) re-checks whether the slide show at the
        // top should be scrolling.
        recyclerWrapper.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateSlideShow();
            }
        });
        // getArguments() must be non-null or this throws. If the key is absent, rows is null and
        // no adapter is ever set.
        List<HomeRowObject> rows = (List<HomeRowObject>) getArguments().getSerializable(BundleKeys.bundleHomeMenuData);
        title = getArguments().getString(BundleKeys.bundleHomeMenuTitle);
        if (rows != null) {
            // Every row is flagged before it reaches the adapter, so each one builds its own
            // adapter when it is bound.
            for (HomeRowObject r : rows) {
                r.setCreatAdapter(true);
            }
        }
        if (rows != null) {
            showRows(rows);
        }
    }

    private void showRows(List<HomeRowObject> data) {
        // On later calls the existing adapter is cleared, so the new rows replace the old ones
        // instead of being appended.
        if (adapter == null) {
            adapter = new BinderAdapter();
        } else {
            adapter.clearBinders();
        }
        // The raw List cast lets the HomeRowObject list be passed where addProviders expects a
        // different element type.
        adapter.addProviders((List) data);
        recyclerWrapper.getRecyclerView().setScrollBarSize(0);
        recyclerWrapper.setAdapter(adapter);
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        // Only HomeClickEvent with type CLICK_ITEM_HOME_PAGE is handled; its payload must be a
        // HomeObject.
        if (event instanceof HomeClickEvent) {
            HomeClickEvent e = (HomeClickEvent) event;
            HomeObject entity = (HomeObject) e.getPayload();
            if (e.getType() == HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE) {
                // Types with no case here fall through and do nothing.
                switch (entity.getType()) {
                    case FILM:
                        Intent f = new Intent(getActivity(), FilmDetailActivity.class);
                        // Film and show detail screens both receive the entity id under this same
                        // extra key.
                        f.putExtra("id category detail", entity.getId());
                        getActivity().startActivity(f);
                        break;
                    case SHOW:
                        Intent s = new Intent(getActivity(), ShowDetailActivity.class);
                        s.putExtra("id category detail", entity.getId());
                        getActivity().startActivity(s);
                        break;
                    case CLIP:
                        // A clip opens the film player with a Card that carries the whole entity
                        // as payload. The continue flag is true exactly when the entity has a
                        // suggestion.
                        Card clipCard = new Card();
                        clipCard.setId(entity.getId());
                        clipCard.setDataType(entity.getType());
                        clipCard.setPayLoad(entity);
                        if (entity.getSuggest() != null) {
                            clipCard.setContinue(true);
                        } else {
                            clipCard.setContinue(false);
                        }
                        Intent cl = new Intent(getActivity(), FilmPlayerActivity.class);
                        Bundle bs = new Bundle();
                        // Every player and alert screen launched from this method reads its Card
                        // from the "BUNDER_CARD" key.
                        bs.putSerializable("BUNDER_CARD", clipCard);
                        cl.putExtras(bs);
                        startActivity(cl);
                        break;
                    case COLLECTION: {
                        if (entity == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt(BundleKeys.bundleCollectionListId, entity.getId());
                        bundle.putString(BundleKeys.bundleHomeMenuTitle, entity.getTitle());
                        Intent intent = new Intent(getActivity(), CollectionActivity.class);
                        intent.putExtra(BundleKeys.bundleCollectionDataPassing, bundle);
                        getActivity().startActivity(intent);
                        break;
                    }
                    // A schedule item whose new TvProgram reports the LIVE_CHANNEL_SCHEDULE type
                    // opens the film player with only the id and title, then returns. Otherwise
                    // the schedule fields are copied and the item opens as a live channel.
                    case LIVE_CHANNEL_SCHEDULE:
                        if (entity != null) {
                            TvProgram tvProgram = new TvProgram();
                            if (tvProgram.getType() == DisPlayType.LIVE_CHANNEL_SCHEDULE) {
                                Card card = new Card();
                                card.setId(entity.getId());
                                card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                                tvProgram.setTitle(entity.getTitle());
                                card.setPayLoad(tvProgram);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", card);
                                Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                return;
                            }
                            tvProgram.setDay(entity.getDay());
                            tvProgram.setEnd_timestamp(entity.getEnd_timestamp());
                            tvProgram.setStart_time(entity.getEnd_time());
                            tvProgram.setStart_time(entity.getStart_time());
                            tvProgram.setStart_timestamp(entity.getStart_timestamp());
                            tvProgram.setLive_channel_id(entity.getLive_channel_id());
                            tvProgram.setLive_channel_name(entity.getLive_channel_name());
                            tvProgram.setTitle(entity.getTitle());
                            // This card is keyed by the channel id rather than the entity id, and
                            // typed LIVE_CHANNEL, so the live player opens the channel itself.
                            Card card = new Card();
                            card.setId(tvProgram.getLive_channel_id());
                            card.setDataType(Type.LIVE_CHANNEL);
                            card.setPayLoad(tvProgram);
                            // An upcoming program opens the waiting alert, with PROGRAM_END taken
                            // from isEnded. Any other program opens the live player directly.
                            if (TimeFormatter.isUpcoming(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time())) {
                                Bundle bundle = new Bundle();
                                if (TimeFormatter.isEnded(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time())) {//ended
                                    bundle.putBoolean("PROGRAM_END", true);
                                } else {
                                    bundle.putBoolean("PROGRAM_END", false);
                                }
                                bundle.putSerializable("BUNDER_CARD", card);
                                Intent intent = new Intent(getActivity(), WaitingTvProgramAlertActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                //playing choose item
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", card);
                                Intent intent = new Intent(getActivity(), LiveTvPlayerActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                        break;
                    case LIVE_CHANNEL:
                        // A plain channel hands the HomeObject itself to the live player as the
                        // card payload.
                        Card c = new Card();
                        c.setId(entity.getId());
                        c.setDataType(entity.getType());
                        c.setPayLoad(entity);
                        Intent live = new Intent(getActivity().getBaseContext(), LiveTvPlayerActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("BUNDER_CARD", c);
                        live.putExtras(b);
                        startActivity(live);
                        break;
                }
            }
        }
    }

    private void updateSlideShow() {
        // Position 0 is assumed to hold a SlideHomeViewHolder. A null adapter, a missing binder or
        // a different holder type throws, and the exception is only printed, so a list without a
        // slide show at the top is unaffected.
        try {
            if (isFirstItemVisible()) {
                SlideHomeViewHolder focusSlideShow = (SlideHomeViewHolder) adapter.findBinder(0);// vi tri slide
                focusSlideShow.startScroll();
            } else {
                SlideHomeViewHolder focusSlideShow = (SlideHomeViewHolder) adapter.findBinder(0);// vi tri slide
                focusSlideShow.stopScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the first visible position is 0 or less. An empty list reports -1, which
     * also counts as visible. For example, position 0 starts the slide show and position 3 stops
     * it. Every call logs at error level.
     */
    private boolean isFirstItemVisible() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerWrapper.getRecyclerView().getLayoutManager();
        int positionItem = linearLayoutManager.findFirstVisibleItemPosition();
        if (positionItem <= 0) {
            Log.e("stateHomeScroll", "positionItem: " + String.valueOf(positionItem) +
                    " - SlideShow: " + true);
            return true;
        }
        Log.e("stateHomeScroll", "positionItem: " + String.valueOf(positionItem) +
                " - SlideShow: " + false);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSlideShow();
    }

    @Override
    public void onPause() {
        // The slide show is stopped before super.onPause. Failures are printed and swallowed, so
        // pausing never throws from here.
        try {
            SlideHomeViewHolder focusSlideShow = (SlideHomeViewHolder) adapter.findBinder(0);// vi tri slide
            focusSlideShow.stopScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }
}
