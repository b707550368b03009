/*
 * Binds a SearchObject search result to a row with a thumbnail and a title. The thumbnail is
 * loaded through Picasso. Clicking the row sends a SuggestEvent of type SELECT_SUGEST with the
 * object through the holder's sendEvent.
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
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.SuggestEvent;
import vn.com.mimenix.cliptv.model.SearchObject;

public class ItemResultSearch extends DataBinder<SearchObject> {


    protected ItemResultSearch() {
        super(null);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_result_search;
    }

    @Override
    public ItemResultSearch.ItemResultSearchViewHolder newHolder(View rootView) {
        return new ItemResultSearch.ItemResultSearchViewHolder(rootView);
    }
    public void bindData(final ItemResultSearch.ItemResultSearchViewHolder holder, int position) {
        // If the thumb is null or empty, any pending load is cancelled and the image view is cleared.
        if (data.getThumb() != null && data.getThumb().length() > 0) {
            // The request is tagged with the view's context, so Picasso can pause or cancel all
            // loads for that context together by that tag.
            Picasso.with(holder.imgthums.getContext()).load(data.getThumb()).tag(holder.imgthums.getContext()).into(holder.imgthums);
        } else {
            // Cancelling first stops an earlier load for this recycled view from later filling it
            // with another item's image.
            Picasso.with(holder.imgthums.getContext()).cancelRequest(holder.imgthums);
            holder.imgthums.setImageDrawable(null);
        }
        holder.tvtitles.setText(data.getTitle());
        holder.root_view_result_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.sendEvent(new SuggestEvent(SuggestEvent.SuggestType.SELECT_SUGEST, data));
            }
        });
    }

    static class ItemResultSearchViewHolder extends BaseViewHolder {
        @BindView(R.id.img_thums)
        ImageView imgthums;
        @BindView(R.id.tv_titles)
        TextView tvtitles;
        @BindView(R.id.root_view_result_search)
        LinearLayout root_view_result_search;

        public ItemResultSearchViewHolder(View rootview) {
            super(rootview);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData((ItemResultSearchViewHolder) holder, position);
    }

}
