/*
 * Builds the fragments behind the user tabs, one for each entry of a string-array resource that
 * also supplies the tab titles. Position 0 shows MainFragment, 1 VxuRechargeFragment and 2
 * RechargeHistoryFragment, and any other position falls back to MainFragment. Opening the recharge
 * tab also points the static ApplicationBase.baseUrl at the billing host for the current account
 * type, and requests built after that use this host.
 */
package vn.com.mimenix.clipvn.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.screen.VxuRechargeFragment;
import vn.com.mimenix.clipvn.screen.RechargeHistoryFragment;
import vn.com.mimenix.clipvn.screen.MainFragment;
import vn.com.mimenix.projectbase.ApplicationBase;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles;
    private Context context;


    /**
     * The titles are read once here, so the array length sets the page count; e.g. an array of
     * three entries gives three tabs.
     */
    public TabPagerAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
        tabTitles = activity.getResources().getStringArray(R.array.list_user_tabs_controller);
        context = activity;
    }

    /**
     * A new fragment is created on each call; FragmentStatePagerAdapter keeps and restores the
     * instances itself.
     */
    @Override
    public Fragment getItem(int position) {
        NativeFragmentBase nextFrag;

        switch (position) {
            case 0:

                nextFrag = new MainFragment();
                break;
            case 1:
                // the billing tab talks to the billing server of the current account type
                if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                    ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingZenUrl();
                } else {
                    ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingVegaIdUrl();

                }
                // The URL is switched before the fragment is created, and because it is static it
                // stays switched until other code sets it again.
                nextFrag = new VxuRechargeFragment();
                break;
            case 2:
                nextFrag = new RechargeHistoryFragment();

                break;


            // Reached only when the title array has more than three entries, e.g. a fourth tab
            // also shows MainFragment.
            default:
                nextFrag = new MainFragment();

                break;

        }
        return nextFrag;

    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
