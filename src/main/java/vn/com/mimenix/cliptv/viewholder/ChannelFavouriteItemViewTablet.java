/*
 * Binds one favourite channel to a tablet card. The thumb URL goes to a Fresco image view, the
 * recording badge follows the channel's support_record value, and a tap on the image posts a
 * channel-click event and then a close event. newHolder builds the sized PhotoViewHolder for the
 * item_channel_tablet layout, and bindViewHolder passes each bind to bindChannelItem with the
 * channel held as data.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BasePresenter;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.Channel;

public class ChannelFavouriteItemViewTablet extends BasePresenter {


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vhs, int position) {
        bindChannelItem((ItemViewHolder) vhs, position);
    }

    public ChannelFavouriteItemViewTablet(Channel channel) {
        super(channel);
    }

    public void bindChannelItem(ItemViewHolder itemViewHolder, int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) itemViewHolder;
        // Only a non-null, non-empty thumb is loaded; otherwise the image view is not touched and
        // keeps whatever it showed before.
        if (((Channel) data).getThumb() != null && ((Channel) data).getThumb().length() > 0) {
            Uri imageUri = Uri.parse(((Channel) data).getThumb());
            // The thumb view in the layout must be a SimpleDraweeView, or this cast throws.
            SimpleDraweeView imgUri = (SimpleDraweeView) photoViewHolder.mImageView;
            imgUri.setScaleType(ImageView.ScaleType.FIT_XY);
            imgUri.setImageURI(imageUri);
        }
        // Only the value 1 shows the badge. Both branches set visibility, so a reused holder never
        // keeps the badge state of an earlier channel.
        if (((Channel) data).getSupport_record() == 1) {
            photoViewHolder.mRecorded.setVisibility(View.VISIBLE);
        }else {
            photoViewHolder.mRecorded.setVisibility(View.GONE);
        }

        photoViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEvent(new UiEvent(UiEvent.UiEventType.TV_CHANNEL_CLICK, data));
                postEvent(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
            }
        });
    }

    @Override
    public ItemViewHolder newHolder(View item) {
        return new PhotoViewHolder(item);
    }


    static class PhotoViewHolder extends BaseViewHolder {

        @BindView(R.id.thumb) ImageView mImageView;
        @BindView(R.id.ic_recorded) ImageView mRecorded;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            // Fixes the card size before use: width from the large-card value and height from the
            // mini item height for this context.
            itemView.setLayoutParams(new LinearLayout.LayoutParams((int) ScreenLayout.getInstance().getLargeCardHeight(), (int) ScreenLayout.getInstance().getItemHeightWithMini(itemView.getContext())));
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_channel_tablet;
    }
}
