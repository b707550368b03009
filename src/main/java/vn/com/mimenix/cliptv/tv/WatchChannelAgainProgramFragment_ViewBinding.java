/*
 * Connects a WatchChannelAgainProgramFragment to its views with ButterKnife. The constructor looks
 * each id up in the given root view, stores the views in the fragment's fields and sends six
 * clicks to fragment methods through debouncing listeners. The views that carry listeners are also
 * kept in this object's own fields so that unbind() can detach those listeners. unbind() may run
 * once, after the constructor; it clears the fragment's fields and the listeners, and a second
 * call throws IllegalStateException.
 */
package vn.com.mimenix.cliptv.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class WatchChannelAgainProgramFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind is detected.
   */
  private WatchChannelAgainProgramFragment target;

  /**
   * Views holding click listeners; they are kept only so unbind() can remove those listeners.
   */
  private View viewDayOfWeek;

  private View viewDateTime;

  private View viewClose;

  private View viewSeason;

  private View viewLayoutPlayer;

  private View viewCalendar;

  public WatchChannelAgainProgramFragment_ViewBinding(final WatchChannelAgainProgramFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field and method in that exception's message.
    view = Utils.findRequiredView(source, R.id.day_of_week, "field 'dayOfWeek' and method 'dayOfWeekClick'");
    target.dayOfWeek = Utils.castView(view, R.id.day_of_week, "field 'dayOfWeek'", TextView.class);
    viewDayOfWeek = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap calls dayOfWeekClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayOfWeekClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_time, "field 'dateTime' and method 'dateTimeClick'");
    target.dateTime = Utils.castView(view, R.id.date_time, "field 'dateTime'", TextView.class);
    viewDateTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateTimeClick();
      }
    });
    // These two are bound without a cast or a click handler, so a view of any type under these ids
    // is accepted.
    target.programList = Utils.findRequiredView(source, R.id.program_in_day, "field 'programList'");
    target.dayList = Utils.findRequiredView(source, R.id.day_list, "field 'dayList'");
    target.icon_select = Utils.findRequiredViewAsType(source, R.id.icon_select, "field 'icon_select'", ImageView.class);
    // The player container and the season text each get their own handler, dateTimeClickLiner and
    // dateTimeClicktextview, separate from the one on dateTime.
    view = Utils.findRequiredView(source, R.id.ll_layout_player, "field 'll_layout_player' and method 'dateTimeClickLiner'");
    target.ll_layout_player = Utils.castView(view, R.id.ll_layout_player, "field 'll_layout_player'", LinearLayout.class);
    viewLayoutPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateTimeClickLiner();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_season, "field 'txt_season' and method 'dateTimeClicktextview'");
    target.txt_season = Utils.castView(view, R.id.txt_season, "field 'txt_season'", TextView.class);
    viewSeason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateTimeClicktextview();
      }
    });
    // The close and calendar buttons are needed only for their clicks, so no fragment field
    // receives them.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'closeClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_calendar, "method 'calendarClick'");
    viewCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.calendarClick();
      }
    });
  }

  @Override
  public void unbind() {
    WatchChannelAgainProgramFragment target = this.target;
    // Because this.target is cleared first, any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayOfWeek = null;
    target.dateTime = null;
    target.programList = null;
    target.dayList = null;
    target.icon_select = null;
    target.ll_layout_player = null;
    target.txt_season = null;

    // Listeners are removed as well as references dropped, so a view that outlives the fragment
    // cannot call back into it.
    viewDayOfWeek.setOnClickListener(null);
    viewDayOfWeek = null;
    viewDateTime.setOnClickListener(null);
    viewDateTime = null;
    viewLayoutPlayer.setOnClickListener(null);
    viewLayoutPlayer = null;
    viewSeason.setOnClickListener(null);
    viewSeason = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
  }
}
