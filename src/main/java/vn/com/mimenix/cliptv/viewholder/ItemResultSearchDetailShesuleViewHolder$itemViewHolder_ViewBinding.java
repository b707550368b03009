/*
 * Connects the fields of the schedule search result holder to the views of its inflated row, and
 * later releases them. The constructor looks up each view by id in the source view and stores it
 * on the target holder. Unbind drops the holder and nulls each of those fields, so the holder no
 * longer references the row's views. Unbind may run only once per binding.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemResultSearchDetailShesuleViewHolder$itemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. Unbind sets it to null, which marks the binding as cleared.
   */
  private ItemResultSearchDetailShesuleViewHolder.itemViewHolder target;

  public ItemResultSearchDetailShesuleViewHolder$itemViewHolder_ViewBinding(
      ItemResultSearchDetailShesuleViewHolder.itemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or if the view is not of the given class. The
    // quoted field name goes into that error message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.thumb_film, "field 'imgThumb'", ImageView.class);
    target.titleFilm = Utils.findRequiredViewAsType(source, R.id.title_film, "field 'titleFilm'", TextView.class);
    target.image_transparent = Utils.findRequiredViewAsType(source, R.id.image_transparent, "field 'image_transparent'", ImageView.class);
    target.nameChanel = Utils.findRequiredViewAsType(source, R.id.name_chanel, "field 'nameChanel'", TextView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.play, "field 'imgPlay'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.timePlay = Utils.findRequiredViewAsType(source, R.id.time_play, "field 'timePlay'", TextView.class);
    target.tv_live_program = Utils.findRequiredViewAsType(source, R.id.tv_live_program, "field 'tv_live_program'", TextView.class);
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ItemResultSearchDetailShesuleViewHolder.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind sees null and throws.
    this.target = null;

    target.rootView = null;
    target.imgThumb = null;
    target.titleFilm = null;
    target.image_transparent = null;
    target.nameChanel = null;
    target.imgPlay = null;
    target.progress = null;
    target.timePlay = null;
    target.tv_live_program = null;
    target.rl_layout = null;
  }
}
