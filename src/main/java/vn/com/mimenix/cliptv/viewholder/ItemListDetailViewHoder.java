/*
 * Binds one ListItemDetail to a fixed-size card with a thumbnail, a title and an optional
 * duration. The adapter gets the layout and an ItemViewHolder, then calls bindViewHolder, which
 * forwards to bindDetail. Only the play frame reacts to clicks, posting a DetailClickEvent with
 * the item. The holder sets the card size from ScreenLayout when it is created.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.recycler.adapter.BinderViewHolder;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.DetailClickEvent;
import vn.com.mimenix.cliptv.model.ListItemDetail;

public class ItemListDetailViewHoder extends DataBinder {
    public ItemListDetailViewHoder(ListItemDetail model) {
        super(model);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_list_detail;
    }

    @Override
    public BinderViewHolder newHolder(View view) {
        return new ItemViewHolder(view);
    }

    /**
     * Position is not used; the card's content depends only on the item.
     */
    public void bindDetail(final BinderViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // The listener sits on the ll_play frame, so taps elsewhere on the card post no event.
        viewHolder.ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.sendEvent(new DetailClickEvent(DetailClickEvent.DetailClickType.DETAIL_CLICK, data));
            }
        });
        // Loads the thumbnail tagged with its Context, or else cancels any pending load and clears
        // the image for a recycled card.
        if (((ListItemDetail) data).getThumb() != null && ((ListItemDetail) data).getThumb().length() > 0) {
            Picasso.with(viewHolder.img_thumc.getContext())
                    .load(((ListItemDetail) data).getThumb())
                    .tag(viewHolder.img_thumc.getContext())
                    .into(viewHolder.img_thumc);
        } else {
            Picasso.with(viewHolder.img_thumc.getContext()).cancelRequest(viewHolder.img_thumc);
            viewHolder.img_thumc.setImageDrawable(null);
        }
        // The plain title is used here, with no display-title fallback.
        viewHolder.title_item_colletion.setText(((ListItemDetail) data).getTitle());

        // The duration is already numeric here, so no parsing is needed. Zero or less hides the
        // label, and 59 shows as "00:59" while 3600 shows as "1:00:00".
        if (data != null && ((ListItemDetail) data).getDuration() > 0) {
            viewHolder.tv_timec.setVisibility(View.VISIBLE);
            long time = ((ListItemDetail) data).getDuration();
            long hours = time / 3600;
            long minutes = (time % 3600) / 60;
            long seconds = time % 60;
            if (hours > 0) {
                String timeString = String.format("%d:%02d:%02d", hours, minutes, seconds);
                viewHolder.tv_timec.setText(timeString);
            } else {
                String timeString = String.format("%02d:%02d", minutes, seconds);
                viewHolder.tv_timec.setText(timeString);
            }
        } else {
            viewHolder.tv_timec.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int i) {
        bindDetail((BinderViewHolder) vh, i);
    }


    public class ItemViewHolder extends BaseViewHolder {


        @BindView(R.id.tv_timec)
        TextView tv_timec;

        @BindView(R.id.img_thumc)
        ImageView img_thumc;
        @BindView(R.id.playc)
        ImageView playc;

        @BindView(R.id.title_item_colletion)
        TextView title_item_colletion;

        @BindView(R.id.ll_play)
        FrameLayout ll_play;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Replaces the item's layout params. The width is ScreenLayout's large card height and
            // the height is its item height for this Context, each cast to int.
            itemView.setLayoutParams(new LinearLayout.LayoutParams((int) ScreenLayout.getInstance().getLargeCardHeight(), (int) ScreenLayout.getInstance().getItemHeight(itemView.getContext())));
        }
    }


}
