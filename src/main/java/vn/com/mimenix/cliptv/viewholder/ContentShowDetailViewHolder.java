/*
 * Binds one Program to a card in a RecyclerView list through the DataBinder contract:
 * getLayoutResource names the layout, newHolder wraps the inflated view in a ShowViewHolder, and
 * bindViewHolder forwards to bindShowDetail. bindShowDetail fills the thumbnail, title,
 * watch-progress bar and duration label, and sets each of them on every pass, since a recycled
 * holder still shows the previous item's state. A click records an analytics hit and then sends a
 * SeriesEvent carrying the Program through the holder.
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

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.SeriesEvent;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.model.Program;

public class ContentShowDetailViewHolder extends DataBinder {
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShowDetail((ItemViewHolder) holder, position);
    }

    public ContentShowDetailViewHolder(Program data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.viewholder_content_detail_show;
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new ShowViewHolder(view);
    }

    public void bindShowDetail(ItemViewHolder holder, int position) {
        ShowViewHolder viewHolder = (ShowViewHolder) holder;
        // A null or empty thumbnail URL cancels any load still pending for this ImageView and
        // clears it; without that, a recycled card could show, or later receive, the previous
        // program's image.
        if (((Program) data).getThumb() != null && ((Program) data).getThumb().length() > 0) {
            Picasso.with(viewHolder.imgThumb.getContext())
                    .load(((Program) data).getThumb())
                    .tag(viewHolder.imgThumb.getContext())
                    .into(viewHolder.imgThumb);
        } else {
            Picasso.with(viewHolder.imgThumb.getContext()).cancelRequest(viewHolder.imgThumb);
            viewHolder.imgThumb.setImageDrawable(null);
        }
        // The display title is used when it is non-empty; otherwise the plain title is shown.
        viewHolder.tvTitle.setText(((Program) data).getTitle_display() != null && ((Program) data).getTitle_display().length() > 0 ? ((Program) data).getTitle_display() : ((Program) data).getTitle());

        // The bar shows the fraction watched as a percentage: 300 s watched of 1200 s gives (300 /
        // 1200) * 100 = 25. It is hidden when there is no suggest data, nothing watched, or a zero
        // total. The percentage is computed before that check but only applied when both values
        // are non-zero.
        if (((Program) data).getSuggest() != null && ((Program) data).getSuggest().getHisDuration() > 0) {
            viewHolder.progressBar_film.setVisibility(View.VISIBLE);
            float progress = ((Program) data).getSuggest().getHisDuration();
            float total = ((Program) data).getSuggest().getContentTotalDuration();
            long i = (long) ((progress / total) * 100);
            if (progress != 0 && total != 0) {
                viewHolder.progressBar_film.setProgress((int) i);
            } else {
                viewHolder.progressBar_film.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.progressBar_film.setVisibility(View.INVISIBLE);
        }
        if (this.data != null) {
            try {
                // The duration string is read as whole seconds. A null or non-numeric value makes
                // parseLong throw, and the catch then hides the label and its blur backdrop.
                long durationTime = Long.parseLong(((Program) data).getDuration());//second
                viewHolder.tv_time_detail.setVisibility(View.VISIBLE);
                viewHolder.view_blur.setVisibility(View.VISIBLE);
                long h = durationTime / 3600;
                long m = durationTime % 3600 / 60;
                long s = durationTime % 60;
                String time = "";
                // The hour form is used once whole minutes reach 60. For example, 3725 s
                // gives "1:02:05" and 125 s gives "02:05".
                if (durationTime / 60 >= 60) {
                    time = String.format("%d:%02d:%02d", h,m,s);
                    viewHolder.tv_time_detail.setText(time);
                } else {
                    time = String.format("%02d:%02d",m,s);
                    viewHolder.tv_time_detail.setText(time);
                }

                // A zero duration is still formatted above, then both views are hidden, so "00:00"
                // never shows.
                if (durationTime == 0) {
                    viewHolder.tv_time_detail.setVisibility(View.GONE);
                    viewHolder.view_blur.setVisibility(View.GONE);
                }
            } catch (NumberFormatException nfe) {
                viewHolder.tv_time_detail.setVisibility(View.GONE);
                viewHolder.view_blur.setVisibility(View.GONE);
                nfe.printStackTrace();
            }
        }
        // A new listener is set on each bind so the click carries this binder's program rather
        // than one from an earlier binding of the same holder.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(viewHolder.rootView.getContext()).trackInfoPage("Click chọn video", 42, "");
                viewHolder.sendEvent(new SeriesEvent(SeriesEvent.SeriesType.CLICK_CONTENT_DETAIL_SHOW, data));
            }
        });
    }

    public class ShowViewHolder extends BaseViewHolder {
        @BindView(R.id.thumb)
        ImageView imgThumb;
        @BindView(R.id.title)
        TextView tvTitle;
        @BindView(R.id.tv_time_detail)
        TextView tv_time_detail;
        @BindView(R.id.root_layout)
        LinearLayout rootView;
        @BindView(R.id.progress_film)
        ProgressBar progressBar_film;
        @BindView(R.id.view_blur)
        View view_blur;

        public ShowViewHolder(View view) {
            super(view);
            // The card's width is fixed from ScreenLayout's large-card height, while its height
            // fills the parent.
            rootView.setLayoutParams(new ViewGroup.LayoutParams((int) ScreenLayout.getInstance().getLargeCardHeight(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
