/*
 * Binds one TvProgram to a list row: it loads the thumbnail, sets the title, and picks a status
 * area by comparing the program's start and end timestamps, in seconds, with the device clock. An
 * upcoming program shows a countdown, a program on air shows the live layout, and any other
 * program shows either its start time with a relative day and date or a status string from
 * TimeFormatter. A click records an analytics event while a tab title is pending, then opens
 * LiveTvPlayerActivity or WaitingTvProgramAlertActivity with a serialized Card in the
 * "BUNDER_CARD" extra. bindViewHolder casts the holder back to the inner holder type, so holders
 * must come from newHolder.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import java.util.Calendar;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.DisPlayType;
import vn.com.mimenix.cliptv.model.ManagerTabNameTitleObject;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.tv.WaitingTvProgramAlertActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class ProgramViewHolder extends DataBinder {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works only for holders built by newHolder below.
        bindProgram((ItemViewHolder) holder, position);
    }

    public ProgramViewHolder(TvProgram tvProgram) {
        super(tvProgram);
    }

    @Override
    public ItemViewHolder newHolder(View v) {
        return new programViewHolder(v);
    }

    /**
     * Non-static inner class, so each holder belongs to the binder instance that created it.
     */
    public class programViewHolder extends BaseViewHolder {

        @BindView(R.id.img_thumb_film)
        ImageView imgThumbFilm;
        @BindView(R.id.title_film)
        TextView tvTitleFilm;
        @BindView(R.id.root_layout)
        LinearLayout rootView;
        @BindView(R.id.name_chanel)
        TextView nameChanel;
        @BindView(R.id.time_play)
        TextView timePlay;
        @BindView(R.id.tv_live_program)
        TextView tv_live_program;
        @BindView(R.id.rl_layout)
        LinearLayout rl_layout;
        @BindView(R.id.blur_bottom)
        View blur_bottom;

        public programViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reads every value from the TvProgram held in data. Exactly one of timePlay and rl_layout
     * stays visible after each branch below.
     */
    public void bindProgram(final ItemViewHolder vh, int position) {
        final programViewHolder holder = (programViewHolder) vh;
        // A null or empty thumb clears the image view.
        if (((TvProgram) data).getThumb() != null && ((TvProgram) data).getThumb().length() > 0) {
            Uri uri = Uri.parse(((TvProgram) data).getThumb());
            // The thumbnail view is cast to SimpleDraweeView here and in the else branch, so the
            // layout must declare img_thumb_film with that view type or binding throws
            // ClassCastException.
            SimpleDraweeView svMainImage = (SimpleDraweeView) holder.imgThumbFilm;
            svMainImage.setScaleType(ImageView.ScaleType.FIT_XY);
            svMainImage.setImageURI(uri);
        } else {
            ((SimpleDraweeView) holder.imgThumbFilm).setImageURI((Uri) null);
        }

        holder.tvTitleFilm.setText(((TvProgram) data).getTitle());

        // The device clock is reduced to whole seconds to match the program timestamps. For
        // example, 90500 ms becomes 90.
        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        long start_timestamp = ((TvProgram) data).getStart_timestamp();
        long end_timestamp = ((TvProgram) data).getEnd_timestamp();

        // A start strictly after now marks the program as upcoming.
        if (start_timestamp > now) {
            //check if program not is playing
            holder.timePlay.setVisibility(View.VISIBLE);
            String countTimeFromNow = "";
            // formatTimeLeft gets both timestamps. An empty result falls back to the few_seconds
            // string, so the countdown text always has a middle part.
            countTimeFromNow = TimeFormatter.formatTimeLeft(start_timestamp, end_timestamp);
            if (countTimeFromNow.isEmpty()) {
                countTimeFromNow = holder.imgThumbFilm.getResources().getString(R.string.few_seconds);
            }

            // Joins time_left, the countdown and more, with single spaces between them.
            holder.timePlay.setText(holder.imgThumbFilm.getResources().getString(R.string.time_left) + " " + countTimeFromNow + " " + holder.imgThumbFilm.getResources().getString(R.string.more));
            holder.rl_layout.setVisibility(View.GONE);
        } else if (start_timestamp < now && now < end_timestamp) {
            //check if program playing
            holder.rl_layout.setVisibility(View.VISIBLE);
            // While the program is on air, only the live badge row shows.
            holder.timePlay.setVisibility(View.GONE);
            holder.tv_live_program.setText(holder.tv_live_program.getContext().getResources().getString(R.string.program_live));
        } else {
            // Reached when start equals now exactly, or when now has reached or passed the end.
            String timeText;
            // Whether the program is past is decided from the end timestamp, but the text
            // shows the start.
            if (TimeFormatter.isPast(((TvProgram) data).getEnd_timestamp())) {
                String day = "";
                // Needs a dash in the day string. A value that splits into fewer than three parts
                // leaves day empty, so only the time and relative day show.
                if (((TvProgram) data).getDay() != null && ((TvProgram) data).getDay().length() > 0 && ((TvProgram) data).getDay().contains("-")) {
                    // day is "yyyy-MM-dd", shown as "dd/MM/yyyy"
                    String[] arrDay = ((TvProgram) data).getDay().split("-");
                    if (arrDay.length > 2) {
                        day = arrDay[2] + "/" + arrDay[1] + "/" + arrDay[0];
                    }
                }
                String startTime = "";
                // A null start time drops the time prefix together with its trailing space.
                if (((TvProgram) data).getStart_time() != null) {
                    startTime = ((TvProgram) data).getStart_time() + " ";
                }
                // getRelativeDayName takes milliseconds, so seconds are multiplied by 1000 in long
                // arithmetic. For example, 90 becomes 90000.
                timeText = startTime + TimeFormatter.getRelativeDayName(((TvProgram) data).getStart_timestamp() * 1000) + " " + day;
            } else {
                // When isPast is false for the end timestamp, getProgramStatus builds the text
                // from an empty prefix and both timestamps.
                timeText = TimeFormatter.getProgramStatus("", ((TvProgram) data).getStart_timestamp(), ((TvProgram) data).getEnd_timestamp(), holder.timePlay.getContext());
            }

            holder.timePlay.setText(timeText);
            // Gray is applied only in this branch. The upcoming branch changes visibility and text
            // but not the color.
            holder.timePlay.setTextColor(holder.timePlay.getContext().getResources().getColor(R.color.gray));
            holder.timePlay.setVisibility(View.VISIBLE);
            holder.rl_layout.setVisibility(View.GONE);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending tab title is tracked once and then cleared to empty. Later clicks
                // skip tracking until some other code sets a title again.
                if (!ManagerTabNameTitleObject.getInstant(holder.rootView.getContext()).getTitle().isEmpty()) {
                    AnalyticsTracker.getInstance(holder.rootView.getContext()).trackMovies("Click " + ManagerTabNameTitleObject.getInstant(holder.rootView.getContext()).getTitle(),
                            25, ((TvProgram) data).getTitle());
                    ManagerTabNameTitleObject.getInstant(holder.rootView.getContext()).setTitle("");
                }
                Log.e("CHANNEL-INFORMATION", "Type ====>>>> " + (((TvProgram) data).getType()) + " :   ID ====>>> " + ((TvProgram) data).getId());
                // A schedule item gets a new TvProgram holding only the title, channel id,
                // timestamps and system time. The Card id is the program's own id.
                if (((TvProgram) data).getType() == DisPlayType.LIVE_CHANNEL_SCHEDULE) {
                    TvProgram tvProgram = new TvProgram();
                    Card card = new Card();
                    card.setId(((TvProgram) data).getId());
                    card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                    tvProgram.setTitle(((TvProgram) data).getTitle());
                    tvProgram.setLive_channel_id(((TvProgram) data).getLive_channel_id());
                    tvProgram.setStart_timestamp(((TvProgram) data).getStart_timestamp());
                    tvProgram.setEnd_timestamp(((TvProgram) data).getEnd_timestamp());
                    tvProgram.setSystem_time(((TvProgram) data).getSystem_time());
                    card.setPayLoad(tvProgram);
                    Bundle bunder = new Bundle();
                    bunder.putSerializable("BUNDER_CARD", card);
                    Intent intent2 = new Intent(holder.rootView.getContext(), LiveTvPlayerActivity.class);
                    intent2.putExtras(bunder);
                    holder.rootView.getContext().startActivity(intent2);
                } else {
                    // Any other type uses the live channel id as the Card id and passes the bound
                    // TvProgram itself as the payload.
                    Card card = new Card();
                    card.setId(((TvProgram) data).getLive_channel_id());
                    card.setDataType(Type.LIVE_CHANNEL);
                    card.setPayLoad(data);
                    // Liveness here is judged against the program's system_time, not the device
                    // clock used for the row text. A program that is not live opens the waiting
                    // screen.
                    if (!TimeFormatter.isLive(((TvProgram) data).getStart_timestamp(), ((TvProgram) data).getEnd_timestamp(), ((TvProgram) data).getSystem_time())) {
                        Bundle bunder = new Bundle();
                        // PROGRAM_END tells the waiting screen whether isEnded judged the program
                        // finished, as opposed to not yet started.
                        if (TimeFormatter.isEnded(((TvProgram) data).getStart_timestamp(), ((TvProgram) data).getEnd_timestamp(), ((TvProgram) data).getSystem_time())) {
                            bunder.putBoolean("PROGRAM_END", true);
                        } else {
                            bunder.putBoolean("PROGRAM_END", false);
                        }
                        bunder.putSerializable("BUNDER_CARD", card);
                        Intent intent1 = new Intent(holder.imgThumbFilm.getContext(), WaitingTvProgramAlertActivity.class);
                        intent1.putExtras(bunder);
                        holder.imgThumbFilm.getContext().startActivity(intent1);
                    } else {
                        Bundle bunder = new Bundle();
                        bunder.putSerializable("BUNDER_CARD", card);
                        Intent intent = new Intent(holder.imgThumbFilm.getContext(), LiveTvPlayerActivity.class);
                        intent.putExtras(bunder);
                        holder.imgThumbFilm.getContext().startActivity(intent);
                    }
                }
            }
        });
    }


    @Override
    public int getLayoutResource() {
        return R.layout.item_program_viewholder;
    }
}
