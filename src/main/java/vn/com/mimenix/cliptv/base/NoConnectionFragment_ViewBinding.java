/*
 * ButterKnife binding for NoConnectionFragment that connects the retry button to retryClick
 * through a debouncing listener and detaches it on unbind.
 */
package vn.com.mimenix.cliptv.base;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class NoConnectionFragment_ViewBinding implements Unbinder {
  private NoConnectionFragment target;

  private View viewBtnRetry;

  @UiThread
  public NoConnectionFragment_ViewBinding(final NoConnectionFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks btn_retry, naming the retryClick method in the error.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retryClick'");
    viewBtnRetry = view;
    // The debouncing listener ignores a second click that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnRetry.setOnClickListener(null);
    viewBtnRetry = null;
  }
}
