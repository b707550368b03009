/*
 * Binds the sound and subtitle fragment's two button containers and both close controls to views
 * under the source. The image close button is stored in a field and also given a debounced
 * listener that calls onClose. unbind nulls all four fields, removes that listener and throws if
 * the binding was already cleared.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class SoundSubFragment_ViewBinding implements Unbinder {
  private SoundSubFragment target;

  private View closeButtonView;

  public SoundSubFragment_ViewBinding(final SoundSubFragment target, View source) {
    this.target = target;

    View view;
    target.soundContainer = Utils.findRequiredViewAsType(source, R.id.sound_container_list, "field 'soundContainer'", LinearLayout.class);
    target.subContainer = Utils.findRequiredViewAsType(source, R.id.sub_container_list, "field 'subContainer'", LinearLayout.class);
    target.btn_close_phone = Utils.findRequiredViewAsType(source, R.id.btn_close_phone, "field 'btn_close_phone'", TextView.class);
    // A single lookup serves both the field and the click method, so the view is found once and
    // then cast to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'onClose'");
    target.btn_close = Utils.castView(view, R.id.btn_close, "field 'btn_close'", ImageView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    SoundSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soundContainer = null;
    target.subContainer = null;
    target.btn_close_phone = null;
    target.btn_close = null;

    // The listener is removed through closeButtonView because the target's btn_close field has
    // just been set to null.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
