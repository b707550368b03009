/*
 * Shows a replay overlay with a program thumbnail. initData makes a tap on the replay image log an
 * analytics event and post REPLAY_CLICK. handleEvent waits for an IMAGE_THUM event, keeps its
 * TvProgram and loads that program's thumbnail into the thumbnail view.
 */
package vn.com.mimenix.cliptv.film.player;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.model.TvProgram;

public class ReplayVideoFragment extends BaseFragment {

  @BindView(R.id.ivReplay)
  ImageView ivReplay;
  @BindView(R.id.img_thum)
  ImageView thum;

  private TvProgram program;
  @Override protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    ivReplay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        AnalyticsTracker.getInstance(getContext()).trackVodSuggestion("Click play ",57,"");
        postEvent(new UiEvent(UiEvent.UiEventType.REPLAY_CLICK));
      }
    });
  }

  @Override public void handleEvent(Object data) {
    super.handleEvent(data);
    if (data instanceof UiEvent){
      UiEvent uiEvent = (UiEvent) data;
      if (uiEvent.getType() == UiEvent.UiEventType.IMAGE_THUM){
        program = (TvProgram) uiEvent.getPayload();
        // Loading is skipped when the thumbnail URL is null or empty, so the view keeps whatever
        // it showed before.
        if (program.getThumb()!=null){
          if (program.getThumb().length()>0){
            // Tagging the request with the context lets Picasso pause or cancel every request
            // under that tag together.
            Picasso.with(getContext()).load(program.getThumb())
                .tag(getContext())
                .into(thum);
          }
        }

      }
    }

  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_clip_player_replay;
  }
}
