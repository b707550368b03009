/*
 * Shows one channel tile with its thumbnail and a record marker, and posts UI events when it is
 * tapped. bindChannel reads the Channel held as data, loads a non-empty thumb URL into the image,
 * and shows the marker only when support_record is 1. Each tap posts a TV_CHANNEL_CLICK event
 * carrying the channel, followed by a RELATE_CLOSE_CLICK event.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BasePresenter;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.Channel;

public class ChannelFavouriteItemView extends BasePresenter {
    public ChannelFavouriteItemView(Channel object) {
        super(object);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannel((ItemViewHolder) holder, position);
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new PhotoViewHolder(itemView);
    }

    public void bindChannel(ItemViewHolder itemHolder, int position) {
        PhotoViewHolder holder = (PhotoViewHolder) itemHolder;
        // The image field is declared as ImageView but cast to SimpleDraweeView, so img_thum in
        // item_channel must be that view. A null or empty thumb leaves the previous image in
        // place.
        if(((Channel) data).getThumb() != null && ((Channel) data).getThumb().length() > 0) {
            Uri uri = Uri.parse(((Channel) data).getThumb());
            ((SimpleDraweeView)holder.mImageView).setImageURI(uri);
        }
        // Any value other than 1, such as 0 or 2, hides the marker.
        if (((Channel) data).getSupport_record() == 1) {
            holder.mRecorded.setVisibility(View.VISIBLE);
        } else {
            holder.mRecorded.setVisibility(View.GONE);
        }

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted in this order: the channel selection first, then the close request.
                postEvent(new UiEvent(UiEvent.UiEventType.TV_CHANNEL_CLICK, data));
                postEvent(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_channel;
    }

    static class PhotoViewHolder extends BaseViewHolder {
        @BindView(R.id.img_thum)
        ImageView mImageView;
        @BindView(R.id.ic_recorded)
        ImageView mRecorded;

        public PhotoViewHolder(View view) {
            super(view);
            // Gives every tile a fixed size when the holder is created: width from the large card
            // height, height from the mini item height. Both ScreenLayout values are cast to int,
            // which drops any fraction (180.7 becomes 180).
            view.setLayoutParams(new ViewGroup.LayoutParams((int)ScreenLayout.getInstance().getLargeCardHeight(),(int)ScreenLayout.getInstance().getItemHeightWithMini(view.getContext())));
        }
    }
}
