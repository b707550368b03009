/*
 * Implements ButterKnife's Unbinder for FragmentTelco. The constructor finds the three annotated
 * views inside the given root view and writes them into the fragment's fields. unbind sets those
 * fields back to null, so the fragment stops holding the views.
 */
package vn.com.mimenix.cliptv.payment.packagetelco;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class FragmentTelco_ViewBinding implements Unbinder {
  private FragmentTelco target;

  public FragmentTelco_ViewBinding(FragmentTelco target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so a layout mismatch fails at bind time.
    target.tv_subscription_telco = Utils.findRequiredViewAsType(source, R.id.tv_subscription_telco, "field 'tv_subscription_telco'", TextView.class);
    target.tv_attention_telco = Utils.findRequiredViewAsType(source, R.id.tv_attention_telco, "field 'tv_attention_telco'", TextView.class);
    target.btn_closet_telco = Utils.findRequiredViewAsType(source, R.id.btn_closet_telco, "field 'btn_closet_telco'", Button.class);
  }

  @Override
  public void unbind() {
    FragmentTelco target = this.target;
    // A second unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_subscription_telco = null;
    target.tv_attention_telco = null;
    target.btn_closet_telco = null;
  }
}
