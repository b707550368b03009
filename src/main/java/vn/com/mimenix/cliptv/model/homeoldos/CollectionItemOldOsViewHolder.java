/*
 * Binds one ContentObiect to a collection card. newHolder wraps the given view in
 * CollectionViewHolder, which sizes the card as soon as it is created. bindViewHolder then loads
 * the thumbnail, sets the title and wires the click. Tapping the card sends a CLICK_ITEM_HOME_PAGE
 * HomeClickEvent carrying the bound object through the holder's sendEvent.
 */
package vn.com.mimenix.cliptv.model.homeoldos;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.model.ContentObiect;

public class CollectionItemOldOsViewHolder extends DataBinder<ContentObiect> {

    public CollectionItemOldOsViewHolder(ContentObiect obj) {
        super(obj);
    }


    @Override
    public ItemViewHolder newHolder(View view) {
        return new CollectionViewHolder(view);
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        // The cast assumes the holder came from newHolder, so any other ItemViewHolder type would
        // throw ClassCastException here.
        CollectionViewHolder collectionHolder = (CollectionViewHolder) holder;
        // A null or empty thumb skips loading and clears whatever image the view already shows.
        if (data.getThumb() != null && data.getThumb().length() > 0) {
            Uri uri = Uri.parse(data.getThumb());
            ((SimpleDraweeView) collectionHolder.mThumb).setImageURI(uri);
        } else {
            ((SimpleDraweeView) collectionHolder.mThumb).setImageURI((Uri) null);
        }

        ((CollectionViewHolder) holder).mTitle.setText(String.valueOf(data.getTitle()));

        collectionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the data field of this binder, so a tap reports whichever
                // object this binder holds at that moment.
                collectionHolder.sendEvent(new HomeClickEvent(HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE, data));
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_collection_view;
    }

    public class CollectionViewHolder extends BaseViewHolder {

        @BindView(R.id.ll_layout)
        LinearLayout ll_layout;

        @BindView(R.id.thumb_collection)
        ImageView mThumb;

        @BindView(R.id.title_collection)
        TextView mTitle;

        public CollectionViewHolder(View view) {
            super(view);
            // ll_layout is read right after super(view), so the annotated views must already be
            // bound by then. The card's width is the ScreenLayout banner height cast to int, and
            // its height fills the parent.
            ll_layout.setLayoutParams( new ViewGroup.LayoutParams((int)ScreenLayout.getInstance().getBannerHeight(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
