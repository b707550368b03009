/*
 * Binds one Film to a recommendation card and keeps every view in step with that film on each
 * bind. The adapter gets the layout from getLayoutResource and a holder from newHolder, then calls
 * bindViewHolder, which forwards to bindFilm. bindFilm sets the section label from the display
 * type, the adapter position and detectDeviceClass(). It then sets the watch-progress bar, a
 * duration text for clips, the Picasso thumbnail and the title. A click logs an analytics entry
 * and posts a FilmClickEvent through the holder. The nested ViewHolder holds the bound views and
 * sets the card's padding once, when it is created.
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
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.FilmClickEvent;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

/**
 * Wraps a single Film as the DataBinder data; each cast to Film below assumes the constructor
 * argument is still the data.
 */
public class ItemCanYouLikeSeriesFilmViewHolder extends DataBinder {
    public ItemCanYouLikeSeriesFilmViewHolder(Film model) {
        super(model);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.viewholder_content_detail_category;
    }

    @Override
    public BinderViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Position is the item's adapter index and only drives the section label. Every other view is
     * set in both branches of its check, so a recycled holder keeps nothing from the film it
     * showed before.
     */
    public void bindFilm(final BinderViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        if (((Film) data).getTypeShowView() == Film.TypeShowView.YOU_CAN_LIKE) {
            if (ClipApplication.getInstance().detectDeviceClass()) {
                // When detectDeviceClass() is true, positions 2 to 4 reserve room for the label.
                // Position 2 shows it, and 3 and 4 get INVISIBLE, which hides it but keeps its
                // space. Every other position gets GONE, so the label takes no space there.
                if (position > 1 && position < 5) {
                    if (position == 2) {
                        viewHolder.tvTitleLike.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvTitleLike.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder.tvTitleLike.setVisibility(View.GONE);
                }
            } else {
                // Same scheme over positions 2 and 3 only, so position 4 here gets GONE.
                if (position > 1 && position < 4) {
                    if (position == 2) {
                        viewHolder.tvTitleLike.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvTitleLike.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder.tvTitleLike.setVisibility(View.GONE);
                }
            }

        } else {
            // For any other display type the reserved range starts at 0 and the label shows at
            // position 1. The range is 0 to 3 when detectDeviceClass() is true and 0 to 2
            // otherwise, e.g. position 3 gets GONE in the second case.
            if (ClipApplication.getInstance().detectDeviceClass()) {
                if (position < 4) {
                    if (position == 1) {
                        viewHolder.tvTitleLike.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvTitleLike.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder.tvTitleLike.setVisibility(View.GONE);
                }
            } else {
                if (position < 3) {
                    if (position == 1) {
                        viewHolder.tvTitleLike.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvTitleLike.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder.tvTitleLike.setVisibility(View.GONE);
                }
            }

        }
        // The bar shows only when a watch history exists with a positive position. Its value is
        // the watched share as a whole percent, e.g. 300 of 1200 gives 25.
        if (((Film) data).getSuggest() != null && ((Film) data).getSuggest().getHisDuration() > 0) {
            viewHolder.progressBar_film.setVisibility(View.VISIBLE);
            float time = ((Film) data).getSuggest().getHisDuration();
            float totalTime = ((Film) data).getSuggest().getContentTotalDuration();
            long pevens = (long) ((time / totalTime) * 100);
            // A zero total makes the float division give Infinity or NaN instead of throwing, so
            // this branch sets 0 rather than using that cast value.
            if (time == 0 || totalTime == 0) {
                viewHolder.progressBar_film.setProgress(0);
            } else {
                viewHolder.progressBar_film.setProgress((int) pevens);
            }
        } else {
            viewHolder.progressBar_film.setVisibility(View.GONE);
        }
        // Only clips with a non-null duration get a time label. The duration is a string of whole
        // seconds.
        if (data != null && ((Film) data).getDuration() != null && ((Film) data).getType() == Film.Type.CLIP) {
            try {
                viewHolder.tv_time_singlef.setVisibility(View.VISIBLE);
                long time = Long.parseLong(((Film) data).getDuration());
                // Splits the seconds into hours, minutes and seconds. For example 3725 gives
                // "1:02:05" and 125 gives "02:05", since hours are printed only when nonzero.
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
                // A parsed zero still runs the formatting above but then hides the label, so
                // "00:00" never appears.
                if (time == 0) {
                    viewHolder.tv_time_singlef.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                // Text that is not a number hides the label instead of failing the whole bind.
                viewHolder.tv_time_singlef.setVisibility(View.GONE);
                e.printStackTrace();
            }

        } else {
            viewHolder.tv_time_singlef.setVisibility(View.GONE);
        }
        // The request is tagged with the view's Context so Picasso can pause or cancel all
        // requests of that Context together.
        if (((Film) data).getThumb() != null && ((Film) data).getThumb().length() > 0) {
            Picasso.with(viewHolder.imgThumb.getContext())
                    .load(((Film) data).getThumb())
                    .tag(viewHolder.imgThumb.getContext())
                    .into(viewHolder.imgThumb);
        } else {
            // Cancels any pending load for this recycled ImageView so an older film's image cannot
            // arrive after the thumbnail is cleared.
            Picasso.with(viewHolder.imgThumb.getContext()).cancelRequest(viewHolder.imgThumb);
            viewHolder.imgThumb.setImageDrawable(null);
        }
        // Uses the display title when it is non-empty, otherwise the plain title.
        viewHolder.tvTitle.setText(((Film) data).getTitle_display() != null && ((Film) data).getTitle_display().length() > 0 ? ((Film) data).getTitle_display() : ((Film) data).getTitle());
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a fixed label with id 43 and the film title, then posts the click event
                // carrying this film.
                AnalyticsTracker.getInstance(viewHolder.rootView.getContext()).trackInfoPage("Click c\u00f3 th\u1ec3 b\u1ea1n th\u00edch", 43, ((Film) data).getTitle());
                viewHolder.sendEvent(new FilmClickEvent(FilmClickEvent.FilmClickType.CLICK_CONTENT_FILM_SERIER, data));
            }
        });

    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int i) {
        bindFilm((BinderViewHolder) vh, i);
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
        @BindView(R.id.title_like)
        TextView tvTitleLike;

        public ViewHolder(View itemView) {
            super(itemView);
            // Sets side padding to margin_mini and bottom padding to margin_between_recyclerviews
            // with no top padding. This replaces any padding the layout itself set.
            int marginMini = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_mini);
            int marginBetweenRecyclerViews = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_between_recyclerviews);
            itemView.setPadding(marginMini, 0, marginMini, marginBetweenRecyclerViews);
        }
    }


}
