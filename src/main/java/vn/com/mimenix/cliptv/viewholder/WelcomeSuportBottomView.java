/*
 * Static bottom block of the welcome list. It carries a Welcome but binds nothing from it; its
 * only work is to pick the phone or tablet layout and wrap the inflated view in a plain holder.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Welcome;

public class WelcomeSuportBottomView extends DataBinder {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindData((ItemViewHolder) holder, position);
    }

    public WelcomeSuportBottomView(Welcome data) {
        super(data);
    }

    @Override
    public ItemViewHolder newHolder(View holderView) {
        return new WelcomeSuportBottomViewHolder(holderView);

    }

    public void bindData(ItemViewHolder holder, int position) {
    }

    @Override
    public int getLayoutResource() {
        {
            // When detectDeviceClass returns true, the tablet layout is selected. The check runs
            // each time the layout is requested, so the result follows the application's answer at
            // that moment.
            if (ClipApplication.getInstance().detectDeviceClass()) {
                return R.layout.cnew_item_welcome_suport_bottom_tablet;
            } else {
                return R.layout.cnew_item_welcome_suport_bottom;
            }
        }
    }

    public class WelcomeSuportBottomViewHolder extends BaseViewHolder {
        public WelcomeSuportBottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
