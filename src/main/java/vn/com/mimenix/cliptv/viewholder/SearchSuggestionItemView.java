/*
 * Shows one search suggestion as a tappable text row in a RecyclerView. The adapter inflates the
 * item layout and wraps it in a searchSuggestionViewHolder. bindViewHolder then passes that holder
 * to fillHolder, which writes the SearchObject's title into the row. Tapping the row sends a
 * SELECT_SUGEST SuggestEvent carrying the same SearchObject.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.SuggestEvent;
import vn.com.mimenix.cliptv.model.SearchObject;

public class SearchSuggestionItemView extends DataBinder {
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Precondition: holder must come from newHolder, because fillHolder casts it to
        // searchSuggestionViewHolder.
        fillHolder((ItemViewHolder) holder, position);
    }

    public SearchSuggestionItemView(SearchObject data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_search;
    }

    @Override
    public ItemViewHolder newHolder(View root) {
        return new searchSuggestionViewHolder(root);
    }

    public void fillHolder(ItemViewHolder holder, int position) {
        final searchSuggestionViewHolder holder1 = (searchSuggestionViewHolder) holder;
        holder1.mTextView.setText(((SearchObject) data).getTitle());
        // Each bind replaces the row's listener with a new one that reads this binder's data. So a
        // recycled row sends the object it currently shows, not one from an earlier bind.
        holder1.rootViewItemSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder1.sendEvent(new SuggestEvent(SuggestEvent.SuggestType.SELECT_SUGEST, data));
            }
        });
    }

    static class searchSuggestionViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        TextView mTextView;
        @BindView(R.id.img_title)
        ImageView img_title;
        @BindView(R.id.root_view_item_search)
        LinearLayout rootViewItemSearch;

        public searchSuggestionViewHolder(View view) {
            super(view);
        }
    }
}
