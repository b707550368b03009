/*
 * Shows up to six suggested programs for a film id taken from the host activity's intent, in a
 * list sized to one item's height. initData starts loadPrograms, whose callback hands the response
 * to bindPrograms. bindPrograms passes the programs to showPrograms, which replaces the list
 * contents. A play-completed click on a program opens its detail screen and closes the host.
 */
package vn.com.mimenix.cliptv.show;

import android.content.Intent;
import android.os.Bundle;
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
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.Program;

public class ShowMayBeYouLikeFragment extends BaseFragment implements OnMoreListener {

    /**
     * Set when a load fails or returns no programs.
     */
    private boolean isEmpty = false;
    private boolean loading = false;
    @BindView(R.id.list)
    RecyclerViewWrapper mRecycler;
    private int menuId;
    private BinderAdapter adapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mRecycler.addItemDecoration(new SpacingItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);

        // The list height is fixed to ScreenLayout's item height, so the list is one item tall.
        mRecycler.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenLayout.getInstance().getItemHeight(getContext())));

        if (getActivity().getIntent() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                // The id comes from the activity's intent, not from the fragment arguments; a
                // missing key gives 0, and then no request is made.
                menuId = bundle.getInt(BundleKeys.filmId, 0);
                if (menuId > 0) {
                    loadPrograms(menuId);
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_film_single_maybe_youlike;
    }

    private void showPrograms(List<Program> list) {
        for (Program pr : list) {
            // Every program is marked with the watch-complete suggestion type before it is bound.
            pr.setShowType(Program.ShowType.MAY_BE_YOU_LIKE_WATCH_COMPLETE_SHOW);
        }

        // The adapter is created and attached on the first result; later results clear its binders
        // first, so each response replaces the list instead of appending to it.
        if (adapter == null) {
            adapter = new BinderAdapter();
            mRecycler.setAdapter(adapter);
        } else {
            adapter.clearBinders();
        }
        adapter.addProviders((List) list);
    }

    private void loadPrograms(int menuId) {
        int item_count;
        if (adapter != null) {
            item_count = adapter.getItemCount();
        } else {
            item_count = 0;
        }
        // Always fetches the first 6 suggestions, at offset 0, for the given id.
        new ApiRequest.Builder().observable(endPoints.programSuggest(menuId, 6, 0)).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void onFinish(Object object) {
                bindPrograms((VegaObject<List<Program>>) object);
            }

            @Override
            public void onError(Throwable error) {
                // An error shows the api_error toast and ends loading like an empty result does,
                // but keeps whatever the list already shows.
                showToast(getString(R.string.api_error));
                isEmpty = true;
                loading = false;
                mRecycler.hideMoreProgress();
            }
        }).context(this).execute();
    }

    private void bindPrograms(VegaObject<List<Program>> object) {
        loading = false;
        // A null or empty response still goes through showPrograms, with an empty list that clears
        // earlier items. The list is then marked empty and the load-more progress is hidden.
        if (object == null || object.getData() == null || object.getData().size() <= 0) {
            showPrograms(new ArrayList<Program>());
            isEmpty = true;
            mRecycler.hideMoreProgress();
        } else {
            showPrograms(object.getData());
        }
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof UiEvent) {
            UiEvent uiEvent = (UiEvent) event;
            if (uiEvent.getType() == UiEvent.UiEventType.FILM_SINGLE_MAYBE_YOULIKE_PLAY_COMPLETED_CLICK) {
                Program program = (Program) uiEvent.getPayload();
                if (program == null) {
                    return;
                }
                // The program id travels under the key "id category detail". The host activity is
                // finished, so back navigation does not return to this screen.
                Intent i = new Intent(getActivity(), ShowDetailActivity.class);
                i.putExtra("id category detail", program.getId());
                getActivity().startActivity(i);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int lastPosition) {
        if (!loading && !isEmpty) {
            return;
        }
    }
}
