/*
 * Shows one Season as a selectable tab in a RecyclerView list. newHolder builds a fixed-size
 * ItemSeasonViewHolder, and bindViewHolder passes it to bindSeason. That method writes the title,
 * shows the underline only for a selected season and posts a SeasonSelectEvent when the tab is
 * tapped.
 */
package vn.com.mimenix.cliptv.film.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.SeasonSelectEvent;
import vn.com.mimenix.cliptv.model.Season;

public class RelateVideoSeasonViewholder extends DataBinder {
  public RelateVideoSeasonViewholder(Season data) {
    super(data);
  }

  @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindSeason((ItemViewHolder) holder, position);
  }

  @Override public ItemViewHolder newHolder(View view) {
    return new ItemSeasonViewHolder(view);
  }

  public void bindSeason(ItemViewHolder viewHolder, int position) {
    ItemSeasonViewHolder itemHolder = (ItemSeasonViewHolder) viewHolder;
    itemHolder.mTitle.setText(((Season) data).getTitle());
    // Selection is read from the Season at bind time, so the underline changes only when the item
    // is bound again.
    if (((Season) this.data).isSelected()) {
      itemHolder.viewLine.setVisibility(View.VISIBLE);
    } else {
      itemHolder.viewLine.setVisibility(View.GONE);
    }
    itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The event carries the season and the position captured at this bind; binding the holder
        // again replaces this listener.
        itemHolder.sendEvent(
            new SeasonSelectEvent(SeasonSelectEvent.SeasonSelectType.SELECT_SEASON,
                data, position));
      }
    });
  }

  @Override public int getLayoutResource() {
    return R.layout.item_relate_video_season_layout;
  }

  public class ItemSeasonViewHolder extends BaseViewHolder {
    @BindView(R.id.season_title)
    TextView mTitle;

    @BindView(R.id.rootView)
    RelativeLayout rootView;

    @BindView(R.id.view_line)
    View viewLine;

    public ItemSeasonViewHolder(View itemView) {
      super(itemView);
      int width = itemView.getContext().getResources()
          .getDimensionPixelSize(R.dimen.width_text_6_char);
      int height =
          itemView.getContext().getResources().getDimensionPixelSize(R.dimen.height_tab);
      // Gives every tab the same width and height from dimension resources, whatever the title
      // length; rootView must already be bound once super(itemView) returns.
      rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }
  }
}
