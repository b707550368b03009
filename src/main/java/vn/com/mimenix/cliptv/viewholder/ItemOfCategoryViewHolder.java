/*
 * Binds one Channel to a category grid cell and routes taps on it by content type. bindCategory
 * loads the thumbnail through Fresco, then sets the visibility of the title, duration, overlay,
 * episode and record views for live channels, clips and films, setting each one on every bind
 * because holders are reused. The click listener it installs records an analytics event once per
 * tab title. It then opens the film or show detail screen or a live or clip player with a
 * serialized Card, or sends a HomeClickEvent for a collection; the first four also post a
 * NavigationEvent.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BasePresenter;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.ManagerTabNameTitleObject;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class ItemOfCategoryViewHolder extends BasePresenter {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((ItemViewHolder) holder, position);
    }

    /**
     * Holds the Channel that every bind and click below reads through the inherited data field,
     * cast back to Channel each time.
     */
    public ItemOfCategoryViewHolder(Channel data) {
        super(data);
    }


    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new ViewHolderCategory(itemView);
    }

    public void bindCategory(ItemViewHolder i, int position) {

        ViewHolderCategory holder = (ViewHolderCategory) i;
        // A null or empty thumb clears the image.
        if (((Channel) data).getThumb() != null && ((Channel) data).getThumb().length() > 0) {
            // Fresco loads the parsed URI. The casts to SimpleDraweeView need the layout's
            // img_thumb_category to be one, or a ClassCastException is thrown.
            Uri uri = Uri.parse(((Channel) data).getThumb());
            ((SimpleDraweeView) holder.imgThumbCategory).setImageURI(uri);
        } else {
            ((SimpleDraweeView) holder.imgThumbCategory).setImageURI((Uri) null);
        }
        // The episode label shows only for a series film, which turns it on below.
        holder.so_tap_phim.setVisibility(View.GONE);
        // Live channels show only the thumbnail and, when recording is supported, the record
        // badge; the title, overlay and duration stay hidden.
        if (((Channel) data).getType() == Type.LIVE_CHANNEL) {
            holder.tvTitleCategory.setVisibility(View.GONE);
            holder.image_transparent.setVisibility(View.GONE);
            holder.tv_time_duration.setVisibility(View.GONE);

            if(((Channel) data).getSupport_record() == 1) {
                holder.mRecorded.setVisibility(View.VISIBLE);
            } else {
                holder.mRecorded.setVisibility(View.GONE);
            }

        } else {
            // Every other type shows the title and never the record badge.
            holder.tvTitleCategory.setVisibility(View.VISIBLE);
            holder.mRecorded.setVisibility(View.GONE);
            holder.tvTitleCategory.setText(((Channel) data).getTitle());
            holder.tv_time_duration.setVisibility(View.VISIBLE);
            // clip duration in seconds, shown as h:mm:ss or mm:ss
            if (((Channel) data).getType() == Type.CLIP && ((Channel) data).getDuration() != null && ((Channel) data).getDuration().length() > 0) {
                // Long.parseLong throws NumberFormatException on a non-numeric duration. For 3725
                // seconds: hours 1, minutes 2, seconds 5, min 62, so the text is 1:02:05. For 125
                // seconds, min is 2 and the text is 02:05.
                long duration = Long.parseLong(((Channel) data).getDuration());
                long hours = duration / 3600;
                long minutes = (duration % 3600) / 60;
                long seconds = (duration % 60);
                long min = duration / 60;
                if (min >= 60) {
                    holder.tv_time_duration.setText(String.format("%d:%02d:%02d", hours, minutes, seconds));
                } else {
                    holder.tv_time_duration.setText(String.format("%02d:%02d", minutes, seconds));
                }

                holder.image_transparent.setVisibility(View.VISIBLE);

            } else {
                // Any non-live item other than a clip with a duration lands here with the overlay
                // and duration text hidden; only a series film turns the overlay back on.
                holder.image_transparent.setVisibility(View.GONE);
                holder.tv_time_duration.setVisibility(View.GONE);
                if (((Channel) data).getType() == Type.FILM) {
                    // For a series film, the duration field holds the episode label, shown over
                    // the overlay. An empty string still shows, since only null is checked.
                    if (((Channel) data).getIs_series() == 1 && ((Channel) data).getDuration() != null) {
                        holder.image_transparent.setVisibility(View.VISIBLE);

                        holder.so_tap_phim.setVisibility(View.VISIBLE);
                        holder.so_tap_phim.setText(((Channel) data).getDuration());

                    } else {
                        holder.image_transparent.setVisibility(View.GONE);
                        holder.so_tap_phim.setVisibility(View.GONE);
                    }

                }
            }


        }

        // A new listener is installed on each bind, replacing the last one, so a reused cell
        // always acts on its current Channel.
        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab title is tracked with the tapped item's title and then cleared, so only
                // the first tap after a title is set sends this event.
                if (!ManagerTabNameTitleObject.getInstant(holder.mRootLayout.getContext()).getTitle().isEmpty()) {
                    AnalyticsTracker.getInstance(holder.mRootLayout.getContext()).trackMovies("Click "+ManagerTabNameTitleObject.getInstant(holder.mRootLayout.getContext()).getTitle(), 25, ((Channel) data).getTitle());
                    ManagerTabNameTitleObject.getInstant(holder.mRootLayout.getContext()).setTitle("");
                }

                if (((Channel) data).getType() == Type.FILM) {
                    // The film and show screens receive only the Channel id, under the key id
                    // category detail.
                    Intent intent = new Intent(holder.mRootLayout.getContext(), FilmDetailActivity.class);
                    intent.putExtra("id category detail", ((Channel) data).getId());
                    holder.mRootLayout.getContext().startActivity(intent);
                    postEvent(new NavigationEvent(NavigationEvent.NavigationType.FILM_DETAIL).setPayload(data));
                } else if (((Channel) data).getType() == Type.SHOW) {
                    Intent intent = new Intent(holder.mRootLayout.getContext(), ShowDetailActivity.class);
                    intent.putExtra("id category detail", ((Channel) data).getId());
                    holder.mRootLayout.getContext().startActivity(intent);
                    postEvent(new NavigationEvent(NavigationEvent.NavigationType.SHOW_DETAIL).setPayload(data));
                } else if (((Channel) data).getType() == Type.LIVE_CHANNEL) {
                    // Live channels and clips go to a player through a Card that carries the type,
                    // the id and the whole Channel, serialized into the extras under BUNDER_CARD.
                    postEvent(new NavigationEvent(NavigationEvent.NavigationType.CHANNEL_DETAIL).setPayload(data));
                    if (data == null) return;
                    Card card = new Card();
                    card.setDataType(Type.LIVE_CHANNEL);
                    card.setId(((Channel) data).getId());
                    card.setPayLoad(data);
                    Intent intentToPlayer = new Intent(new Intent(holder.mRootLayout.getContext(), LiveTvPlayerActivity.class));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    intentToPlayer.putExtras(bundle);
                    holder.mRootLayout.getContext().startActivity(intentToPlayer);
                } else if (((Channel) data).getType() == Type.CLIP) {
                    // Unlike the live branch, the card's type is copied from the Channel, which
                    // equals CLIP here, and the navigation event is posted after the player
                    // starts.
                    Card card = new Card();
                    card.setId(((Channel) data).getId());
                    card.setDataType(((Channel) data).getType());
                    card.setPayLoad(data);
                    Intent filmPlayer = new Intent(holder.mRootLayout.getContext(), FilmPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    filmPlayer.putExtras(bundle);
                    holder.mRootLayout.getContext().startActivity(filmPlayer);
                    postEvent(new NavigationEvent(NavigationEvent.NavigationType.CLIP_DETAIL).setPayload(data));

                }
                else if(((Channel) data).getType() == Type.COLLECTION) {
                    // Collections open no screen here; the HomeClickEvent with the Channel is sent
                    // through the holder. Types matched by no branch do nothing after the
                    // analytics step.
                    holder.sendEvent(new HomeClickEvent(HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE, data));
                }
            }
        });


    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_category_viewholder_layout;
    }

    public class ViewHolderCategory extends BaseViewHolder {

        @BindView(R.id.title_category)
        TextView tvTitleCategory;
        @BindView(R.id.img_thumb_category)
        ImageView imgThumbCategory;
        @BindView(R.id.root_layout)
        LinearLayout mRootLayout;
        @BindView(R.id.so_tap_phim)
        TextView so_tap_phim;
        @BindView(R.id.image_transparent)
        View image_transparent;
        @BindView(R.id.tv_time_duration)
        TextView tv_time_duration;
        @BindView(R.id.ic_recorded)
        ImageView mRecorded;

        public ViewHolderCategory(View v) {
            super(v);
        }
    }

}
