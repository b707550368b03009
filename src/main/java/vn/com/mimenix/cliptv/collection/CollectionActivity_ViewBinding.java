/*
 * Looks up the five toolbar views that CollectionActivity uses by id and assigns them to its
 * fields; unbind sets them all back to null. Every view is required. The cast button is stored as
 * a plain View and is cast to MediaRouteButton later in initCast.
 */
package vn.com.mimenix.cliptv.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
    this.target = target;

    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    // Bound without a type check, unlike the views above.
    target.btnCast = Utils.findRequiredView(source, R.id.btn_cast, "field 'btnCast'");
  }

  @Override
  public void unbind() {
    CollectionActivity target = this.target;
    // Clearing target first makes a repeated unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mTitle = null;
    target.btnBack = null;
    target.btnClose = null;
    target.btnCast = null;
  }
}
