/*
 * Binds one Program to a card in a list of all of a show's items. The adapter gets the layout and
 * a holder, then calls bindViewHolder, which forwards to bindProgram. bindProgram fills a
 * watch-progress bar and a clip duration with its view_blur layer. It then loads the Picasso
 * thumbnail and sets the title. A click logs analytics and posts a SeriesEvent through the holder.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.recycler.adapter.BinderViewHolder;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.SeriesEvent;
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class ItemDisplayAllSeasonShowViewHolder extends DataBinder {
    public ItemDisplayAllSeasonShowViewHolder(Program model) {
        super(model);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_show_all_data_series_film_viewholder;
    }

    @Override
    public BinderViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Position is not used; the card looks the same at any index.
     */
    public void bindProgram(final BinderViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The percentage works as in other cards, e.g. 600 of 2400 seconds gives 25. Here
        // INVISIBLE is used instead of GONE, so the bar's space stays reserved even when nothing
        // is shown.
        if (((Program) data).getSuggest() != null && ((Program) data).getSuggest().getHisDuration() > 0) {
            viewHolder.progressBar_film.setVisibility(View.VISIBLE);
            float time = ((Program) data).getSuggest().getHisDuration();
            float totalTime = ((Program) data).getSuggest().getContentTotalDuration();
            long pevens = (long) ((time / totalTime) * 100);
            // A zero total would make the division give Infinity or NaN, so the bar is hidden
            // instead of set.
            if (time == 0 || totalTime == 0) {
                viewHolder.progressBar_film.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.progressBar_film.setProgress((int) pevens);
            }
        } else {
            viewHolder.progressBar_film.setVisibility(View.INVISIBLE);
        }
        // The duration text and view_blur are shown and hidden together in every branch below, so
        // the blur layer never appears without a time.
        if (data != null && ((Program) data).getDuration() != null && ((Program) data).getType() == Program.Type.CLIP) {
            try {
                viewHolder.tv_time_singlef.setVisibility(View.VISIBLE);
                viewHolder.view_blur.setVisibility(View.VISIBLE);
                long time = Long.parseLong(((Program) data).getDuration());
                // Seconds split into parts, e.g. 59 gives "00:59" and 7200 gives "2:00:00".
                long hours = time / 3600;
                long minutes = (time % 3600) / 60;
                long seconds = time % 60;
                if (hours > 0) {
                    String timeString = String.format("%d:%02d:%02d", hours, minutes, seconds);
                    viewHolder.tv_time_singlef.setText(timeString);
                } else {
                    String timeString = String.format("%02d:%02d", minutes, seconds);
                    viewHolder.tv_time_singlef.setText(timeString);
                }
                // A zero duration is formatted but then hidden together with its blur layer.
                if (time == 0) {
                    viewHolder.tv_time_singlef.setVisibility(View.GONE);
                    viewHolder.view_blur.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                // Text that is not a number hides both views instead of failing the bind.
                viewHolder.tv_time_singlef.setVisibility(View.GONE);
                viewHolder.view_blur.setVisibility(View.GONE);
                e.printStackTrace();
            }

        } else {
            viewHolder.tv_time_singlef.setVisibility(View.GONE);
            viewHolder.view_blur.setVisibility(View.GONE);
        }
        // Loads the thumbnail tagged with the view's Context, or else cancels any pending load so
        // a recycled card shows no stale image.
        if (((Program) data).getThumb() != null && ((Program) data).getThumb().length() > 0) {
            Picasso.with(viewHolder.imgThumb.getContext())
                    .load(((Program) data).getThumb())
                    .tag(viewHolder.imgThumb.getContext())
                    .into(viewHolder.imgThumb);
        } else {
            Picasso.with(viewHolder.imgThumb.getContext()).cancelRequest(viewHolder.imgThumb);
            viewHolder.imgThumb.setImageDrawable(null);
        }
        // Prefers the non-empty display title, otherwise the plain title.
        viewHolder.tvTitle.setText(((Program) data).getTitle_display() != null && ((Program) data).getTitle_display().length() > 0 ? ((Program) data).getTitle_display() : ((Program) data).getTitle());
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a fixed label with id 42 and an empty detail, then posts an event carrying
                // this program.
                AnalyticsTracker.getInstance(viewHolder.rootView.getContext()).trackInfoPage("Click ch\u1ecdn video", 42, "");
                viewHolder.sendEvent(new SeriesEvent(SeriesEvent.SeriesType.CLICK_CONTENT_DETAIL_SHOW, data));
            }
        });

    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int i) {
        bindProgram((BinderViewHolder) vh, i);
    }


    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.thumb)
        ImageView imgThumb;
        @BindView(R.id.title)
        TextView tvTitle;
        @BindView(R.id.root_layout)
        LinearLayout rootView;
        @BindView(R.id.tv_time_singlef)
        TextView tv_time_singlef;
        @BindView(R.id.progress_film)
        ProgressBar progressBar_film;
        @BindView(R.id.view_blur)
        View view_blur;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
