/*
 * Shows a TvProgram's title in a row of the item_watch_again_channel_tvprogram layout and handles
 * taps on it. bindViewHolder casts the recycler's holder and passes it to bindItemView, which sets
 * the text and installs a click listener. newHolder builds the LiveViewHolder that this cast
 * requires.
 */
package vn.com.mimenix.cliptv.tv.viewholderwatchagainchannel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.TvProgram;

public class TvProgramIWatchAgaintemView extends DataBinder {
    public TvProgramIWatchAgaintemView(TvProgram data) {
        super(data);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindItemView((ItemViewHolder) vh, position);
    }

    public void bindItemView(ItemViewHolder itemViewHolder, int position) {
        final LiveViewHolder holder = (LiveViewHolder) itemViewHolder;

        holder.title.setText(((TvProgram) data).getTitle());

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the program that is already selected only posts RELATE_CLOSE_CLICK. Any
                // other program is first sent through the holder's sendEvent as
                // TVPROGRAM_WATCH_CHANNEL_AGAIN_SELECTED, and RELATE_CLOSE_CLICK is posted after
                // it.
                if (((TvProgram) data).isSelected()) {
                    EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
                } else {
                    holder.sendEvent(new UiEvent(UiEvent.UiEventType.TVPROGRAM_WATCH_CHANNEL_AGAIN_SELECTED, data));
                    EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
                }
            }
        });
    }

    /**
     * Holds the two views that the matching binding class fills in by id.
     */
    static class LiveViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.item)
        View item;

        public LiveViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ItemViewHolder newHolder(View root) {
        return new LiveViewHolder(root);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_watch_again_channel_tvprogram;
    }
}
