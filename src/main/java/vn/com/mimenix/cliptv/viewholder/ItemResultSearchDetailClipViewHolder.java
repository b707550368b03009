/*
 * Binds a SearchObject clip result to a tile. The thumbnail is loaded through Fresco, the title is
 * set, and the duration is formatted in seconds into name_chanel over a translucent layer.
 * Clicking the tile sends a SuggestEvent of type FAVORITE_CLICK with the object through the
 * holder.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.SuggestEvent;
import vn.com.mimenix.cliptv.model.SearchObject;

public class ItemResultSearchDetailClipViewHolder extends DataBinder<SearchObject> {


    public ItemResultSearchDetailClipViewHolder(SearchObject mData) {
        super(mData);
    }

    @Override
    public itemViewHolder newHolder(View rootView) {
        return new itemViewHolder(rootView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_result_search_detail_clip_frgament;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData((itemViewHolder) holder, position);
    }
    public void bindData(final itemViewHolder itemHolder, int position) {
        // thumbFilm must be a SimpleDraweeView in this layout for the casts below, and a null or
        // empty thumb clears the image.
        if (data.getThumb() != null && data.getThumb().length() > 0) {
            Uri uri = Uri.parse(data.getThumb());

            SimpleDraweeView v = (SimpleDraweeView) itemHolder.thumbFilm;
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            v.setImageURI(uri);
        } else {
            ((SimpleDraweeView) itemHolder.thumbFilm).setImageURI((Uri) null);
        }

        itemHolder.titleFilm.setText(data.getTitle());
        // The listener is set on every bind, so it always refers to the current data.
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemHolder.sendEvent(new SuggestEvent(SuggestEvent.SuggestType.FAVORITE_CLICK, data));
            }
        });
        itemHolder.nameChanel.setVisibility(View.VISIBLE);
        // A missing or empty duration hides both the time text and the translucent layer behind
        // it.
        if (data == null || data.getDuration() == null || data.getDuration().length() <= 0) {
            itemHolder.image_transparent.setVisibility(View.GONE);
            itemHolder.nameChanel.setVisibility(View.GONE);

        } else {
            String time = "";
            itemHolder.nameChanel.setVisibility(View.VISIBLE);
            // Duration is in seconds; hours are shown from 60 minutes on
            long mLong = Integer.parseInt(data.getDuration());
            long mHour = mLong / 3600;
            long mMinute = mLong % 3600 / 60;
            long mSecond = mLong % 60;
            long l = mLong / 60;
            // Example: 3599 seconds gives l = 59 and "59:59", while 3600 seconds gives l = 60 and
            // "1:00:00".
            if (l >= 60) {
                time = String.format("%d:%02d:%02d", mHour, mMinute, mSecond);
                itemHolder.nameChanel.setText(time);
            } else {
                time = String.format("%02d:%02d", mMinute, mSecond);
                itemHolder.nameChanel.setText(time);
            }
            itemHolder.image_transparent.setVisibility(View.VISIBLE);
        }
    }

    public class itemViewHolder extends BaseViewHolder {
        ImageView thumbFilm;
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.title_film)
        TextView titleFilm;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.name_chanel)
        TextView nameChanel;
        @BindView(R.id.image_transparent)
        ImageView image_transparent;


        public itemViewHolder(View rootView) {
            super(rootView);
            thumbFilm = (ImageView) rootView.findViewById(R.id.thumb_film);
        }

    }
}
