/*
 * Paged list of notifications shown inside HomeActivity. initData reads an optional
 * TotalNotifiMenu from the arguments, configures the list and fetches the first page. Each later
 * page is requested from onMoreAsked while hasMore is true, using the adapter's current item count
 * as the offset. A click arrives as a UiEvent: it opens DetailActivity with the notification id
 * and, for an unread item, asks the server to mark it read, then posts an event so the unread
 * count is refreshed. Several methods cast the host to HomeActivity without checking, so the host
 * has to be one.
 */
package vn.com.mimenix.cliptv.notify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.activities.DetailActivity;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.Notify;
import vn.com.mimenix.cliptv.model.TotalNotifiMenu;

public class NotifiMenuFragment extends BaseFragment implements OnMoreListener {
    private static final String TAG = "a";
    private RecyclerViewWrapper notifyList;

    private BinderAdapter adapter;
    /**
     * Becomes false once a page comes back short or empty; after that, load-more requests only
     * hide the progress indicator.
     */
    private boolean hasMore = true;
    /**
     * Stays null when the argument is missing or cannot be cast to TotalNotifiMenu.
     */
    private TotalNotifiMenu totalMenu;
    /**
     * Offset passed with each page request. After each successful page it is set to the adapter's
     * item count, and 0 means nothing has been appended yet.
     */
    private int loadedCount = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notifi_menu;
    }

    @Override
    protected boolean isNetworkRequired() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only this call checks the host type; setupRecyclerView, onResume, onDestroyView and
        // updateTitle cast without checking.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) this.getActivity()).pushTitle(getString(R.string.notification));
        }
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A failed cast is caught and logged, which leaves totalMenu null.
            try {
                this.totalMenu = (TotalNotifiMenu) bundle.getSerializable("TOTAL_NOTIFICATION");
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        // The list has to be configured before loading, because the response handler attaches the
        // adapter to notifyList.
        setupRecyclerView();
        loadNotifications();
    }

    private void setupRecyclerView() {
        // The list is looked up by id from rootView rather than bound by annotation, so this must
        // run after the root view exists.
        notifyList = (RecyclerViewWrapper) rootView.findViewById(R.id.list_notifi_menu);

        int spacing = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        notifyList.addItemDecoration(
                new SpacingItemDecoration(
                        spacing,
                        spacing,
                        spacing,
                        spacing
                )
        );

        notifyList.getRecyclerView().setVerticalScrollBarEnabled(false);
        // With load-more enabled, the wrapper calls onMoreAsked on this fragment when more items
        // are wanted.
        notifyList.setLoadMoreEnabled(true);
        notifyList.setOnMoreListener(this);
        notifyList.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        ((HomeActivity)this.getActivity()).setCastVisible(true);
    }

    /**
     * Requests a page of 6 starting at loadedCount. For example, after two full pages loadedCount
     * is 12, so the next call is getNotify(6, 12).
     */
    private void loadNotifications() {
        EndPoints endPoint = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoint.getNotify(6, loadedCount))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object object) {
                        handleList((VegaObject<ArrayList<Notify>>) object);
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        hideLoading();

                    }

                    // A null, missing or empty list ends paging; otherwise the page is appended to
                    // the adapter.
                    public void handleList(VegaObject<ArrayList<Notify>> response) {
                        hideLoading();
                        if (response != null && response.getData() != null && response.getData().size() != 0 ) {
                            // A page shorter than the requested size means there is nothing more to load
                            if(response.getData().size() > 0 && response.getData().size() < 6 ) {
                                notifyList.hideMoreProgress();
                                hasMore = false;
                            }

                            List<Object> itemList = (List<Object>) (List<?>) response.getData();
                            // The adapter is created lazily on the first non-empty page and kept
                            // for all later pages.
                            if (adapter == null) {
                                adapter = new BinderAdapter();
                            }

                            // With loadedCount at 0 nothing belongs to an earlier page, so any old
                            // binders are dropped before the first page is added.
                            if (loadedCount == 0) {
                                adapter.clearBinders();
                            }

                            // The adapter is attached only while it is empty, which means on the
                            // first page; later pages add to the adapter that is already attached.
                            if (adapter.getItemCount() < 1 ) {
                                notifyList.setAdapter(adapter);
                            }

                            adapter.addProvidersAttached((List) itemList, true);
                            // The offset is taken from the adapter count rather than added up. For
                            // example, pages of 6 and 6 give offsets 6 and then 12, and a later
                            // page of 4 stops paging.
                            loadedCount = adapter.getItemCount();

                        } else {
                            // An empty page removes the adapter only when the list shows at most
                            // one item, so an empty later page keeps the rows already loaded.
                            if (notifyList.getAdapter() == null || notifyList.getAdapter().getItemCount() <= 1 ) {
                                notifyList.setAdapter(null);
                            }
                            hasMore = false;
                            notifyList.hideMoreProgress();
                        }
                    }
                })
                .context(this)
                .tag("get_list")
                .execute();
    }

    /**
     * Sends the new read flag for one notification and updates the local Notify object from the
     * outcome.
     */
    private void updateReadStatus(int getnotifyId, int isRead, final Notify notify) {
        EndPoints endPoint = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoint.getUpdateStatusNoti(getnotifyId, isRead))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object object) {
                        handleStatus((VegaObject) object);
                    }

                    @Override
                    public void onError(Throwable error) {
                        notify.setIs_read(0);
                        error.printStackTrace();
                        hideLoading();

                    }

                    public void handleStatus(VegaObject response) {
                        hideLoading();
                        // A code of 0 counts as success: the item is marked read, the list is
                        // redrawn and UPDATE_COUNT_NOTIFI_MENU is posted. Any other code, like an
                        // error, sets it back to unread.
                        if (response != null && response.getCode() == 0 ) {
                            notify.setIs_read(1);
                            adapter.notifyDataSetChanged();
                            postEvent(new UiEvent(UiEvent.UiEventType.UPDATE_COUNT_NOTIFI_MENU));
                        } else {
                            notify.setIs_read(0);
                        }
                    }
                })
                .context(this.getActivity())
                .tag("get_list")
                .execute();
    }

    @Override
    public void onMoreAsked(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Once hasMore is false, no request is sent and only the progress indicator is hidden.
        if(hasMore) {
            loadNotifications();
        } else  {
            notifyList.hideMoreProgress();
        }
    }

    @Override
    public void handleEvent(Object data) {
        super.handleEvent(data);
        if (data == null) {
            return;
        }
        if (data instanceof UiEvent) {
            UiEvent event = (UiEvent) data;
            if (event == null) {
                return;
            }
            if (event.getType() == UiEvent.UiEventType.CLICK_ITEM_NOTIFI_MENU) {
                // The payload is cast to Notify, so a CLICK_ITEM_NOTIFI_MENU event has to carry
                // one.
                Notify present = (Notify) event.getPayload();
                Notify notifyDetail = present;
                Bundle args = new Bundle();
                // The id is stored as a float to match the getFloat read in
                // NotifiMenuDetailFragment.
                args.putFloat("EVENT_NOTIFI_MENU", notifyDetail.getId());
                Intent intent = new Intent(this.getActivity(), DetailActivity.class);
                intent.putExtra("TYPE_SHOW_DETAIL_SCREEN", "NOTIFY_DETAIL_SCREEN");
                intent.putExtra("BUNDLE_DETAIL_SCREEN", args);
                this.getActivity().startActivity(intent);

                // Only unread items send the status request, so opening an item that is already
                // read sends nothing.
                if (notifyDetail.getIs_read() == 0) {
                    updateReadStatus(notifyDetail.getId(), 1, notifyDetail);
                }

            } else if (event.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
                // The retry is ignored unless this fragment is HomeActivity's current fragment.
                if (!(((HomeActivity) this.getActivity()).getCurrentFragment() instanceof NotifiMenuFragment)) {
                    return;
                }
                // Content is shown and the list reloaded from the current loadedCount only when a
                // network is available.
                if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
                    this.showContent();
                    this.loadNotifications();
                }
            }
        }
    }

    /**
     * Each resume pushes the title again and shows the host's close button; onDestroyView hides
     * the button.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTitle(totalMenu);
        ((HomeActivity) this.getActivity()).setCloseVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the host's close button and shows cast again before the view is destroyed, which
     * undoes onResume's setCloseVisible(true).
     */
    @Override
    public void onDestroyView() {
        ((HomeActivity) this.getActivity()).setCloseVisible(false);
        ((HomeActivity) this.getActivity()).setCastVisible(true);
        super.onDestroyView();

    }

    /**
     * Both branches push the same notification title, so the total only decides which branch runs.
     */
    private void updateTitle(TotalNotifiMenu total) {
        if(total != null && total.getTotal() > 0 ) {
            ((HomeActivity) this.getActivity()).pushTitle(getString(R.string.notification));
        } else {
            ((HomeActivity) this.getActivity()).pushTitle(getString(R.string.notification));
        }
    }
}
