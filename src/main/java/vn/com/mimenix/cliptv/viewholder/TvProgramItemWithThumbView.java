/*
 * Shows one TvProgram as a RecyclerView row with its title, start time and an optional thumbnail,
 * and handles taps on that row. bindViewHolder forwards to bindItem, which fills the
 * ThumbViewHolder that newHolder builds from the layout named by getLayoutResource. A tap on an
 * already selected program posts a close event. A tap on an ended program either sends a selection
 * event, when it was recorded, or opens a dialog saying replay is unavailable. Taps on programs
 * that have not ended do nothing.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class TvProgramItemWithThumbView extends DataBinder {

    public TvProgramItemWithThumbView(TvProgram data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_tvprogram_with_thumb;
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new ThumbViewHolder(itemView);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        final ThumbViewHolder viewHolder = (ThumbViewHolder) holder;
        viewHolder.title.setText(((TvProgram) data).getTitle());
        viewHolder.date.setText(((TvProgram) data).getStart_time());

        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected check comes first, so a selected program closes whatever its
                // timestamps say.
                if(((TvProgram) data).isSelected()){
                    EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
                }else if(TimeFormatter.isEnded(((TvProgram) data).getStart_timestamp(), ((TvProgram) data).getEnd_timestamp(), ((TvProgram) data).getSystem_time())) {
                    // Reached only for ended programs: an is_recorded value of 1 selects the
                    // program for replay, and any other value shows the dialog instead.
                    if (((TvProgram) data).getIs_recorded() == 1) {
                        viewHolder.sendEvent(new UiEvent(UiEvent.UiEventType.TVPROGRAM_SELECTED, data));
                    } else {
                        showNoReplayDialog(viewHolder);
                    }
                }
            }
        });

        // A null or empty thumb URL hides the image with GONE, so the row takes no space for it.
        // Visibility is set on both branches because a recycled holder may still carry the state
        // of an earlier item.
        if (((TvProgram) data).getThumb() != null && ((TvProgram) data).getThumb().length() > 0) {
            viewHolder.thumb.setVisibility(View.VISIBLE);
            // Tagging the request with the view's context lets Picasso pause or cancel all
            // requests from that context together.
            Picasso.with(viewHolder.thumb.getContext())
                    .load(((TvProgram) data).getThumb())
                    .tag(viewHolder.thumb.getContext())
                    .into(viewHolder.thumb);
        } else {
            viewHolder.thumb.setVisibility(View.GONE);
        }
    }

    private void showNoReplayDialog(final ThumbViewHolder viewHolder) {
        // Any exception from building or showing the dialog, such as a missing close button, is
        // printed and swallowed, so the tap then shows nothing.
        try {
            final Dialog dialogcheck;
            if (!ClipApplication.getInstance().isPlayerEnabled())
                dialogcheck = new Dialog(viewHolder.title.getContext(), R.style.Theme_Dialog_60);
            else
                dialogcheck = new Dialog(viewHolder.title.getContext(), R.style.Theme_Dialog_40);

            // The title feature must be requested before setContentView, or Android throws.
            dialogcheck.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogcheck.setContentView(R.layout.dialog_dont_support_replay);
            dialogcheck.setCancelable(true);
            dialogcheck.setCanceledOnTouchOutside(true);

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
        // The holder must come from newHolder, because bindItem casts it to ThumbViewHolder.
        bindItem((ItemViewHolder) holder, position);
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

            // thumb has to be bound by the time super returns, or this line throws
            // NullPointerException. The parameters give the thumbnail a fixed width and height
            // from ScreenLayout, and they assume the thumbnail's parent is a LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)ScreenLayout.getInstance().getLargeCardHeight(), (int)ScreenLayout.getInstance().getItemHeightWithMini(thumb.getContext()));
            lp.topMargin = thumb.getContext().getResources().getDimensionPixelSize(R.dimen.margin_small);
            thumb.setLayoutParams(lp);
        }
    }
}
