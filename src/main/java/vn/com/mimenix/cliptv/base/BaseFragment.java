/*
 * Base fragment whose initData applies the stored app language, shows the language button in a
 * HomeActivity only for HomeFragment, and adds a no-connection child fragment when network is
 * required and missing. onResume sets the HomeActivity's close and back icons from the activity's
 * current fragment and the global notification count. showContent removes whatever child fragment
 * sits in the fragment's content container.
 */
package vn.com.mimenix.cliptv.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.base.ui.VegaFragment;

import java.util.Locale;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.favorite.FavoriteDetailFragment;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.home.mobi.HomeFragment;
import vn.com.mimenix.cliptv.notify.NotifiMenuDetailFragment;
import vn.com.mimenix.cliptv.payment.PayCodeClipFragment;
import vn.com.mimenix.cliptv.user.AccountInfoFragment;

public abstract class BaseFragment extends VegaFragment {

  protected EndPoints endPoints = ClipApplication.getEndPoints();

  /**
   * Defaults to false, unlike BaseActivity, so a fragment must opt in to the offline check.
   */
  protected boolean isNetworkRequired() {
    return false;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

    String languageToLoad = ClipApplication.language;

    Locale locale = new Locale(languageToLoad);
    Locale.setDefault(locale);
    Configuration config = new Configuration();
    config.locale = locale;
    getResources().updateConfiguration(config, getResources().getDisplayMetrics());

    Log.e("Fragment", "Current Fragment -> " + this.getClass().getSimpleName());

    // instanceof is already false for null, so the host must be a HomeActivity for the button to
    // change.
    if (getActivity() != null && getActivity() instanceof HomeActivity) {
      if (this instanceof HomeFragment) {
        ((HomeActivity) getActivity()).setLanguageButtonVisible(true);
      } else {
        ((HomeActivity) getActivity()).setLanguageButtonVisible(false);
      }
    }
    // Offline only adds the NoConnectionFragment as a child over the content; showContent removes
    // it again.
    if (isNetworkRequired()) {
      if (!NetworkUtils.isNetworkAvailable(getActivity())) {
        NoConnectionFragment noConnectionFragment = new NoConnectionFragment();
        addChildFragment(noConnectionFragment, null, R.id.fragment_vega_content);
      }
    }
  }

  public void showContent() {
    removeChildFragment(R.id.fragment_vega_content);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getActivity() != null && getActivity() instanceof HomeActivity) {
      Fragment fragment = ((HomeActivity) getActivity()).getCurrentFragment();
      // The icons follow the activity's current fragment, not this fragment. An
      // AccountInfoFragment gets the edit icon and every other fragment gets the search icon.
      if (fragment instanceof AccountInfoFragment) {
        ((HomeActivity) getActivity()).setCloseIcon(R.drawable.ic_edit);
      } else {
        ((HomeActivity) getActivity()).setCloseIcon(R.drawable.ic_search_mini);
      }

      // Detail screens get a back arrow, and every other screen gets a menu icon.
      if (fragment instanceof PayCodeClipFragment
          || fragment instanceof FavoriteDetailFragment
          || fragment instanceof NotifiMenuDetailFragment) {
        ((HomeActivity) getActivity()).setBackIcon(R.drawable.icon_back_new);
      } else {
        // A notifyCount above zero picks the menu icon with the notification mark; zero or a
        // negative count picks the plain one.
        if (ClipApplication.notifyCount > 0)
          ((HomeActivity) getActivity()).setBackIcon(R.drawable.ic_menu_left);
        else ((HomeActivity) getActivity()).setBackIcon(R.drawable.ic_menu_left_no_notify);
      }
    }
  }
}
