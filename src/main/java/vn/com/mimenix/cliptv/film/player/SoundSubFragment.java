/*
 * Shows a panel listing a clip's audio tracks and subtitles, and reports the user's pick through
 * UI events. Data arrives through handleEvent: a SOUND_SELECTED_DATA_TRANSFER event carries a
 * ListAudioTrack that rebuilds the sound list, and a SUB_SELECTED_DATA_TRANSFER event carries a
 * Clip that rebuilds the subtitle list. Each rebuild empties its container and its button list,
 * creates buttons for the entries and ticks the selected or default one. Clicking a button clears
 * every tick in its list, ticks itself and posts an event with its position. Both close controls
 * post a close event, and handleEvent pops the back stack when it receives that event.
 */
package vn.com.mimenix.cliptv.film.player;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branovex.android.player.models.AudioTrack;
import com.vn.mimenix.base.prefs.CastUtils;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.model.Clip;
import vn.com.mimenix.cliptv.model.ListAudioTrack;
import vn.com.mimenix.cliptv.model.Sub;
import vn.com.mimenix.cliptv.widget.SoundButton;
import vn.com.mimenix.cliptv.widget.SubButton;

public class SoundSubFragment extends BaseFragment {
  @BindView(R.id.btn_close_phone)
  TextView btn_close_phone;
  @BindView(R.id.btn_close)
  ImageView btn_close;



  @OnClick(R.id.btn_close) public void onClose() {
    postEvent(new UiEvent(UiEvent.UiEventType.SOUND_SUB_CLOSE_BUTTON_CLICK));
  }

  /**
   * These lists hold the buttons currently shown, so the reset methods can clear every tick in a
   * list. Each rebuild clears its list.
   */
  private List<SoundButton> soundButtons=new ArrayList<>();
  private List<SubButton> subButtons=new ArrayList<>();
  private int position=0;


  View.OnClickListener closeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      UiEvent uiEvent = new UiEvent(UiEvent.UiEventType.SOUND_SUB_CLOSE_BUTTON_CLICK);
      postEvent(uiEvent);
    }
  };

  @BindView(R.id.sound_container_list)
  LinearLayout soundContainer;

  @BindView(R.id.sub_container_list)
  LinearLayout subContainer;

  /**
   * Wires and shows the text close button and hides the image close button, so only the text
   * control is visible after setup.
   */
  @Override
  protected void initData(Bundle savedInstanceState) {
    btn_close_phone.setOnClickListener(closeClickListener);
    btn_close_phone.setVisibility(View.VISIBLE);
    btn_close.setVisibility(View.GONE);
  }

  private void resetSoundButtons(){
    if (soundButtons != null && soundButtons.size()>0){
      for(SoundButton soundButton : soundButtons){
        soundButton.hideCheck();
      }
    }
  }

  private void resetSubButtons(){
    if (subButtons != null && subButtons.size()>0){
      for(SubButton subButton : subButtons){
        subButton.hideCheck();
      }
    }
  }

  private void showSoundTracks(ListAudioTrack listAudioTrack) {
    // Clearing the views and the list together keeps soundButtons matching what is on screen when
    // the track list is sent again.
    soundContainer.removeAllViews();
    soundButtons.clear();
    List<AudioTrack> trackList = listAudioTrack.getMediaTrackList();
    if (trackList != null && trackList.size() > 0) {
      int i = 0;
      for(final AudioTrack audioTrack : trackList) {
        // A track gets a button only if the fallback label or the language is non-null; others do not advance i.
        if (audioTrack.getFallbackLabel() != null || audioTrack.getLanguage() != null) {
          final SoundButton soundButton = new SoundButton(getActivity());
          // Every button gets a divider except the one whose i is the last index of trackList.
          // With 3 tracks, i = 2 gives 3 > 2 and no line, while i = 0 and i = 1 get a line.
          if (trackList.size() > 1) {
            if ((i + 1) > trackList.size() - 1) {
              soundButton.updateLine(false);
            } else {
              soundButton.updateLine(true);
            }
          } else {
            soundButton.updateLine(false);
          }

          // The label falls back to the display name when the fallback label is null.
          String displayName = audioTrack.getFallbackLabel();

          if (displayName == null) {
            displayName = audioTrack.getDisplayName();
          }
          soundButton.setsound(displayName);
          // The position is i, which counts only labelled tracks, not the index in trackList. It
          // is the payload of SOUND_SELECTED.
          soundButton.setPos(i);

          // A button whose display name matches a button already shown is neither added to the
          // view nor to the list, but i still advances. With tracks A, A, B the shown buttons
          // carry positions 0 and 2.
          if (!containsSoundLabel(soundButtons,audioTrack)) { // avoiding duplication
            soundContainer.addView(soundButton);
            soundButtons.add(soundButton);
          }
          soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              resetSoundButtons();
              soundButton.showCheck();
              UiEvent uiEvent = new UiEvent(UiEvent.UiEventType.SOUND_SELECTED);
              uiEvent.setPayload(soundButton.getPos());
              postEvent(uiEvent);
            }
          });
          // The selected position is compared with i, so it is counted the same way as the button
          // positions.
          if (i == listAudioTrack.getSelectedPosition()) {
            soundButton.showCheck();
          }
          i = i + 1;
        }
      }
      // This runs only when no track has a label. The first labelled track is always added because
      // the list starts empty, so i is 0 here. The default button is ticked, has no click
      // listener, and is reported to the tracker with its label.
      if (soundButtons.size() == 0) {
        final SoundButton soundButton = new SoundButton(getActivity());
        soundButton.setsound(getString(R.string.autio_default));
        soundButton.setPos(i);
        soundButton.showCheck();
        soundContainer.addView(soundButton);
        soundButtons.add(soundButton);
        AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn audio",70,soundButton.getLabel());
      }
    }
  }

  /**
   * A null display name or null label never matches, so such tracks are always added.
   */
  private boolean containsSoundLabel(List<SoundButton> soundButtons, AudioTrack audioTrack) {
    if(soundButtons == null || soundButtons.size() == 0) {
      return false;
    } else {
      for(SoundButton soundButton : soundButtons) {
        if(soundButton.getLabel() != null && audioTrack.getDisplayName() != null && audioTrack.getDisplayName().equals(soundButton.getLabel())) {
          return true;
        }
      }
      return false;
    }
  }

  private void showSubs(Clip clip) {
    subContainer.removeAllViews();
    subButtons.clear();
    List<Sub> subList = clip.getSub();

    if (subList != null && subList.size() > 0) {
      int i = 0;
      for (final Sub sub : subList) {
        // Unlike audio tracks, every subtitle gets a button, and its position is its index in
        // subList.
        final SubButton subButton = new SubButton(getActivity());
        subButton.setsub(sub.getTitle());
        subButton.setPos(i);
        subContainer.addView(subButton);
        subButtons.add(subButton);
        subButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            resetSubButtons();
            subButton.showCheck();
            // An id of -1 marks the subtitles-off entry. It posts OFF_SUB_SELECTED instead of
            // SUB_SELECTED, and both events carry the position.
            if(sub.getId()!=-1){
              UiEvent uiEvent = new UiEvent(UiEvent.UiEventType.SUB_SELECTED);
              uiEvent.setPayload(subButton.getPos());
              postEvent(uiEvent);

            }
            else {
              UiEvent uiEvent = new UiEvent(UiEvent.UiEventType.OFF_SUB_SELECTED);
              uiEvent.setPayload(subButton.getPos());
              postEvent(uiEvent);
            }
          }
        });

        if (subList.size() > 1) {
          if ((i + 1) > subList.size() - 1) {
            subButton.updateLine(false);
          } else {
            subButton.updateLine(true);
          }
        } else {
          subButton.updateLine(false);
        }

        // Each entry with is_default equal to 1 is ticked. If no entry has that flag, nothing is
        // ticked.
        if(sub.getIs_default()==1){
          subButton.showCheck();
        }
        i = i + 1;
      }
    }
  }

  @Override public void handleEvent(Object data) {
    // The three checks are independent ifs. Any data, whether matched or not, is still passed to
    // the base handler at the end.
    UiEvent uiEvent = CastUtils.cast(data, UiEvent.class);
    if (uiEvent != null && uiEvent.getType() == UiEvent.UiEventType.SOUND_SELECTED_DATA_TRANSFER) {
      ListAudioTrack soundTrackList = (ListAudioTrack) uiEvent.getPayload();
      if (soundTrackList != null) {
        showSoundTracks(soundTrackList);
      }
    }
    if (uiEvent != null && uiEvent.getType() == UiEvent.UiEventType.SOUND_SUB_CLOSE_BUTTON_CLICK) {
      // Pops the host activity's fragment back stack. This is how the panel closes.
      getActivity().getSupportFragmentManager().popBackStack();
    }
    if (uiEvent != null && uiEvent.getType() == UiEvent.UiEventType.SUB_SELECTED_DATA_TRANSFER) {
      Clip clip = (Clip) uiEvent.getPayload();
      if(clip !=null){
        showSubs(clip);

      }
    }
    super.handleEvent(data);
  }

  @Override
  protected int getLayoutResId() {
    // The layout must contain every view id bound above, or binding fails.
    return R.layout.fragment_sound_sub;
  }


}
