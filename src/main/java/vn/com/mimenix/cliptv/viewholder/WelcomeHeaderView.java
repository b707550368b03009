/*
 * Builds the welcome header row, with a background image, an intro line in a custom font, and
 * free-trial and login buttons. isPlayerEnabled drives two choices: the layout (the tablet variant
 * when true) and the background drawable loaded by Picasso. Each button click sends a
 * FreeTrialEvent through the holder. The free-month button also sets the static
 * ClipApplication.bannerVisible flag first, and its event carries the Welcome data.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.FreeTrialEvent;
import vn.com.mimenix.cliptv.model.Welcome;

public class WelcomeHeaderView extends DataBinder {

    public WelcomeHeaderView(Welcome data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        // This is checked each time the layout is requested, so the layout follows the current
        // isPlayerEnabled value rather than one fixed at construction.
        if (ClipApplication.getInstance().isPlayerEnabled())
            return R.layout.cnew_item_header_welcome_tablet;
        return R.layout.cnew_item_header_welcome;

    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new WelcomeHeaderViewHolder(itemView);
    }

    public void bindItem(ItemViewHolder holder, int position) {

        // WelcomeHeaderViewHolder is a non-static inner class, so each holder keeps a reference to
        // the binder that created it in newHolder.
        final WelcomeHeaderViewHolder viewHolder = (WelcomeHeaderViewHolder) holder;

        // The background drawable choice mirrors the layout choice in getLayoutResource: the
        // tablet drawable when the player is enabled, the phone drawable otherwise.
        if (ClipApplication.getInstance().isPlayerEnabled()) {
            Picasso.with(viewHolder.mThumb.getContext())
                    .load(R.drawable.bg_welcome_header)
                    .tag(viewHolder.mThumb.getContext())
                    .into(viewHolder.mThumb);
        } else {
            Picasso.with(viewHolder.mThumb.getContext())
                    .load(R.drawable.bg_welcome_header_for_phone)
                    .tag(viewHolder.mThumb.getContext())
                    .into(viewHolder.mThumb);
        }

        // A new Typeface is loaded from assets on every bind. createFromAsset throws if the font
        // file is absent.
        Typeface typeface = Typeface.createFromAsset(viewHolder.tvIntro.getContext().getAssets(), "fonts/UTM_Libel_KT.ttf");
        viewHolder.tvIntro.setTypeface(typeface);

        viewHolder.btnfreeamonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is set before the event is sent, so anything handling
                // CLICK_FREE_A_MONTH already sees bannerVisible as true.
                ClipApplication.bannerVisible = true;
                viewHolder.sendEvent(new FreeTrialEvent(FreeTrialEvent.FreeTrialType.CLICK_FREE_A_MONTH, data));
            }
        });

        viewHolder.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login event carries no data, unlike the free-month event.
                viewHolder.sendEvent(new FreeTrialEvent(FreeTrialEvent.FreeTrialType.CLICK_LOGIN));
            }
        });
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public class WelcomeHeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.img_bg)
        ImageView mThumb;
        @BindView(R.id.btnfreeamonth)
        Button btnfreeamonth;
        @BindView(R.id.btnLogin)
        Button btnLogin;
        @BindView(R.id.textView1)
        TextView tvIntro;

        public WelcomeHeaderViewHolder(View view) {
            super(view);
        }
    }
}
