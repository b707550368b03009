/*
 * Loads clips related to the clip whose id comes in the host activity's intent and lists them in a
 * single-row recycler. The API callbacks keep the loading and loadFailed flags up to date. A
 * successful result has the source clip removed, and each remaining clip is marked as a related
 * clip before it goes into the adapter. A related-clip click event opens the film player for that
 * clip and closes the host activity.
 */
package vn.com.mimenix.cliptv.show;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.BinderProvider;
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
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Clip;
import vn.com.mimenix.cliptv.model.Type;

public class ClipMayBeYouLikeFragment extends BaseFragment implements OnMoreListener {
    @BindView(R.id.list) RecyclerViewWrapper mRecycler;

    private BinderAdapter adapter;
    private int clipId;
    private boolean loadFailed = false, loading = false;

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (!loading && !loadFailed) {
            return;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState){
        super.initData(savedInstanceState);
        mRecycler.addItemDecoration(new SpacingItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
        // Sets the list height to one item height from ScreenLayout, so the list shows a single
        // row.
        mRecycler.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenLayout.getInstance().getItemHeight(getContext())));
        if (getActivity().getIntent()!=null){
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras!=null) {
                // A missing id defaults to 0, and only a positive id starts a request, so this
                // fragment then stays empty.
                clipId = extras.getInt(BundleKeys.filmId,0);
                if (clipId>0)
                    loadClipRelate(clipId);
            }
        }
    }

    private void showClips(List<Clip> data) {
        List<BinderProvider> updateList = new ArrayList<>();
        for (Clip item : data) {
            item.setType(Clip.Type.CLIP_RELATE);
            updateList.add(item);
        }
        // Reuses the adapter by clearing its binders, so each call replaces the list instead of
        // appending to it.
        if(adapter == null){
            adapter = new BinderAdapter();
        }else{
            adapter.clearBinders();
        }
        adapter.addProviders(updateList);
        mRecycler.setAdapter(adapter);
    }

    private void loadClipRelate(final int id) {
        if (adapter != null) {
            adapter.getItemCount();
        }
        new ApiRequest.Builder()
                .observable(endPoints.clipRelate(id)).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void onFinish(Object data) {
                handleResult((VegaObject) data);
            }

            @Override
            public void onError(Throwable error) {
                showToast(getString(R.string.api_error));
                showClips(new ArrayList<Clip>());
                loadFailed = true;
                loading = false;
                mRecycler.hideMoreProgress();
            }

            public void handleResult(VegaObject<List<Clip>> data){
                loading = false;
                // A null response, null data or an empty list all show an empty list and set
                // loadFailed.
                if(data == null || data.getData()==null || data.getData().size()<=0){
                    showClips(new ArrayList<Clip>());
                    loadFailed = true;
                    mRecycler.hideMoreProgress();
                }else {
                    // Drops the first clip whose id equals the requested one; the break stops the
                    // loop right after the removal. For example, ids [5, 7, 9] with id 7 become
                    // [5, 9].
                    for (int i =0; i < data.getData().size(); i++){
                        if (data.getData().get(i).getId()==id) {
                            data.getData().remove(i);
                            break;
                        }
                    }
                    showClips(data.getData());
                }

            }
        }).context(this).execute();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if(event instanceof UiEvent){
            UiEvent ue = (UiEvent) event;
            if(ue.getType() == UiEvent.UiEventType.CLIP_RELATE_CLICK){
                Clip c = (Clip) ue.getPayload();
                if(c ==null) return;
                Intent i = new Intent(getActivity(), FilmPlayerActivity.class);
                // Wraps the clip in a Card marked as a clip to continue, passes it under
                // "BUNDER_CARD", and finishes the host so the player takes its place.
                Card card = new Card();
                card.setId(c.getId());
                card.setContinue(true);
                card.setDataType(Type.CLIP);
                card.setPayLoad(c);

                Bundle mBundle = new Bundle();
                mBundle.putSerializable("BUNDER_CARD", card);
                i.putExtras(mBundle);
                startActivity(i);
                getActivity().finish();
            }
        }
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_film_single_maybe_youlike;
    }
}
