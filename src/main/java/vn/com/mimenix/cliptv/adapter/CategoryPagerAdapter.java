/*
 * Builds the pages of a swipeable category pager, choosing one fragment class per page and passing
 * its data in an arguments Bundle. When home rows are present, an extra home page sits in front of
 * the menu pages, so getItem, getCount and getPageTitle all apply the same one-page offset. Each
 * menu page gets a fragment picked by its menu type, along with the menu itself, its menu index,
 * the home title and, for most types, a slide-header flag. Saved pager state is turned off.
 */
package vn.com.mimenix.cliptv.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.List;

import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.chanel.ChanelFragment;
import vn.com.mimenix.cliptv.chanel.TabFavoriteChannel;
import vn.com.mimenix.cliptv.clip.ClipFragment;
import vn.com.mimenix.cliptv.film.FilmCategoryFragment;
import vn.com.mimenix.cliptv.film.HomeContentFragment;
import vn.com.mimenix.cliptv.home.mobi.HomeFragment2;
import vn.com.mimenix.cliptv.model.HomeRowObject;
import vn.com.mimenix.cliptv.model.Menu;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.show.ShowFragment;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private List<Menu> menus;
    private List<HomeRowObject> homeRows;
    private String homeTitle;
    /**
     * Stays false unless the six-argument constructor sets it; it is passed to every menu page
     * except FILM pages.
     */
    private boolean hasSlideHeader = false;
    Context context;

    /**
     * Leaves hasSlideHeader false, so non-film pages receive false for the slide-header key.
     */
    public CategoryPagerAdapter(FragmentManager fm, List<Menu> menus, List<HomeRowObject> homeRows, String homeTitle, Context context) {
        super(fm);
        this.menus = menus;
        this.homeRows = homeRows;
        this.homeTitle = homeTitle;
        this.context = context;
    }

    public CategoryPagerAdapter(FragmentManager fm, List<Menu> menus, List<HomeRowObject> homeRows, String homeTitle, boolean isDataMenuHasSlideHeader, Context context) {
        super(fm);
        this.menus = menus;
        this.homeRows = homeRows;
        this.homeTitle = homeTitle;
        this.hasSlideHeader = isDataMenuHasSlideHeader;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Set only when the home page occupies index 0 and this position is a menu page, so the
        // index shift below happens only in that case.
        boolean data = false;
        Bundle bundle = new Bundle();
        // When home rows exist, page 0 is the home page and menus start at page 1
        if (homeRows != null && homeRows.size() > 0) {
            if (position == 0) {
                // HomeContentFragment is used only up to API 19 and only when useMobileHome is
                // off. Every other case gets HomeFragment2, the mobile home.
                if (Build.VERSION.SDK_INT <= 19 && !ClipApplication.useMobileHome)
                    fragment = new HomeContentFragment();
                else fragment = new HomeFragment2();

                // The cast needs the list passed in to be Serializable at runtime; otherwise a
                // ClassCastException is thrown here.
                bundle.putSerializable(BundleKeys.bundleHomeMenuData, (Serializable) homeRows);
                bundle.putString(BundleKeys.bundleHomeMenuTitle, homeTitle);
                fragment.setArguments(bundle);
                return fragment;
            } else {
                data = true;
            }
        }
        // Turns the page index into a menu index, so bundlePosition is the menu's index, not the
        // page's. With home rows, page 3 shows menus.get(2).
        if (data)
            position--;

        // Picks the fragment class by menu type. Every branch stores the menu under "BUNDER_CARD"
        // and the menu index, and only the FILM branch leaves out the slide-header flag.
        if (this.menus.get(position).getType() == Type.FILM) {
            fragment = new FilmCategoryFragment();
            bundle.putSerializable("BUNDER_CARD", this.menus.get(position));
            bundle.putInt(BundleKeys.bundlePosition, position);
            bundle.putString(BundleKeys.bundleHomeMenuTitle, homeTitle);
            fragment.setArguments(bundle);
        } else if (this.menus.get(position).getType() == Type.SHOW) {
            fragment = new ShowFragment();
            bundle.putSerializable("BUNDER_CARD", this.menus.get(position));
            bundle.putInt(BundleKeys.bundlePosition, position);
            bundle.putBoolean(BundleKeys.bundleListDataWithSlideHeader, hasSlideHeader);
            bundle.putString(BundleKeys.bundleHomeMenuTitle, homeTitle);
            fragment.setArguments(bundle);
        } else if (this.menus.get(position).getType() == Type.LIVE_CHANNEL || this.menus.get(position).getType() == Type.LIVE_CHANNEL_SCHEDULE) {
            fragment = new ChanelFragment();
            bundle.putSerializable("BUNDER_CARD", this.menus.get(position));
            bundle.putInt(BundleKeys.bundlePosition, position);
            bundle.putBoolean(BundleKeys.bundleListDataWithSlideHeader, hasSlideHeader);
            bundle.putString(BundleKeys.bundleHomeMenuTitle, homeTitle);
            fragment.setArguments(bundle);
        } else if (this.menus.get(position).getType() == Type.MAY_BE_YOU_LIKE_CHANEL) {
            fragment = new TabFavoriteChannel();
            bundle.putSerializable("BUNDER_CARD", this.menus.get(position));
            bundle.putInt(BundleKeys.bundlePosition, position);
            bundle.putBoolean(BundleKeys.bundleListDataWithSlideHeader, hasSlideHeader);
            bundle.putString(BundleKeys.bundleHomeMenuTitle, homeTitle);
            fragment.setArguments(bundle);
        } else {
            fragment = new ClipFragment();
            bundle.putSerializable("BUNDER_CARD", this.menus.get(position));
            bundle.putInt(BundleKeys.bundlePosition, position);
            bundle.putBoolean(BundleKeys.bundleListDataWithSlideHeader, hasSlideHeader);
            bundle.putString(BundleKeys.bundleHomeMenuTitle, homeTitle);
            fragment.setArguments(bundle);
        }


        return fragment;
    }

    @Override
    public int getCount() {
        // Counts one extra page for home only when homeRows is non-null and non-empty. For
        // example, three menus plus home rows give four pages, and an empty menu list plus home
        // rows gives one page.
        if (homeRows != null && homeRows.size() > 0) {
            return this.menus.size() + 1;
        } else
            return this.menus.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same offset as getItem, so page 2 is titled from menus.get(1). String.valueOf
        // turns a null homeTitle into the text "null" rather than a null title.
        if (homeRows != null && homeRows.size() > 0) {
            if (position == 0) {
                return String.valueOf(homeTitle);
            } else
                return this.menus.get(position - 1).getTitle();

        } else
            return this.menus.get(position).getTitle();
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no fragment states or fragment references. After the pager is
        // restored, each page is rebuilt from scratch through getItem with fresh arguments.
        return null;
    }

}
