/*
 * Lazily created singleton, without synchronisation, whose createHomeFragment returns a new
 * HomeFragment on every call.
 */
package vn.com.mimenix.cliptv.base;

import vn.com.mimenix.cliptv.home.mobi.HomeFragment;

public class HomeFragmentHolder {

  private static HomeFragmentHolder instance;

  public static HomeFragmentHolder getInstance() {
    if (instance == null) {
      instance = new HomeFragmentHolder();
    }

    return instance;
  }

  public HomeFragment createHomeFragment() {
    return new HomeFragment();
  }

  public void setHomeFragment(HomeFragment homeFragment) {
  }
}
