/*
 * Shows a show's programs as a horizontal row under the show's title, with a show-all link that
 * asks for the season screen. Each bind marks every program as content, builds a new BinderAdapter
 * over the data's program list and resets the link's listener with the bound position.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.DetailShowObject;
import vn.com.mimenix.cliptv.model.Program;

public class SectionSeriesShowViewhoder extends DataBinder {

    /**
     * Rebuilt on every bind and set on the row.
     */
    private BinderAdapter showAdapter;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShowHolder((ItemViewHolder) holder, position);
    }

    public SectionSeriesShowViewhoder(DetailShowObject data) {
        super(data);
    }

    public void bindShowHolder(ItemViewHolder itemHolder, final int position) {
        final ShowViewHoder holder = (ShowViewHoder) itemHolder;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.tv_title.getContext(), LinearLayoutManager.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.recyclerView.setScrollBarSize(0);
        // Every program is flagged CONTENT on each bind before the list reaches the adapter.
        for (int i = 0; i < ((DetailShowObject) this.data).getLists().size(); i++) {
            ((DetailShowObject) this.data).getLists().get(i).setShowType(Program.ShowType.CONTENT);
        }
        holder.tv_title.setText(((DetailShowObject) this.data).getTitle());
        holder.show_all_section.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The season sent is at index position minus 1, or 0 when position is 0, so
                // positions 0 and 1 both send the first season and position 3 sends the third. The
                // season list must hold at least that many entries.
                holder.sendEvent(
                        new UiEvent(
                                UiEvent.UiEventType.SHOW_FRAGMENT_DISPLAY_SEASON,
                                (((DetailShowObject) SectionSeriesShowViewhoder.this.data).getSeasonList().get(position == 0 ? position : position - 1))
                        )
                );
            }
        });
        List<Program> listShow = ((DetailShowObject) this.data).getLists();
        this.showAdapter = new BinderAdapter();
        this.showAdapter.addProviders((List) listShow);
        holder.recyclerView.setAdapter(this.showAdapter);
    }

    public class ShowViewHoder extends BaseViewHolder {
        @BindView(R.id.lis_section_series_film)
        RecyclerViewWrapper recyclerView;
        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_show_all_section)
        TextView show_all_section;

        public ShowViewHoder(View itemView) {
            super(itemView);
            // Fixes the row height to the shared item height and gives each item
            // padding_item_recyclerview spacing on all four sides.
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenLayout.getInstance().getItemHeight(recyclerView.getContext())));
            int padding = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
            recyclerView.addItemDecoration(new SpacingItemDecoration(padding, padding, padding, padding));
            recyclerView.getRecyclerView().setHorizontalScrollBarEnabled(false);
        }
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new ShowViewHoder(itemView);
    }

    @Override
    public int getLayoutResource() {
        // This layout must contain every view id bound in ShowViewHoder.
        return R.layout.viewhoder_section_show;
    }
}
