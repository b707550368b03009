/*
 * Resolves the six views of a show-detail card into a ShowViewHolder: thumbnail, title, duration
 * label, root layout, watch-progress bar and overlay view. It clears them again on unbind. A
 * lookup fails with an exception naming the field when a view is missing or has the wrong type.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ContentShowDetailViewHolder$ShowViewHolder_ViewBinding implements Unbinder{
  private ContentShowDetailViewHolder.ShowViewHolder target;

  public ContentShowDetailViewHolder$ShowViewHolder_ViewBinding(ContentShowDetailViewHolder.ShowViewHolder target,
      View source) {
    this.target = target;

    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'imgThumb'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tv_time_detail = Utils.findRequiredViewAsType(source, R.id.tv_time_detail, "field 'tv_time_detail'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootView'", LinearLayout.class);
    target.progressBar_film = Utils.findRequiredViewAsType(source, R.id.progress_film, "field 'progressBar_film'", ProgressBar.class);
    // view_blur needs no type check because its field is a plain View.
    target.view_blur = Utils.findRequiredView(source, R.id.view_blur, "field 'view_blur'");
  }

  @Override
  public void unbind() {
    ContentShowDetailViewHolder.ShowViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
    target.tvTitle = null;
    target.tv_time_detail = null;
    target.rootView = null;
    target.progressBar_film = null;
    target.view_blur = null;
  }
}
