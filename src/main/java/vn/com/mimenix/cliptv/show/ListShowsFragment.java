/*
 * Shows one category as a tabbed pager, driven by the Menu passed in the arguments. Three requests
 * run in a fixed chain: home rows, then slideshows, then sub-menus. When home rows arrive, each
 * item gets its row's title and the slideshow request starts. Every branch, success or error, ends
 * in loadSubMenus, which builds the tab adapter from the sub-menus and the shared rows field. The
 * title pushed onto HomeActivity in initData is popped in onDestroy under the same condition.
 */
package vn.com.mimenix.cliptv.show;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.net.ApiRequest;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.adapter.CategoryPagerAdapter;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.api.SlideShowApi;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.DisPlayType;
import vn.com.mimenix.cliptv.model.HomeObject;
import vn.com.mimenix.cliptv.model.HomeRowObject;
import vn.com.mimenix.cliptv.model.ImageDisplayType;
import vn.com.mimenix.cliptv.model.Menu;
import vn.com.mimenix.cliptv.model.SlideShow;

public class ListShowsFragment extends BaseFragment {
    private Menu menu;
    /**
     * Set by the home-rows response and possibly prefixed with a slide row; it stays unset if home
     * rows fail or come back empty, and it is handed to the adapter as it stands.
     */
    private List<HomeRowObject> rows;
    private CategoryPagerAdapter adapter;
    private int categoryId;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private EndPoints endPoints;
    private String title;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ((HomeActivity) getActivity()).setFilterVisible(false);
        menu = (Menu) getArguments().getSerializable("id category");
        if (menu != null && menu.getTitle() != null && menu.getTitle().length() > 0 && getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).pushTitle(String.valueOf(menu.getTitle()));
        }
        this.categoryId = menu.getId();
        title = menu.getTitle();
        endPoints = ClipApplication.getEndPoints();
        // Views must be bound before the request chain starts, because the sub-menu callback
        // attaches the adapter to viewPager and tabLayout.
        bindViews();
        loadHomeRows();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_list_shows;
    }

    @Override
    protected boolean isNetworkRequired() {
        return true;
    }

    /**
     * Both onError and handleSlideShows go on to loadSubMenus, so a slideshow failure or empty
     * result never stops the tabs from being built.
     */
    private void loadSlideShows(){
        new SlideShowApi(categoryId, this, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(Object output) {
                handleSlideShows((VegaObject<List<SlideShow>>) output);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                loadSubMenus();
            }

            void handleSlideShows(VegaObject<List<SlideShow>> listVegaObject){
                if(listVegaObject!=null && listVegaObject.getData()!=null && listVegaObject.getData().size() >0) {
                    HomeRowObject homeRowObject = new HomeRowObject();
                    homeRowObject.setHomeSlide(listVegaObject.getData());
                    homeRowObject.setImage_display_type(ImageDisplayType.IMAGE_WITH_SLIDE);
                    // Index 0 puts the slide row ahead of every home row; rows is already set here
                    // because this request starts only after handleHomeRows assigns it.
                    rows.add(0,homeRowObject);
                }
                loadSubMenus();
            }
        });
    }

    private void loadHomeRows() {
        new ApiRequest.Builder().observable(endPoints.listHomeMenu(categoryId)).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onFinish(Object output) {
                handleHomeRows((VegaObject<List<HomeRowObject>>) output);
            }

            @Override
            public void onStart() {
                // The loading indicator is shown only when a network is available.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    showLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                loadSubMenus();
            }

            void handleHomeRows(VegaObject<List<HomeRowObject>> listVegaObject) {
                // A null or empty response skips the slideshow step and goes straight to
                // sub-menus.
                if (listVegaObject != null && listVegaObject.getData().size() > 0) {
                    for (HomeRowObject homeRowObject : listVegaObject.getData()) {
                        for (int i = 0; i < homeRowObject.getLists().size(); i++) {
                            // Each item gets its row's title as parent title; for example, every
                            // item in a row titled "News" gets "News".
                            homeRowObject.getLists().get(i).setParentTitle(homeRowObject.getTitle());
                        }
                    }
                    rows = listVegaObject.getData();
                    loadSlideShows();
                } else {
                    loadSubMenus();
                }

            }
        }).context(this).execute();
    }

    private void loadSubMenus() {
        new ApiRequest.Builder().observable(endPoints.menuSub(categoryId)).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onFinish(Object output) {
                handleSubMenus((VegaObject<List<Menu>>) output);
            }

            @Override
            public void onStart() {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    showLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the indicator is hidden and no adapter is built, so the pager keeps
                // whatever it had before.
                hideLoading();
            }

            void handleSubMenus(VegaObject<List<Menu>> listVegaObject) {
                hideLoading();
                if (listVegaObject != null) {
                    List<Menu> listSubs = listVegaObject.getData();
                    // Sub-menus become the tabs, together with the collected rows and the category
                    // title; the boolean is true only when the menu's display type is LIST_DATA.
                    adapter = new CategoryPagerAdapter(getChildFragmentManager(), listSubs, rows,title,menu.getDisplay_type() == DisPlayType.LIST_DATA,getContext());
                    viewPager.setAdapter(adapter);
                    // This is called after setAdapter so that the tabs are created from the
                    // adapter's pages.
                    tabLayout.setupWithViewPager(viewPager);
                }
            }
        }).context(this).execute();
    }

    private void bindViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.content);
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof UiEvent) {
            if (((UiEvent) event).getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
                // The retry event is handled only when this fragment is the activity's current
                // fragment, so a fragment that is not on screen does not reload.
                if (!(((HomeActivity) getActivity()).getCurrentFragment() instanceof ListShowsFragment)) return;
                if (!NetworkUtils.isNetworkAvailable(getActivity())) return;
                // Shows the content again, then restarts the whole chain from home rows, which may
                // replace rows with a new list.
                showContent();
                loadHomeRows();
            }
        }
    }

    @Override
    public void onDestroy() {
        // This matches the push condition in initData, so a title is popped only when one was
        // pushed.
        if (menu != null && menu.getTitle() != null && menu.getTitle().length() > 0 && getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).popTitle();
        }
        super.onDestroy();
    }
}
