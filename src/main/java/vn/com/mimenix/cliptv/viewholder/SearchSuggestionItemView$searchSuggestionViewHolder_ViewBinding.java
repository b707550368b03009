/*
 * Connects the title text, title image and root layout fields of
 * SearchSuggestionItemView.searchSuggestionViewHolder to the views of one inflated suggestion row,
 * and nulls them on unbind. The constructor must run first, and unbind may run only once; a second
 * call throws.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class SearchSuggestionItemView$searchSuggestionViewHolder_ViewBinding implements Unbinder {
  private SearchSuggestionItemView.searchSuggestionViewHolder target;

  public SearchSuggestionItemView$searchSuggestionViewHolder_ViewBinding(
      SearchSuggestionItemView.searchSuggestionViewHolder target, View source) {
    this.target = target;

    // Each field is found by id in source and cast to its class. A missing view makes ButterKnife
    // throw, and the message names the field.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextView'", TextView.class);
    target.img_title = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'img_title'", ImageView.class);
    target.rootViewItemSearch = Utils.findRequiredViewAsType(source, R.id.root_view_item_search, "field 'rootViewItemSearch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchSuggestionItemView.searchSuggestionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.img_title = null;
    target.rootViewItemSearch = null;
  }
}
