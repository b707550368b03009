/*
 * Binds the root layout, channel thumbnail and recorded icon of an itemViewHolder by id through
 * ButterKnife, and clears them on unbind. A missing id, or a view of another class, makes
 * findRequiredViewAsType throw with the field name in its message.
 */
package vn.com.mimenix.cliptv.model.homeoldos;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class LanscapeChanelHomeOldOsViewHolder$itemViewHolder_ViewBinding implements Unbinder {
  private LanscapeChanelHomeOldOsViewHolder.itemViewHolder target;

  public LanscapeChanelHomeOldOsViewHolder$itemViewHolder_ViewBinding(LanscapeChanelHomeOldOsViewHolder.itemViewHolder target,
      View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.thumb_chanel, "field 'imgThumb'", ImageView.class);
    target.mRecorded = Utils.findRequiredViewAsType(source, R.id.ic_recorded, "field 'mRecorded'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanscapeChanelHomeOldOsViewHolder.itemViewHolder target = this.target;
    // A second unbind throws instead of silently succeeding; the first call nulls the holder's
    // three view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.imgThumb = null;
    target.mRecorded = null;
  }
}
