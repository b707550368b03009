/*
 * Turns epoch timestamps into localized display strings and into upcoming, live or ended checks
 * for TV programs. The day-name and formatDate helpers take milliseconds. The time-left, status
 * and is* methods take seconds and compare them with System.currentTimeMillis() / 1000, so mixing
 * the two units gives wrong results. Localized words come from string resources read through the
 * ClipApplication singleton, except the past and current texts in getProgramStatus, which come
 * from the Context passed in. Every method is static and keeps no state; getRelativeDayName relies
 * on formatDate to decide whether a timestamp falls today.
 */
package vn.com.mimenix.cliptv.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;

public class TimeFormatter {

    /**
     * timestamp is in milliseconds and is read in the device's default time zone.
     * Calendar.DAY_OF_WEEK always yields one of the seven cases, so the result is one of the seven
     * localized day names.
     */
    public static String getWeekdayName(long timestamp) {
        String weekDay = "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        int weekDayNumber = cal.get(Calendar.DAY_OF_WEEK);

        switch (weekDayNumber) {
            case Calendar.SUNDAY:
                weekDay += ClipApplication.getInstance().getString(R.string.Sunday_text);
                break;
            case Calendar.MONDAY:
                weekDay += ClipApplication.getInstance().getString(R.string.Monday_text);
                break;
            case Calendar.TUESDAY:
                weekDay += ClipApplication.getInstance().getString(R.string.Tuesday_text);
                break;
            case Calendar.WEDNESDAY:
                weekDay += ClipApplication.getInstance().getString(R.string.Wednesday_text);
                break;
            case Calendar.THURSDAY:
                weekDay += ClipApplication.getInstance().getString(R.string.Thursday_text);
                break;
            case Calendar.FRIDAY:
                weekDay += ClipApplication.getInstance().getString(R.string.Friday_text);
                break;
            case Calendar.SATURDAY:
                weekDay += ClipApplication.getInstance().getString(R.string.Saturday_text);
                break;
        }

        return weekDay;
    }

    /**
     * Both timestamps are formatted with the same pattern, so equal strings mean the same calendar
     * day in the default time zone. Any other day, including yesterday or tomorrow, falls through
     * to the plain weekday name.
     */
    public static String getRelativeDayName(long timestamp) {
        String weekDay = "";

        long currentTs = System.currentTimeMillis();
        String currentDateStr = formatDate(currentTs, "dd-MM-yyy");
        String inputDateStr = formatDate(timestamp, "dd-MM-yyy");
        if (currentDateStr.equals(inputDateStr)) {
            //is today
            weekDay += ClipApplication.getInstance().getString(R.string.today);
        } else {
            //get day name
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);

            int weekDayNumber = cal.get(Calendar.DAY_OF_WEEK);

            switch (weekDayNumber) {
                case Calendar.SUNDAY:
                    weekDay += ClipApplication.getInstance().getString(R.string.Sunday_text);
                    break;
                case Calendar.MONDAY:
                    weekDay += ClipApplication.getInstance().getString(R.string.Monday_text);
                    break;
                case Calendar.TUESDAY:
                    weekDay += ClipApplication.getInstance().getString(R.string.Tuesday_text);
                    break;
                case Calendar.WEDNESDAY:
                    weekDay += ClipApplication.getInstance().getString(R.string.Wednesday_text);
                    break;
                case Calendar.THURSDAY:
                    weekDay += ClipApplication.getInstance().getString(R.string.Thursday_text);
                    break;
                case Calendar.FRIDAY:
                    weekDay += ClipApplication.getInstance().getString(R.string.Friday_text);
                    break;
                case Calendar.SATURDAY:
                    weekDay += ClipApplication.getInstance().getString(R.string.Saturday_text);
                    break;
            }
        }

        return weekDay;
    }

    /**
     * startTime is in seconds. Once the start time has been reached, the result is "". Example:
     * 3725 s left gives h = 1 and m = (3725 - 3600) / 60 = 2, so the result is "1h 2 " followed by
     * the minute word.
     */
    public static String formatTimeLeft(long startTime, long endTime) {
        long currTime = System.currentTimeMillis() / 1000;
        String timeLeftStr = "";

        if (currTime < startTime) {
            long timeLeft = startTime - currTime;
            int h = (int) timeLeft / 3600;
            int m = (int) (timeLeft - h * 3600) / 60;

            if (h <= 0) {
                if (m > 0) {
                    timeLeftStr = m + " " + ClipApplication.getInstance().getString(R.string.phut);
                } else {
                    // Reached when less than a minute is left; the text shows 1 rather than 0.
                    timeLeftStr = "1 " + ClipApplication.getInstance().getString(R.string.phut);
                }
            } else {
                if (m >= 0) {
                    timeLeftStr = h + "h " + m + " " + ClipApplication.getInstance().getString(R.string.phut);
                }
            }
        }

        return timeLeftStr;
    }

    /**
     * Same countdown as formatTimeLeft, but one hour or more is shown as whole hours only. For
     * example, 3725 s left gives "1" and two spaces, then the hours word, and the remaining
     * minutes are dropped.
     */
    public static String formatTimeLeftHours(long startTime, long endTime) {
        long currTime = System.currentTimeMillis() / 1000;
        String timeLeftStr = "";

        if (currTime < startTime) {
            long timeLeft = startTime - currTime;
            int h = (int) timeLeft / 3600;
            int m = (int) (timeLeft - h * 3600) / 60;

            if (h <= 0) {
                if (m > 0) {
                    timeLeftStr = m + " " + ClipApplication.getInstance().getString(R.string.phut);
                } else {
                    timeLeftStr = "1 " + ClipApplication.getInstance().getString(R.string.phut);
                }
            } else {
                if (m >= 0) {
                    timeLeftStr = h + "  " + ClipApplication.getInstance().getString(R.string.hours);
                }
            }
        }

        return timeLeftStr;
    }

    /**
     * Compares in seconds and uses a strict comparison, so a program whose endTime equals the
     * current second is not yet past.
     */
    public static boolean isPast(long endTime) {
        long currTime = System.currentTimeMillis() / 1000;
        return currTime > endTime;
    }

    /**
     * A startTime or endTime of 0 is treated as having no schedule, and the result is empty. A
     * program counts as current from startTime to endTime inclusive. Upcoming example: 5400 s left
     * gives h = 1, so the result is the time_left text, then " 1 ", then the and_more text.
     */
    public static String getProgramStatus(String title, long startTime, long endTime, Context context) {
        String timeLeftStr = "";
        long currTime = System.currentTimeMillis() / 1000;

        if (startTime == 0 || endTime == 0) {
            return timeLeftStr;
        }

        if (currTime > endTime) {
            timeLeftStr = context.getResources().getString(R.string.tv_program_past);
        } else if (startTime <= currTime && currTime <= endTime) {
            timeLeftStr = context.getResources().getString(R.string.tv_program_current);
        } else if (currTime < startTime) {
            //Sắp chiếu

            long timeLeft = startTime - currTime;
            int h = (int) timeLeft / 3600;
            int m = (int) (timeLeft - h * 3600) / 60;

            if (h <= 0) {
                if (m > 0) {
                    timeLeftStr = m + " " + ClipApplication.getInstance().getString(R.string.phut);
                    timeLeftStr = ClipApplication.getInstance().getString(R.string.time_left) + " " + m + " " + ClipApplication.getInstance().getString(R.string.phut_hon);
                }
            } else {
                if (m >= 0) {
                    timeLeftStr = h + "h " + m + " " + ClipApplication.getInstance().getString(R.string.phut);
                    timeLeftStr = ClipApplication.getInstance().getString(R.string.time_left) + " " + h + " " + ClipApplication.getInstance().getString(R.string.and_more);

                }
            }

        }

        return timeLeftStr;
    }

    /**
     * A currTime of zero or below means "use the current time". Passing one fixed currTime to all
     * three checks keeps their answers consistent with each other. With startTime <= endTime, the
     * boundaries make upcoming, live and ended mutually exclusive: currTime equal to startTime or
     * endTime counts as live.
     */
    public static boolean isUpcoming(long startTime, long endTime, long currTime) {
        if (currTime <= 0) {
            currTime = System.currentTimeMillis() / 1000;
        }
        return startTime > currTime;
    }

    public static boolean isEnded(long startTime, long endTime, long currTime) {
        if (currTime <= 0) {
            currTime = System.currentTimeMillis() / 1000;
        }
        return endTime < currTime;
    }

    public static boolean isLive(long startTime, long endTime, long currTime) {
        if (currTime <= 0) {
            currTime = System.currentTimeMillis() / 1000;
        }
        return (startTime <= currTime && currTime <= endTime);
    }

    /**
     * Only the seconds are zero-padded; minutes are not. For example, 3725 gives h = 1, m = 2, s =
     * 5, so "1:2:05", and 125 gives "2:05". A duration of zero or below gives "".
     */
    public static String formatDuration(int durationInSec) {
        if (durationInSec > 0) {
            int h = durationInSec / 3600;
            int m = (durationInSec - h * 3600) / 60;
            int s = (durationInSec - h * 3600 - m * 60) / 1;

            String secondStr = s + "";
            if (s <= 9) {
                secondStr = "0" + s;
            }

            if (h == 0)
                return m + ":" + secondStr;
            else
                return h + ":" + m + ":" + secondStr;
        }

        return "";
    }

    /**
     * timestamp is in milliseconds. A new SimpleDateFormat is built on every call, so no formatter
     * instance is shared between threads. An invalid pattern throws inside the try block, and the
     * method then returns "".
     */
    public static String formatDate(long timestamp, String dateFormat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date outputDate = new Date(timestamp);
            return sdf.format(outputDate);
        } catch (Exception e) {

        }

        return "";
    }
}
