/*
 * Binds PopupBuyChannelActivity's message text and buy button from the given source view by id in
 * the ButterKnife style. Both lookups are required, so a layout lacking either id fails at bind
 * time. unbind nulls both fields and throws IllegalStateException on a repeated call.
 */
package vn.com.mimenix.cliptv.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class PopupBuyChannelActivity_ViewBinding implements Unbinder {
  private PopupBuyChannelActivity target;

  @UiThread
  public PopupBuyChannelActivity_ViewBinding(PopupBuyChannelActivity target, View source) {
    this.target = target;

    target.tvContentMessage = Utils.findRequiredViewAsType(source, R.id.tv_content_message, "field 'tvContentMessage'", TextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
  }

  @Override
  public void unbind() {
    PopupBuyChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContentMessage = null;
    target.btnBuy = null;
  }
}
