/*
 * Binds one LoginHistory record to a row of a RecyclerView list. newHolder builds the inner
 * holder, whose four TextViews ButterKnife binds from the item_login_history layout.
 * bindViewHolder then hands that holder to bindItem, which reads the inherited data field as a
 * LoginHistory and fills in the login time, device OS and IP. The holder passed in must come from
 * newHolder, or the casts fail.
 */
package vn.com.mimenix.cliptv.history.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.LoginHistory;

public class ItemLoginHistoryViewHolder extends DataBinder {


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Delegates so that bindItem can also be called directly with an already-cast
        // ItemViewHolder.
        bindItem((ItemViewHolder) holder,position);

    }

    public ItemLoginHistoryViewHolder(LoginHistory data) {
        super(data);



    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new ItemHistoryTranViewHolder(itemView);
    }

    public class ItemHistoryTranViewHolder extends BaseViewHolder{
        @BindView(R.id.tv_ngaygd)
        TextView tvngaygd;

        @BindView(R.id.tv_timegd)
        TextView tvtimegd;

        @BindView(R.id.tv_id)
        TextView tv_id;

        @BindView(R.id.tv_name_device)
        TextView tv_name_device;
        public ItemHistoryTranViewHolder(View view) {
            super(view);
        }

    }

    public void bindItem(ItemViewHolder viewHolder, int position){
        ItemHistoryTranViewHolder holder = (ItemHistoryTranViewHolder) viewHolder;
        // created_time is expected in "yyyy-MM-dd HH:mm:ss"; a value in any other shape leaves the
        // date cell empty.
        String timegd = ((LoginHistory) data).getCreated_time();
        String time_login = "";

        try {
            time_login = formatTime(timegd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tvngaygd.setText(time_login);


                // The separate time cell is blanked on every bind because formatTime puts hour and
                // date into one string, and blanking also clears text a recycled row may still
                // hold.
                holder.tvtimegd.setText("");

        // The device cell shows the OS reported for the login and the id cell shows the IP,
        // despite the view names.
        holder.tv_name_device.setText(((LoginHistory) data).getOs());
        holder.tv_id.setText(((LoginHistory) data).getIp());


    }

    // Converts the server time into the displayed form; empty when it cannot be parsed
    private String formatTime( String time) throws ParseException {
        String time2 = "";
        // Output puts the time first, then the date with day and month swapped relative to the
        // input pattern.
        SimpleDateFormat dt = new SimpleDateFormat("HH:mm - dd/MM/yyyy");
        SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            time2 = dt.format(dt1.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time2;
    }



    @Override
    public int getLayoutResource() {
        return R.layout.item_login_history;
    }
}
