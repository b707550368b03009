/*
 * Turns one PaymentTransaction into a row of the history list. newHolder builds the holder for the
 * layout returned by getLayoutResource, and bindViewHolder hands each holder to bindItem, which
 * fills the four text views. The transaction is kept in the inherited data field through the
 * constructor and is cast back to PaymentTransaction on each read.
 */
package vn.com.mimenix.cliptv.history.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.PaymentTransaction;

public class ItemHistoryTransaction extends DataBinder {


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder,position);

    }

    public ItemHistoryTransaction(PaymentTransaction data) {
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

        @BindView(R.id.tv_packagee)
        TextView tvpackagee;

        @BindView(R.id.tv_pricee)
        TextView tvpricee;
        public ItemHistoryTranViewHolder(View view) {
            super(view);
        }

    }

    public void bindItem(ItemViewHolder viewHolder, int position){
        ItemHistoryTranViewHolder holder = (ItemHistoryTranViewHolder) viewHolder;
        String timegd = ((PaymentTransaction) data).getTime();
            // The transaction time holds the date and the clock time separated by a space
            String[] square = timegd.split( " ");
                // The time must contain a space: without one the split yields a single element,
                // and reading square[1] throws ArrayIndexOutOfBoundsException.
                String ngaygd = square[0];
                String gio = square[1];
                // The clock part goes to tvngaygd and the date part, followed by " - ", to
                // tvtimegd; for a time "A B", tvngaygd shows "B" and tvtimegd shows "A - ".
                holder.tvngaygd.setText(gio);
                holder.tvpackagee.setText(((PaymentTransaction) data).getName());
        // A null money display is shown as empty text.
        holder.tvpricee.setText(((PaymentTransaction) data).getMoney_display() == null ? "" : ((PaymentTransaction) data).getMoney_display());
                holder.tvtimegd.setText(ngaygd + " - ");


    }




    @Override
    public int getLayoutResource() {
        return R.layout.item_history_transaction;
    }
}
