/*
 * Binds one Film into an item of a show-all series list: a watch-progress bar, a clip duration
 * label, a Picasso thumbnail, a title and a click that posts a content-film event. The adapter
 * builds the inner ViewHolder through newHolder from the layout named by getLayoutResource, then
 * calls bindViewHolder, which forwards to bindFilm. bindFilm casts the holder to this class's
 * ViewHolder and the shared data field to Film. Each call sets every view's state, so recycled
 * items show nothing from an earlier film.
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
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.FilmClickEvent;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class ShowAllSectionItemSeriesFilm extends DataBinder {

    public ShowAllSectionItemSeriesFilm(Film film) {
        super(film);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilm((ItemViewHolder) holder, position);
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    public void bindFilm(ItemViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        // Without a suggest record, or with no watched time, the bar is made INVISIBLE, so it
        // keeps its space in the layout.
        if (((Film) data).getSuggest() != null) {

            if (((Film) data).getSuggest().getHisDuration() > 0) {

                viewHolder.progressBar_film.setVisibility(View.VISIBLE);
                // Watched time over total as a fraction: 600 of 2400 gives 0.25, which becomes
                // progress 25 after multiplying by 100 and truncating.
                float persen = (float) ((Film) data).getSuggest().getHisDuration() / ((Film) data).getSuggest().getContentTotalDuration();

                long progress = (long) (persen * 100);

                // A zero total gives an infinite quotient rather than an exception, and this check
                // sets progress 0 for that case.
                if (((Film) data).getSuggest().getHisDuration()==0.0 || ((Film) data).getSuggest().getContentTotalDuration()==0.0){
                    viewHolder.progressBar_film.setProgress(0);
                }else {
                    viewHolder.progressBar_film.setProgress((int) progress);
                }

            }else {
                viewHolder.progressBar_film.setVisibility(View.INVISIBLE);

            }
        } else {
            viewHolder.progressBar_film.setVisibility(View.INVISIBLE);
        }



        // Only CLIP items set the label, and other types hide it.
        if (data != null && ((Film) data).getDuration() != null && ((Film) data).getType() == Film.Type.CLIP) {
            try {
                viewHolder.tv_time_singlef.setVisibility(View.VISIBLE);
                // A non-numeric duration makes parseLong throw; the catch hides the label and
                // prints the trace.
                long duration = Long.parseLong(((Film) data).getDuration());
                // Splits whole seconds into parts: 4000 gives 1:06:40, while 59 gives 0 hours and
                // shows 00:59.
                final long hours = (duration) / 3600;
                final long minutes = (duration % 3600) / 60;
                final long seconds = duration % 60;
                if (hours > 0) {
                    String time = String.format("%d:%02d:%02d", hours, minutes, seconds);
                    viewHolder.tv_time_singlef.setText(time);
                } else {
                    String time = String.format("%02d:%02d", minutes, seconds);
                    viewHolder.tv_time_singlef.setText(time);
                }
                // Zero seconds would read 00:00, so the label is hidden after formatting.
                if (duration == 0) {
                    viewHolder.tv_time_singlef.setVisibility(View.GONE);
                }
            } catch (NumberFormatException ex) {
                viewHolder.tv_time_singlef.setVisibility(View.GONE);
                ex.printStackTrace();
            }
        } else {
            viewHolder.tv_time_singlef.setVisibility(View.GONE);
        }

        if (((Film) data).getThumb() != null && ((Film) data).getThumb().length() > 0) {
            // Requests are tagged with the view's context, so they can be paused or cancelled as a
            // group by that tag.
            Picasso.with(viewHolder.imgThumb.getContext()).load(((Film) data).getThumb())
                    .tag(viewHolder.imgThumb.getContext()).into(viewHolder.imgThumb);
        } else {
            // Cancelling the view's pending request keeps a slow earlier load from filling the
            // cleared image after recycling.
            Picasso.with(viewHolder.imgThumb.getContext()).cancelRequest(viewHolder.imgThumb);
            viewHolder.imgThumb.setImageDrawable(null);
        }

        // Falls back to the plain title when the display title is null or empty.
        viewHolder.tvTitle.setText((((Film) data).getTitle_display() != null && ((Film) data).getTitle_display().length() > 0) ? ((Film) data).getTitle_display() : ((Film) data).getTitle());
        // A new listener replaces the old one on each bind; on click it records the analytics
        // event, then sends the click event with this binder's film.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(viewHolder.rootView.getContext()).trackInfoPage("Click chọn video", 42, "");
                viewHolder.sendEvent(new FilmClickEvent(FilmClickEvent.FilmClickType.CLICK_CONTENT_FILM_SERIER, data));
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_show_all_data_series_film_viewholder;
    }

    /**
     * Holds the views bindFilm fills, looked up by their ids in the item layout; it sets no size,
     * so the root keeps the dimensions its layout gives it.
     */
    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.thumb)
        ImageView imgThumb;
        @BindView(R.id.progress_film)
        ProgressBar progressBar_film;

        @BindView(R.id.title)
        TextView tvTitle;
        @BindView(R.id.root_layout)
        LinearLayout rootView;

        @BindView(R.id.tv_time_singlef)
        TextView tv_time_singlef;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
