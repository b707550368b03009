/*
 * Supplies a list row that shows only the static content of its layout. It carries null data and
 * has an empty bindItem, so its holder's img_4k and tvpackagegd views are bound but never changed
 * here. bindViewHolder still forwards to bindItem to keep the same entry path as the other rows.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;

import vn.com.mimenix.cliptv.R;

public class WelcomePackageServiceView extends DataBinder {

    /**
     * The protected constructor limits creation to subclasses and same-package code. Passing null
     * means anything reading data gets nothing.
     */
    protected WelcomePackageServiceView() {
        super(null);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.cnew_item_welcome_package_service;
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new WelcomePackageServiceViewHolder(itemView);
    }

    /**
     * The empty body leaves every view exactly as the layout defines it, whatever the position.
     */
    public void bindItem(ItemViewHolder holder, int position) {

    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }


    /**
     * As an inner class, each holder keeps a reference to the binder that created it in newHolder.
     */
    public class WelcomePackageServiceViewHolder extends BaseViewHolder {

        @BindView(R.id.img_4k)
        ImageView img_4k;
        @BindView(R.id.tv_package_gd)
        TextView tvpackagegd;


        public WelcomePackageServiceViewHolder(View view) {
            super(view);
        }
    }
}
