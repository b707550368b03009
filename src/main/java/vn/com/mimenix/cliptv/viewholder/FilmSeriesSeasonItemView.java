/*
 * Binds a Season to one entry of a season picker: the title text, a highlight color when the
 * season is marked selected, and a click handler. Binding a selected season and clicking any
 * season both write that season's id into the static ClipApplication.favoriteCount, which is
 * shared across the app. A click also sends a CHANGE_FILM_SEASON NavigationEvent carrying the
 * Season through the holder.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.model.Season;

public class FilmSeriesSeasonItemView extends DataBinder {

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindSeason((ItemViewHolder) holder, position);
	}

	public FilmSeriesSeasonItemView(Season data) {
		super(data);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.series_season_item_view;
	}

	@Override
	public ItemViewHolder newHolder(View view) {
		return new ItemSeasonViewHolder(view);
	}

	public void bindSeason(ItemViewHolder holder, int position) {
		final ItemSeasonViewHolder viewHolder = (ItemSeasonViewHolder) holder;
		// This is set when the selected season is bound. After a list is drawn, favoriteCount holds
		// the selected season's id until a click overwrites it.
		if (((Season) data).isSelected()) {
			ClipApplication.favoriteCount = ((Season) data).getId();
		}
		if (viewHolder != null) {
			// String.valueOf turns a null title into the text "null" instead of throwing.
			viewHolder.mTitle.setText(String.valueOf(((Season) data).getTitle()));
			// Both branches set a background, so a recycled entry drops the previous season's
			// highlight.
			if (((Season) data).isSelected()) {
				viewHolder.mTitle.setBackgroundColor(viewHolder.mTitle.getContext().getResources().getColor(R.color.item_popup_selected));
			} else {
				viewHolder.mTitle.setBackgroundColor(viewHolder.mTitle.getContext().getResources().getColor(R.color.background_popup_choose_season));
			}
			viewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is stored before the event is sent, so a handler that reads
					// favoriteCount sees the newly chosen season.
					ClipApplication.favoriteCount = ((Season) data).getId();
					viewHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.CHANGE_FILM_SEASON, data));
				}
			});
		}
	}

	public class ItemSeasonViewHolder extends BaseViewHolder {
		@BindView(R.id.season_title)
		TextView mTitle;

		public ItemSeasonViewHolder(View view) {
			super(view);
		}
	}
}
