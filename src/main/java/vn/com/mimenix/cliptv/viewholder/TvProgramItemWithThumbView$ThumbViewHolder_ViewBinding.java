/*
 * Connects a ThumbViewHolder's date, title, item and thumb fields to views found by id under the
 * source view. It nulls them all again on unbind. Binding happens once in the constructor, and
 * unbind works once; a repeat call throws IllegalStateException.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class TvProgramItemWithThumbView$ThumbViewHolder_ViewBinding implements Unbinder {
  private TvProgramItemWithThumbView.ThumbViewHolder target;

  public TvProgramItemWithThumbView$ThumbViewHolder_ViewBinding(
      TvProgramItemWithThumbView.ThumbViewHolder target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
    // This lookup also requires an ImageView. If R.id.thumb is missing or is another view type,
    // construction fails.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
  }

  @Override
  public void unbind() {
    TvProgramItemWithThumbView.ThumbViewHolder target = this.target;
    // The cleared target acts as the marker that this binding has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.title = null;
    target.item = null;
    target.thumb = null;
  }
}
