/*
 * Binds one Film into a series-content card: a watch-progress bar from the film's suggest history,
 * a duration label for clips, a Picasso thumbnail, a title and a click handler. The adapter builds
 * the inner ViewHolder through newHolder from the layout named by getLayoutResource, then calls
 * bindViewHolder, which forwards to bindFilm. bindFilm casts both the holder and the shared data
 * field, so it needs a ViewHolder from this class and a Film as data. Every branch sets each
 * view's state, so a recycled card keeps nothing from the film it showed before.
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
import vn.com.mimenix.cliptv.event.FilmClickEvent;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class SeriesFilmContentViewHolder extends DataBinder {

    public SeriesFilmContentViewHolder(Film film) {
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
        // The bar shows only when a suggest record exists with a positive watched duration;
        // otherwise it is removed from the layout with GONE.
        if (((Film) data).getSuggest() != null && ((Film) data).getSuggest().getHisDuration() > 0) {
            viewHolder.progressBar_film.setVisibility(View.VISIBLE);

            // The fraction is watched time over total: 300 watched of 1200 gives 0.25, and times
            // 100 truncates to progress 25.
            float persen = (float) ((Film) data).getSuggest().getHisDuration() / ((Film) data).getSuggest().getContentTotalDuration();

            long progress = (long) (persen * 100);

            // A zero total makes the division give infinity instead of throwing, so this check
            // sends that case to progress 0 rather than the cast value.
            if (((Film) data).getSuggest().getHisDuration()==0.0 || ((Film) data).getSuggest().getContentTotalDuration()==0.0){
                viewHolder.progressBar_film.setProgress(0);
            }else {
                viewHolder.progressBar_film.setProgress((int) progress);
            }
        }else {
            viewHolder.progressBar_film.setVisibility(View.GONE);
        }
        // Only CLIP items set the duration label, whose string holds whole seconds. Other types
        // hide the label.
        if (data != null && ((Film) data).getDuration() != null && ((Film) data).getType() == Film.Type.CLIP) {
            try {
                viewHolder.tv_time_singlef.setVisibility(View.VISIBLE);
                // Long.parseLong throws NumberFormatException on non-numeric text, and the catch
                // turns that into a hidden label.
                long duration = Long.parseLong(((Film) data).getDuration());
                // Splits whole seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, shown as
                // 1:02:05, while 125 gives 0 hours and shows 02:05.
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

                // A zero duration still formats as 00:00 first, and then the label is hidden.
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
        // With no thumbnail URL any pending load is cancelled and the image view cleared.
        if (((Film) data).getThumb() != null && ((Film) data).getThumb().length() > 0) {
            // Tagging with the view's context groups requests by that context, so Picasso can
            // pause or cancel them together by tag.
            Picasso.with(viewHolder.imgThumb.getContext()).load(((Film) data).getThumb())
                    .tag(viewHolder.imgThumb.getContext()).into(viewHolder.imgThumb);
        } else {
            // Cancelling stops an earlier load for this recycled view from filling it with the old
            // film's image after the clear.
            Picasso.with(viewHolder.imgThumb.getContext()).cancelRequest(viewHolder.imgThumb);
            viewHolder.imgThumb.setImageDrawable(null);
        }
        // The display title wins when non-empty; otherwise the plain title is used, and a null one
        // shows as empty text.
        viewHolder.tvTitle.setText((((Film) data).getTitle_display() != null && ((Film) data).getTitle_display().length() > 0) ? ((Film) data).getTitle_display() : ((Film) data).getTitle());
        // The listener is replaced on every bind and reads data when clicked, so the event carries
        // the film this binder holds.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click to analytics before posting the content-click event through the
                // holder.
                AnalyticsTracker.getInstance(viewHolder.rootView.getContext()).trackInfoPage("Click chọn video", 42, "");
                viewHolder.sendEvent(new FilmClickEvent(FilmClickEvent.FilmClickType.CLICK_CONTENT_FILM_SERIER, data));
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_conten_film_series_view_holder;
    }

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

            // The card's width is set from the large-card height and its height fills the parent;
            // rootView is used right after super, so the bound views must already exist by then.
            rootView.setLayoutParams(new ViewGroup.LayoutParams((int) ScreenLayout.getInstance().getLargeCardHeight(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
