/*
 * Attaches the four views of a TvProgramIWatchAgaintemWithThumbView.ThumbViewHolder. The
 * constructor finds date, title, item and thumb by id under source, checking that date and title
 * are TextViews and that thumb is an ImageView, and unbind sets all four back to null.
 */
package vn.com.mimenix.cliptv.tv.viewholderwatchagainchannel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class TvProgramIWatchAgaintemWithThumbView$ThumbViewHolder_ViewBinding implements Unbinder {
  private TvProgramIWatchAgaintemWithThumbView.ThumbViewHolder target;

  public TvProgramIWatchAgaintemWithThumbView$ThumbViewHolder_ViewBinding(
      TvProgramIWatchAgaintemWithThumbView.ThumbViewHolder target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
  }

  @Override
  public void unbind() {
    TvProgramIWatchAgaintemWithThumbView.ThumbViewHolder target = this.target;
    // A repeated unbind throws IllegalStateException, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.title = null;
    target.item = null;
    target.thumb = null;
  }
}
