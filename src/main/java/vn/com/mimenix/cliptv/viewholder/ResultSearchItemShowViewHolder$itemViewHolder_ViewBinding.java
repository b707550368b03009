/*
 * Connects the view fields of ResultSearchItemShowViewHolder.itemViewHolder to the views of one
 * inflated result item, and disconnects them again. The constructor fills all five fields by id
 * from the source view. unbind must come after it and may run only once, and it nulls the same
 * five fields.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ResultSearchItemShowViewHolder$itemViewHolder_ViewBinding implements Unbinder {
  private ResultSearchItemShowViewHolder.itemViewHolder target;

  public ResultSearchItemShowViewHolder$itemViewHolder_ViewBinding(
      ResultSearchItemShowViewHolder.itemViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id inside source and casts it to the given class. A missing id
    // makes ButterKnife throw, and the message names the field.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.thumb_film, "field 'imgThumb'", ImageView.class);
    target.titleFilm = Utils.findRequiredViewAsType(source, R.id.title_film, "field 'titleFilm'", TextView.class);
    target.nameChanel = Utils.findRequiredViewAsType(source, R.id.name_chanel, "field 'nameChanel'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ResultSearchItemShowViewHolder.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.imgThumb = null;
    target.titleFilm = null;
    target.nameChanel = null;
    target.progress = null;
  }
}
