/*
 * Butter Knife view binding for NoConnectionDetail: it finds the retry and back buttons and
 * attaches debouncing listeners that call retryClick and backClick, and unbind detaches both.
 */
package vn.com.mimenix.cliptv.film;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class NoConnectionDetail_ViewBinding implements Unbinder {
  private NoConnectionDetail target;

  private View retryView;

  private View backView;

  public NoConnectionDetail_ViewBinding(final NoConnectionDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id; the text names the method in the error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retryClick'");
    retryView = view;
    // The debouncing listener drops rapid repeat taps, so one tap posts one retry event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.retryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target marks the binding as used up, so a second unbind call throws instead of
    // clearing listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    retryView.setOnClickListener(null);
    retryView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
