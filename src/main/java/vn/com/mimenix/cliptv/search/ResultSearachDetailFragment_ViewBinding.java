/*
 * Binds the views of a ResultSearachDetailFragment from an inflated layout and later releases
 * them. The constructor assigns each required view to its fragment field by id, and unbind nulls
 * the same fields and drops the fragment, so it may run only once after construction.
 */
package vn.com.mimenix.cliptv.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class ResultSearachDetailFragment_ViewBinding implements Unbinder {
  private ResultSearachDetailFragment target;

  public ResultSearachDetailFragment_ViewBinding(ResultSearachDetailFragment target, View source) {
    this.target = target;

    target.mListFavoriteDetail = Utils.findRequiredViewAsType(source, R.id.listresultsearch, "field 'mListFavoriteDetail'", RecyclerViewWrapper.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.relati, "field 'mToolbar'", RelativeLayout.class);
    // btnCast is looked up as a plain View, so only its presence is checked, not its class; the
    // fragment later casts it to MediaRouteButton.
    target.btnCast = Utils.findRequiredView(source, R.id.btn_cast, "field 'btnCast'");
  }

  @Override
  public void unbind() {
    ResultSearachDetailFragment target = this.target;
    // A second call finds target already null and throws, so the fields are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListFavoriteDetail = null;
    target.mTitle = null;
    target.btnBack = null;
    target.btnClose = null;
    target.mToolbar = null;
    target.btnCast = null;
  }
}
