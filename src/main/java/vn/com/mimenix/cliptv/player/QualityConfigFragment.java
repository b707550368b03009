/*
 * Shows a list of video quality choices and lets the user close it, driven by events rather than
 * direct calls. A QUALITY_SELECTED_DATA_TRANFER UiEvent carrying a ListVideoTrackQuality makes
 * handleEvent build the rows in showQualities, with an automatic entry first. A SELECTED_PROFILE
 * NavigationEvent carrying an int marks one row through selectQuality. Both close controls post
 * QUALITY_CLOSE_CLICK, and when handleEvent receives that type it pops the activity's fragment
 * back stack.
 */
package vn.com.mimenix.cliptv.player;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branovex.android.player.models.VideoTrackQuality;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.base.prefs.CastUtils;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.ListVideoTrackQuality;
import vn.com.mimenix.cliptv.model.QualityObject;

public class QualityConfigFragment extends BaseFragment {

    /**
     * Created in initData; every row it holds is a QualityObject built by showQualities, which the
     * casts in selectQuality rely on.
     */
    private BinderAdapter adapter;
    @BindView(R.id.list)
    RecyclerViewWrapper mRecycler;
    @BindView(R.id.btn_close_phone)
    TextView btn_close_phone;
    @BindView(R.id.btn_close)
    ImageView btn_close;

    @OnClick(R.id.btn_close)
    public void onClose() {
        // trở về màn trước
        postEvent(new UiEvent(UiEvent.UiEventType.QUALITY_CLOSE_CLICK));
    }

    View.OnClickListener closeClickListener = v -> {
        // trở về màn trước
        UiEvent event = new UiEvent(UiEvent.UiEventType.QUALITY_CLOSE_CLICK);
        postEvent(event);
    };


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Not attached here; showQualities attaches it once it has rows, so the list has no
        // adapter until data arrives.
        adapter = new BinderAdapter();
        mRecycler.addItemDecoration(new SpacingItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);

        btn_close_phone.setOnClickListener(closeClickListener);
        btn_close_phone.setVisibility(View.VISIBLE);
        btn_close.setVisibility(View.GONE);
    }

    private void showQualities(ListVideoTrackQuality mediaTrackList) {
        List<VideoTrackQuality> qualities = mediaTrackList.getMediaTrackList();

        List<BinderProvider> providers = new ArrayList<>();
        // first entry without a track stands for automatic quality
        QualityObject auto = new QualityObject(null);
        // Adapter rows are one ahead of track indexes: row 0 is automatic and track i sits at row
        // i + 1. With 3 tracks and selected position 1, the rows are auto, track 0, track 1
        // (selected) and track 2, and each track carries size 3.
        auto.setPos(0);
        providers.add(auto);

        for (int i = 0; i < qualities.size(); i++) {
            QualityObject object = new QualityObject(qualities.get(i));
            object.setPos(i + 1);
            object.setSize(qualities.size());

            // getSelectedPosition is compared with the track index, not the row. A value matching
            // no index leaves every row unselected, and the automatic row is never marked here.
            if (mediaTrackList.getSelectedPosition() == i) {
                object.setSelected(true);
            }
            providers.add(object);
        }

        // An adapter that already has rows is refilled in place; an empty one gets its rows and is
        // attached to the list.
        if (adapter.getItemCount() > 0) {
            adapter.clearBinders();
            adapter.addProviders(providers);
        } else {
            adapter.addProviders(providers);
            mRecycler.setAdapter(adapter);
        }
    }


    /**
     * @param position just select item for position, unselect others have anymore position in adapter
     */
    private void selectQuality(int position) {
        // position is an adapter row, so 0 is the automatic entry and 2 is the track at index 1. A
        // position equal to the item count passes this check but matches no row, so every row ends
        // up unselected.
        if (adapter == null || adapter.getItemCount() == 0 || adapter.getItemCount() < position)
            return;
        //Unselect all other positions
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i != position) {
                ((QualityObject) adapter.getItemData(i)).setSelected(false);
            } else
                ((QualityObject) adapter.getItemData(i)).setSelected(true);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleEvent(Object event) {
        UiEvent uiEvent = CastUtils.cast(event, UiEvent.class);

        if (uiEvent != null && uiEvent.getType() == UiEvent.UiEventType.QUALITY_SELECTED_DATA_TRANFER) {

            ListVideoTrackQuality tracks = (ListVideoTrackQuality) uiEvent.getPayload();

            if (tracks != null) showQualities(tracks);
        }
        if (uiEvent != null && uiEvent.getType() == UiEvent.UiEventType.QUALITY_CLOSE_CLICK) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        if (event instanceof NavigationEvent) {
            NavigationEvent navigationEvent = (NavigationEvent) event;
            if (navigationEvent.getType() == NavigationEvent.NavigationType.SELECTED_PROFILE) {
                // The payload must be a boxed Integer; any other type fails this cast with
                // ClassCastException.
                selectQuality((int) navigationEvent.getPayload());
            }
        }
        super.handleEvent(event);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_quality_config;
    }

}
