/*
 * Binds a HomeObject as a favourite channel tile with a Fresco thumbnail and a delete button.
 * Tapping the tile sends a FAVORITE_CLICK_SHOW_DETAIL DetailActionEvent. Tapping delete calls the
 * favourite endpoint with "remove" for the object's id and type. When the result code is zero, it
 * removes this binder from the adapter at the bound position and sends a SeriesEvent DELETE_ITEM.
 * The holder reads the binder's data in its constructor to size the tile, so data must be non-null
 * before newHolder runs.
 */
package vn.com.mimenix.cliptv.model.viewholder;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.net.ApiRequest;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.DetailActionEvent;
import vn.com.mimenix.cliptv.event.DetailActionEvent.DetailActionType;
import vn.com.mimenix.cliptv.event.SeriesEvent;
import vn.com.mimenix.cliptv.event.SeriesEvent.SeriesType;
import vn.com.mimenix.cliptv.model.HomeObject;

public class FavoriteItemLanscapeChanelViewHolder extends DataBinder<HomeObject> {
    private Bundle bundle;
    public FavoriteItemLanscapeChanelViewHolder(HomeObject homeObject) {
        super(homeObject);
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new itemViewHolder(view);
    }
    @Override
    public void bindViewHolder(ItemViewHolder holder, final int position) {
        Log.e("position",""+position);
        final itemViewHolder comicsViewHolder = (itemViewHolder)holder;
        // imgThumb is declared as an ImageView but is cast to SimpleDraweeView, so the layout's
        // thumb_chanel view must be a Fresco drawee or the bind throws ClassCastException.
        if(data.getThumb()!=null&&data.getThumb().length()>0) {
            Uri uri1 = Uri.parse(data.getThumb());
            ((SimpleDraweeView)comicsViewHolder.imgThumb).setImageURI(uri1);
            // The delete button is made visible only when a thumbnail exists; otherwise its
            // visibility is left as it was and the thumbnail cleared.
            comicsViewHolder.img_delete.setVisibility(View.VISIBLE);
        } else {
            ((SimpleDraweeView)comicsViewHolder.imgThumb).setImageURI((Uri) null);
        }
        comicsViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound; the removal targets that
                // index, not the row's current adapter position.
                loadRemoChange(position,comicsViewHolder);

            }
        });
        comicsViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comicsViewHolder.sendEvent(new DetailActionEvent(DetailActionType.FAVORITE_CLICK_SHOW_DETAIL,data));

            }
        });
    }
    /**
     * Sends the remove request tagged with this binder. Errors are only logged, so a failed
     * request leaves the tile in the list and sends no event.
     */
    private void loadRemoChange(final int position, final itemViewHolder holder) {
        EndPoints points = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(points.favourite(data.getId(),data.getType(),"remove"))
                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();

                        Log.e("error",throwable.toString());

                    }

                    @Override
                    public void onFinish(VegaObject category) {
                        // Only code 0 counts as success. If removal throws, for example a
                        // ClassCastException when the adapter is not a BinderAdapter, the
                        // exception is printed and the SeriesEvent is skipped.
                        if(category.getCode()==0) {
                            try{
                                ((BinderAdapter) getAdapter()).removeBinder(position);
                                holder.sendEvent(new SeriesEvent(SeriesType.DELETE_ITEM));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .tag(this)
                .execute();
    }
    /**
     * A non-static inner class, so its constructor can read the enclosing binder's data to choose
     * the tile size.
     */
    public  class itemViewHolder extends BaseViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.thumb_chanel)
        ImageView imgThumb;
        @BindView(R.id.img_delete)
        ImageView img_delete;

        public itemViewHolder(View v) {
            super(v);
            // Only when the object is not a list favourite item is the size forced; otherwise the
            // layout's own parameters stay.
            if(!(data.getIsListFavoriteItem())) {
                // Width is the small poster height, and height is that value divided by 16 and
                // then multiplied by 9, in integer arithmetic. For example, 200 gives 200/16 = 12,
                // then 12*9 = 108, not 112.5.
                v.setLayoutParams(new ViewGroup.LayoutParams(ScreenLayout.getInstance().getSmallPosterHeight(), ScreenLayout.getInstance().getSmallPosterHeight() / 16 * 9));
            }
        }
    }
    @Override
    public int getLayoutResource() {
        return R.layout.item_fragment_favorite_chanel;
    }
}
