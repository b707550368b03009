/*
 * Binds one Film to a list row. newHolder wraps the inflated row layout in a FilmViewHolder, and
 * bindViewHolder forwards to bindItem. bindItem loads the thumbnail with Picasso, shows the title
 * and sets a row click that sends a FilmClickEvent carrying the film.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.FilmClickEvent;
import vn.com.mimenix.cliptv.model.Film;

public class ListFilmViewHolder extends DataBinder<Film> {

    protected ListFilmViewHolder() {
        super(null);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder must be the FilmViewHolder made by newHolder, because bindItem casts it
        // again; any other ItemViewHolder fails with a ClassCastException.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_cate_live_chanel_viewholder_layout;
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new FilmViewHolder(view);
    }

    public void bindItem(ItemViewHolder item, int position) {
        final FilmViewHolder holder = (FilmViewHolder) item;
        if (data.getThumb() != null && data.getThumb().length() > 0) {
            // The Picasso request is tagged with the view's context, so requests can be paused or
            // cancelled per context. With an empty thumb the image is cleared.
            Picasso.with(holder.imgThumbCategory.getContext()).load(data.getThumb())
                    .tag(holder.imgThumbCategory.getContext()).into(holder.imgThumbCategory);
        } else {
            // Cancelling first stops a pending load from an earlier bind of this recycled view
            // from filling the image after it has been cleared.
            Picasso.with(holder.imgThumbCategory.getContext()).cancelRequest(holder.imgThumbCategory);
            holder.imgThumbCategory.setImageDrawable(null);
        }

        // Visibility is set on every bind, so the title shows whatever state the recycled view was
        // left in.
        holder.tvTitleCategory.setVisibility(View.VISIBLE);
        holder.tvTitleCategory.setText(data.getTitle());
        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is read from the enclosing binder when the click happens, not copied at
                // bind time, so the event carries whatever film the binder holds at that moment.
                holder.sendEvent(new FilmClickEvent(FilmClickEvent.FilmClickType.CLICK_FILM, data));
            }
        });
    }


    public class FilmViewHolder extends BaseViewHolder {
        @BindView(R.id.img_thumb_category)
        ImageView imgThumbCategory;
        @BindView(R.id.title_category)
        TextView tvTitleCategory;
        @BindView(R.id.root_layout)
        LinearLayout mRootLayout;

        public FilmViewHolder(View view) {
            super(view);
        }
    }
}
