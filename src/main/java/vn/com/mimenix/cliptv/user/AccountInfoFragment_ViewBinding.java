/*
 * Looks up the account screen's views by id under the source view, stores them on the fragment's
 * fields, and attaches click handlers; unbind undoes both. Utils.findRequiredView and
 * findRequiredViewAsType fail if an id is missing or a view has the wrong class. Two views get
 * debounced click listeners that forward to the fragment's handlers, and those views are also kept
 * here so unbind can detach the listeners. Call unbind at most once; it clears the fragment's
 * fields and both listeners.
 */
package vn.com.mimenix.cliptv.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class AccountInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null so that a second unbind call can
   * be detected.
   */
  private AccountInfoFragment target;

  /**
   * Kept only so that unbind can remove the click listener attached in the constructor.
   */
  private View viewChangeInfoAcc;

  private View viewBoxDevice;

  public AccountInfoFragment_ViewBinding(final AccountInfoFragment target, View source) {
    this.target = target;

    // Reused holder for the two views that need both a field assignment and a click listener.
    View view;
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgAvatar'", ImageView.class);
    target.btncodeclip = Utils.findRequiredViewAsType(source, R.id.btn_codeclip, "field 'btncodeclip'", TextView.class);
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_goicuoc, "field 'tvPackageName'", TextView.class);
    target.tv_time_package = Utils.findRequiredViewAsType(source, R.id.tv_time_package, "field 'tv_time_package'", TextView.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", TextView.class);
    target.layout_change_package = Utils.findRequiredViewAsType(source, R.id.layout_change_package, "field 'layout_change_package'", RelativeLayout.class);
    target.line_layout_change_package = Utils.findRequiredView(source, R.id.line_layout_change_package, "field 'line_layout_change_package'");
    target.btnPaymentHistory = Utils.findRequiredViewAsType(source, R.id.btn_payment_history, "field 'btnPaymentHistory'", TextView.class);
    target.tv_time_package_trail = Utils.findRequiredViewAsType(source, R.id.tv_time_package_trail, "field 'tv_time_package_trail'", TextView.class);
    target.line_view_code_clip = Utils.findRequiredView(source, R.id.line_view_code_clip, "field 'line_view_code_clip'");
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvname'", TextView.class);
    target.btndangky = Utils.findRequiredViewAsType(source, R.id.btn_dangky, "field 'btndangky'", TextView.class);
    target.btnchangepk = Utils.findRequiredViewAsType(source, R.id.btn_changepackage, "field 'btnchangepk'", TextView.class);
    target.rlt_code_cliptv = Utils.findRequiredViewAsType(source, R.id.rlt_code_cliptv, "field 'rlt_code_cliptv'", RelativeLayout.class);
    target.btnhistorylogin = Utils.findRequiredViewAsType(source, R.id.btn_history_login, "field 'btnhistorylogin'", TextView.class);
    // Looked up as a plain View first, so one reference can be cast into the field and also given
    // the listener. The description string names both the field and the method for the error
    // raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.btnChangeInfoAcc, "field 'btnChangeInfoAcc' and method 'clickChangeInfo'");
    target.btnChangeInfoAcc = Utils.castView(view, R.id.btnChangeInfoAcc, "field 'btnChangeInfoAcc'", TextView.class);
    viewChangeInfoAcc = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables on the main
    // thread, so rapid taps reach clickChangeInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChangeInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBoxDevice, "field 'btnBoxDevice' and method 'clickBoxDevice'");
    target.btnBoxDevice = Utils.castView(view, R.id.btnBoxDevice, "field 'btnBoxDevice'", TextView.class);
    viewBoxDevice = view;
    // Same pattern as above: the view is cast into btnBoxDevice and also routed to clickBoxDevice
    // through a debounced listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBoxDevice();
      }
    });
    target.btnEditAccount = Utils.findRequiredViewAsType(source, R.id.relativa_layout_edit_account, "field 'btnEditAccount'", RelativeLayout.class);
    target.line_edit_account = Utils.findRequiredView(source, R.id.line_relativa_layout_edit_account, "field 'line_edit_account'");
    target.btnHistoryTransaction = Utils.findRequiredViewAsType(source, R.id.layout_history_transactions, "field 'btnHistoryTransaction'", RelativeLayout.class);
    target.line_history_transactions = Utils.findRequiredView(source, R.id.line_history_transactions, "field 'line_history_transactions'");
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.layout_register_package, "field 'btnRegister'", RelativeLayout.class);
    target.line_layout_register_package = Utils.findRequiredView(source, R.id.line_layout_register_package, "field 'line_layout_register_package'");
  }

  @Override
  public void unbind() {
    AccountInfoFragment target = this.target;
    // Guards against a double unbind. The first call nulls this.target, so any later call throws
    // instead of touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.btncodeclip = null;
    target.tvPackageName = null;
    target.tv_time_package = null;
    target.btnLogout = null;
    target.layout_change_package = null;
    target.line_layout_change_package = null;
    target.btnPaymentHistory = null;
    target.tv_time_package_trail = null;
    target.line_view_code_clip = null;
    target.tvname = null;
    target.btndangky = null;
    target.btnchangepk = null;
    target.rlt_code_cliptv = null;
    target.btnhistorylogin = null;
    target.btnChangeInfoAcc = null;
    target.btnBoxDevice = null;
    target.btnEditAccount = null;
    target.line_edit_account = null;
    target.btnHistoryTransaction = null;
    target.line_history_transactions = null;
    target.btnRegister = null;
    target.line_layout_register_package = null;

    // Only these two views received listeners. Clearing them releases the anonymous listeners,
    // which hold a reference to the fragment.
    viewChangeInfoAcc.setOnClickListener(null);
    viewChangeInfoAcc = null;
    viewBoxDevice.setOnClickListener(null);
    viewBoxDevice = null;
  }
}
