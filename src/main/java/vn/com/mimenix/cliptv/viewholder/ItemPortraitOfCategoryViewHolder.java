/*
 * Binds a Channel to a portrait category tile and makes the tile open the matching screen when
 * clicked. bindData picks which overlays to show from the item type: the title, a formatted clip
 * duration, a film's episode label, and a translucent layer. It then loads the thumbnail into
 * Fresco's SimpleDraweeView. On click it may first log an analytics event for the current tab
 * title. Films and shows then open their detail activity with the id under "id category detail",
 * while live channels and clips are wrapped in a Card and passed under "BUNDER_CARD" to a player
 * activity. Each matched branch also posts a NavigationEvent carrying the channel.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.base.presenter.BasePresenter;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.ManagerTabNameTitleObject;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class ItemPortraitOfCategoryViewHolder extends BasePresenter<Channel, ItemPortraitOfCategoryViewHolder.ViewHolderCategory> {


    public ItemPortraitOfCategoryViewHolder(Channel mData) {
        super(mData);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_portrait_category_viewholder_layout;
    }

    @Override
    public ViewHolderCategory newHolder(View rootView) {
        return new ViewHolderCategory(rootView);
    }

    @Override
    public void bindData(final ViewHolderCategory categoryHolder, int position) {

        // Live channels show only the thumbnail, so every text overlay and the translucent layer
        // are hidden.
        if (data.getType() == Type.LIVE_CHANNEL) {
            categoryHolder.tvTitleCategory.setVisibility(View.GONE);
            categoryHolder.tv_time_duration.setVisibility(View.GONE);
            categoryHolder.image_transparent.setVisibility(View.GONE);
            categoryHolder.tap_phim.setVisibility(View.GONE);
        } else {
            categoryHolder.tvTitleCategory.setVisibility(View.VISIBLE);
            categoryHolder.tvTitleCategory.setText(data.getTitle());
            categoryHolder.tv_time_duration.setVisibility(View.VISIBLE);
            categoryHolder.image_transparent.setVisibility(View.VISIBLE);
            // tap_phim is hidden for all non-live items here, and only the series-film branch
            // below shows it again.
            categoryHolder.tap_phim.setVisibility(View.GONE);
            String time;
            // A clip's duration must be a numeric string, because Long.parseLong throws
            // NumberFormatException on non-digit input. A clip with no duration shows no time.
            if (data.getType() == Type.CLIP && TextUtils.isEmpty(data.getDuration())) {
                categoryHolder.tv_time_duration.setVisibility(View.GONE);
            } else if (data.getType() == Type.CLIP) {
                // Duration is in seconds; hours are shown only past 60 minutes
                long mLong = Long.parseLong(data.getDuration());
                // Example: 3725 seconds gives mHour 1, mMinute 125 / 60 = 2, mSecond 5 and l = 62,
                // so the text is "1:02:05"; 754 seconds gives l = 12 and "12:34".
                long mHour = mLong / 3600;
                long mMinute = mLong % 3600 / 60;
                long mSecond = mLong % 60;
                long l = mLong / 60;
                if (l >= 60) {
                    time = String.format("%d:%02d:%02d", mHour, mMinute, mSecond);
                    categoryHolder.tv_time_duration.setText(time);
                } else {
                    time = String.format("%02d:%02d", mMinute, mSecond);
                    categoryHolder.tv_time_duration.setText(time);
                }

            } else if (data.getType() == Type.FILM) {
                // For a series film the duration field holds the episode label, which is shown
                // as-is on top of the translucent layer; a non-series film hides both the label
                // and the layer.
                if (data.getIs_series() == 1 && data.getDuration() != null) {
                    categoryHolder.tap_phim.setText(data.getDuration());
                    categoryHolder.tap_phim.setVisibility(View.VISIBLE);
                    categoryHolder.image_transparent.setVisibility(View.VISIBLE);
                } else {
                    categoryHolder.image_transparent.setVisibility(View.GONE);
                    categoryHolder.tap_phim.setVisibility(View.GONE);
                }
            }
        }
        // The listener is installed on every bind and captures this presenter's data, so a click
        // always acts on the item last bound to the view.
        categoryHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Track the click once for the tab the user came from
                if (!ManagerTabNameTitleObject.getInstant(categoryHolder.mRootLayout.getContext()).getTitle().isEmpty()) {
                    AnalyticsTracker.getInstance(categoryHolder.mRootLayout.getContext()).trackLiveTv("Click " + ManagerTabNameTitleObject.getInstant(categoryHolder.mRootLayout.getContext()).getTitle(), 25, data.getTitle());
                    // Clearing the shared tab title means later clicks are not tracked until
                    // something sets a title again.
                    ManagerTabNameTitleObject.getInstant(categoryHolder.mRootLayout.getContext()).setTitle("");
                }
                // Films and shows start their activity before posting the event, live channels
                // post the event first, and any other type only runs the tracking above.
                if (data.getType() == Type.FILM) {
                    Intent intent = new Intent(categoryHolder.mRootLayout.getContext(), FilmDetailActivity.class);
                    intent.putExtra("id category detail", data.getId());
                    categoryHolder.mRootLayout.getContext().startActivity(intent);
                    postEvent(new NavigationEvent(NavigationEvent.NavigationType.FILM_DETAIL).setPayload(data));
                } else if (data.getType() == Type.SHOW) {
                    Intent intent = new Intent(categoryHolder.mRootLayout.getContext(), ShowDetailActivity.class);
                    intent.putExtra("id category detail", data.getId());
                    categoryHolder.mRootLayout.getContext().startActivity(intent);
                    postEvent(new NavigationEvent(NavigationEvent.NavigationType.SHOW_DETAIL).setPayload(data));
                } else if (data.getType() == Type.LIVE_CHANNEL) {
                    postEvent(new NavigationEvent(NavigationEvent.NavigationType.CHANNEL_DETAIL).setPayload(data));
                    if (data == null) return;
                    // The Card carries the type, the id and the channel itself as payload, and it
                    // goes into the Bundle with putSerializable, so Card must be Serializable.
                    Card mCard = new Card();
                    mCard.setDataType(Type.LIVE_CHANNEL);
                    mCard.setId(data.getId());
                    mCard.setPayLoad(data);
                    Intent mIntent = new Intent(new Intent(categoryHolder.mRootLayout.getContext(), LiveTvPlayerActivity.class));
                    Bundle args = new Bundle();
                    args.putSerializable("BUNDER_CARD", mCard);
                    mIntent.putExtras(args);
                    categoryHolder.mRootLayout.getContext().startActivity(mIntent);
                } else if (data.getType() == Type.CLIP) {
                    Card mCard = new Card();
                    mCard.setId(data.getId());
                    // The type comes from data, which is always CLIP in this branch.
                    mCard.setDataType(data.getType());
                    mCard.setPayLoad(data);
                    Intent mIntent = new Intent(categoryHolder.mRootLayout.getContext(), FilmPlayerActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("BUNDER_CARD", mCard);
                    mIntent.putExtras(args);
                    categoryHolder.mRootLayout.getContext().startActivity(mIntent);
                    postEvent(new NavigationEvent(NavigationEvent.NavigationType.CLIP_DETAIL).setPayload(data));

                }
            }

        });

        // A null or empty thumb clears the image view.
        if (data.getThumb() != null && data.getThumb().length() > 0) {
            Uri uri = Uri.parse(data.getThumb());
            SimpleDraweeView v = (SimpleDraweeView) categoryHolder.imgThumbCategory;
            // FIT_XY stretches the image to fill the tile whatever its aspect ratio.
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            v.setImageURI(uri);
        } else {
            ((SimpleDraweeView) categoryHolder.imgThumbCategory).setImageURI((Uri) null);
        }
    }

    /**
     * The cast assumes the holder was created by newHolder.
     */
    @Override
    public void bindViewHolder(com.vn.mimenix.adapter.ItemViewHolder holder, int position) {
        bindData((ViewHolderCategory) holder, position);
    }

    public class ViewHolderCategory extends BaseViewHolder {
        @BindView(R.id.img_thumb_category)
        ImageView imgThumbCategory;
        @BindView(R.id.title_category)
        TextView tvTitleCategory;
        @BindView(R.id.tap_phim)
        TextView tap_phim;
        @BindView(R.id.image_transparent)
        View image_transparent;
        @BindView(R.id.tv_time_duration)
        TextView tv_time_duration;
        @BindView(R.id.root_layout)
        LinearLayout mRootLayout;

        public ViewHolderCategory(View rootView) {
            super(rootView);
        }
    }
}
