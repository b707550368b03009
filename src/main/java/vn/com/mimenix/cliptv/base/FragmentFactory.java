/*
 * Maps a PageType to a new fragment instance; HOME is delegated to HomeFragmentHolder.
 */
package vn.com.mimenix.cliptv.base;

import android.support.v4.app.Fragment;

import vn.com.mimenix.cliptv.auth.mobi.LoginFragment;
import vn.com.mimenix.cliptv.auth.mobi.VerifyLoginFragment;
import vn.com.mimenix.cliptv.home.mobi.ClipMobiWelcomeFragment;

public class FragmentFactory {
  public static Fragment createFragment(PageType type) {
    // A null type falls through every branch and returns a plain empty Fragment.
    Fragment fragment = new Fragment();
    if (type == PageType.WELCOME) {
      fragment = new ClipMobiWelcomeFragment();
    } else if (type == PageType.HOME) {
      fragment = HomeFragmentHolder.getInstance().createHomeFragment();
    } else if (type == PageType.LOGIN) {
      fragment = new LoginFragment();
    } else if (type ==PageType.VERIFY_LOGIN){
      fragment =new VerifyLoginFragment();
    }
    return fragment;
  }

  public enum PageType {
    WELCOME,
    HOME,
    LOGIN,VERIFY_LOGIN
  }
}
