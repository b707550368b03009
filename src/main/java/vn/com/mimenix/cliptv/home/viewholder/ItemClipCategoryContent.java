/*
 * Presents one side-menu row backed by a CategoryItem: its icon, title, divider and click
 * behaviour. A click posts a MenuItemEvent and then moves the highlighted title. Rows share state
 * through the DataLogger singleton, which holds the currently selected title view (coloured
 * yellow), the notification badge view and the home-page highlight view. Home-page and profile
 * rows can claim the selection while being bound.
 */
package vn.com.mimenix.cliptv.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BasePresenter;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.event.MenuItemEvent;
import vn.com.mimenix.cliptv.home.category.CategoryItem;

public class ItemClipCategoryContent extends BasePresenter {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder must be the ClipCategoryContentViewHolder created by newHolder; any other
        // type fails the cast.
        this.fillViewHolder((ItemViewHolder) holder, position);
    }

    public ItemClipCategoryContent(CategoryItem data) {
        super(data);
    }

    public void fillViewHolder(ItemViewHolder vh, final int position) {
        final ClipCategoryContentViewHolder holder = (ClipCategoryContentViewHolder) vh;
        // getPosition holds a drawable resource id here. -1 means the row has no icon, and the
        // icon view is hidden.
        if (((CategoryItem) data).getPosition() != -1) {
            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.imgIcon.setImageResource(((CategoryItem) data).getPosition());
        } else {
            holder.imgIcon.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(((CategoryItem) data).getTitle());
        // The listener is set again on every bind because holders are recycled between rows.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItemEvent event = new MenuItemEvent(MenuItemEvent.MenuEventType.CLICK_ITEM_MENU, data);

                // The event is posted for every row, including the two titles that never take the
                // highlight.
                postEvent(event);

                // Rows whose title matches the text_nap_tien or register_package_text strings
                // leave the current highlight where it is.
                if (!((CategoryItem) data).getTitle().equals(holder.tvTitle.getContext().getString(R.string.text_nap_tien)) && !((CategoryItem) data).getTitle().equals(holder.tvTitle.getContext().getString(R.string.register_package_text))) {
                    // The highlight moves only when a selected view is already recorded: the old
                    // view is turned white and this title turns yellow.
                    if (DataLogger.getInstance().getSelectedView() != null) {
                        ((TextView) DataLogger.getInstance().getSelectedView()).setTextColor(holder.tvTitle.getContext().getResources().getColor(R.color.white));
                        DataLogger.getInstance().setSelectedView(holder.tvTitle);
                        holder.tvTitle.setTextColor(holder.tvTitle.getContext().getResources().getColor(R.color.yellow_view_all));
                    }
                }
            }
        });

        // The notification row registers its counter view as the shared badge that other code can
        // update.
        if (((CategoryItem) data).getContentHolder() == MenuItemType.NOTIFICATION) {
            DataLogger.getInstance().setBadgeView(holder.tvNoti);
        }

        // The home-page row registers its title as the highlight view. If nothing is selected yet,
        // it becomes the default selection in yellow.
        if (((CategoryItem) data).getContentHolder() == MenuItemType.HOME_PAGE) {
            DataLogger.getInstance().setHighlightView(holder.tvTitle);
            if (DataLogger.getInstance().getSelectedView() == null) {
                DataLogger.getInstance().setSelectedView(holder.tvTitle);
                holder.tvTitle.setTextColor(holder.tvTitle.getContext().getResources().getColor(R.color.yellow_view_all));
            }
        }

        if (((CategoryItem) data).getContentHolder() == MenuItemType.PROFILE) {
            // A profile row marked selected takes the highlight once and clears its flag, so later
            // rebinds do not take it again.
            if (((CategoryItem) data).getSelected()) {
                if (DataLogger.getInstance().getSelectedView() != null) {
                    ((TextView) DataLogger.getInstance().getSelectedView()).setTextColor(holder.tvTitle.getContext().getResources().getColor(R.color.white));
                    DataLogger.getInstance().setSelectedView(holder.tvTitle);
                    holder.tvTitle.setTextColor(holder.tvTitle.getContext().getResources().getColor(R.color.yellow_view_all));
                    ((CategoryItem) data).setSelected(false);
                }
            }
        }
        // The divider under the row follows the item's visible flag.
        holder.viewLine.setVisibility(((CategoryItem) data).getVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new ClipCategoryContentViewHolder(itemView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.residemenu_item;
    }

    /**
     * The fields are package-private so the generated binding class can assign and clear them
     * directly.
     */
    class ClipCategoryContentViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_icon)
        ImageView imgIcon;
        @BindView(R.id.tv_count_noti)
        TextView tvNoti;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.line)
        View viewLine;
        @BindView(R.id.parent_view)
        RelativeLayout parentView;

        public ClipCategoryContentViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The values are compared against CategoryItem.getContentHolder(). Only NOTIFICATION,
     * HOME_PAGE and PROFILE change how a row binds here.
     */
    public enum MenuItemType {
        HEADER,
        FAVORITES,
        GIA_HAN_GOI,
        INTRO,
        RULE,
        SUGGEST,
        INFO_DEVICE,
        WATCHED,
        NOTIFICATION,
        HOME_PAGE,
        PROFILE
    }
}
