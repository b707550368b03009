/*
 * Fills the title, thumbnail and root row fields of ItemResultSearchViewHolder from the search
 * result layout, and nulls them on unbind. Each lookup throws if the id is missing or the view has
 * the wrong class.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemResultSearch$ItemResultSearchViewHolder_ViewBinding implements Unbinder {
  private ItemResultSearch.ItemResultSearchViewHolder target;

  public ItemResultSearch$ItemResultSearchViewHolder_ViewBinding(
      ItemResultSearch.ItemResultSearchViewHolder target, View source) {
    this.target = target;

    target.tvtitles = Utils.findRequiredViewAsType(source, R.id.tv_titles, "field 'tvtitles'", TextView.class);
    target.imgthums = Utils.findRequiredViewAsType(source, R.id.img_thums, "field 'imgthums'", ImageView.class);
    target.root_view_result_search = Utils.findRequiredViewAsType(source, R.id.root_view_result_search, "field 'root_view_result_search'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ItemResultSearch.ItemResultSearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a second unbind throw "Bindings already cleared." instead
    // of running again.
    this.target = null;

    target.tvtitles = null;
    target.imgthums = null;
    target.root_view_result_search = null;
  }
}
