/*
 * Wires the slide pager, its page indicator and the slide title view into
 * SlideShowViewHolder.SlideHomeFragmentViewHolder, and clears them again. The constructor fills
 * all three fields, and unbind nulls them once.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.customview.AutoScrollViewPager;

public class SlideShowViewHolder$SlideHomeFragmentViewHolder_ViewBinding implements Unbinder {
  private SlideShowViewHolder.SlideHomeFragmentViewHolder target;

  public SlideShowViewHolder$SlideHomeFragmentViewHolder_ViewBinding(
      SlideShowViewHolder.SlideHomeFragmentViewHolder target, View source) {
    this.target = target;

    // Each lookup needs the id under source with the stated widget type, or it fails with an
    // exception naming the field.
    target.videoSlide = Utils.findRequiredViewAsType(source, R.id.home_feature_layout, "field 'videoSlide'", AutoScrollViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.home_indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_thumb, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SlideShowViewHolder.SlideHomeFragmentViewHolder target = this.target;
    // A second unbind call throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoSlide = null;
    target.mIndicator = null;
    target.mTitle = null;
  }
}
