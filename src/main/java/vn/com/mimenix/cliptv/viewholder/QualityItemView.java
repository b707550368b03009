/*
 * Binds one QualityObject to a row in a video quality list. The row's QualityButton shows either
 * the auto label or a height with a suffix, a check mark for the selected entry, and its position.
 * Taps post events on the default EventBus. Choosing an unselected entry posts a profile
 * navigation event, a quality-selected event and a close event, in that order; tapping the
 * selected entry posts only the close event.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.QualityObject;
import vn.com.mimenix.cliptv.widget.QualityButton;

public class QualityItemView extends DataBinder {

    public QualityItemView(QualityObject qualityObject) {
        super(qualityObject);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuality((ItemViewHolder) holder, position);
    }

    /**
     * Static nested holder, so it keeps no reference to the QualityItemView that created it;
     * bindQuality reads data from the binder instead.
     */
    static class PhotoViewHolder extends BaseViewHolder {
        @BindView(R.id.btn_quality)
        QualityButton qualityBtn;

        public PhotoViewHolder(View itemView) {
            super(itemView);

        }
    }

    public void bindQuality(final ItemViewHolder viewHolder, int position) {
        final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        holder.qualityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((QualityObject) data).isSelected()) {
                    EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.QUALITY_CLOSE_CLICK));
                } else {
                    UiEvent uiEvent = new UiEvent(UiEvent.UiEventType.QUALITY_SELECTED);
                    // The button's pos is read at tap time, after setPos below has run, and
                    // lowered by one so the first non-auto entry gives 0; for example, pos 3 sends
                    // 2.
                    uiEvent.setPayload(holder.qualityBtn.getPos() - 1);
                    EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationType.SELECTED_PROFILE).setPayload(((QualityObject) data).getPos()));
                    EventBus.getDefault().post(uiEvent);
                    EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.QUALITY_CLOSE_CLICK));
                }
            }
        });
        Log.e("getItemCount", "pos" + ((QualityObject) data).getPos() + "poti" + position);
        // Position 0 is the auto entry; any other position shows the track height followed by the
        // p string, for example 720 then p.
        String quality = ((QualityObject) data).getPos() == 0 ? holder.qualityBtn.getResources().getString(R.string.auto) : ((QualityObject) data).getVideoTrackQuality().getHeight() + holder.qualityBtn.getResources().getString(R.string.p);
        holder.qualityBtn.setQuality(quality);
        holder.qualityBtn.setPos(((QualityObject) data).getPos());
        // Both branches run, so a reused button never keeps a stale check mark.
        if (((QualityObject) data).isSelected()) {
            holder.qualityBtn.showCheck();
        } else {
            holder.qualityBtn.hideCheck();
        }
    }


    @Override
    public ItemViewHolder newHolder(View v) {
        return new PhotoViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_quality;
    }
}
