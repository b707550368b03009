/*
 * Binds a HomeObject as a favourite film, clip or live channel card. It sets the Fresco thumbnail,
 * title, channel name or clip duration, watch progress and series label, and offers a delete
 * button that removes the favourite. Several blocks set the same views in turn, so the order of
 * the blocks in bindViewHolder decides the final visibility. The delete path calls the favourite
 * endpoint with "remove"; on a zero code it drops this binder from the adapter and sends a
 * DELETE_ITEM DetailActionEvent. The holder's constructor reads data to size the card.
 */
package vn.com.mimenix.cliptv.model.viewholder;

import android.net.Uri;
import android.util.Log;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.event.HomeClickEvent.HomeClickType;
import vn.com.mimenix.cliptv.model.HomeObject;
import vn.com.mimenix.cliptv.model.Type;

public class FavoriteItemLanscapeFilmSubViewHolder extends DataBinder<HomeObject> {
    public FavoriteItemLanscapeFilmSubViewHolder(HomeObject data) {
        super(data);
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new itemViewHolder(view);
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, final int position) {
        final itemViewHolder comicsViewHolder = (itemViewHolder)holder;
        // The thumb_film view must be a SimpleDraweeView for this cast to succeed.
        if(data.getThumb()!=null&&data.getThumb().length()>0) {
            Uri uri1 = Uri.parse(data.getThumb());
            ((SimpleDraweeView)comicsViewHolder.imgThumb).setImageURI(uri1);
        } else {
            ((SimpleDraweeView)comicsViewHolder.imgThumb).setImageURI((Uri) null);
        }
        // Live channels show no title line; every other type shows getTitle().
        if(data.getType()== Type.LIVE_CHANNEL) {
            comicsViewHolder.titleFilm.setVisibility(View.GONE);
        }else {
            comicsViewHolder.titleFilm.setVisibility(View.VISIBLE);
            comicsViewHolder.titleFilm.setText(data.getTitle());

        }
        // The delete button is made visible on every bind, whether or not a thumbnail exists.
        comicsViewHolder.img_delete.setVisibility(View.VISIBLE);
        comicsViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRemoChange(position,comicsViewHolder);
            }
        });
        comicsViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two events are sent in this order on a tap: the home-page click first, then the
                // favourite detail request.
                comicsViewHolder.sendEvent(new HomeClickEvent(HomeClickType.CLICK_ITEM_HOME_PAGE,data));
                comicsViewHolder.sendEvent(new DetailActionEvent(DetailActionType.FAVORITE_CLICK_SHOW_DETAIL,data));
            }
        });
        // Channel name for live channels
        if(data.getType()==Type.LIVE_CHANNEL) {
            comicsViewHolder.nameChanel.setVisibility(View.VISIBLE);
            comicsViewHolder.nameChanel.setText(data.getLive_channel_name());
        }else{
            comicsViewHolder.nameChanel.setVisibility(View.GONE);

        }
        // Duration text for clips; a clip with no duration gets neither label nor blur
        if(data.getType()==Type.CLIP && !TextUtils.isEmpty(data.getDuration())) {
            comicsViewHolder.nameChanel.setVisibility(View.VISIBLE);
            String time;
            // The duration string is parsed as seconds; a non-numeric value throws
            // NumberFormatException during bind.
            int duration=Integer.parseInt(data.getDuration());
            int min=duration/60;
            // At 60 minutes or less the text is minutes:seconds; above that it is
            // hours:minutes:seconds. Parts are not zero-padded: 125 s gives "2:5", 3600 s gives
            // "60:0", and 3725 s gives min 62, so "1:2:5".
            if(min<=60){
                time=min+":"+(duration%60);
            }else{
                time=min/60+":"+(min%60)+":"+(duration%60);
            }
            comicsViewHolder.nameChanel.setText(time);
            comicsViewHolder.nameChanel.setVisibility(View.VISIBLE);
            comicsViewHolder.viewBlur.setVisibility(View.VISIBLE);
            // A zero duration hides both the duration text and the blur, even though they were
            // just shown.
            if(duration==0){
                comicsViewHolder.viewBlur.setVisibility(View.GONE);
                comicsViewHolder.nameChanel.setVisibility(View.GONE);
            }
        }else{
            comicsViewHolder.nameChanel.setVisibility(View.GONE);
            comicsViewHolder.viewBlur.setVisibility(View.GONE);
        }

        // Watch progress

        if(data.getSuggest()!=null){
            // Progress and blur are shown first, then hidden again below when there is no usable
            // ratio.
            hideBlurProcess(comicsViewHolder,false);
            float suggetPosition= data.getSuggest().getHisDuration();
            float suggetDuration = data.getSuggest().getContentTotalDuration();
            if(suggetPosition!=0&&suggetDuration!=0){
                // Watched share as a truncated percentage: 30 of 120 gives 25, while 0.5 of 120
                // gives 0.41, which truncates to 0 and hides the bar.
                long position_suggest = (long) (suggetPosition/suggetDuration*100);
                if(position_suggest>0){
                    hideBlurProcess(comicsViewHolder,false);
                    comicsViewHolder.progress.setProgress((int) position_suggest);
                }
                else{
                    hideBlurProcess(comicsViewHolder,true);
                }
            }
            else{
                hideBlurProcess(comicsViewHolder,true);
            }

        }
        else{
            // Without suggest data only the bar is hidden; viewBlur keeps whatever the earlier
            // blocks set.
            comicsViewHolder.progress.setVisibility(View.GONE);
        }
        // Runs last, so its viewBlur setting overrides both the clip and the progress settings
        // above; so_tap_phim is shown with its text set here.
        if(data.getIs_series()==1&&data.getDuration()!=null){
            comicsViewHolder.viewBlur.setVisibility(View.VISIBLE);
            comicsViewHolder.so_tap_phim.setVisibility(View.VISIBLE);
            // The label shows the raw duration string as text.
            comicsViewHolder.so_tap_phim.setText(data.getDuration());
        }
        else{
            comicsViewHolder.viewBlur.setVisibility(View.GONE);
            comicsViewHolder.so_tap_phim.setVisibility(View.GONE);
        }
    }
    /**
     * Sends the remove request tagged with this binder. Failures are only logged and leave the
     * card in place.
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
                        // Any non-zero code leaves the list unchanged. A removal exception is
                        // printed, and the DELETE_ITEM event is then not sent.
                        if(category.getCode()==0) {
                            try{
                                ((BinderAdapter) getAdapter()).removeBinder(position);
                                holder.sendEvent(new DetailActionEvent(DetailActionType.DELETE_ITEM,data));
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
     * Inner class, so the constructor can read the binder's data to decide whether to force the
     * card size.
     */
    public  class itemViewHolder extends BaseViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.thumb_film)
        ImageView imgThumb;
        @BindView(R.id.title_film)
        TextView titleFilm;
        @BindView(R.id.name_chanel)
        TextView nameChanel;
        @BindView(R.id.play)
        ImageView imgPlay;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.img_delete)
        ImageView img_delete;
        @BindView(R.id.view_blur)
        View viewBlur;
        @BindView(R.id.so_tap_phim)
        TextView so_tap_phim;
        public itemViewHolder(View v) {
            super(v);
            if(!(data.getIsListFavoriteItem())){
                // Width is the large card height truncated to int, and height fills the parent.
                // requestLayout asks for a new layout pass with the new size.
                v.setLayoutParams(new ViewGroup.LayoutParams((int)ScreenLayout.getInstance().getLargeCardHeight(),ViewGroup.LayoutParams.MATCH_PARENT));
                v.requestLayout();
            }
        }
    }
    /**
     * Progress bar and blur always get the same visibility: false shows both, and true hides both.
     */
    private void hideBlurProcess(itemViewHolder holder,boolean boo) {
        if(boo==false){
            holder.progress.setVisibility(View.VISIBLE);

        }else{
            holder.progress.setVisibility(View.GONE);

        }
        holder.viewBlur.setVisibility(!boo?View.VISIBLE:View.GONE);
    }
    @Override
    public int getLayoutResource() {
        return R.layout.item_fragment_home_film;
    }
}
