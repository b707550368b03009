/*
 * Binds ChannelProgramFragment's view fields by id and routes six clickable views to its handler
 * methods through DebouncingOnClickListener. Views that are both a field and a click target are
 * looked up once with findRequiredView and then cast. The close, calendar and season views are
 * kept only for their listeners. Each clickable view is held in its own field so that unbind can
 * detach its listener after clearing the fragment's fields; unbind may run only once.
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

public class ChannelProgramFragment_ViewBinding implements Unbinder {
  private ChannelProgramFragment target;

  private View viewDateTime;

  private View viewDayOfWeek;

  private View viewLayoutPlayer;

  private View viewClose;

  private View viewCalendar;

  private View viewSeason;

  public ChannelProgramFragment_ViewBinding(final ChannelProgramFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing id reports
    // everything that depended on it.
    view = Utils.findRequiredView(source, R.id.day_of_week, "field 'dayOfWeek' and method 'dayOfWeekClick'");
    target.dayOfWeek = Utils.castView(view, R.id.day_of_week, "field 'dayOfWeek'", TextView.class);
    viewDayOfWeek = view;
    // ButterKnife's debouncing base class ignores a click that arrives while an earlier one is
    // still pending, then forwards to the fragment's handler through doClick.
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
    // Both panels are bound as plain View, so any view type works for them as long as the ids
    // exist.
    target.programList = Utils.findRequiredView(source, R.id.program_in_day, "field 'programList'");
    target.dayList = Utils.findRequiredView(source, R.id.day_list, "field 'dayList'");
    target.icon_select = Utils.findRequiredViewAsType(source, R.id.icon_select, "field 'icon_select'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_layout_player, "field 'll_layout_player' and method 'dateTimeClickLiner'");
    target.ll_layout_player = Utils.castView(view, R.id.ll_layout_player, "field 'll_layout_player'", LinearLayout.class);
    viewLayoutPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateTimeClickLiner();
      }
    });
    // The fragment has no field for the close button; viewClose exists only so its listener can be
    // cleared later.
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
    view = Utils.findRequiredView(source, R.id.txt_season, "method 'dateTimeClicktextview'");
    viewSeason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateTimeClicktextview();
      }
    });
  }

  @Override
  public void unbind() {
    ChannelProgramFragment target = this.target;
    // Throws on a second call, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayOfWeek = null;
    target.dateTime = null;
    target.programList = null;
    target.dayList = null;
    target.icon_select = null;
    target.ll_layout_player = null;

    // Removing the listeners drops the anonymous classes, which capture the fragment, from views
    // that may outlive this binding.
    viewDayOfWeek.setOnClickListener(null);
    viewDayOfWeek = null;
    viewDateTime.setOnClickListener(null);
    viewDateTime = null;
    viewLayoutPlayer.setOnClickListener(null);
    viewLayoutPlayer = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
    viewSeason.setOnClickListener(null);
    viewSeason = null;
  }
}
