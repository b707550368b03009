/*
 * Shows a Channel's home slides as an auto-scrolling pager with a page indicator and a title that
 * follows the selected slide. The adapter gets the layout from getLayoutResource, builds a
 * SlideHomeFragmentViewHolder through newHolder, then calls bindViewHolder, which forwards to
 * bindSlides. bindSlides stores the holder in slideHolder and starts scrolling. startAutoScroll
 * and stopAutoScroll later act on whatever holder was stored last and do nothing before the first
 * bind. The device-class check picks both the layout and whether the title is shown, so the two
 * stay in step.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import vn.com.mimenix.cliptv.model.Channel;

public class SlideShowViewHolder extends DataBinder {
    /**
     * Delay in milliseconds between automatic page turns, handed to the pager on each bind.
     */
    private int intervalMs = 4000;
    /**
     * Last bound holder, shared between bindSlides and the scroll controls; every bind replaces
     * it.
     */
    public SlideHomeFragmentViewHolder slideHolder;

    public SlideShowViewHolder(Channel channel) {
        super(channel);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSlides((ItemViewHolder) holder, position);
    }

    @Override
    public int getLayoutResource() {
        // A true device class selects the tablet layout, and bindSlides hides the title in that
        // same case.
        if (ClipApplication.getInstance().detectDeviceClass()) return R.layout.slide_item_fragment_home_tablet;
        return R.layout.slide_item_fragment_home;
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new SlideHomeFragmentViewHolder(view);
    }

    public void bindSlides(ItemViewHolder holder, int position) {
        try {
            // A holder of another type throws here; the catch below prints it and leaves the views
            // unbound.
            slideHolder = (SlideHomeFragmentViewHolder) holder;

            if(ClipApplication.getInstance().detectDeviceClass()) {
                slideHolder.mTitle.setVisibility(View.GONE);
            }else {
                slideHolder. mTitle.setVisibility(View.VISIBLE);

            }
            // A fresh adapter is built from the channel's slide list on each bind and replaces the
            // pager's previous one.
            final HomeSlideAdapter adapter = new HomeSlideAdapter(slideHolder.itemView.getContext(),
                    ((Channel) data).getHomeSlide());
            slideHolder.videoSlide.setAdapter(adapter);
            slideHolder.videoSlide.setInterval(intervalMs);

            slideHolder.videoSlide.setSlideBorderMode(1);
            slideHolder.videoSlide.setStopScrollWhenTouch(true);
            // The indicator is tied to the pager and given the slide count as its real page total.
            slideHolder.mIndicator.setViewPager(slideHolder.videoSlide);
            slideHolder.mIndicator.setRealPages(((Channel) data).getHomeSlide().size());
            // The indicator is made visible only for more than one slide, and hidden otherwise.
            if (((Channel) data).getHomeSlide().size() > 1) {
                slideHolder.mIndicator.setVisibility(View.VISIBLE);
            } else {
                slideHolder.mIndicator.setVisibility(View.GONE);
            }

            // The title starts with the first slide's title, or empty text when there is no usable
            // first title.
            if (data != null && ((Channel) data).getHomeSlide() != null && ((Channel) data).getHomeSlide().size() > 0 && ((Channel) data).getHomeSlide().get(0) != null && ((Channel) data).getHomeSlide().get(0).getTitle() != null && ((Channel) data).getHomeSlide().get(0).getTitle().length() > 0) {

                slideHolder.mTitle.setText(String.valueOf(((Channel) data).getHomeSlide().get(0).getTitle()));
            } else {
                slideHolder.mTitle.setText("");
            }

            // Recycled holders keep their listener, so the old one is removed first; otherwise
            // each rebind would add another, and stale listeners would keep writing titles from
            // old adapters.
            if (slideHolder.pageListener != null) {
                slideHolder.videoSlide.removeOnPageChangeListener(slideHolder.pageListener);
            }
            // The listener captures this holder and this adapter, so later binds that replace
            // slideHolder do not redirect its title updates.
            final SlideHomeFragmentViewHolder boundHolder = slideHolder;
            slideHolder.pageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // On page i the title shows that slide's title, or empty text when the slide
                    // or its title is missing or empty.
                    if (adapter != null && adapter.getSlide(i) != null && adapter.getSlide(i).getTitle() != null && adapter.getSlide(i).getTitle().length() > 0) {

                        boundHolder.mTitle.setText(String.valueOf(adapter.getSlide(i).getTitle()));
                    } else {
                        boundHolder.mTitle.setText("");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };
            slideHolder.videoSlide.addOnPageChangeListener(slideHolder.pageListener);

            // Auto-scroll starts only after the adapter, interval and listener are in place.
            startAutoScroll();
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    public void startAutoScroll() {
        try {
            // Both null checks let this run before any bind; any exception from the pager is
            // printed rather than passed on.
            if (slideHolder != null && slideHolder.videoSlide != null) {
                slideHolder.videoSlide.startAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAutoScroll() {
        try {
            // Same guards as startAutoScroll, so stopping when nothing was bound does nothing.
            if (slideHolder != null && slideHolder.videoSlide != null) {
                slideHolder.videoSlide.stopAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the pager, indicator and title views, plus the listener now attached to the pager,
     * which bindSlides swaps on rebind.
     */
    public class SlideHomeFragmentViewHolder extends BaseViewHolder {
        @BindView(R.id.home_feature_layout)
        AutoScrollViewPager videoSlide;

        @BindView(R.id.home_indicator)
        CirclePageIndicator mIndicator;

        @BindView(R.id.tv_title_thumb)
        TextView mTitle;

        ViewPager.OnPageChangeListener pageListener;

        public SlideHomeFragmentViewHolder(View view) {
            super(view);
            // The slide row is sized to the full display width and the video height from
            // ScreenLayout.
            view.setLayoutParams(new ViewGroup.LayoutParams(ScreenLayout.getInstance().getDisplayWidth(),ScreenLayout.getInstance().getVideoHeight()));
        }
    }
}
