/*
 * Binds one ContentObiect to a channel card. newHolder builds an itemViewHolder that sizes its
 * root view. bindViewHolder loads the thumbnail, shows or hides the recorded badge, and sets the
 * click handler. Each tap sends two events through the holder, a favorite action followed by a
 * home-page item click, and both carry the same bound object.
 */
package vn.com.mimenix.cliptv.model.homeoldos;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.DetailActionEvent;
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.model.ContentObiect;

public class LanscapeChanelHomeOldOsViewHolder  extends DataBinder<ContentObiect> {

    public LanscapeChanelHomeOldOsViewHolder(ContentObiect obj) {
        super(obj);
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new itemViewHolder(view);
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        itemViewHolder viewHolder = (itemViewHolder) holder;

        // This follows the same rule as the collection card: a missing or empty thumb resets the
        // SimpleDraweeView to no image rather than leaving an earlier one in place.
        if (data.getThumb() != null && data.getThumb().length() > 0) {
            Uri uri = Uri.parse(data.getThumb());
            ((SimpleDraweeView) viewHolder.imgThumb).setImageURI(uri);
        } else {
            ((SimpleDraweeView) viewHolder.imgThumb).setImageURI((Uri) null);
        }

        // Only the exact value 1 shows the recorded icon. Any other value, such as 0 or 2, sets it
        // to GONE, so it also takes up no layout space.
        if (data.getSupport_record() == 1) {
            viewHolder.mRecorded.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mRecorded.setVisibility(View.GONE);
        }

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters to listeners: the DetailActionEvent of type FAVORITE_CLICK is
                // always sent before the HomeClickEvent for the same tap.
                viewHolder.sendEvent(new DetailActionEvent(DetailActionEvent.DetailActionType.FAVORITE_CLICK, data));
                viewHolder.sendEvent(new HomeClickEvent(HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE, data));

            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_fragment_home_chanel;
    }

    public class itemViewHolder extends BaseViewHolder {

        @BindView(R.id.rootView)
        LinearLayout rootView;

        @BindView(R.id.thumb_chanel)
        ImageView imgThumb;

        @BindView(R.id.ic_recorded)
        ImageView mRecorded;

        public itemViewHolder(View view) {
            super(view);
            // The root's width is taken from the ScreenLayout large-card height value, truncated
            // to int, and its height matches the parent. This runs once per holder, not on every
            // bind.
            rootView.setLayoutParams( new ViewGroup.LayoutParams((int)ScreenLayout.getInstance().getLargeCardHeight(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
