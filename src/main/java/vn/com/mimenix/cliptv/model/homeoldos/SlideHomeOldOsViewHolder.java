/*
 * On each bind, a new HomeSlideAdapter is built for the row's slides. The AutoScrollViewPager is
 * set to cycle at a fixed interval and stop when touched, and the indicator is linked to it. A
 * page listener keeps the title in step with the page shown. The holder keeps that listener so a
 * rebind replaces it rather than stacking a second one, and it sizes the banner once to the
 * display width by the video height.
 */
package vn.com.mimenix.cliptv.model.homeoldos;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.adapter.HomeSlideAdapter;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.customview.AutoScrollViewPager;
import vn.com.mimenix.cliptv.model.ContentObiect;
import vn.com.mimenix.cliptv.model.SlideShow;

/**
 * Slide banner of the old-OS home: the row's slides in an auto-scrolling pager with a page
 * indicator, and the title of the page shown.
 */
public class SlideHomeOldOsViewHolder extends DataBinder<ContentObiect> {
    /**
     * Delay between automatic page turns, passed to setInterval.
     */
    private static final int BANNER_INTERVAL_TIME = 4000;

    public SlideHomeOldOsViewHolder(ContentObiect obj) {
        super(obj);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.slide_item_fragment_home;
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new SlideViewHolder(view);
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        final SlideViewHolder viewHolder = (SlideViewHolder) holder;
        final List<SlideShow> slides = data.getHomeSlide();
        // With no slides the method returns before any setup: no adapter or listener is attached
        // and auto-scroll is not started.
        if (slides == null || slides.isEmpty()) return;
        // A new adapter on each bind makes the pager show this row's slides, even when the holder
        // is reused.
        final HomeSlideAdapter adapter = new HomeSlideAdapter(viewHolder.itemView.getContext(), slides);
        viewHolder.videoSlide.setAdapter(adapter);
        viewHolder.videoSlide.setInterval(BANNER_INTERVAL_TIME);
        viewHolder.videoSlide.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        viewHolder.videoSlide.setStopScrollWhenTouch(true);
        viewHolder.mIndicator.setViewPager(viewHolder.videoSlide);
        // The dots show only when there is something to page through: 1 slide hides them, 3 show
        // them.
        viewHolder.mIndicator.setVisibility(slides.size() > 1 ? View.VISIBLE : View.GONE);
        // onPageSelected does not report the starting page, so page 0's title is set here.
        showTitle(viewHolder, adapter.getSlide(0));
        // Removing the last bind's listener keeps exactly one per holder; otherwise an older
        // listener would keep writing titles from an older adapter.
        if (viewHolder.pageListener != null) {
            viewHolder.videoSlide.removeOnPageChangeListener(viewHolder.pageListener);
        }
        viewHolder.pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // showTitle tolerates a null slide or title by showing empty text.
                showTitle(viewHolder, adapter.getSlide(page));
            }
        };
        viewHolder.videoSlide.addOnPageChangeListener(viewHolder.pageListener);
        // Auto-scroll starts only after the adapter, interval, mode and listener are all in place.
        viewHolder.videoSlide.startAutoScroll();
    }

    private void showTitle(SlideViewHolder viewHolder, SlideShow slide) {
        viewHolder.mTitle.setText(slide != null && slide.getTitle() != null ? slide.getTitle() : "");
    }

    public class SlideViewHolder extends BaseViewHolder {
        final AutoScrollViewPager videoSlide;
        final CirclePageIndicator mIndicator;
        final TextView mTitle;
        /**
         * Not final: it holds the current bind's listener so the next bind can remove it.
         */
        ViewPager.OnPageChangeListener pageListener;

        public SlideViewHolder(View view) {
            super(view);
            videoSlide = (AutoScrollViewPager) view.findViewById(R.id.home_feature_layout);
            mIndicator = (CirclePageIndicator) view.findViewById(R.id.home_indicator);
            mTitle = (TextView) view.findViewById(R.id.tv_title_thumb);
            // The banner spans the full display width and takes the video height from
            // ScreenLayout.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ScreenLayout.getInstance().getDisplayWidth(), ScreenLayout.getInstance().getVideoHeight()));
        }
    }
}
