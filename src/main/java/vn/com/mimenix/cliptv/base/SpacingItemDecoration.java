/*
 * Gives every RecyclerView item the same fixed outer offsets in pixels, 10 on each side by
 * default. Neighbouring items add their offsets together. With the defaults, two stacked items are
 * 10 bottom plus 10 top, or 20 px, apart.
 */
package vn.com.mimenix.cliptv.base;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

  int left = 10;
  int top = 10;
  int right = 10;
  int bottom=10;

  public SpacingItemDecoration() {
  }

  public SpacingItemDecoration(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // The offsets overwrite whatever the superclass set and are the same for every position.
    outRect.left=left;
    outRect.top=top;
    outRect.right=right;
    outRect.bottom=bottom;
  }
}
