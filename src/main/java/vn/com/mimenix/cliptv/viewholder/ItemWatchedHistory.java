/*
 * Binds one watched-history record to a list row. The row shows a thumbnail, one or two title
 * lines chosen by the parent content type, a progress bar, a formatted total duration and click
 * handlers. bindViewHolder casts the holder and forwards to bindItemView, which fills the
 * WatchedHistoryViewHolder that newHolder created from the layout named by getLayoutResource.
 * Tapping the row sends a WatchedItemEvent carrying the record. Tapping the delete icon calls
 * removeItem, which asks the endpoints to remove the entry. On a zero result code it drops this
 * binder from the adapter at the bound position and sends a REFRESH_PAGE UiEvent.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.event.WatchedItemEvent;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.model.WatchedHistory;

public class ItemWatchedHistory extends DataBinder {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder must be one made by newHolder; any other type throws ClassCastException here
        // or in bindItemView.
        bindItemView((ItemViewHolder) holder, position);
    }

    public ItemWatchedHistory(WatchedHistory video) {
        super(video);

    }

    @Override
    public ItemViewHolder newHolder(View root) {
        return new WatchedHistoryViewHolder(root);
    }

    public void bindItemView(ItemViewHolder holder, int position) {
        WatchedHistoryViewHolder viewHolder = (WatchedHistoryViewHolder) holder;

        // A null or empty thumb is skipped, so Uri.parse never sees it and the image view is
        // cleared.
        if (((WatchedHistory) data).getThumb() != null&&((WatchedHistory) data).getThumb().length()>0) {
            Uri ff = Uri.parse(((WatchedHistory) data).getThumb());
            ((SimpleDraweeView) viewHolder.imgthum).setImageURI(ff);
        } else {
            ((SimpleDraweeView) viewHolder.imgthum).setImageURI((Uri) null);
        }

        // Both lines are made visible before the branches run, because a recycled holder may still
        // have titleFilm hidden from an earlier record.
        if (data!=null&&((WatchedHistory) data).getParent()!=null){

            viewHolder.nameSeason.setVisibility(View.VISIBLE);
            viewHolder.titleFilm.setVisibility(View.VISIBLE);

            // For FILM, nameSeason always gets the season title. titleFilm gets the display title
            // prefixed to the content title only when both season strings are non-empty and differ
            // ignoring case. For example, season "Season 1", display "Part A" and content "X" give
            // "Part A X"; otherwise titleFilm gets the content title alone.
            if (((WatchedHistory) data).getParent().getContent_parent_type() == Type.FILM){

                viewHolder.nameSeason.setVisibility(View.VISIBLE);

                // isEmpty is called on both season strings, so the parent must supply non-null
                // values here.
                if (!((WatchedHistory) data).getParent().getSeason_title().isEmpty() && !((WatchedHistory) data).getParent().getSeason_title_display().isEmpty()) {
                    if (!((WatchedHistory) data).getParent().getSeason_title().toLowerCase().equals(((WatchedHistory) data).getParent().getSeason_title_display().toLowerCase())) {
                        viewHolder.titleFilm.setText(((WatchedHistory) data).getParent().getSeason_title_display() + " " + ((WatchedHistory) data).getParent().getContent_title_display());
                        viewHolder.nameSeason.setText(((WatchedHistory) data).getParent().getSeason_title());
                    } else {
                        viewHolder.nameSeason.setText(((WatchedHistory) data).getParent().getSeason_title());
                        viewHolder.titleFilm.setText(((WatchedHistory) data).getParent().getContent_title_display());
                    }
                } else {
                    viewHolder.nameSeason.setText(((WatchedHistory) data).getParent().getSeason_title());
                    viewHolder.titleFilm.setText(((WatchedHistory) data).getParent().getContent_title_display());
                }

            }else {
                // For other types, the first non-empty of season title, season display title and
                // content display title goes to nameSeason, and titleFilm is hidden. The exception
                // is when both season strings are present and differ, in which case titleFilm
                // shows the display title.
                if (!((WatchedHistory) data).getParent().getSeason_title().isEmpty() && !((WatchedHistory) data).getParent().getSeason_title_display().isEmpty()) {
                    if (!((WatchedHistory) data).getParent().getSeason_title().toLowerCase().equals(((WatchedHistory) data).getParent().getSeason_title_display().toLowerCase())) {

                        viewHolder.titleFilm.setText(((WatchedHistory) data).getParent().getSeason_title_display());

                        viewHolder.nameSeason.setText(((WatchedHistory) data).getParent().getSeason_title());

                    } else {

                        viewHolder.nameSeason.setText(((WatchedHistory) data).getParent().getSeason_title());

                        viewHolder.titleFilm.setVisibility(View.GONE);

                    }
                } else if (!((WatchedHistory) data).getParent().getSeason_title().isEmpty()) {

                    viewHolder.nameSeason.setText(((WatchedHistory) data).getParent().getSeason_title());
                    viewHolder.titleFilm.setVisibility(View.GONE);

                } else if (!((WatchedHistory) data).getParent().getSeason_title_display().isEmpty()) {

                    viewHolder.nameSeason.setText(((WatchedHistory) data).getParent().getSeason_title_display());
                    viewHolder.titleFilm.setVisibility(View.GONE);

                } else {

                    viewHolder.nameSeason.setText(((WatchedHistory) data).getParent().getContent_title_display());
                    viewHolder.titleFilm.setVisibility(View.GONE);

                }
            }
            // This runs after the branches above and overrides them for SHOW: titleFilm is forced
            // visible and shows the record's own title.
            if(((WatchedHistory) data).getParent().getContent_parent_type() == Type.SHOW){
                viewHolder.titleFilm.setVisibility(View.VISIBLE);
                viewHolder.titleFilm.setText(((WatchedHistory) data).getTitle());
            }

        }
        if (((WatchedHistory) data).getParent()!=null) {

            float l = ((WatchedHistory) data).getParent().getLast_played_time();
            float k = ((WatchedHistory) data).getParent().getContent_total_duration();

            Log.e("duration",l+" - "+k);

            // The ratio is taken before the zero check, but float division does not throw, so a
            // zero duration only yields Infinity or NaN, which the check below replaces with 0.
            // For example, l=300 and k=1200 give 25.
            long timeWatching = (long) ((l / k) * 100);
            if (l != 0 && k != 0) {
                viewHolder.progressBar.setProgress((int) (timeWatching));
            } else viewHolder.progressBar.setProgress(0);

        }


        // The listener keeps the position from this bind, and removeItem later uses that position
        // to drop the binder.
        viewHolder.img_delete_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(position,viewHolder);
            }
        });

        // Duration is treated as seconds. For example, 3725 shows as "1:02:05" and 754 shows as
        // "12:34". A total of 0 or less clears tvtime.
        if (data != null&&((WatchedHistory) data).getParent()!=null && ((WatchedHistory) data).getParent().getContent_total_duration() > 0) {
            long durationWatched = ((WatchedHistory) data).getParent().getContent_total_duration();
            long hours = durationWatched / 3600;
            long minutes = (durationWatched % 3600) / 60;
            long seconds = durationWatched % 60;
            long tongphut = durationWatched / 60;
            // A total of 60 minutes or more is the same as hours being nonzero, so 3599 seconds
            // still shows as "59:59" without an hour field.
            if (tongphut >= 60) {
                String timeString = String.format("%d:%02d:%02d", hours, minutes, seconds);
                viewHolder.tvtime.setText(timeString);

            } else {
                String timeString = String.format("%02d:%02d", minutes, seconds);
                viewHolder.tvtime.setText(timeString);

            }


        } else {
            viewHolder.tvtime.setText("");
        }

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewHolder.sendEvent(new WatchedItemEvent(WatchedItemEvent.WatchedItemType.CLICK_ITEM_WATCHED_ITEM, data));
            }
        });


        // Line limits are reset on every bind because holders are reused. When both lines are
        // visible each gets one line, and a lone visible line gets up to two.
        if (viewHolder.titleFilm.getVisibility() == View.VISIBLE && viewHolder.nameSeason.getVisibility() == View.VISIBLE) {

            viewHolder.titleFilm.setMaxLines(1);
            viewHolder.nameSeason.setMaxLines(1);
        } else {

            if (viewHolder.nameSeason.getVisibility() == View.VISIBLE)
                viewHolder.nameSeason.setMaxLines(2);
            if (viewHolder.titleFilm.getVisibility() == View.VISIBLE)
                viewHolder.titleFilm.setMaxLines(2);
        }
    }

    /**
     * Sends the removal request for this record's id. The row changes only after the server
     * answers.
     */
    private void removeItem(int position, BaseViewHolder viewHolder){
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.removeItemWatchHistory(((WatchedHistory) data).getId(), "remove"))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(Object result) {
                        // The result object is assumed to be a VegaObject; any other type throws
                        // ClassCastException inside the callback.
                        handleResult((VegaObject) result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Failures are only logged, so the row stays in the list.
                        error.printStackTrace();
                        Log.e("error",error.toString());
                    }

                    private void handleResult(VegaObject result) {
                        // Only a code of 0 triggers removal. Exceptions from the adapter cast or
                        // from removeBinder are printed and swallowed, and in that case the
                        // refresh event is not sent.
                        if (result.getCode() == 0) {
                            try
                            {
                                ((BinderAdapter)getAdapter()).removeBinder(position);
                                viewHolder.sendEvent(new UiEvent(UiEvent.UiEventType.REFRESH_PAGE,data));
                            } catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }

                    }
                })
                .tag(this)
                .execute();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_watchedhistory;
    }

    static class WatchedHistoryViewHolder extends BaseViewHolder {
        @BindView(R.id.img_thumf)
        ImageView imgthum;
        @BindView(R.id.tv_time)
        TextView tvtime;
        @BindView(R.id.title_film)
        TextView titleFilm;
        @BindView(R.id.progressw)
        ProgressBar progressBar;
        @BindView(R.id.root_view)
        LinearLayout rootView;
        @BindView(R.id.title_season)
        TextView nameSeason;
        @BindView(R.id.img_delete_item)
        ImageView img_delete_item;


        public WatchedHistoryViewHolder(View view) {
            super(view);
        }
    }
}
