/*
 * Binds a TvProgram to a row that shows its title, start time and an optional thumbnail, and
 * decides what a tap on the row does. bindItemView fills the texts, either loads the thumbnail
 * through Picasso or hides its view, and installs a click listener that reads the program's
 * selected flag, its timestamps and its recorded flag. When an unselected program that
 * TimeFormatter.isEnded reports as ended is tapped, it is either selected for replay or, if it is
 * not recorded, the tap opens the dialog built by showReplayDialog. newHolder provides the
 * ThumbViewHolder that the cast relies on.
 */
package vn.com.mimenix.cliptv.tv.viewholderwatchagainchannel;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class TvProgramIWatchAgaintemWithThumbView extends DataBinder {
    public TvProgramIWatchAgaintemWithThumbView(TvProgram data) {
        super(data);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindItemView((ItemViewHolder) vh, position);
    }


    public void bindItemView(ItemViewHolder itemViewHolder, int position) {
        final ThumbViewHolder holder = (ThumbViewHolder) itemViewHolder;

        holder.title.setText(((TvProgram) data).getTitle());
        holder.date.setText(((TvProgram) data).getStart_time());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvProgram program = (TvProgram) data;
                // There are three outcomes. An already selected program only posts
                // RELATE_CLOSE_CLICK. An ended program with is_recorded equal to 1 is sent as
                // TVPROGRAM_WATCH_CHANNEL_AGAIN_SELECTED and then posts the close event. An ended
                // program with any other value shows the dialog, and a tap on a program not
                // reported as ended does nothing.
                if (program.isSelected()) {
                    EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));

                } else {
                    if (TimeFormatter.isEnded(program.getStart_timestamp(), program.getEnd_timestamp(), program.getSystem_time())) {
                        Log.e("title1", program.getTitle() + "");
                        if(program.getIs_recorded()==1) {
                            holder.sendEvent(new UiEvent(UiEvent.UiEventType.TVPROGRAM_WATCH_CHANNEL_AGAIN_SELECTED, data));
                            EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
                        }else  {
                            showReplayDialog(holder);
                        }
                    }
                }
            }
        });
        // Visibility is set in both branches so a recycled row does not keep an earlier program's
        // image slot, and a null or empty thumb string hides the view. Tagging the request with
        // the context lets Picasso pause or cancel it by that tag.
        if (((TvProgram) data).getThumb() != null && ((TvProgram) data).getThumb().length() > 0) {
            holder.thumb.setVisibility(View.VISIBLE);
            Picasso.with(holder.thumb.getContext()).load(((TvProgram) data).getThumb()).tag(holder.thumb.getContext()).into(holder.thumb);
        } else {
            holder.thumb.setVisibility(View.GONE);
        }
    }

    private void showReplayDialog(ThumbViewHolder holder) {
        Dialog dialog = null;
        try {
            // The dialog theme depends only on detectDeviceClass: false picks Theme_Dialog_60 and
            // true picks Theme_Dialog_40.
            if(!ClipApplication.getInstance().detectDeviceClass()) {
                dialog = new Dialog(holder.title.getContext(), R.style.Theme_Dialog_60);
            }else  dialog = new Dialog(holder.title.getContext(), R.style.Theme_Dialog_40);
            // The no-title feature must be requested before setContentView, because Android
            // rejects it once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_dont_support_replay);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // dialog is assigned in two places and so is not effectively final; this copy lets the
            // close button's listener capture it.
            final Dialog finalDialog = dialog;
            Button btnClose = (Button) dialog.findViewById(R.id.btn_closec_telco);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ThumbViewHolder extends BaseViewHolder {
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.item)
        View item;
        @BindView(R.id.thumb)
        ImageView thumb;

        public ThumbViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ItemViewHolder newHolder(View root) {
        return new ThumbViewHolder(root);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_watch_again_tvprogram_with_thumb;
    }
}
