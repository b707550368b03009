/*
 * Renders one payment package row in the change-package list and turns taps into events or a
 * cancel request. bindPackageItem fills the name, price, device line, logo and background from the
 * PaymentPackage data. It reads ClipApplication.account to decide on the cancel link, and it
 * stores the bound holder in a field that the listeners and cancelPackage use later. A row tap
 * sends a SELECT_PACKAGE PaymentEvent, a tap on the cancel image sends an UNREGISTER
 * UnregisterEvent, and the cancel link posts a cancel action to accountPayment. updateRibbon
 * fetches the profile on every bind.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.net.ApiRequest;

import java.util.HashMap;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.PaymentPackageHolder;
import vn.com.mimenix.cliptv.event.PaymentEvent;
import vn.com.mimenix.cliptv.event.UnregisterEvent;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.PaymentPackage;

public class ChangePackageItem extends DataBinder {
    /**
     * Last holder bound by this item. The listeners and the cancel request read it later, so it
     * points at whichever row view was bound most recently.
     */
    private PackageItemViewHoder holder;
    /**
     * Snapshot of the account's current package, taken on each bind that has an account. It
     * decides whether the cancel link is shown.
     */
    private PaymentPackage currentPackage;

    public ChangePackageItem(PaymentPackage object) {
        super(object);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPackageItem((ItemViewHolder) holder, position);
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new PackageItemViewHoder(itemView);
    }

    public void bindPackageItem(ItemViewHolder itemHolder, int position) {
        holder = (PackageItemViewHoder) itemHolder;

        holder.tvpackage.setText(((PaymentPackage) data).getName());
        // The footer is hidden first, so it stays hidden when binding stops early because there is
        // no account.
        holder.tvMessageFooter.setVisibility(View.GONE);

        // With no logged-in account only the name is set. Price, images and listeners keep
        // whatever this recycled view held before.
        if (ClipApplication.account == null) {
            return;
        }

        currentPackage = ClipApplication.account.getCurrentPackage();
        holder.tvMessageFooter.setText(Html.fromHtml(holder.tvMessageFooter.getContext().getString(R.string.text_service_support)));
        holder.btncanclepk.setOnClickListener(cancelClickListener);

        if (ClipApplication.account == null) {
            return;
        }

        // Only the last row, by position in the PaymentPackageHolder list, can show the cancel
        // link. It appears when the current package has a non-zero id and a code other than "dt"
        // in any letter case. Example: a current package with id 5 and code "DT" lowercases to
        // "dt", so the link stays hidden.
        if (position == PaymentPackageHolder.getInstance().getPaymentPackages().size() - 1) {
            if (currentPackage != null && (currentPackage.getId() != 0)&&!currentPackage.getCode().toLowerCase().equals("dt")){
                holder.btncanclepk.setVisibility(View.VISIBLE);
            } else {
                holder.btncanclepk.setVisibility(View.GONE);
            }
            holder.tvMessageFooter.setVisibility(View.GONE);
        } else {
            holder.tvMessageFooter.setVisibility(View.GONE);
            holder.btncanclepk.setVisibility(View.GONE);
        }
        holder.tvgiapackage.setText(((PaymentPackage) data).getPrice_display());
        // Starts a profile request. The ribbon visibility changes later, when the response
        // arrives, not during this bind.
        updateRibbon(holder);
        // OTT packages show the quality logo image, loading it only when the logo URL is
        // non-empty. All other packages hide the image.
        if (((PaymentPackage) data).isOTT()) {
            if (((PaymentPackage) data).getQuanlityLogo() != null && ((PaymentPackage) data).getQuanlityLogo().length() > 0) {
                Picasso.with(holder.linearpackagechose.getContext()).load(((PaymentPackage) data).getQuanlityLogo()).into(holder.imgfull);
            }
            holder.imgfull.setVisibility(View.VISIBLE);
        } else {
            holder.imgfull.setVisibility(View.GONE);
        }
        holder.compatible_with_devices.setText(holder.tvpackage.getResources().getString(R.string.compatible_with_devices) + " " + ((PaymentPackage) data).getSuitable_device());
        // Each bind replaces the row listener. The event carries this item's PaymentPackage data.
        holder.linearpackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.sendEvent(new PaymentEvent(PaymentEvent.PaymentType.SELECT_PACKAGE, data));
            }
        });
        // The background loads only when the thumb URL is non-null and non-empty.
        if(!TextUtils.isEmpty(((PaymentPackage) data).getThumb())){
            Picasso.with(holder.imgBackground.getContext()).load(((PaymentPackage) data).getThumb()).into(holder.imgBackground);
        }
        // The package's own isShowCancelButton flag controls the cancel image, independently of
        // the last-row cancel link above.
        if(((PaymentPackage) data).isShowCancelButton()){
            holder.btnCancelPackage.setVisibility(View.VISIBLE);
        }else {
            holder.btnCancelPackage.setVisibility(View.GONE);
        }
        holder.btnCancelPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.sendEvent(new UnregisterEvent(UnregisterEvent.UnregisterType.UNREGISTER, data));
            }
        });
    }

    /**
     * Cancels the account's current package as read at click time, not the package shown in this
     * row.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PaymentPackage paymentPackage = ClipApplication.account.getCurrentPackage();
            cancelPackage(paymentPackage);

        }
    };

    /**
     * Builds a form map with action "cancel", the package type and the id as a string (id 12
     * becomes "12"), then posts it to accountPayment. A null package sends nothing.
     */
    private void cancelPackage(PaymentPackage paymentPackage) {
        if (paymentPackage == null) {
            return;
        }

        HashMap dataMap = new HashMap<>();
        dataMap.put("action", "cancel");
        dataMap.put("type", paymentPackage.getPType());
        dataMap.put("package_id", "" + paymentPackage.getId());

        EndPoints endPoints = ClipApplication.getEndPoints();
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.observable(endPoints.accountPayment(dataMap))
                .callback(new ApiRequest.ApiCallback<VegaObject<Account>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject<Account> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    public void handleResponse(VegaObject<Account> response) {
                        if (response != null) {
                            response.getCode();
                        }
                    }
                })
                .context(holder.btncanclepk.getContext())
                .tag("get_list").execute();
    }

    /**
     * Requests the profile and compares the server's current package id with this row's id. Equal
     * ids show ivRippbon and different ids hide it; for example, profile id 3 against row id 3
     * shows the ribbon. An error only prints the stack trace, leaving the ribbon as it was.
     */
    private void updateRibbon(PackageItemViewHoder holder) {
        EndPoints endPoints = ClipApplication.getEndPoints();
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.observable(endPoints.profile())
                .callback(new ApiRequest.ApiCallback<VegaObject<Account>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject<Account> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    public void handleResponse(VegaObject<Account> response) {
                        if (response.getData().getCurrentPackage().getId() ==
                                ((PaymentPackage) data).getId()) {
                            holder.ivRippbon.setVisibility(View.VISIBLE);
                        } else {
                            holder.ivRippbon.setVisibility(View.GONE);
                        }
                    }
                })
                .context(this)
                .tag("get_list").execute();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_change_package;
    }

    /**
     * Holder whose views are bound by id when it is created. The fields are package-private so the
     * binding class can assign them.
     */
    static class PackageItemViewHoder extends BaseViewHolder {
        @BindView(R.id.tv_package)
        TextView tvpackage;

        @BindView(R.id.ivRippbon)
        ImageView ivRippbon;

        @BindView(R.id.tv_giapackage)
        TextView tvgiapackage;

        @BindView(R.id.ll_package)
        RelativeLayout linearpackage;

        @BindView(R.id.packagechose)
        LinearLayout linearpackagechose;

        @BindView(R.id.img_fll)
        ImageView imgfull;

        @BindView(R.id.tv_content_package)
        TextView tvContentPackage;

        @BindView(R.id.compatible_with_devices)
        TextView compatible_with_devices;

        @BindView(R.id.btndk)
        Button btndk;

        @BindView(R.id.background)
        ImageView imgBackground;

        @BindView(R.id.message_footer)
        TextView tvMessageFooter;

        @BindView(R.id.btn_cancel_pakage)
        TextView btncanclepk;

        @BindView(R.id.btn_cancel)
        ImageView btnCancelPackage;

        public PackageItemViewHoder(View view) {
            super(view);
        }
    }
}
