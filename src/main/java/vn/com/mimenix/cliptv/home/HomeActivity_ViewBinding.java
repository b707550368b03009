/*
 * Connects the home screen's drawer, navigation list, toolbar buttons and user header to the
 * activity's fields. It also routes logo clicks to goHome. Each view is looked up by id and cast
 * to its widget type. A missing id or a wrong type fails at once with a message naming the field.
 * unbind nulls the target first, so a second call throws, then clears all fields and removes the
 * logo listener.
 */
package vn.com.mimenix.cliptv.home;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vn.mimenix.base.widget.CircularImageView;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View viewLogo;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.navList, "field 'mRecycler'", RecyclerViewWrapper.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // The logo is fetched as a plain view first, so the same object can be cast into mLogo and
    // also kept in viewLogo for unbind.
    view = Utils.findRequiredView(source, R.id.logo, "field 'mLogo' and method 'goHome'");
    target.mLogo = Utils.castView(view, R.id.logo, "field 'mLogo'", ImageView.class);
    viewLogo = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so goHome is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goHome();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.btnFilterFilm = Utils.findRequiredViewAsType(source, R.id.btn_filter_film, "field 'btnFilterFilm'", ImageView.class);
    target.btnFilter = Utils.findRequiredViewAsType(source, R.id.btn_filter, "field 'btnFilter'", ImageView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
    // The avatar must be the library's CircularImageView; any other view type under this id fails
    // the cast.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mIvAvatar'", CircularImageView.class);
    target.mIvLogout = Utils.findRequiredViewAsType(source, R.id.ivLogout, "field 'mIvLogout'", ImageView.class);
    target.btnTopMenu = Utils.findRequiredViewAsType(source, R.id.llTopMenu, "field 'btnTopMenu'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.btnSwitchLanguage = Utils.findRequiredViewAsType(source, R.id.btn_switch_language, "field 'btnSwitchLanguage'", TextView.class);
    // Bound without a cast, so any view type under this id is accepted.
    target.btnCast = Utils.findRequiredView(source, R.id.btn_cast, "field 'btnCast'");
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A null target means unbind already ran once, so this call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mDrawerLayout = null;
    target.mLogo = null;
    target.mTitle = null;
    target.btnBack = null;
    target.btnClose = null;
    target.btnFilterFilm = null;
    target.btnFilter = null;
    target.tvUser = null;
    target.mIvAvatar = null;
    target.mIvLogout = null;
    target.btnTopMenu = null;
    target.rootView = null;
    target.btnSwitchLanguage = null;
    target.btnCast = null;

    // Only the logo gets a listener here, so it is the only one to detach; the other buttons are
    // wired in the activity itself.
    viewLogo.setOnClickListener(null);
    viewLogo = null;
  }
}
