/*
 * Switches a watch-again panel between a list of days and the chosen day's program list, keeping a
 * calendar arrow icon in step with which one is open. Five clickable views (calendar, day of week,
 * date, the date row and the season text) all run the same toggle. A WATCH_AGAIN_DATE_SELECTED
 * event closes the day list, opens the program list and writes the chosen day's weekday and date
 * into the header. The close button only posts WATCH_AGAIN_CLOSE_CLICK for another component to
 * act on.
 */
package vn.com.mimenix.cliptv.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.DateSchedule;

public class WatchChannelAgainProgramFragment extends BaseFragment {


    /**
     * dayList and programList are shown one at a time by every toggle here; only dayList's
     * visibility is read to decide the next state.
     */
    @BindView(R.id.day_list)
    View dayList;
    @BindView(R.id.program_in_day)
    View programList;

    @BindView(R.id.date_time)
    TextView dateTime;
    @BindView(R.id.day_of_week)
    TextView dayOfWeek;


    @BindView(R.id.txt_season)
    TextView txt_season;
    @BindView(R.id.icon_select)
    ImageView icon_select;
    @BindView(R.id.ll_layout_player)
    LinearLayout ll_layout_player;


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Sets the icon once at start from whatever visibility the layout gives dayList.
        updateCalendarIcon();
    }

    @OnClick(R.id.btnCloseWatchAgain)
    public void closeClick() {
        postEvent(new UiEvent(UiEvent.UiEventType.WATCH_AGAIN_CLOSE_CLICK));
    }

    /**
     * If the day list is open, it is hidden and the programs are shown; otherwise the reverse. The
     * icon is updated after the change because it reads the new visibility.
     */
    @OnClick(R.id.calendar)
    public void calendarClick() {
        if (dayList.getVisibility() == View.VISIBLE) {
            dayList.setVisibility(View.GONE);
            programList.setVisibility(View.VISIBLE);
            updateCalendarIcon();
        } else {

            dayList.setVisibility(View.VISIBLE);
            programList.setVisibility(View.GONE);
            updateCalendarIcon();
        }
    }
    /**
     * Same toggle as the calendar button.
     */
    @OnClick(R.id.day_of_week)
    public void dayOfWeekClick() {
        if (dayList.getVisibility() == View.VISIBLE) {
            dayList.setVisibility(View.GONE);
            programList.setVisibility(View.VISIBLE);
            updateCalendarIcon();
        } else {

            dayList.setVisibility(View.VISIBLE);
            programList.setVisibility(View.GONE);
            updateCalendarIcon();
        }
    }
    /**
     * Same toggle, triggered from the date text.
     */
    @OnClick(R.id.date_time)
    public void dateTimeClick() {
        if (dayList.getVisibility() == View.VISIBLE) {
            dayList.setVisibility(View.GONE);
            programList.setVisibility(View.VISIBLE);
            updateCalendarIcon();
        } else {

            dayList.setVisibility(View.VISIBLE);
            programList.setVisibility(View.GONE);
            updateCalendarIcon();
        }
    }
    /**
     * Same toggle, triggered from the whole date row.
     */
    @OnClick(R.id.ll_dateTime)
    public void dateTimeClickLiner() {
        if (dayList.getVisibility() == View.VISIBLE) {
            dayList.setVisibility(View.GONE);
            programList.setVisibility(View.VISIBLE);
            updateCalendarIcon();
        } else {

            dayList.setVisibility(View.VISIBLE);
            programList.setVisibility(View.GONE);
            updateCalendarIcon();
        }
    }
    /**
     * Same toggle, triggered from the season text.
     */
    @OnClick(R.id.txt_season)
    public void dateTimeClicktextview() {
        if (dayList.getVisibility() == View.VISIBLE) {
            dayList.setVisibility(View.GONE);
            programList.setVisibility(View.VISIBLE);
            updateCalendarIcon();
        } else {

            dayList.setVisibility(View.VISIBLE);
            programList.setVisibility(View.GONE);
            updateCalendarIcon();
        }
    }

    /**
     * Shows the top arrow while the day list is open and the down arrow otherwise.
     */
    private void updateCalendarIcon() {
        if (dayList.getVisibility() == View.VISIBLE) {
            icon_select.setImageResource(R.drawable.ic_select_top);
        } else {
            icon_select.setImageResource(R.drawable.ic_select_down);
        }
    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);

        if (object instanceof UiEvent) {
            UiEvent event = (UiEvent) object;
            // Choosing a date always ends with the program list visible, whatever the previous
            // state. The payload must be a DateSchedule.
            if (event.getType() == UiEvent.UiEventType.WATCH_AGAIN_DATE_SELECTED) {
                dayList.setVisibility(View.GONE);
                programList.setVisibility(View.VISIBLE);
                updateCalendarIcon();
                showSchedule((DateSchedule) event.getPayload());
            }
        }

        if (object instanceof NavigationEvent) {
            NavigationEvent.NavigationType type = ((NavigationEvent) object).getType();
            if (type == NavigationEvent.NavigationType.HIDDEN_ALL) {

            }
        }
    }

    private void showSchedule(DateSchedule dateSchedule) {
        // Only the header text changes here; loading that day's programs is left to whoever
        // handles the same selection.
        dayOfWeek.setText(dateSchedule.getDayOfWeek());
        dateTime.setText(dateSchedule.getDate());
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain every view id bound above, because the bindings require each one
        // to exist.
        return R.layout.fragment_watch_channel_again_program;
    }

}
