/*
 * Presents the side-menu header for a CategoryItem: the title becomes the user name and the avatar
 * is loaded with Picasso. Tapping the name posts the same CLICK_ITEM_MENU event that content rows
 * post, carrying the header's item. bindViewHolder delegates to fillViewHolder, so the holder must
 * come from newHolder.
 */
package vn.com.mimenix.cliptv.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BasePresenter;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.base.widget.CircularImageView;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.MenuItemEvent;
import vn.com.mimenix.cliptv.home.category.CategoryItem;

public class ItemClipCategoryHeader extends BasePresenter {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder of any other type fails the cast inside fillViewHolder.
        this.fillViewHolder((ItemViewHolder) holder, position);
    }

    public ItemClipCategoryHeader(CategoryItem data) {
        super(data);
    }

    public void fillViewHolder(ItemViewHolder vh, int position) {
        final ClipCategoryHeaderViewHolder holder = (ClipCategoryHeaderViewHolder) vh;
        holder.tvUser.setText(((CategoryItem) data).getTitle());
        // The avatar source is chosen in order: the subtitle as an image address, then the
        // logged-in account's avatar, then the logo drawable. For example, an empty subtitle plus
        // an account avatar loads the account image. The first two requests are tagged with the
        // context, and the logo is shown as a placeholder while they load.
        if (!TextUtils.isEmpty(((CategoryItem) data).getSubtitle())) {
            Picasso.with(holder.mIvAvatar.getContext())
                    .load(((CategoryItem) data).getSubtitle())
                    .tag(holder.mIvAvatar.getContext())
                    .placeholder(R.drawable.ic_logo_cliptv_bester)
                    .into(holder.mIvAvatar);
        } else {
            // Each check guards the next call: the account may be null, and its avatar may be null
            // or empty.
            if (ClipApplication.account != null && ClipApplication.account.getAvatar() != null && !ClipApplication.account.getAvatar().isEmpty()) {
                Picasso.with(holder.mIvAvatar.getContext())
                        .load(ClipApplication.account.getAvatar())
                        .tag(holder.mIvAvatar.getContext())
                        .placeholder(R.drawable.ic_logo_cliptv_bester)
                        .into(holder.mIvAvatar);
            } else {
                Picasso.with(holder.mIvAvatar.getContext())
                        .load(R.drawable.ic_logo_cliptv_bester)
                        .into(holder.mIvAvatar);
            }
        }

        holder.mIvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The listener is set again on every bind because the holder may be reused.
        holder.tvUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItemEvent event = new MenuItemEvent(MenuItemEvent.MenuEventType.CLICK_ITEM_MENU, data);
                postEvent(event);
            }
        });
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new ClipCategoryHeaderViewHolder(itemView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.menu_left_header;
    }

    /**
     * The fields are package-private so the generated binding class can assign and clear them
     * directly.
     */
    class ClipCategoryHeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.tvUser)
        TextView tvUser;
        @BindView(R.id.imgAvatar)
        CircularImageView mIvAvatar;
        @BindView(R.id.ivLogout)
        ImageView mIvLogout;

        public ClipCategoryHeaderViewHolder(View view) {
            super(view);
        }
    }
}
