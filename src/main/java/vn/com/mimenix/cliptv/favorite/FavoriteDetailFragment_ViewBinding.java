/*
 * Butter Knife binding that finds the RecyclerViewWrapper with id lisfavoritedetail in the
 * fragment's view and stores it in mListFavoriteDetail; unbind clears that field and the target,
 * and calling unbind a second time throws IllegalStateException.
 */
package vn.com.mimenix.cliptv.favorite;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class FavoriteDetailFragment_ViewBinding implements Unbinder {
  private FavoriteDetailFragment target;

  public FavoriteDetailFragment_ViewBinding(FavoriteDetailFragment target, View source) {
    this.target = target;

    target.mListFavoriteDetail = Utils.findRequiredViewAsType(source, R.id.lisfavoritedetail, "field 'mListFavoriteDetail'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    FavoriteDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListFavoriteDetail = null;
  }
}
