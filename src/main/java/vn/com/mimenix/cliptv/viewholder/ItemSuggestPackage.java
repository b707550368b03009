/*
 * Shows one suggested subscription package from a SuggestPackage: its title split across two date
 * labels, its price followed by "Đ", an optional promotion line, and a click that passes the
 * package to the hosting SuggestPaymentActivity. The holder comes from newHolder and is filled by
 * bindSuggestItem via bindViewHolder.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.SuggestPackage;
import vn.com.mimenix.cliptv.payment.suggestpayment.SuggestPaymentActivity;
import vn.com.mimenix.cliptv.util.AppUtils;

public class ItemSuggestPackage extends DataBinder {

    public ItemSuggestPackage(SuggestPackage data) {
        super(data);
    }
    @Override
    public ItemViewHolder newHolder(View rootView) {
        return new ItemSuggestPackage.SuggestViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSuggestItem((ItemViewHolder) holder, position);
    }
    public class SuggestViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_date_2)
        TextView tv_date_2;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_gift)
        TextView tv_gift;
        @BindView(R.id.rl_suggest_payment)
        RelativeLayout rl_suggest_payment;
        public SuggestViewHolder(View v) {
            super(v);
        }
    }
    @Override
    public int getLayoutResource() {
        return R.layout.item_suggest_package_fragment;
    }

    public void bindSuggestItem(ItemViewHolder holder, int position) {
        final ItemSuggestPackage.SuggestViewHolder viewHolder = (ItemSuggestPackage.SuggestViewHolder) holder;
        // split(" ") breaks on every space, so "12 months plus" gives three parts and only the
        // first two are shown. A null title throws here, outside the try.
        String title[] = ((SuggestPackage) data).getTitle().split(" ");
        // The title is shown as two parts split at the first space
        try {
            // A title without a space yields one part. Reading title[1] then throws, the exception
            // is ignored, and tv_date_2 keeps whatever text it held.
            viewHolder.tv_date.setText(title[0]);
            viewHolder.tv_date_2.setText(title[1]);
        } catch (Exception e) {
        }
        // A zero price leaves tv_price unset and hides tv_gift, though the promotion check below
        // has the final say on tv_gift's visibility.
        if (((SuggestPackage) data).getPrice() != 0) {
            viewHolder.tv_price.setText(AppUtils.formatThousands(((SuggestPackage) data).getPrice()) + "Đ");
        } else {
            viewHolder.tv_gift.setVisibility(View.INVISIBLE);
        }

        // Only a non-null, non-empty promotion title makes tv_gift visible, prefixed with an
        // asterisk.
        if (((SuggestPackage) data).getTitle_promotion() != null && !((SuggestPackage) data).getTitle_promotion().isEmpty()) {
            viewHolder.tv_gift.setVisibility(View.VISIBLE);
            viewHolder.tv_gift.setText(String.valueOf("*" + ((SuggestPackage) data).getTitle_promotion()));
        } else {
            viewHolder.tv_gift.setVisibility(View.INVISIBLE);
        }
        // The click casts the view's context to SuggestPaymentActivity, so the list must be shown
        // inside that activity or the click throws a ClassCastException.
        viewHolder.rl_suggest_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SuggestPaymentActivity)viewHolder.rl_suggest_payment.getContext()).handleSuggestPackage((SuggestPackage) data);
            }
        });
    }
}
