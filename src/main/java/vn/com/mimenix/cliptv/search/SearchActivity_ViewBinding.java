/*
 * Binds SearchActivity's query box and cancel button from the layout as required, typed views, so
 * a missing or wrongly typed view fails at binding time. unbind nulls both fields and throws if it
 * is called a second time.
 */
package vn.com.mimenix.cliptv.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.edt_text_query, "field 'etSearch'", EditText.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_huy, "field 'btnCancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.btnCancel = null;
  }
}
