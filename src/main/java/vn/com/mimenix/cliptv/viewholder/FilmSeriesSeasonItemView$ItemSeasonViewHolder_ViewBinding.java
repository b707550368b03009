/*
 * Resolves the season title text view of a FilmSeriesSeasonItemView.ItemSeasonViewHolder and nulls
 * it on unbind. The lookup fails with an exception naming the field if the view is missing or of
 * another type, and unbinding twice throws.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class FilmSeriesSeasonItemView$ItemSeasonViewHolder_ViewBinding implements Unbinder{
  private FilmSeriesSeasonItemView.ItemSeasonViewHolder target;

  public FilmSeriesSeasonItemView$ItemSeasonViewHolder_ViewBinding(FilmSeriesSeasonItemView.ItemSeasonViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.season_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FilmSeriesSeasonItemView.ItemSeasonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
