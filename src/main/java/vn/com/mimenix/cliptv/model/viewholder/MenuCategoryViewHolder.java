/*
 * Binds a Menu entry to a side-menu row that shows only its title. The holder hides the layout's
 * extra parts once, and bindViewHolder sets the title and a click handler on the row's parent
 * view.
 */
package vn.com.mimenix.cliptv.model.viewholder;

import android.view.View;
import android.widget.TextView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.Menu;

/**
 * One category of a menu loaded from the server: its title. A tap hands the adapter position and
 * the category's content type to the menu's ItemSelectListener, when one is set.
 */
public class MenuCategoryViewHolder extends DataBinder<Menu> {

    public MenuCategoryViewHolder(Menu data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.residemenu_item;
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new CategoryViewHolder(view);
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.tvTitle.setText(data.getTitle());
        viewHolder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read from data at click time, so a listener set after binding
                // still gets the tap, and a null listener makes the tap do nothing. The adapter
                // position is also read at click time, so it reflects the row's current place.
                if (data.getmOnClickListener() != null)
                    data.getmOnClickListener().onItemSelected(viewHolder.getAdapterPosition(), data.getType());
            }
        });
    }

    public class CategoryViewHolder extends BaseViewHolder {
        final TextView tvTitle;
        final View parentView;

        public CategoryViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            parentView = view.findViewById(R.id.parent_view);
            // The shared menu layout carries an icon, a count badge and a divider that category
            // rows never show, so they are hidden once per holder.
            view.findViewById(R.id.iv_icon).setVisibility(View.GONE);
            view.findViewById(R.id.tv_count_noti).setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
        }
    }
}
