/*
 * Connects the programViewHolder's eight view fields to the views inside an inflated program row,
 * and releases them later. The constructor looks up each view by id under source, so every one of
 * those ids must exist in the row layout. unbind() then drops the references so the holder stops
 * keeping the views alive.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ProgramViewHolder$programViewHolder_ViewBinding implements Unbinder {
  private ProgramViewHolder.programViewHolder target;

  public ProgramViewHolder$programViewHolder_ViewBinding(ProgramViewHolder.programViewHolder target,
      View source) {
    this.target = target;

    // Each typed lookup throws, naming the field, if the id is missing or the view is not of the
    // requested class, so the layout and the field types must stay in step.
    target.imgThumbFilm = Utils.findRequiredViewAsType(source, R.id.img_thumb_film, "field 'imgThumbFilm'", ImageView.class);
    target.tvTitleFilm = Utils.findRequiredViewAsType(source, R.id.title_film, "field 'tvTitleFilm'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootView'", LinearLayout.class);
    target.nameChanel = Utils.findRequiredViewAsType(source, R.id.name_chanel, "field 'nameChanel'", TextView.class);
    target.timePlay = Utils.findRequiredViewAsType(source, R.id.time_play, "field 'timePlay'", TextView.class);
    target.tv_live_program = Utils.findRequiredViewAsType(source, R.id.tv_live_program, "field 'tv_live_program'", TextView.class);
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", LinearLayout.class);
    // blur_bottom is a plain View, so only its presence is checked, not its class.
    target.blur_bottom = Utils.findRequiredView(source, R.id.blur_bottom, "field 'blur_bottom'");
  }

  @Override
  public void unbind() {
    ProgramViewHolder.programViewHolder target = this.target;
    // A second unbind() throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbFilm = null;
    target.tvTitleFilm = null;
    target.rootView = null;
    target.nameChanel = null;
    target.timePlay = null;
    target.tv_live_program = null;
    target.rl_layout = null;
    target.blur_bottom = null;
  }
}
