/*
 * Binds a home row's slides to an auto-scrolling pager with a page indicator and a title line. The
 * layout and the title's visibility both switch on ClipApplication's device class flag. Each bind
 * builds a new HomeSlideAdapter, configures the pager, wires the indicator, sets the title from
 * the first slide, swaps in a page listener that updates the title, then starts auto-scroll. The
 * viewHolder field keeps the last bound holder, so startScroll and stopScroll act on it and do
 * nothing before the first bind.
 */
package vn.com.mimenix.cliptv.model.viewholder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.viewpagerindicator.CirclePageIndicator;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.adapter.HomeSlideAdapter;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.customview.AutoScrollViewPager;
import vn.com.mimenix.cliptv.model.HomeRowObject;

public class SlideHomeViewHolder extends DataBinder<HomeRowObject> {


    /**
     * Handed to setInterval on every bind; nothing in this class changes it.
     */
    private int BANNER_INTERVAL_TIME = 4000;
    /**
     * Overwritten on every successful bind; startScroll and stopScroll act on whichever holder was
     * bound last.
     */
    public SlideHomeFragmentViewHolder viewHolder;

    public SlideHomeViewHolder(HomeRowObject data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        // Chosen on each call, so the layout follows the flag's value at the time of the call.
        if (ClipApplication.getInstance().detectDeviceClass())
            return R.layout.slide_item_fragment_home_tablet;
        return R.layout.slide_item_fragment_home;
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new SlideHomeViewHolder.SlideHomeFragmentViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(ItemViewHolder itemHolder, int adapterPosition) {

        try {
            // If the cast throws, the assignment never happens and viewHolder keeps the previously
            // bound holder.
            viewHolder = (SlideHomeFragmentViewHolder) itemHolder;
            if (ClipApplication.getInstance().detectDeviceClass()) {
                viewHolder.mTitle.setVisibility(View.GONE);
            } else {
                viewHolder.mTitle.setVisibility(View.VISIBLE);
            }
            // A fresh adapter per bind; the page listener below captures this instance, so titles
            // come from the slides set here.
            final HomeSlideAdapter slideAdapter = new HomeSlideAdapter(viewHolder.itemView.getContext(), data.getHomeSlide());
            viewHolder.videoSlide.setAdapter(slideAdapter);
            viewHolder.videoSlide.setInterval(BANNER_INTERVAL_TIME);
            viewHolder.videoSlide.setSlideBorderMode(1);
            viewHolder.videoSlide.setStopScrollWhenTouch(true);

            //Setting viewpager indicator
            viewHolder.mIndicator.setViewPager(viewHolder.videoSlide);
            viewHolder.mIndicator.setRealPages(data.getHomeSlide().size());
            // A single slide shows no indicator; two or more show it.
            if (data.getHomeSlide().size() > 1)
                viewHolder.mIndicator.setVisibility(View.VISIBLE);
            else
                viewHolder.mIndicator.setVisibility(View.GONE);

            // The title starts from slide 0 because the listener only reacts to later page
            // selections; an empty or missing title clears the text so a recycled holder does not
            // keep the previous row's title.
            if (data != null && data.getHomeSlide() != null && data.getHomeSlide().size() > 0 && data.getHomeSlide().get(0) != null
                    && data.getHomeSlide().get(0).getTitle() != null && data.getHomeSlide().get(0).getTitle().length() > 0)
                viewHolder.mTitle.setText(String.valueOf(data.getHomeSlide().get(0).getTitle()));
            else
                viewHolder.mTitle.setText("");

            // Removing the earlier listener first keeps one listener per pager; without it, each
            // rebind would add another that writes titles from an old adapter.
            if (viewHolder.mPageListener != null)
                viewHolder.videoSlide.removeOnPageChangeListener(viewHolder.mPageListener);
            viewHolder.mPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Same empty-title rule as the initial title, applied to the newly selected
                    // page.
                    if (slideAdapter != null && slideAdapter.getSlide(position) != null && slideAdapter.getSlide(position).getTitle() != null && slideAdapter.getSlide(position).getTitle().length() > 0) {
                        viewHolder.mTitle.setText(String.valueOf(slideAdapter.getSlide(position).getTitle()));
                    } else {
                        viewHolder.mTitle.setText("");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewHolder.videoSlide.addOnPageChangeListener(viewHolder.mPageListener);
            // Called last, once the adapter, interval and listener are in place, so the first
            // automatic page change already updates the title.
            startScroll();

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * A no-op before the first bind; any exception is logged and swallowed.
     */
    public void startScroll() {
        try {
            if (viewHolder != null && viewHolder.videoSlide != null) {
                viewHolder.videoSlide.startAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopScroll() {
        try {
            if (viewHolder != null && viewHolder.videoSlide != null) {
                viewHolder.videoSlide.stopAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class SlideHomeFragmentViewHolder extends BaseViewHolder {

        @BindView(R.id.home_feature_layout)
        AutoScrollViewPager videoSlide;

        @BindView(R.id.home_indicator)
        CirclePageIndicator mIndicator;

        @BindView(R.id.tv_title_thumb)
        TextView mTitle;

        /**
         * Kept on the holder rather than the binder, so binding a recycled holder can find and
         * remove the listener the previous bind attached.
         */
        ViewPager.OnPageChangeListener mPageListener;

        public SlideHomeFragmentViewHolder(View itemView) {
            super(itemView);
            // Sized to the full display width and ScreenLayout's video height, independent of the
            // parent's size.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ScreenLayout.getInstance().getDisplayWidth(), ScreenLayout.getInstance().getVideoHeight()));

        }
    }
}
