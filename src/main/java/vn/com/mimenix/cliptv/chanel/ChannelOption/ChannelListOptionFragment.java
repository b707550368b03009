/*
 * Lets the user choose between two live-channel list options and stores the choice as 1 or 2 under
 * OPTION_MENU_SETTING_LIVE_CHANNEL. initData reads that preference to show the check icon beside
 * the stored option. A tap on either option tracks an analytics event, moves the check icon, posts
 * that option's UiEvent followed by BACK_CLICK, then saves its number. BACK_CLICK is the event on
 * which ActivityChannelListOption.handleEvent finishes its activity.
 */
package vn.com.mimenix.cliptv.chanel.ChannelOption;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.prefs.PreferenceUtils;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class ChannelListOptionFragment extends BaseFragment {
    @BindView(R.id.tv_option_1)
    TextView tv_category;
    @BindView(R.id.tv_option_2)
    TextView tv_supplier;
    @BindView(R.id.img_select_1)
    ImageView img_select1;
    @BindView(R.id.img_select_2)
    ImageView img_select2;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_channel_list_option;
    }

    @Override
    protected void initData(Bundle savedInstance) {
        super.initData(savedInstance);
        // 1 = grouped by category, 2 = grouped by supplier
        if (PreferenceUtils.getInt(getContext(), "OPTION_MENU_SETTING_LIVE_CHANNEL", 1) == 1) {
            img_select1.setVisibility(View.VISIBLE);
            img_select2.setVisibility(View.GONE);
        } else if (PreferenceUtils.getInt(getContext(), "OPTION_MENU_SETTING_LIVE_CHANNEL", 2) == 2) {
            img_select2.setVisibility(View.VISIBLE);
            img_select1.setVisibility(View.GONE);
        }
        tv_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getContext()).trackLiveTv("Click setting", 22, "Click thể loại");
                img_select1.setVisibility(View.VISIBLE);
                img_select2.setVisibility(View.GONE);
                // Posts the selection, then BACK_CLICK; the 1 saved below is what initData reads
                // to check this option next time, as 2 is for the supplier option.
                postEvent(new UiEvent(UiEvent.UiEventType.CHANNEL_CATEGORY));
                postEvent(new UiEvent(UiEvent.UiEventType.BACK_CLICK));
                PreferenceUtils.putInt(getContext(), "OPTION_MENU_SETTING_LIVE_CHANNEL", 1);

            }
        });
        tv_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getContext()).trackLiveTv("Click setting", 23, "Click nhà cung cấp");
                img_select2.setVisibility(View.VISIBLE);
                img_select1.setVisibility(View.GONE);
                postEvent(new UiEvent(UiEvent.UiEventType.CHANNEL_SUPPLIER));
                postEvent(new UiEvent(UiEvent.UiEventType.BACK_CLICK));
                PreferenceUtils.putInt(getContext(), "OPTION_MENU_SETTING_LIVE_CHANNEL", 2);
            }
        });
    }


}
