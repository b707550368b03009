/*
 * Static welcome support block. It binds no data; it only chooses a tablet or phone layout and
 * wraps the view in a holder whose six image and text fields are annotated for view binding.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;

public class WelcomeSuportView  extends DataBinder  {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData((ItemViewHolder) holder, position);
    }

    public void bindData(ItemViewHolder holder, int position) {

    }
    @Override
    public ItemViewHolder newHolder(View holderView) {
        return new WelcomeSupViewHolder(holderView);
    }
    @Override
    public int getLayoutResource() {
        // If detectDeviceClass returns true, the tablet layout is used; if false, the phone
        // layout.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.cnew_item_welcome_suport_tablet;
        } else {
            return R.layout.cnew_item_welcome_suport;
        }
    }

    /**
     * Protected, so instances are created only from this package or from subclasses. data is null,
     * but bindData never reads it, so the null is not dereferenced here.
     */
    protected WelcomeSuportView() {
        super(null);
    }

    /**
     * WelcomeSuportView$WelcomeSupViewHolder_ViewBinding assigns these fields from the matching
     * ids; nothing in this class reads them.
     */
    public class WelcomeSupViewHolder extends BaseViewHolder {
        @BindView(R.id.img_bg1)
        ImageView imgbg1;
        @BindView(R.id.img_bg2)
        ImageView imgbg2;
        @BindView(R.id.img_bg3)
        ImageView imgbg3;
        @BindView(R.id.tv_watch)
        TextView tvwatch;
        @BindView(R.id.tv_watch1)
        TextView tvwatch1;
        @BindView(R.id.tv_watch2)
        TextView tvwatch2;

        public WelcomeSupViewHolder(View itemView) {
            super(itemView);
        }
    }
}
