/*
 * Looks up the six views of one notification row from the source view and stores them in the
 * holder's fields, then clears them again on unbind. The constructor fills every field at once,
 * and unbind undoes this exactly once, so the fields are only usable between the two calls.
 */
package vn.com.mimenix.cliptv.notify.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemNotifiMenuViewHolder$ViewHolderNotifi_ViewBinding
  implements Unbinder
{
  private ItemNotifiMenuViewHolder.ViewHolderNotifi target;
  
  public ItemNotifiMenuViewHolder$ViewHolderNotifi_ViewBinding(ItemNotifiMenuViewHolder.ViewHolderNotifi target, View source)
  {
    this.target = target;
    // Utils.findRequiredViewAsType throws if the id is absent from source or the view is not of
    // the given class, and the quoted field name goes into that error message.
    target.tvtitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvtitle'", TextView.class);
    target.contennotifi = Utils.findRequiredViewAsType(source, R.id.tv_conten_notifi, "field 'contennotifi'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date_notifi, "field 'tv_date'", TextView.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    target.ll_hearder = Utils.findRequiredViewAsType(source, R.id.ll_hearder, "field 'll_hearder'", LinearLayout.class);
    target.ll_conten = Utils.findRequiredViewAsType(source, R.id.ll_conten, "field 'll_conten'", LinearLayout.class);
  }
  
  @Override
  public void unbind()
  {
    ItemNotifiMenuViewHolder.ViewHolderNotifi target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.tvtitle = null;
    target.contennotifi = null;
    target.tv_date = null;
    target.root_view = null;
    target.ll_hearder = null;
    target.ll_conten = null;
  }
}
