/*
 * Binds one Program as a related-clip card in a RecyclerView. Through the DataBinder overrides it
 * supplies the card layout and a PhotoViewHolder, then fills that holder's thumbnail, title,
 * duration text, watch-progress bar and click handler from the Program on each bind. newHolder
 * must have produced the holder before bindViewHolder casts it back to PhotoViewHolder. A click
 * posts two UiEvents carrying the same Program on the default EventBus.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class ClipRelateITabLettemView extends DataBinder {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vhs, int position) {
        // The cast assumes the holder came from newHolder below; any other holder type fails here
        // with ClassCastException.
        bindTabletClipItem((ItemViewHolder) vhs, position);
    }

    public ClipRelateITabLettemView(Program program) {
        super(program);
    }

    public void bindTabletClipItem(ItemViewHolder itemViewHolder, int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) itemViewHolder;
        // The bar appears only for a Program with suggestion data that records some watched time.
        // Every branch sets the visibility, because a recycled holder may still show the previous
        // item's bar.
        if (data != null
                && ((Program) data).getSuggest() != null
                && ((Program) data).getSuggest().getHisDuration() > 0) {
            // Integer arithmetic: 300 watched of 1200 gives 300*100/1200 = 25, while 5 of 1200
            // gives 500/1200 = 0, so the bar stays hidden. A zero total yields 0 instead of
            // dividing.
            int totalDuration = ((Program) data).getSuggest().getContentTotalDuration();
            // watched part of the content, in percent
            int his_percent = totalDuration == 0 ? 0 : (((Program) data).getSuggest().getHisDuration() * 100) / totalDuration;
            if (his_percent > 0){
                photoViewHolder.mProgressBar.setProgress(his_percent);
                photoViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            }else {
                photoViewHolder.mProgressBar.setVisibility(View.INVISIBLE);
            }
        }else {
            photoViewHolder.mProgressBar.setVisibility(View.INVISIBLE);
        }
        if (((Program) data).getThumb() != null && ((Program) data).getThumb().length() > 0) {
            // The request is tagged with the item's Context, so Picasso can pause or cancel it
            // together with every other load under that tag.
            Picasso.with(photoViewHolder.mImageView.getContext()).load(((Program) data).getThumb()).tag(photoViewHolder.item.getContext()).into(photoViewHolder.mImageView);
        } else {
            // A load still pending for a recycled holder is cancelled so it cannot fill the image
            // later. The drawable is then cleared, leaving the card blank.
            Picasso.with(photoViewHolder.mImageView.getContext()).cancelRequest(photoViewHolder.mImageView);
            photoViewHolder.mImageView.setImageDrawable(null);
        }
        photoViewHolder.title.setText(((Program) data).getTitle_display());
        // The duration comes as a String; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        photoViewHolder.status.setText(TimeFormatter.formatDuration(Integer.parseInt(((Program) data).getDuration())));
        // Both branches set a colour, so a recycled title never keeps the orange from a selected
        // item.
        if (((Program) data).isSelected()) {
            photoViewHolder.title.setTextColor(photoViewHolder.item.getContext().getResources().getColor(R.color.orange));
        } else {
            photoViewHolder.title.setTextColor(photoViewHolder.item.getContext().getResources().getColor(R.color.white));
        }

        photoViewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both events carry the same Program, and the clip-click event is posted before
                // the close event.
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.PROGRAM_CLIP_IN_SEASON_CLICK, data));
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK, data));
            }
        });

    }

    @Override
    public ItemViewHolder newHolder(View item) {
        return new PhotoViewHolder(item);
    }


    static class PhotoViewHolder extends BaseViewHolder {

        @BindView(R.id.thumb) ImageView mImageView;
        @BindView(R.id.tittle) TextView title;
        @BindView(R.id.status) TextView status;
        @BindView(R.id.item) View item;
        @BindView(R.id.zoomItem) LinearLayout zoomItem;
        @BindView(R.id.progress_continues) ProgressBar mProgressBar;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            // The width comes from getLargeCardHeight and the height from getItemHeight. Both are
            // set when the holder is created, not on each bind.
            itemView.setLayoutParams(new ViewGroup.LayoutParams((int) ScreenLayout.getInstance().getLargeCardHeight(), (int) ScreenLayout.getInstance().getItemHeight(itemView.getContext())));
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_clip_relate_tablet;
    }
}
