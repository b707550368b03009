/*
 * Binds the footer and promotion text views of SuggestPaymentFragment from a root view and nulls
 * them on unbind. The fragment finds the RecyclerView itself. Lookups throw when an id is missing,
 * and a second unbind throws IllegalStateException.
 */
package vn.com.mimenix.cliptv.payment.suggestpayment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class SuggestPaymentFragment_ViewBinding implements Unbinder {
  private SuggestPaymentFragment target;

  public SuggestPaymentFragment_ViewBinding(SuggestPaymentFragment target, View source) {
    this.target = target;

    target.tvFooter = Utils.findRequiredViewAsType(source, R.id.text_footer, "field 'tvFooter'", TextView.class);
    target.tvSuggestKm = Utils.findRequiredViewAsType(source, R.id.tvSuggestKm, "field 'tvSuggestKm'", TextView.class);
  }

  @Override
  public void unbind() {
    SuggestPaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFooter = null;
    target.tvSuggestKm = null;
  }
}
