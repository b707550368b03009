/*
 * Connects SlideHomeFragmentViewHolder to its layout. The constructor looks up the auto-scrolling
 * pager, its page indicator and the title text by id and writes them into the holder, and unbind()
 * nulls all three. A view that is missing or of another type makes the lookup throw.
 */
package vn.com.mimenix.cliptv.model.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.customview.AutoScrollViewPager;

public class SlideHomeViewHolder$SlideHomeFragmentViewHolder_ViewBinding implements Unbinder {
  private SlideHomeViewHolder.SlideHomeFragmentViewHolder target;

  public SlideHomeViewHolder$SlideHomeFragmentViewHolder_ViewBinding(SlideHomeViewHolder.SlideHomeFragmentViewHolder target,
      View source) {
    this.target = target;

    target.videoSlide = Utils.findRequiredViewAsType(source, R.id.home_feature_layout, "field 'videoSlide'", AutoScrollViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.home_indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_thumb, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SlideHomeViewHolder.SlideHomeFragmentViewHolder target = this.target;
    // unbind() works only once. target is nulled on the next line, so a second call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoSlide = null;
    target.mIndicator = null;
    target.mTitle = null;
  }
}
