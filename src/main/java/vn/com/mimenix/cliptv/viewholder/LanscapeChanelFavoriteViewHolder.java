/*
 * Binds one favourite channel to a landscape card: its thumbnail, a record badge and a click
 * handler. Each card's width is set from the shared screen layout when its holder is created.
 * Binding then fills in the card from the binder's HomeObject.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.DetailActionEvent;
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.model.HomeObject;

public class LanscapeChanelFavoriteViewHolder extends DataBinder {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ItemViewHolder) holder, position);
    }

    public LanscapeChanelFavoriteViewHolder(HomeObject video) {
        super(video);
    }

    @Override
    public ItemViewHolder newHolder(View root) {
        return new itemViewHolder(root);
    }

    public void bindItemView(ItemViewHolder holder, int position) {
        itemViewHolder viewHolder = (itemViewHolder) holder;

        // Only a non-empty thumbnail is loaded; otherwise the previous image stays in the view.
        if (((HomeObject) data).getThumb() != null &&((HomeObject) data).getThumb().length() > 0){
            Uri ff = Uri.parse(((HomeObject) data).getThumb());
            ((SimpleDraweeView) viewHolder.imgThumb).setImageURI(ff);
        }

        // The badge shows only when support_record is exactly 1, and any other value hides it.
        // Setting both states stops a reused view from keeping an old badge.
        if (((HomeObject) data).getSupport_record()==1){
            viewHolder.mRecorded.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mRecorded.setVisibility(View.GONE);
        }

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click sends two events, both carrying the same data object: first the
                // favourite detail action, then the home-page item click.
                viewHolder.sendEvent(new DetailActionEvent(DetailActionEvent.DetailActionType.FAVORITE_CLICK, data));
                viewHolder.sendEvent(new HomeClickEvent(HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE,data));
            }
        });

    }

    public class itemViewHolder extends BaseViewHolder {

        @BindView(R.id.thumb_chanel)
        ImageView imgThumb;
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.ic_recorded)
        ImageView mRecorded;

        public itemViewHolder(View view) {
            super(view);

            // rootView is used right after super, so it must already be bound by the time the base
            // constructor returns.
            ScreenLayout layout = ScreenLayout.getInstance();

            // The card width uses the large-card height value, so landscape cards get a fixed
            // width while their height fills the parent row.
            rootView.setLayoutParams(new ViewGroup.LayoutParams((int) layout.getLargeCardHeight(), ViewGroup.LayoutParams.MATCH_PARENT));

        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_fragment_favorite_chanel;
    }

}
