/*
 * Shows a live-TV screen as a tab strip over a ViewPager whose tabs come from one of two server
 * menus: the sub-menus of the category passed in the arguments, or a menu grouped by provider. A
 * stored preference picks the source at start-up and on a network retry. A popup opened from the
 * host activity's filter button rewrites that preference and posts an event on the event bus, and
 * handleEvent turns that event into a reload. Each load puts three fixed tabs in front of the
 * server list, rebuilds the adapter and reattaches the tab and page listeners. The fragment
 * assumes its host is a HomeActivity and shows that activity's filter button only while it is
 * resumed.
 */
package vn.com.mimenix.cliptv.chanel;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.base.prefs.PreferenceUtils;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.adapter.CategoryPagerAdapter;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.ManagerTabNameTitleObject;
import vn.com.mimenix.cliptv.model.Menu;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class ChannelFragment extends BaseFragment {
    /**
     * Both views are looked up by bindViews, which must run before either loader's callback
     * touches them.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CategoryPagerAdapter adapter;
    /**
     * Kept so the next load can remove it before adding a new one; otherwise every reload would
     * stack one more listener on the same pager.
     */
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;
    /**
     * Copied from the argument menu's id and used only as the parameter of the sub-menu request.
     */
    private int categoryId;
    /**
     * Menu passed in the arguments; its type decides whether sub-menus are requested and whether
     * the pager opens on page 2.
     */
    private Menu menu;
    /**
     * Passed to every CategoryPagerAdapter this fragment builds.
     */
    private String title;
    /**
     * Starts true; each loader overwrites it when its menus arrive: true after sub-menus, false
     * after provider menus.
     */
    private boolean menuLoaded = true;
    /**
     * Assigned only after both option listeners are attached, but before the popup is shown, so it
     * is set by the time either option can be tapped.
     */
    PopupWindow popupWindow;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_list_chanels;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Needed so handleEvent receives the UiEvents that the option popup and the retry button
        // post.
        return true;
    }

    @Override
    protected boolean isNetworkRequired() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The caller must store a Menu under this key; categoryId and title below read it without
        // a null check.
        menu = (Menu) getArguments().getSerializable("id category");
        if (menu != null && menu.getTitle() != null && menu.getTitle().length() > 0) {
            // The title goes to the activity's title stack only when it is non-empty and the host
            // is a HomeActivity.
            if (getActivity() != null && getActivity() instanceof HomeActivity)
                ((HomeActivity) getActivity()).pushTitle(String.valueOf(menu.getTitle()));
        }
        categoryId = menu.getId();
        title = menu.getTitle();
        // Views are bound before any request starts, because the response callbacks use tabLayout
        // and viewPager.
        bindViews();

        // su dung category
        if (PreferenceUtils.getInt(getContext(),"OPTION_MENU_SETTING_LIVE_CHANNEL",1) == 1){
            // Taken when the key is absent (the first read defaults to 1) or holds 1; the second
            // read's default of 2 matters only for stored values, so a stored 2 loads provider
            // menus and any other stored number loads nothing.
            loadSubMenus();
        }else
            // su dung nha cung cap
            if (PreferenceUtils.getInt(getContext(),"OPTION_MENU_SETTING_LIVE_CHANNEL",2) == 2){
                loadProviderMenus();
            }
        ((HomeActivity) getActivity()).setFilterVisible(true);
        ((HomeActivity) getActivity()).setFilterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the host's filter button logs the click and opens a new popup
                // anchored under that button.
                AnalyticsTracker.getInstance(getContext()).trackLiveTv("Click setting", 24, "");
                showOptionPopup(v);
            }
        });
    }

    private void showOptionPopup(View v) {
        // Without an anchor there is nothing to drop the popup from.
        if (v == null) return;
        LayoutInflater layoutInflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewPopup = layoutInflate.inflate(R.layout.fragment_channel_list_option_tablet,null);
        final TextView textLoaiPhim = (TextView) viewPopup.findViewById(R.id.tv_option_1);
        final LinearLayout laLoai = (LinearLayout) viewPopup.findViewById(R.id.layoutCate);
        final LinearLayout laNhaCC = (LinearLayout) viewPopup.findViewById(R.id.layoutProduction);
        final TextView textNhaCC = (TextView) viewPopup.findViewById(R.id.tv_option_2);
        final ImageView imgSelect1 = (ImageView) viewPopup.findViewById(R.id.img_select_1);
        final ImageView imgSelect2 = (ImageView) viewPopup.findViewById(R.id.img_select_2);

        // Same key reading as in initData: an absent key highlights the category row, a stored 2
        // the provider row, and any other stored value leaves both rows as the layout defines
        // them.
        if (PreferenceUtils.getInt(getContext(),"OPTION_MENU_SETTING_LIVE_CHANNEL",1) == 1){
            imgSelect1.setVisibility(View.VISIBLE);
            imgSelect2.setVisibility(View.GONE);
            laLoai.setBackgroundColor(getResources().getColor(R.color.item_popup_selected));
            laNhaCC.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }else if (PreferenceUtils.getInt(getContext(),"OPTION_MENU_SETTING_LIVE_CHANNEL",2) == 2){
            imgSelect2.setVisibility(View.VISIBLE);
            imgSelect1.setVisibility(View.GONE);
            laNhaCC.setBackgroundColor(getResources().getColor(R.color.item_popup_selected));
            laLoai.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        textLoaiPhim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getContext()).trackLiveTv("Click setting", 22, "Click thể loại");
                imgSelect1.setVisibility(View.VISIBLE);
                imgSelect2.setVisibility(View.GONE);
                // The first event makes handleEvent call loadSubMenus, whatever is stored; the
                // value saved afterwards decides which menu later start-ups and retries load.
                postEvent(new UiEvent(UiEvent.UiEventType.CHANNEL_CATEGORY));
                postEvent(new UiEvent(UiEvent.UiEventType.BACK_CLICK));
                PreferenceUtils.putInt(getContext(),"OPTION_MENU_SETTING_LIVE_CHANNEL",1);
                popupWindow.dismiss();
            }
        });
        textNhaCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getContext()).trackLiveTv("Click setting", 23, "Click nhà cung cấp");
                imgSelect2.setVisibility(View.VISIBLE);
                imgSelect1.setVisibility(View.GONE);
                // Mirror of the category option: the event triggers loadProviderMenus, and the
                // stored 2 selects the provider path for later start-ups and retries.
                postEvent(new UiEvent(UiEvent.UiEventType.CHANNEL_SUPPLIER));
                postEvent(new UiEvent(UiEvent.UiEventType.BACK_CLICK));
                PreferenceUtils.putInt(getContext(),"OPTION_MENU_SETTING_LIVE_CHANNEL",2);
                popupWindow.dismiss();
            }
        });
        // -2 is WRAP_CONTENT for both width and height, so the popup sizes itself to the inflated
        // layout; true makes it focusable.
        popupWindow = new PopupWindow(viewPopup, -2, -2, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // An empty drawable gives the popup a background so that, with outside touch enabled,
        // tapping outside it closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v,0,0);
    }

    @Override
    public void onPause() {
        ((HomeActivity) getActivity()).setFilterVisible(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity)getActivity()).setFilterVisible(true);

    }

    @Override
    public void onDestroy() {
        ((HomeActivity) getActivity()).setFilterVisible(false);
        super.onDestroy();
    }


    /**
     * Unlike loadSubMenus, this request is sent whatever the argument menu's type is.
     */
    private void loadProviderMenus() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.liveTvMenuByProvider())
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object result) {
                        handleMenus((VegaObject) result);
                    }

                    @Override
                    public void onStart() {
                        // The spinner appears only when a network is available; both handleMenus
                        // and onError hide it.
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(getString(R.string.api_error));
                        hideLoading();
                    }

                    // Mutates the server list in place: a server list [A, B] becomes [live 999,
                    // like 1001, live 1000, A, B], so page 2 is always the tab with id 1000.
                    public void handleMenus(VegaObject<List<Menu>> vegaObject) {
                        hideLoading();
                        if (vegaObject == null) return;
                        // The shared title starts as the first tab's title, matching tab 0 being
                        // selected when the adapter is set; each later tab selection overwrites
                        // it.
                        ManagerTabNameTitleObject.getInstant(getContext()).setTitle(getString(R.string.item_menu_1_live_chanel));
                        Menu menuChannel = new Menu();
                        menuChannel.setTitle(getString(R.string.item_menu_1_live_chanel));
                        menuChannel.setType(Type.LIVE_CHANNEL);
                        menuChannel.setId(999);
                        vegaObject.getData().add(0, menuChannel);

                        Menu menuLike = new Menu();
                        menuLike.setTitle(getString(R.string.like_channel));
                        menuLike.setType(Type.MAY_BE_YOU_LIKE_CHANEL);
                        menuLike.setId(1001);
                        vegaObject.getData().add(1, menuLike);


                        // This local menu hides the field, which is why the type check below
                        // reaches the field through ChannelFragment.this.
                        Menu menu = new Menu();
                        menu.setTitle(getString(R.string.item_menu_2_live_chanel));
                        menu.setType(Type.LIVE_CHANNEL);
                        menu.setId(1000);
                        vegaObject.getData().add(2, menu);
                        adapter = new CategoryPagerAdapter(getChildFragmentManager(), vegaObject.getData(), null, title, getContext());
                        // Clears the pager's current children before the new adapter goes in; the
                        // sub-menu path sets its adapter without this step.
                        viewPager.removeAllViews();
                        viewPager.setAdapter(adapter);
                        // Tabs are rebuilt from the adapter's page titles, then the listener below
                        // moves the pager itself and keeps the shared title in step with the
                        // chosen tab.
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                String nameTab = tabLayout.getTabAt(tab.getPosition()).getText().toString();
                                ManagerTabNameTitleObject.getInstant(getContext()).setTitle(nameTab);
                                viewPager.setCurrentItem(tab.getPosition());
                                // Position 2 is the inserted tab with id 1000; selecting it asks
                                // listeners to refresh their data.
                                if (tab.getPosition() == 2) {
                                    postEvent(new NavigationEvent(NavigationEvent.NavigationType.REFRESH_DATA));
                                }
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {
                            }
                        });
                        // The page listener keeps the selected tab in step with swipes; the old
                        // one is dropped first because this runs again on every reload.
                        if (pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
                        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
                        viewPager.addOnPageChangeListener(pageChangeListener);
                        // A live-channel argument menu opens the screen on the id-1000 tab rather
                        // than on the first one.
                        if (ChannelFragment.this.menu.getType() == Type.LIVE_CHANNEL) {
                            viewPager.setCurrentItem(2);
                        }
                        menuLoaded = false;

                    }
                })
                .context(this)
                .execute();
    }
    private void loadSubMenus() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        // Requests are sent only for live-channel menus; any other type leaves the tabs, the
        // spinner and menuLoaded untouched.
        if (menu.getType() == Type.LIVE_CHANNEL) {
            new ApiRequest.Builder()
                    .observable(endPoints.menuSub(categoryId))
                    .callback(new ApiRequest.ApiCallback() {
                        @Override
                        public void onFinish(Object result) {
                            handleMenus((VegaObject) result);
                        }

                        @Override
                        public void onStart() {
                            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                showLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure a message is shown and the spinner is hidden, as in the
                            // provider path.
                            showToast(getString(R.string.api_error));
                            hideLoading();
                        }

                        public void handleMenus(VegaObject<List<Menu>> vegaObject) {
                            hideLoading();
                            // A null result only hides the spinner; the previous adapter, if any,
                            // stays in place.
                            if (vegaObject == null) return;
                            // Within this callback the same three fixed tabs are inserted as in
                            // the provider path, giving the same page-2 layout.
                            if (menu.getType() == Type.LIVE_CHANNEL) {
                                ManagerTabNameTitleObject.getInstant(getContext()).setTitle(getString(R.string.item_menu_1_live_chanel));
                                Menu menuChannel = new Menu();
                                menuChannel.setTitle(getString(R.string.item_menu_1_live_chanel));
                                menuChannel.setType(Type.LIVE_CHANNEL);
                                menuChannel.setId(999);
                                vegaObject.getData().add(0, menuChannel);

                                Menu menuLike = new Menu();
                                menuLike.setTitle(getString(R.string.like_channel));
                                menuLike.setType(Type.MAY_BE_YOU_LIKE_CHANEL);
                                menuLike.setId(1001);
                                vegaObject.getData().add(1, menuLike);


                                Menu menu = new Menu();
                                menu.setTitle(getString(R.string.item_menu_2_live_chanel));
                                menu.setType(Type.LIVE_CHANNEL);
                                menu.setId(1000);
                                vegaObject.getData().add(2, menu);
                            }
                            // The adapter is replaced without clearing the pager's children first.
                            adapter = new CategoryPagerAdapter(getChildFragmentManager(), vegaObject.getData(), null, title, getContext());
                            viewPager.setAdapter(adapter);
                            tabLayout.setupWithViewPager(viewPager);
                            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    String nameTab = tabLayout.getTabAt(tab.getPosition()).getText().toString();
                                    ManagerTabNameTitleObject.getInstant(getContext()).setTitle(nameTab);
                                    viewPager.setCurrentItem(tab.getPosition());
                                    if (tab.getPosition() == 2) {
                                        postEvent(new NavigationEvent(NavigationEvent.NavigationType.REFRESH_DATA));
                                    }
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                }
                            });
                            if (pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
                            pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
                            viewPager.addOnPageChangeListener(pageChangeListener);
                            // The local menu's block has ended, so this reads the field from the
                            // arguments again.
                            if (menu.getType() == Type.LIVE_CHANNEL) {
                                viewPager.setCurrentItem(2);
                            }
                            menuLoaded = true;

                        }
                    })
                    .context(this)
                    .execute();
        }
    }

    private void bindViews() {
        // rootView comes from BaseFragment and must already be inflated when initData runs.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.content);
    }

    @Override
    public void handleEvent(Object event) {
        // The base class sees every event first; this fragment then handles the three UiEvent
        // types it cares about.
        super.handleEvent(event);
        if (event instanceof UiEvent) {
            UiEvent uiEvent = (UiEvent) event;
            if (uiEvent.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
                // Bus events reach every subscribed fragment, so a retry is handled only when the
                // host's current fragment is a ChannelFragment.
                if (!(((HomeActivity) getActivity()).getCurrentFragment() instanceof ChannelFragment)) {
                    return;
                }
                // With no network the retry does nothing and the current view stays as it is.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    showContent();
                    // kiem tra truoc do chon category hay nha cung cap
                    if (PreferenceUtils.getInt(getContext(),"OPTION_MENU_SETTING_LIVE_CHANNEL",1) == 1){
                        loadSubMenus();
                    }else
                        // su dung nha cung cap
                        if (PreferenceUtils.getInt(getContext(),"OPTION_MENU_SETTING_LIVE_CHANNEL",2) == 2){
                            loadProviderMenus();
                        }

                }
            }else if (uiEvent.getType() == UiEvent.UiEventType.CHANNEL_CATEGORY){
                    // Popup events reload at once, with no check of the current fragment, the
                    // network or the stored preference.
                    loadSubMenus();
            }else if (uiEvent.getType() == UiEvent.UiEventType.CHANNEL_SUPPLIER){
                    loadProviderMenus();
            }

        }
    }
}
