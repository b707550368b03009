/*
 * Turns one TvProgram into a list row. It names the row layout and builds a TvProgramViewHolder
 * for it. On bind it shows the title and start time, colours both by selection state, and attaches
 * a click handler. A click on a selected program posts a close event on the default EventBus. An
 * ended program with is_recorded equal to 1 is passed up through the holder as a
 * TVPROGRAM_SELECTED event. An ended program without a recording opens a no-replay dialog. A
 * program that is neither selected nor ended ignores the click. bindViewHolder is the adapter's
 * entry point and simply forwards to bindItem.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class TvProgramItemView extends DataBinder {

    public TvProgramItemView(TvProgram data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_tvprogram;
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new TvProgramViewHolder(itemView);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        // The cast assumes the adapter hands back the holder this binder created in newHolder. Any
        // other holder type throws ClassCastException.
        final TvProgramViewHolder viewHolder = (TvProgramViewHolder) holder;
        viewHolder.title.setText(((TvProgram) data).getTitle());
        viewHolder.date.setText(((TvProgram) data).getStart_time());

        // Setting the listener on every bind replaces the one left by a recycled holder's previous
        // row, so clicks always act on this binder's data.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(((TvProgram) data).isSelected()){
                    EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
                }else if(TimeFormatter.isEnded(((TvProgram) data).getStart_timestamp(), ((TvProgram) data).getEnd_timestamp(), ((TvProgram) data).getSystem_time())) {
                    // Reached only once TimeFormatter.isEnded reports the program finished. Only a
                    // value of exactly 1 allows replay; 0 or any other value shows the dialog.
                    if (((TvProgram) data).getIs_recorded() == 1) {
                        viewHolder.sendEvent(new UiEvent(UiEvent.UiEventType.TVPROGRAM_SELECTED, data));
                    } else {
                        showNoReplayDialog(viewHolder);
                    }
                }
            }
        });

        // Both branches set both colours, so a recycled holder never keeps the orange highlight of
        // an earlier selected row.
        if (((TvProgram) data).isSelected()) {
            viewHolder.date.setTextColor(viewHolder.item.getContext().getResources().getColor(R.color.orange));
            viewHolder.title.setTextColor(viewHolder.item.getContext().getResources().getColor(R.color.orange));
        } else {
            viewHolder.date.setTextColor(viewHolder.item.getContext().getResources().getColor(R.color.color_text_title_film));
            viewHolder.title.setTextColor(viewHolder.item.getContext().getResources().getColor(R.color.color_text_lich_phat_song));
        }
    }

    /**
     * The dialog theme depends on isPlayerEnabled: Theme_Dialog_60 when it is false,
     * Theme_Dialog_40 when it is true. Any exception while building or showing the dialog is
     * printed and swallowed, which leaves the click with no visible effect.
     */
    private void showNoReplayDialog(final TvProgramViewHolder viewHolder) {
        try {
            final Dialog dialogcheck;
            if (!ClipApplication.getInstance().isPlayerEnabled())
                dialogcheck = new Dialog(viewHolder.title.getContext(), R.style.Theme_Dialog_60);
            else
                dialogcheck = new Dialog(viewHolder.title.getContext(), R.style.Theme_Dialog_40);

            // The window feature must be requested before setContentView, because Android rejects
            // feature requests once content has been added.
            dialogcheck.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogcheck.setContentView(R.layout.dialog_dont_support_replay);
            dialogcheck.setCancelable(true);
            dialogcheck.setCanceledOnTouchOutside(true);

            // If the dialog layout lacks this id, findViewById returns null. The resulting
            // NullPointerException lands in the catch below.
            Button btnClose = (Button) dialogcheck.findViewById(R.id.btn_closec_telco);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogcheck.dismiss();
                }
            });
            dialogcheck.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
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
}
