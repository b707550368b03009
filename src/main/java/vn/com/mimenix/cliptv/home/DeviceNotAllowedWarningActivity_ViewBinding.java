/*
 * Connects the device-warning activity's fields to its layout and routes the two button clicks to
 * btnLeftClick and btnRightClick. The constructor looks up each required view by id, casts it and
 * stores it in the activity. It keeps the two clickable views so unbind can detach their
 * listeners. unbind nulls the target first, so a second call throws, then clears every field and
 * listener.
 */
package vn.com.mimenix.cliptv.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class DeviceNotAllowedWarningActivity_ViewBinding implements Unbinder {
  private DeviceNotAllowedWarningActivity target;

  private View viewRegisterNew;

  private View viewRetry;

  public DeviceNotAllowedWarningActivity_ViewBinding(final DeviceNotAllowedWarningActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'tvContent'", TextView.class);
    // findRequiredView followed by castView lets the same view fill the field and also be kept for
    // its click listener.
    view = Utils.findRequiredView(source, R.id.btnRegisterNew, "field 'btnLeft' and method 'btnLeftClick'");
    target.btnLeft = Utils.castView(view, R.id.btnRegisterNew, "field 'btnLeft'", Button.class);
    viewRegisterNew = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap does not step the state machine twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRetry, "field 'btnRight' and method 'btnRightClick'");
    target.btnRight = Utils.castView(view, R.id.btnRetry, "field 'btnRight'", Button.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRightClick();
      }
    });
    // The back arrow is only bound here; its click listener is set in the activity's initData.
    target.tvDevice1 = Utils.findRequiredViewAsType(source, R.id.tv_device1, "field 'tvDevice1'", TextView.class);
    target.tvDevice2 = Utils.findRequiredViewAsType(source, R.id.tv_device2, "field 'tvDevice2'", TextView.class);
    target.tvDevice3 = Utils.findRequiredViewAsType(source, R.id.tv_device3, "field 'tvDevice3'", TextView.class);
    target.tvDevice4 = Utils.findRequiredViewAsType(source, R.id.tv_device4, "field 'tvDevice4'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceNotAllowedWarningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.tvDevice1 = null;
    target.tvDevice2 = null;
    target.tvDevice3 = null;
    target.tvDevice4 = null;
    target.btnBack = null;

    // Removing the listeners stops the buttons from calling into the activity after unbind.
    viewRegisterNew.setOnClickListener(null);
    viewRegisterNew = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
