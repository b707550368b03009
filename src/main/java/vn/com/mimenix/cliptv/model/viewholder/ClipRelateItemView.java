/*
 * Binds a Clip to a related-clip card. The thumbnail is loaded with Picasso, and the title shown
 * is the display title, or the plain title when the display title is empty. Tapping the card posts
 * a CLIP_RELATE_CLICK UiEvent carrying the clip on the default EventBus. newHolder wraps the row
 * view in a PhotoViewHolder and bindViewHolder casts it back, so the two must agree on the holder
 * type.
 */
package vn.com.mimenix.cliptv.model.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import vn.com.mimenix.cliptv.event.UiEvent.UiEventType;
import vn.com.mimenix.cliptv.model.Clip;

public class ClipRelateItemView extends DataBinder<Clip> {

    public ClipRelateItemView(Clip clip) {
        super(clip);
    }

    @Override
    public void bindViewHolder(ItemViewHolder itemViewHolder, int i) {
        PhotoViewHolder holder = (PhotoViewHolder) itemViewHolder;
        // Picasso rejects an empty path, so a null or empty thumb skips the load, cancels any
        // pending load into the image view and clears it.
        if (data.getThumb() != null && data.getThumb().length() > 0) {
            // Requests are tagged with the row's context, so Picasso can pause or cancel every
            // load started from that context as a group.
            Picasso.with(holder.mImageView.getContext()).load(data.getThumb()).tag(holder.item.getContext()).into(holder.mImageView);
        } else {
            Picasso.with(holder.mImageView.getContext()).cancelRequest(holder.mImageView);
            holder.mImageView.setImageDrawable(null);
        }
        // A null or zero-length display title falls back to getTitle(); for example, a display
        // title of "" shows the plain title.
        holder.title.setText(data.getTitle_display() != null && data.getTitle_display().length() > 0 ? data.getTitle_display() : data.getTitle());
        // Each bind replaces the row's listener, so a recycled row always posts the clip it
        // currently shows rather than an earlier one.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UiEvent(UiEventType.CLIP_RELATE_CLICK, data));
            }
        });
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new PhotoViewHolder(view);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_film_single_maybe_you_like;
    }

    static class PhotoViewHolder extends BaseViewHolder {
        @BindView(R.id.holderImage)
        ImageView mImageView;
        @BindView(R.id.textTitle)
        TextView title;
        @BindView(R.id.rootLayout)
        View item;

        public PhotoViewHolder(View v) {
            super(v);
            // Fixes the card's width to the large card height and lets its height fill the parent;
            // this runs once, when the holder is created.
            v.setLayoutParams(new ViewGroup.LayoutParams((int) ScreenLayout.getInstance().getLargeCardHeight(),ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
