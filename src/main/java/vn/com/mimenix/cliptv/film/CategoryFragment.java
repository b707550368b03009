/*
 * Shows one film category as a tab pager whose pages come from the category's sub-menus and home
 * rows. initData reads the category Menu from the arguments, pushes its title to HomeActivity and
 * starts a chain of three requests: home rows, then slides (only when rows arrived), then
 * sub-menus. Every path through the first two requests ends in loadMenus, so the pager is built
 * whether the earlier calls succeed, come back empty or fail. homeRows is shared across these
 * callbacks, and the slide request prepends to it. The title pushed in initData is popped in
 * onDestroy under the same condition.
 */
package vn.com.mimenix.cliptv.film;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest.ApiCallback;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.base.prefs.NetworkUtils;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.adapter.CategoryPagerAdapter;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.api.SlideShowApi;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.HomeObject;
import vn.com.mimenix.cliptv.model.HomeRowObject;
import vn.com.mimenix.cliptv.model.ImageDisplayType;
import vn.com.mimenix.cliptv.model.ManagerTabNameTitleObject;
import vn.com.mimenix.cliptv.model.Menu;
import vn.com.mimenix.cliptv.model.SlideShow;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class CategoryFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private EndPoints endPoints2;
    private int categoryId;
    private String categoryTitle = "";
    /**
     * Holds the last non-null sub-menu response received by loadMenus.
     */
    VegaObject<List<Menu>> menuData;
    /**
     * Stays null until listHomeMenu returns a non-empty list, so the pager adapter can receive
     * null when that request fails or is empty.
     */
    private List<HomeRowObject> homeRows;
    private Menu category;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ((HomeActivity) getActivity()).setFilterVisible(false);
        // The argument under the key "id category" is expected to be a serialized Menu.
        category = (Menu) getArguments().getSerializable("id category");
        // The title is pushed only when it is non-empty and the host is a HomeActivity; onDestroy
        // checks the same condition before popping, so pushes and pops stay paired.
        if (category != null
                && category.getTitle() != null
                && category.getTitle().length() > 0
                && getActivity() != null
                && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).pushTitle(String.valueOf(category.getTitle()));
        }
        categoryId = category.getId();
        categoryTitle = category.getTitle();
        // The endpoints and views must be ready before loadHomeRows, because the request uses
        // endPoints2 and the final menu callback uses viewPager and tabLayout.
        endPoints2 = ClipApplication.getEndPoints();
        bindViews();
        loadHomeRows();

    }


    /**
     * Only called after homeRows has been set to a non-empty list, so the insert at index 0 always
     * has a list to go into.
     */
    private void loadSlides() {
        new SlideShowApi(categoryId, this, new ApiCallback<VegaObject<List<SlideShow>>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(VegaObject<List<SlideShow>> result) {
                if (result != null) {
                    // A null or empty slide list leaves homeRows unchanged. With rows [A, B] and
                    // some slides, the result is [slide row, A, B], so the slide row comes first.
                    if (result.getData() != null && result.getData().size() > 0) {
                        HomeRowObject slide = new HomeRowObject();
                        slide.setHomeSlide(result.getData());
                        slide.setImage_display_type(ImageDisplayType.IMAGE_WITH_SLIDE);
                        homeRows.add(0, slide);
                    }
                }
                // Success and error both continue to loadMenus, so a slide failure never blocks
                // the tabs.
                loadMenus();
            }

            @Override
            public void onError(Throwable throwable) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable);
                loadMenus();
            }
        });
    }


    /**
     * First step of the chain. Retry events call this again and restart the whole chain.
     */
    private void loadHomeRows() {
        new ApiRequest.Builder()
                .observable(endPoints2.listHomeMenu(categoryId))
                .callback(new ApiCallback<VegaObject<List<HomeRowObject>>>() {
                    @Override
                    public void onStart() {
                        // The spinner is shown only when a network is available; loadMenus hides
                        // it.
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onFinish(VegaObject<List<HomeRowObject>> result) {
                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            for (HomeRowObject readySubHomeRow : result.getData()) {
                                // Each item is stamped with its row's title. For a row titled
                                // "Hot" with 3 items, all 3 items get parentTitle "Hot".
                                for (int subItem = 0; subItem < readySubHomeRow.getLists().size(); subItem++) {
                                    readySubHomeRow.getLists().get(subItem).setParentTitle(readySubHomeRow.getTitle());
                                }
                            }
                            // Replaces any earlier rows, so a retry does not pile up duplicate
                            // rows.
                            homeRows = result.getData();
                            loadSlides();

                        } else {
                            // A null or empty response skips slides, and homeRows keeps its
                            // previous value.
                            loadMenus();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        loadMenus();
                    }
                })
                .context(this)
                .execute();

    }

    /**
     * Last step of the chain. It builds the pager from the sub-menus together with whatever
     * homeRows holds at this point.
     */
    private void loadMenus() {
        new ApiRequest.Builder()
                .observable(endPoints2.menuSub(categoryId))
                .callback(new ApiCallback<VegaObject<List<Menu>>>() {
                    @Override
                    public void onStart() {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onFinish(VegaObject<List<Menu>> result) {
                        // Hides the loading shown by this request or by loadHomeRows before the
                        // result is checked, so a null result still clears the spinner.
                        hideLoading();
                        if (result != null) {
                            menuData = result;
                            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), result.getData(), homeRows, categoryTitle, getContext());
                            viewPager.setAdapter(pagerAdapter);
                            // Creates one tab per adapter page, using the adapter's page titles.
                            tabLayout.setupWithViewPager(viewPager);
                            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    try {
                                        // Clears the shared tab title and reports the clicked
                                        // tab's text to analytics.
                                        ManagerTabNameTitleObject.getInstant(getContext()).setTitle("");
                                        AnalyticsTracker.getInstance(getActivity()).trackMovies("Click ", 34, tabLayout.getTabAt(tab.getPosition()).getText().toString());
                                    } catch (Exception e) {
                                        // tracking failures must not block tab switching
                                    }
                                    // Sits outside the try, so the page still switches when the
                                    // tracking code throws.
                                    viewPager.setCurrentItem(tab.getPosition());
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {

                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {

                                }
                            });
                            // Keeps the tab indicator in step when the user swipes pages instead
                            // of tapping tabs.
                            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                    }
                })
                .context(this)
                .execute();
    }

    private void bindViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.content);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
    }


    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof UiEvent &&
                ((UiEvent) event).getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
            // Retry clicks are broadcast as events, so only the fragment that HomeActivity
            // currently shows reloads.
            if (!(((HomeActivity) getActivity()).getCurrentFragment() instanceof CategoryFragment))
                return;
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                showContent();
                // Restarts from home rows, which again ends in loadMenus.
                loadHomeRows();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (category != null
                && category.getTitle() != null
                && category.getTitle().length() > 0
                && getActivity() != null
                && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).popTitle();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        ((HomeActivity) getActivity()).setFilterFilmVisible(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        ((HomeActivity) getActivity()).setFilterFilmVisible(false);
        super.onPause();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_list_chanels;
    }

    @Override
    protected boolean isNetworkRequired() {
        return true;
    }

}
