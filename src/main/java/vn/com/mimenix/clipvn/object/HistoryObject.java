/*
 * Row model for a history list. Its serialized fields fill a row, and bind writes either those
 * four values or the four localized column titles into the same four text views of one layout.
 */
package vn.com.mimenix.clipvn.object;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.projectbase.adapter.ItemViewHolder;
import vn.com.mimenix.projectbase.model.ContentItem;

/** One row of the recharge history (or, with the header type, the column titles). */
public class HistoryObject extends ContentItem {
    @SerializedName("id")
    public String mId;
    @SerializedName("time")
    public String mTime;
    @SerializedName("method")
    public String mMethod;
    @SerializedName("amount")
    public int mAmount;
    @SerializedName("status")
    public String mStatus;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.history_item_clipvn;
    }

    @Override
    public ItemViewHolder<?> getViewItemViewHolder(int viewType, ViewGroup parent) {
        return new ItemViewHolder<HistoryObject>(parent) {
            @Override
            public void bind(HistoryObject item) {
                // A row counts as the header when its view type was set to this string resource
                // id; its field values are then ignored.
                boolean header = item.getViewType() == R.string.type_header_recharge_history;
                text(R.id.history_time, header ? itemView.getContext().getString(R.string.history_time) : item.mTime);
                text(R.id.history_method, header ? itemView.getContext().getString(R.string.history_method) : item.mMethod);
                // The amount is shown as a plain integer without grouping, so 50000 shows as
                // "50000".
                text(R.id.history_amount, header ? itemView.getContext().getString(R.string.history_amount) : String.valueOf(item.mAmount));
                text(R.id.history_status, header ? itemView.getContext().getString(R.string.history_status) : item.mStatus);
            }

            private void text(int id, String value) {
                ((TextView) itemView.findViewById(id)).setText(value);
            }
        };
    }
}
