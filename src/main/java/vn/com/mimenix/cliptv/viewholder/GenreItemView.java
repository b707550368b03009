/*
 * Binds a Genre filter row that shows either the chosen option or the genre title, and opens a
 * dropdown popup listing the genre's GenreItem options when the row is tapped. bindGenre sets
 * colours and text, then installs a click handler that calls showFilterPopup with a listener. The
 * popup builds a BinderAdapter over the items, scrolls to the selected one, sizes itself to at
 * most six rows and is anchored to the row's right edge. The popupWindow field is shared between
 * showFilterPopup, which assigns it, and the listener, which dismisses it after a choice.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.BlankEvent;
import vn.com.mimenix.cliptv.event.ValueEvent;
import vn.com.mimenix.cliptv.model.Genre;
import vn.com.mimenix.cliptv.model.GenreItem;

public class GenreItemView extends DataBinder {

    public class GenreViewHolder extends BaseViewHolder {

        @BindView(R.id.rl_genre)
        RelativeLayout rlGenre;

        @BindView(R.id.tv_genre_content)
        TextView mContent;

        @BindView(R.id.ivRight)
        ImageView ivRight;

        @BindView(R.id.view)
        View view;

        public GenreViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        bindGenre(viewHolder, position);
    }

    public GenreItemView(Genre data) {
        super(data);
    }

    @Override
    public ItemViewHolder newHolder(View v) {
        return new GenreViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.genre_view;
    }

    public void bindGenre(ItemViewHolder viewHolder, final int position) {
        final GenreViewHolder holder = (GenreViewHolder) viewHolder;
        if (holder == null) return;

        // isTextWhite picks the highlighted colour pair for both the label and the plain view; the
        // else branch restores the unselected pair so reused holders do not keep it.
        if (((Genre) data).isTextWhite()) {
            holder.mContent.setTextColor(
                    holder.mContent.getContext().getResources().getColor(R.color.white));

            holder.view.setBackgroundColor(
                    holder.mContent.getContext().getResources().getColor(R.color.filter_selected));
        } else {
            holder.mContent.setTextColor(
                    holder.mContent.getContext().getResources().getColor(R.color.filter_text_unselected));

            holder.view.setBackgroundColor(
                    holder.mContent.getContext().getResources().getColor(R.color.filter_unselect));
        }

        // A null or empty stored selection falls back to the genre's title; after an option is
        // chosen, its title is stored with setTextSelected and shown here on the next bind.
        String textSelect = ((Genre) data).getTextSelected();
        if (textSelect == null || textSelect.isEmpty()) {
            holder.mContent.setText(((Genre) data).getTitle());
        } else {
            holder.mContent.setText(textSelect);
        }

        // Read once per bind and captured by the click handler, so the popup lists the list object
        // the Genre returned at bind time.
        final List<GenreItem> list = ((Genre) data).getList();

        holder.rlGenre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label turns white on tap before the popup opens; bindGenre sets its colour
                // again on the next bind.
                holder.mContent.setTextColor(view.getContext().getResources().getColor(R.color.white));
                showFilterPopup(
                        holder,
                        position,
                        view,
                        list,
                        new GenreItemView.ItemSelectListener() {
                    @Override
                    public void onItemSelected(GenreItem item) {
                        // A null item leaves both the label and the stored text unchanged, but the
                        // popup still closes.
                        if (item != null) {
                            holder.mContent.setText(item.getTitle());
                            ((Genre) data).setTextSelected(item.getTitle());
                        }
                        // popupWindow is the field assigned in showFilterPopup, so this closes the
                        // popup most recently opened by this binder.
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }

    public interface ItemSelectListener {
        void onItemSelected(GenreItem item);
    }

    /**
     * Holds the last popup opened from this row; it stays null until the first tap.
     */
    PopupWindow popupWindow;

    private void showFilterPopup(
            final GenreViewHolder holder,
            int position,
            View view,
            List<GenreItem> list,
            ItemSelectListener listener) {

        LayoutInflater layoutInflater = (LayoutInflater) view.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.film_filter_popup, null);

        RecyclerViewWrapper wrapper = (RecyclerViewWrapper) popupView.findViewById(
                R.id.list_filter_film_popup);
        // If the layout has no list view, nothing is shown and no event is sent.
        if (wrapper == null) {
            return;
        }
        wrapper.setLayoutManager(
                new LinearLayoutManager(
                        wrapper.getContext(),
                        LinearLayoutManager.VERTICAL,
                        false));

        BinderAdapter adapter = new BinderAdapter();

        // Finds the index of the selected item for the first scroll; if several are selected the
        // last one wins, and if none is the list starts at index 0. Each item also receives the
        // listener as its callback.
        int itemSelect = 0;
        int count = 0;
        for (GenreItem item : list) {
            item.setCallBack(listener);
            if (item.isSelected()) {
                itemSelect = count;
            }
            count++;
        }

        wrapper.setAdapter(adapter);
        adapter.addProvidersAttached((List) list, true);

        // Scrolling happens after the adapter has its items, so the chosen option is visible when
        // the popup opens; for example, option index 8 of 10 starts scrolled into view.
        wrapper.getRecyclerView().getLayoutManager().scrollToPosition(itemSelect);

        // The last argument makes the popup focusable, so it receives touches and the back key.
        popupWindow = new PopupWindow(popupView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true );

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // A background drawable is set alongside outside-touch so that a tap outside the popup
        // dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dismissal by any path, including a choice in the list, sends a BlankEvent through the
        // row's holder.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                holder.sendEvent(new BlankEvent());
            }
        });

        // The popup is tall enough for at most six rows
        int heightSize = list.size() < 6 ? list.size() : 6;
        // The width in pixels comes from a dp integer resource; the height uses a per-row dp
        // resource scaled by the row count.
        int width = (int) UIUtil.convertDpToPx(
                popupView.getContext(),
                popupView.getContext().getResources().getInteger(R.integer.width_popup_filter));

        // For example, 4 options give 4 row heights and 10 options give 6, so longer lists scroll
        // inside the popup.
        int height = (int) (heightSize * UIUtil.convertDpToPx(
                popupView.getContext(),
                popupView.getContext().getResources().getInteger(R.integer.height_item_popup)));

        popupWindow.setWidth(width);
        popupWindow.setHeight(height);

        // The x offset lines the popup's right edge up with the row's right edge, and the y offset
        // of minus one row height lifts it to cover the row instead of opening below it; a 300 px
        // row and a 200 px popup give an x offset of 100.
        popupWindow.showAsDropDown(holder.rlGenre, holder.rlGenre.getWidth() - width, -holder.rlGenre.getHeight());
        // Sent after the popup is shown, carrying the row position that was passed into bindGenre.
        holder.sendEvent(new ValueEvent(position));
    }
}
