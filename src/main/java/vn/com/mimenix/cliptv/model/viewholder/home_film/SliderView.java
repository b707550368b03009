/*
 * Presenter for the home screen's feature slider row. It picks a tablet or a phone layout from
 * ClipApplication.detectDeviceClass. Its holder forces the whole row to the display width and
 * ScreenLayout's video height. bindViewHolder writes nothing into the bound pager, indicator or
 * title.
 */
package vn.com.mimenix.cliptv.model.viewholder.home_film;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.viewpagerindicator.CirclePageIndicator;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BasePresenter;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.customview.AutoScrollViewPager;
import vn.com.mimenix.cliptv.model.FilmHomeObj;

public class SliderView extends BasePresenter<FilmHomeObj, ItemViewHolder> {

    public SliderView(FilmHomeObj data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        // A true result selects the tablet layout; any other result falls through to the phone
        // layout.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.slide_item_fragment_home_tablet;
        }
        return R.layout.slide_item_fragment_home;
    }

    @Override
    public ItemViewHolder newHolder(View v) {
        return new SlideHomeFragmentViewHolder(v);
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
    }

    public class SlideHomeFragmentViewHolder extends BaseViewHolder {
        @BindView(R.id.home_feature_layout)
        AutoScrollViewPager videoSlide;

        @BindView(R.id.home_indicator)
        CirclePageIndicator mIndicator;

        @BindView(R.id.tv_title_thumb)
        TextView mTitle;

        public SlideHomeFragmentViewHolder(View itemView) {
            super(itemView);
            // These params replace whatever size the layout file declares, so the row always
            // matches the display width and the video height.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ScreenLayout.getInstance().getDisplayWidth(),
                    ScreenLayout.getInstance().getVideoHeight())
            );
        }
    }
}
