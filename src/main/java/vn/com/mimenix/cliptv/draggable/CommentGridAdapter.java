/*
 * Turns a list of mixed objects into grid cells: getView reuses a recycled cell or inflates one,
 * picks the title and thumbnail URL by the item's runtime type, sets the text, then starts or
 * cancels the image load. The list is read in place, and each position doubles as the item's id.
 */
package vn.com.mimenix.cliptv.draggable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.model.Program;

/**
 * Grid of the related items of a detail screen (films or shows): each cell shows the item's
 * thumbnail and title. Items of a single film's block show the film's display title when it has
 * one; other blocks show the plain title. Items of another type show an empty cell.
 */
public class CommentGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items;
    private final boolean singleFilm;

    public CommentGridAdapter(Context context, List<Object> items) {
        this(context, items, false);
    }

    public CommentGridAdapter(Context context, List<Object> items, boolean singleFilm) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; a given
        // list is kept by reference, so later changes the caller makes are seen by later getView
        // calls.
        this.items = items != null ? items : new ArrayList<Object>();
        this.singleFilm = singleFilm;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because cells are recycled, every branch below must set both the title and the image, or
        // a reused cell would keep the previous item's content.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_favorite_detail, parent, false);
        ImageView thumb = (ImageView) view.findViewById(R.id.img_thum_detail);
        TextView title = (TextView) view.findViewById(R.id.tv_title_detail);
        Object item = items.get(position);
        String thumbUrl = null;
        String text = "";
        if (item instanceof Film) {
            Film film = (Film) item;
            thumbUrl = film.getThumb();
            // Example: in a single-film block, a Film whose display title is "X" shows "X"; a null
            // or empty display title falls back to getTitle().
            text = singleFilm && film.getTitle_display() != null && film.getTitle_display().length() > 0
                    ? film.getTitle_display() : film.getTitle();
        } else if (item instanceof Program) {
            thumbUrl = ((Program) item).getThumb();
            text = ((Program) item).getTitle();
        }
        title.setText(text);
        if (thumbUrl != null && thumbUrl.length() > 0) {
            // Tagging with the context groups these loads, so they can be paused or cancelled
            // together through Picasso's tag calls.
            Picasso.with(context).load(thumbUrl).tag(context).into(thumb);
        } else {
            // A recycled cell may still have a load running for its former item; cancelling it
            // stops that picture from landing here after the cell is cleared.
            Picasso.with(context).cancelRequest(thumb);
            thumb.setImageDrawable(null);
        }
        return view;
    }
}
