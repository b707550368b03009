package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.TvProgram;

/**
 * Renders a TvProgram as a live-row entry showing only its title. The click handler posts a close
 * event on the default EventBus when the program is already selected. Otherwise it sends
 * TVPROGRAM_SELECTED through the holder. Unlike the other program rows, there is no end-time
 * check, no recording check, no dialog and no selection colouring, so every unselected live entry
 * is selectable.
 */
public class TvProgramLiveItemView extends DataBinder {

    public TvProgramLiveItemView(TvProgram data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_tvprogram_live;
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new LiveViewHolder(itemView);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        // The cast relies on newHolder having produced a LiveViewHolder for this layout.
        final LiveViewHolder viewHolder = (LiveViewHolder) holder;
        viewHolder.title.setText(((TvProgram) data).getTitle());

        // The listener is replaced on each bind, so recycled holders always act on this binder's
        // data.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((TvProgram) data).isSelected()){
                    EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
                }else {
                    // No ended or recorded test applies here, so any click on an unselected
                    // program selects it.
                    viewHolder.sendEvent(new UiEvent(UiEvent.UiEventType.TVPROGRAM_SELECTED, data));
                }
            }
        });
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    static class LiveViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.item)
        View item;

        public LiveViewHolder(View view) {
            super(view);
        }
    }
}
