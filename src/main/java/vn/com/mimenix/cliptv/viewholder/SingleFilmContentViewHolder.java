/*
 * Binds one Film to a single-film content card that shows a thumbnail and a title. The adapter
 * creates the ViewHolder through newHolder, and bindViewHolder forwards to bindFilm. A tap on the
 * root layout sends a FilmClickEvent of the single-film click type with the bound Film; no
 * analytics call is made here.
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

public class SingleFilmContentViewHolder extends DataBinder {

    public SingleFilmContentViewHolder(Film film) {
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
        // A null or empty thumb skips loading, so a reused view keeps its old image.
        if (((Film) data).getThumb() != null && ((Film) data).getThumb().length()>0){
            Picasso.with(viewHolder.imgThumb.getContext()).load(((Film) data).getThumb())
                    .tag(viewHolder.imgThumb.getContext()).into(viewHolder.imgThumb);}
        // Only the plain title is used here, not the display title.
        viewHolder.tvTitle.setText(((Film) data).getTitle());
        viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                viewHolder.sendEvent(new FilmClickEvent(FilmClickEvent.FilmClickType.CLICK_CONTENT_FILM_SINGLE, data));
            }
        });
    }

    @Override
    public int getLayoutResource() {
               // Layout inflated for each item of this binder.
               return R.layout.viewholder_content_detail_category;
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.thumb)
        ImageView imgThumb;
        @BindView(R.id.title)
        TextView tvTitle;
        @BindView(R.id.root_layout)
        LinearLayout root_layout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
