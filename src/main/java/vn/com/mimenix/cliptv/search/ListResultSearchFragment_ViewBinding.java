/*
 * Binds the views of a ListResultSearchFragment from an inflated layout and later releases them.
 * The constructor looks up each required view by id and stores it in the matching fragment field.
 * unbind nulls those same fields and drops the fragment reference, so it must follow construction
 * and may run only once.
 */
package vn.com.mimenix.cliptv.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class ListResultSearchFragment_ViewBinding implements Unbinder {
  private ListResultSearchFragment target;

  public ListResultSearchFragment_ViewBinding(ListResultSearchFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class;
    // the quoted text names the field in that error.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.edt_text_query, "field 'etSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lisfavorite, "field 'mRecyclerView'", RecyclerViewWrapper.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.relati, "field 'mToolbar'", RelativeLayout.class);
    target.btn_huy = Utils.findRequiredViewAsType(source, R.id.btn_huy, "field 'btn_huy'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListResultSearchFragment target = this.target;
    // A second call finds target already null and throws, so the fields are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.mRecyclerView = null;
    target.mTitle = null;
    target.btnBack = null;
    target.btnClose = null;
    target.mToolbar = null;
    target.btn_huy = null;
  }
}
