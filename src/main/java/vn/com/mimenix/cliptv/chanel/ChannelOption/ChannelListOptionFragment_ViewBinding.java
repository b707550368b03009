/*
 * Wires ChannelListOptionFragment's two option labels and two check icons to their views by id,
 * and clears all four on unbind; unbind may be called once per binding.
 */
package vn.com.mimenix.cliptv.chanel.ChannelOption;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ChannelListOptionFragment_ViewBinding implements Unbinder {
  private ChannelListOptionFragment target;

  public ChannelListOptionFragment_ViewBinding(ChannelListOptionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so a
    // layout lacking any of these four views fails at bind time.
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_option_1, "field 'tv_category'", TextView.class);
    target.tv_supplier = Utils.findRequiredViewAsType(source, R.id.tv_option_2, "field 'tv_supplier'", TextView.class);
    target.img_select1 = Utils.findRequiredViewAsType(source, R.id.img_select_1, "field 'img_select1'", ImageView.class);
    target.img_select2 = Utils.findRequiredViewAsType(source, R.id.img_select_2, "field 'img_select2'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChannelListOptionFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_category = null;
    target.tv_supplier = null;
    target.img_select1 = null;
    target.img_select2 = null;
  }
}
