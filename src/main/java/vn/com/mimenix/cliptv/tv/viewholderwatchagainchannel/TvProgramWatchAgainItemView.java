/*
 * Binds a TvProgram to a row of the item_watch_again_tvprogram_channel layout, showing its title
 * and start time and tinting both by the program's selected flag. bindViewHolder casts the
 * recycler's holder and hands it to bindItemView, which fills the texts, installs the click
 * listener and sets the colours. A tap on an unselected program that TimeFormatter.isEnded reports
 * as ended either selects it for replay or, when it is not recorded, opens the dialog built by
 * showReplayDialog. newHolder supplies the TvProgramViewHolder that the cast needs.
 */
package vn.com.mimenix.cliptv.tv.viewholderwatchagainchannel;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class TvProgramWatchAgainItemView extends DataBinder {
    public TvProgramWatchAgainItemView(TvProgram data) {
        super(data);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindItemView((ItemViewHolder) vh, position);
    }

    public void bindItemView(ItemViewHolder itemViewHolder, int position) {
        final TvProgramViewHolder holder = (TvProgramViewHolder) itemViewHolder;

        holder.title.setText(((TvProgram) data).getTitle());
        holder.date.setText(((TvProgram) data).getStart_time());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvProgram program = (TvProgram) data;
                // If the program is already selected, the tap only posts RELATE_CLOSE_CLICK. An
                // ended program with is_recorded equal to 1 goes out through sendEvent as
                // TVPROGRAM_WATCH_CHANNEL_AGAIN_SELECTED, followed by the close event. Any other
                // is_recorded value shows the dialog, and a program not reported as ended ignores
                // the tap.
                if (program.isSelected()) {
                    EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));

                } else {
                    if (TimeFormatter.isEnded(program.getStart_timestamp(), program.getEnd_timestamp(), program.getSystem_time())) {
                        if(program.getIs_recorded() ==1){
                            holder.sendEvent(new UiEvent(UiEvent.UiEventType.TVPROGRAM_WATCH_CHANNEL_AGAIN_SELECTED, data));
                            EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
                        }else {
                            showReplayDialog(holder);
                        }
                    }
                }
            }
        });
        // Both texts are recoloured on every bind because recycled rows keep their previous
        // colours. Selected programs use orange for date and title, while unselected ones use
        // color_text_title_film for the date and color_text_lich_phat_song for the title.
        if (((TvProgram) data).isSelected()) {
            holder.date.setTextColor(holder.item.getContext().getResources().getColor(R.color.orange));
            holder.title.setTextColor(holder.item.getContext().getResources().getColor(R.color.orange));
        } else {
            holder.date.setTextColor(holder.item.getContext().getResources().getColor(R.color.color_text_title_film));
            holder.title.setTextColor(holder.item.getContext().getResources().getColor(R.color.color_text_lich_phat_song));
        }
    }

    private void showReplayDialog(TvProgramViewHolder holder) {
        Dialog dialog = null;
        try {
            // detectDeviceClass alone chooses the theme: false gives Theme_Dialog_60 and true
            // gives Theme_Dialog_40.
            if(!ClipApplication.getInstance().detectDeviceClass()) {
                dialog = new Dialog(holder.title.getContext(), R.style.Theme_Dialog_60);
            }else  {
                dialog = new Dialog(holder.title.getContext(), R.style.Theme_Dialog_40);
            }
            // Must come before setContentView, because Android refuses window features once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_dont_support_replay);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The listener below can only capture an effectively final variable, and dialog is
            // assigned in two branches.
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

    static class TvProgramViewHolder extends BaseViewHolder {
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.item)
        View item;

        public TvProgramViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ItemViewHolder newHolder(View root) {
        return new TvProgramViewHolder(root);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_watch_again_tvprogram_channel;
    }
}
