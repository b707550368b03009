/*
 * Shows one body section of the welcome screen. The Welcome's type decides which of three stacked
 * content views is visible, and the layout is chosen by device class. bindViewHolder forwards to
 * bindData, which shows one view and hides the other two.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Welcome;

public class WelcomeView extends DataBinder {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData((ItemViewHolder) holder, position);
    }

    public WelcomeView(Welcome data) {
        super(data);
    }

    @Override
    public ItemViewHolder newHolder(View holderView) {
        return new WelcomeViewHolder(holderView);
    }

    public void bindData(ItemViewHolder holder, int position) {
        WelcomeViewHolder holder1 = (WelcomeViewHolder) holder;
        // The checks are separate ifs on different types, so at most one matches: BODY2 shows
        // viewWelcome, BODY shows viewWelcome1 and BODY1 shows viewWelcome2. Any other type leaves
        // the visibilities as the layout or an earlier bind set them.
        if (((Welcome) data).getType() == Welcome.Type.BODY2) {
            holder1.viewWelcome.setVisibility(View.VISIBLE);
            holder1.viewWelcome1.setVisibility(View.GONE);
            holder1.viewWelcome2.setVisibility(View.GONE);

        }
        if (((Welcome) data).getType() == Welcome.Type.BODY) {
            holder1.viewWelcome.setVisibility(View.GONE);
            holder1.viewWelcome1.setVisibility(View.VISIBLE);
            holder1.viewWelcome2.setVisibility(View.GONE);

        }
        if (((Welcome) data).getType() == Welcome.Type.BODY1) {
            holder1.viewWelcome.setVisibility(View.GONE);
            holder1.viewWelcome1.setVisibility(View.GONE);
            holder1.viewWelcome2.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getLayoutResource() {
        // True from detectDeviceClass gives the tablet layout, false the phone layout. Both
        // layouts need the four ids the holder binds, because the binding fails on a missing one.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.item_welcome_tablet;
        } else {
            return R.layout.item_welcome;
        }
    }


    public class WelcomeViewHolder extends BaseViewHolder {
        @BindView(R.id.img_bg)
        ImageView mThumb;
        @BindView(R.id.view_welcome)
        View viewWelcome;
        @BindView(R.id.view_welcome1)
        View viewWelcome1;
        @BindView(R.id.view_welcome2)
        View viewWelcome2;

        public WelcomeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
