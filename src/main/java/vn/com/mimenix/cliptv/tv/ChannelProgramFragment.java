/*
 * Header of a channel schedule that switches between a day picker and the program list. Five click
 * handlers each toggle which of the two panels is visible and then refresh the arrow icon, while
 * the close button only posts RELATE_CLOSE_CLICK. A DATE_SELECTED UiEvent carrying a DateSchedule
 * hides the day list, shows the programs and writes the chosen day and date into the header. Every
 * path that changes visibility shows one panel and hides the other, so the two stay mutually
 * exclusive.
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
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.DateSchedule;

public class ChannelProgramFragment extends BaseFragment {
    @BindView(R.id.date_time)
    TextView dateTime;

    @BindView(R.id.day_of_week)
    TextView dayOfWeek;

    @BindView(R.id.icon_select)
    ImageView icon_select;

    @BindView(R.id.program_in_day)
    View programList;

    @BindView(R.id.day_list)
    View dayList;
    @BindView(R.id.ll_layout_player)
    LinearLayout ll_layout_player;


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Sets the arrow from the day list's visibility as given by the layout, before any click.
        updateToggleIcon();
    }
    @OnClick(R.id.btn_close)
    public void closeClick() {
        postEvent(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
    }
    @OnClick(R.id.btn_calendar)
    public void calendarClick() {
        // Toggle rule: a visible day list is hidden and the program list shown, otherwise the
        // reverse, and the icon is refreshed after the change so it matches the new state.
        // dayOfWeekClick, dateTimeClick, dateTimeClickLiner and dateTimeClicktextview repeat this
        // exactly.
        if (dayList.getVisibility() == View.VISIBLE) {
            dayList.setVisibility(View.GONE);
            programList.setVisibility(View.VISIBLE);

            updateToggleIcon();
        } else {
            dayList.setVisibility(View.VISIBLE);
            programList.setVisibility(View.GONE);
            updateToggleIcon();
        }
    }

    @OnClick(R.id.day_of_week)
    public void dayOfWeekClick() {
        if (dayList.getVisibility() == View.VISIBLE) {
            dayList.setVisibility(View.GONE);
            programList.setVisibility(View.VISIBLE);
            updateToggleIcon();
        } else {
            dayList.setVisibility(View.VISIBLE);
            programList.setVisibility(View.GONE);
            updateToggleIcon();
        }
    }

    @OnClick(R.id.date_time)
    public void dateTimeClick() {
        if (dayList.getVisibility() == View.VISIBLE) {
            dayList.setVisibility(View.GONE);
            programList.setVisibility(View.VISIBLE);
            updateToggleIcon();
        } else {
            dayList.setVisibility(View.VISIBLE);
            programList.setVisibility(View.GONE);
            updateToggleIcon();
        }
    }
    @OnClick(R.id.ll_layout_player)
    public void dateTimeClickLiner() {
        if (dayList.getVisibility() == View.VISIBLE) {
            dayList.setVisibility(View.GONE);
            programList.setVisibility(View.VISIBLE);
            updateToggleIcon();
        } else {
            dayList.setVisibility(View.VISIBLE);
            programList.setVisibility(View.GONE);
            updateToggleIcon();
        }
    }
    @OnClick(R.id.txt_season)
    public void dateTimeClicktextview() {
        if (dayList.getVisibility() == View.VISIBLE) {
            dayList.setVisibility(View.GONE);
            programList.setVisibility(View.VISIBLE);
            updateToggleIcon();
        } else {
            dayList.setVisibility(View.VISIBLE);
            programList.setVisibility(View.GONE);
            updateToggleIcon();
        }
    }

    private void updateToggleIcon() {
        // Up arrow while the day list is open, down arrow otherwise; any visibility other than
        // VISIBLE, INVISIBLE included, counts as closed.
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
            UiEvent uiEvent = (UiEvent) object;
            if (uiEvent.getType() == UiEvent.UiEventType.DATE_SELECTED) {
                dayList.setVisibility(View.GONE);
                programList.setVisibility(View.VISIBLE);
                updateToggleIcon();
                // The payload is cast without a check, so a DATE_SELECTED event must carry a
                // DateSchedule.
                DateSchedule dateSchedule = (DateSchedule) uiEvent.getPayload();
                showDate(dateSchedule);
            }
        }
    }

    private void showDate(DateSchedule dateSchedule) {
        // Both texts arrive already formatted, as DateListFragment.showDates builds them.
        dayOfWeek.setText(dateSchedule.getDayOfWeek());
        dateTime.setText(dateSchedule.getDate());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_channel_program;
    }
}
