/*
 * Formats Unix-second timestamps as labels relative to the current day (Today, Yesterday,
 * Tomorrow, or a date with or without the year), as compact "ago" strings, and as short
 * elapsed-time strings. It also keeps an optional fixed-offset time zone that the formatters use.
 * Every formatter gets its calendar from newCalendar, which uses the device zone and clock unless
 * customTimeZone is set, in which case it uses that zone at server time. syncTimeZoneOffset
 * derives the offset from the gap between the server and device clocks. setCustomTimeZone stores
 * it in the volatile field and in the default preferences, so loadCustomTimeZone can restore it
 * later. Most formatters read text resources through AppContextHolder.context.
 */
package com.vk.core.util;

import android.content.Context;
import android.content.res.Resources;

import com.vk.core.R;
import com.vk.core.network.TimeProvider;
import com.vk.core.preference.Preference;
import com.dalsaza.lite.VKApplication;
import com.dalsaza.lite.utils.L;

import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Various helper methods to work with time stamps
 */
public class TimeUtils {

    /**
     * Read by newCalendar and replaced by setCustomTimeZone; volatile so a zone set on one thread
     * is seen by formatters running on others. Null means the device default zone is used.
     */
    private static volatile TimeZone customTimeZone; //custom time zone to change all calendar calculations

    /**
     * Full date-and-time form, with full month names for current-year dates, via
     * formatDateTimeLong.
     */
    public static String formatTimestamp(int timestamp) {
        return formatDateTimeLong(timestamp, false);
    }

    /**
     * Fallback of formatRelativeTime: short month names and no Today label, so a time from today
     * shows as H:MM.
     */
    public static String formatShortTimestamp(int timestamp) {
        return formatDayTime(timestamp, false, true);
    }

    /**
     * Labels a timestamp against today's midnight. From midnight onward, future times included, it
     * gives Today or H:MM; in the 24 hours before midnight it gives Yesterday; otherwise it gives
     * day and month, plus the year when the year differs or showTodayYesterday is set. With now at
     * 15:00, a timestamp at 09:05 today and showTodayYesterday false, the result is 9:05.
     */
    public static String formatDayTime(int date, boolean showTodayYesterday, boolean shortDateName) {
        String result;

        // Only the long-name form consults VKApplication.getFullTime, and a non-null result
        // replaces the whole computation.
        if (!shortDateName) {
            String fullTime = VKApplication.getFullTime(date);
            if (fullTime != null) {
                return fullTime;
            }
        }
        Resources resources = AppContextHolder.context.getResources();

        // Unix seconds times 1000 would overflow int past about 24.8 days; the long literal widens
        // the value before multiplying.
        long timeMillis = date * 1000l;
        Calendar calendar = newCalendar();
        int currentYear = calendar.get(Calendar.YEAR);
        // The current year is captured first; zeroing the hour through millisecond fields then
        // leaves the calendar at today's midnight, the boundary for the Today and Yesterday
        // checks.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long currentDayTime = calendar.getTimeInMillis();
        // The same calendar is reused for the timestamp, so later field reads give its day, month,
        // year and time in the chosen zone.
        calendar.setTimeInMillis(timeMillis);
        if (timeMillis >= currentDayTime) {
            if (showTodayYesterday) {
                result = resources.getString(R.string.today);
            } else {
                result = String.format(Locale.ENGLISH, "%d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE));
            }
        } else if (timeMillis < currentDayTime && timeMillis >= (currentDayTime - 1000L * 60 * 60 * 24)) {
            // Reached for the 24 hours before today's midnight, whatever showTodayYesterday is.
            result = resources.getString(R.string.yesterday);
        } else {
            // showTodayYesterday forces the year even for dates in the current year.
            if (calendar.get(Calendar.YEAR) != currentYear || showTodayYesterday) {
                if (shortDateName) {
                    // Math.min caps the month index at 11 before it indexes the month-name array.
                    result = resources.getString(R.string.date_format_day_month_year, calendar.get(Calendar.DAY_OF_MONTH), resources.getStringArray(shortDateName ? R.array.months_short : R.array.months_full)[Math.min(calendar.get(Calendar.MONTH), 11)], calendar.get(Calendar.YEAR));
                } else {
                    result = resources.getString(R.string.date_format_day_month_year, calendar.get(Calendar.DAY_OF_MONTH), resources.getStringArray(shortDateName ? R.array.months_short : R.array.months_full)[Math.min(calendar.get(Calendar.MONTH), 11)], calendar.get(Calendar.YEAR));
                }
            } else {
                result = resources.getString(R.string.date_format_day_month, calendar.get(Calendar.DAY_OF_MONTH), resources.getStringArray(shortDateName ? R.array.months_short : R.array.months_full)[Math.min(calendar.get(Calendar.MONTH), 11)]);
            }
        }
        return result;
    }

    /**
     * Like formatDayTime, but it always appends a connector and H:MM, and it adds a Tomorrow
     * window. The range [midnight+24h, midnight+48h) is Tomorrow, [midnight, midnight+24h) is
     * Today, the prior 24 hours are Yesterday, and anything else is a date. The connector is
     * R.string.date_at_1am when the hour is 1 and R.string.date_at otherwise.
     */
    public static String formatDateTimeLong(int date, boolean shortDateName) {
        String result;

        if (!shortDateName) {
            String fullTime = VKApplication.getFullTime(date);
            if (fullTime != null) {
                return fullTime;
            }
        }
        Resources resources = AppContextHolder.context.getResources();
        long timeMillis = date * 1000l;
        Calendar calendar = newCalendar();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long currentDayTime = calendar.getTimeInMillis();
        // 86400000 ms is one day; every window is built as a multiple of this length from today's
        // midnight.
        long tomorrowMillis = currentDayTime + 86400000L;
        calendar.setTimeInMillis(timeMillis);
        if (timeMillis >= tomorrowMillis && timeMillis < tomorrowMillis + 86400000L) {
            result = String.format(Locale.ENGLISH, "%s %s %d:%02d", resources.getString(R.string.tomorrow), resources.getString(calendar.get(Calendar.HOUR_OF_DAY) == 1 ? R.string.date_at_1am : R.string.date_at), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else if (timeMillis >= currentDayTime && timeMillis < tomorrowMillis) {
            result = String.format(Locale.ENGLISH, "%s %s %d:%02d", resources.getString(R.string.today), resources.getString(calendar.get(Calendar.HOUR_OF_DAY) == 1 ? R.string.date_at_1am : R.string.date_at), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else if (timeMillis >= (currentDayTime - 86400000L) && timeMillis < currentDayTime) {
            result = String.format(Locale.ENGLISH, "%s %s %d:%02d", resources.getString(R.string.yesterday), resources.getString(calendar.get(Calendar.HOUR_OF_DAY) == 1 ? R.string.date_at_1am : R.string.date_at), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            String dateString;
            // Dates in another year always use short month names; shortDateName only affects
            // current-year dates.
            if (calendar.get(Calendar.YEAR) != currentYear) {
                dateString = resources.getString(R.string.date_format_day_month_year, calendar.get(Calendar.DAY_OF_MONTH), resources.getStringArray(R.array.months_short)[Math.min(calendar.get(Calendar.MONTH), 11)], calendar.get(Calendar.YEAR));
            } else {
                dateString = resources.getString(R.string.date_format_day_month, calendar.get(Calendar.DAY_OF_MONTH), resources.getStringArray(shortDateName ? R.array.months_short : R.array.months_full)[Math.min(calendar.get(Calendar.MONTH), 11)]);
            }
            result = dateString + String.format(Locale.ENGLISH, " %s %d:%02d", resources.getString(calendar.get(Calendar.HOUR_OF_DAY) == 1 ? R.string.date_at_1am : R.string.date_at), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
        return result;
    }



    /**
     * Uses the same Tomorrow, Today and Yesterday windows as formatDateTimeLong, but adds no time
     * part and does no getFullTime check. Other dates use full month names in the current year,
     * and short names plus the year otherwise.
     */
    public static String formatDateLabel(int date) {
        String result;

        Resources resources = AppContextHolder.context.getResources();
        long timeMillis = date * 1000l;
        Calendar calendar = newCalendar();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long currentDayTime = calendar.getTimeInMillis();
        long tomorrowMillis = currentDayTime + 86400000L;
        calendar.setTimeInMillis(timeMillis);
        if (timeMillis >= tomorrowMillis && timeMillis < tomorrowMillis + 86400000L) {
            result = resources.getString(R.string.tomorrow);
        } else if (timeMillis >= currentDayTime && timeMillis < tomorrowMillis) {
            result = resources.getString(R.string.today);
        } else if (timeMillis >= (currentDayTime - 86400000L) && timeMillis < currentDayTime) {
            result = resources.getString(R.string.yesterday);
        } else if (calendar.get(Calendar.YEAR) != currentYear) {
            result = resources.getString(R.string.date_format_day_month_year, calendar.get(Calendar.DAY_OF_MONTH), resources.getStringArray(R.array.months_short)[Math.min(calendar.get(Calendar.MONTH), 11)], calendar.get(Calendar.YEAR));
        } else {
            result = resources.getString(R.string.date_format_day_month, calendar.get(Calendar.DAY_OF_MONTH), resources.getStringArray(R.array.months_full)[Math.min(calendar.get(Calendar.MONTH), 11)]);
        }
        return result;
    }


    /**
     * Delegates to TimeProvider, so the helpers that call this measure against server time rather
     * than the device clock.
     */
    public static long getServerTimeMillis() {
        return TimeProvider.INSTANCE.getServerTimeMillis();
    }


    /**
     * Narrowed to int to match the int timestamps used throughout this class.
     */
    public static int getServerTimeSeconds() {
        return (int) TimeProvider.INSTANCE.getServerTimeSeconds();
    }

    /**
     * Compact relative time for the last four hours, otherwise a short date.
     */
    public static String formatRelativeTime(int timestamp, Resources res) {
        // Seconds elapsed since the timestamp, measured on server time.
        int diff = ((int) getServerTimeSeconds()) - timestamp;
        // A negative diff (a future time) or an age of four hours or more falls back to
        // formatShortTimestamp.
        if ((diff < 4 * 60 * 60) && diff >= 0) {
            // The largest unit wins: 7300 s gives 2 in the hour form, 125 s gives 2 minutes, 30 s
            // gives 30 seconds, and 0 to 10 s give the now string.
            return diff >= 3600 ? res.getString(R.string.date_ago_hour_compact, diff / 3600) :
                    diff >= 60 ? res.getString(R.string.date_ago_minute_compact, diff / 60) :
                            (diff <= 10) ? res.getString(R.string.date_ago_now) :
                                    res.getString(R.string.date_ago_second_compact, diff);
        } else {
            return formatShortTimestamp(timestamp);
        }
    }

    /**
     * Unit lengths in ms, ascending, indexed in step with the short_time names in
     * formatShortElapsed. The month and year products exceed int range, so those two use a long
     * literal; the week product, 604800000, still fits in an int.
     */
    private static final long[] unitMillis = {
            1000, // SECOND
            60 * 1000, // MINUTE
            60 * 60 * 1000, // HOUR
            24 * 60 * 60 * 1000, // DAY
            7 * 24 * 60 * 60 * 1000, // WEEK
            30 * 24 * 60 * 60 * 1000l, //MONTH
            365 * 24 * 60 * 60 * 1000l //year
    };

    /**
     * Hour-granular wording for the last four hours: 1, 2 and 3 hours map to entries 0, 1 and 2 of
     * date_ago_hrs, and minutes use a plural. Older or future times fall back to formatTimestamp,
     * and a non-null getFullTime result overrides everything.
     */
    public static String formatRelativeTimeDetailed(int time, Resources res) {
        String fullTime = VKApplication.getFullTime(time);
        if (fullTime != null) {
            return fullTime;
        }

        int diff = ((int) getServerTimeSeconds()) - time;

        if (diff < 4 * 60 * 60 && diff >= 0) {
            if (diff >= 3 * 60 * 60) {
                return res.getStringArray(R.array.date_ago_hrs)[2];
            }
            if (diff >= 2 * 60 * 60) {
                return res.getStringArray(R.array.date_ago_hrs)[1];
            }
            if (diff >= 60 * 60) {
                return res.getStringArray(R.array.date_ago_hrs)[0];
            }
            if (diff >= 60) {
                // Rounds instead of truncating: 89 s gives 1 minute, while 90 s gives 2.
                int minutes = Math.round(diff / 60f);
                return res.getQuantityString(R.plurals.date_ago_mins, minutes, minutes);
            }
            // Up to 10 seconds reads as now; 11 to 59 seconds use the seconds plural.
            if (diff <= 10) {
                return res.getString(R.string.date_ago_now);
            }
            // fall back to "now" if the seconds plural cannot be formatted
            try {
                return res.getQuantityString(R.plurals.date_ago_secs, diff, diff);
            } catch (Exception e) {
                return res.getString(R.string.date_ago_now);
            }
        } else {
            return formatTimestamp(time);
        }
    }

    /**
     * Scans the units from year down to second, picks the largest one the elapsed time exceeds,
     * and appends its short name, so 3 days 2 hours gives 3 plus short_time[3]. It measures on the
     * device clock, not server time. Elapsed times of one second or less, future dates included,
     * give 0 with the seconds name.
     */
    public static String formatShortElapsed(long date, Context context) {
        String[] dateNames = context.getResources().getStringArray(R.array.short_time);
        long diff = System.currentTimeMillis() - (date * 1000);
        for (int i = unitMillis.length - 1; i >= 0; --i) {
            if (diff > unitMillis[i]) {
                long rN = diff / unitMillis[i];
                // Only the year unit has this check, so 4 years 11 months still prints 4 with the
                // year name.
                if (i == unitMillis.length-1 && rN >= 5) {
                    // Five years or more show the date's year.
                    Calendar calendar = newCalendar();
                    // newCalendar may carry the custom zone, so the printed year follows that
                    // zone.
                    calendar.setTimeInMillis(date * 1000);
                    return String.valueOf(calendar.get(Calendar.YEAR));
                }
                return "" + (diff / unitMillis[i]) + dateNames[i];
            }
        }
        return "" + 0 + dateNames[0];
    }

    /**
     * Restores the stored offset; a missing key reads as 0, which leaves no custom zone.
     */
    public static void loadCustomTimeZone() {
        setCustomTimeZone(Preference.getDefaultPrefs().getFloat("custom_timezone", 0.0f));
    }

    /**
     * deltaHours may be fractional. Zero clears the zone, so newCalendar falls back to the device
     * zone; any other value becomes a SimpleTimeZone of that many ms, named from its hours and
     * minutes (5.5 gives Custom 5:30). The value is saved with apply, which writes asynchronously.
     */
    private static void setCustomTimeZone(float deltaHours) {
        L.log("using custom timezone with offset " + deltaHours);
        if (deltaHours == 0.0f) {
            customTimeZone = null;
        } else {
            customTimeZone = new SimpleTimeZone((int) (deltaHours * 60 * 60 * 1000), String.format(Locale.ENGLISH, "Custom %d:%02d", (int) deltaHours, (int) ((deltaHours * 60) % 60)));
        }
        Preference.getDefaultPrefs().edit().putFloat("custom_timezone", deltaHours).apply();
    }

    public static void syncTimeZoneOffset(int serverTime) {
        //calculate hour offset from server time
        int currentTimeSec = ((int) (System.currentTimeMillis() / 1000));
        float deltaHours = 0;
        // When the clocks differ by at most 30 minutes the offset stays 0 and the custom zone is
        // cleared.
        if (Math.abs(serverTime - currentTimeSec) > 30 * 60) {
            // The clock gap is rounded to whole hours, and the device zone's current offset is
            // added. For example, a device 3 hours ahead of the server in a UTC+2 zone gives 3 + 2
            // = 5.
            deltaHours = Math.round((currentTimeSec - serverTime) / 3600f);
            // getOffset returns ms, including daylight saving at this instant; dividing by 1000
            // and then 3600 gives hours.
            deltaHours += ((TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000f)) / 3600;
        }

        setCustomTimeZone(deltaHours);
    }

    /**
     * With a custom zone the calendar is set to server time; otherwise it uses the device zone and
     * clock. Callers treat the result as now before resetting it to their timestamp.
     */
    public static Calendar newCalendar() {
        if (customTimeZone != null) {
            Calendar calendar = Calendar.getInstance(customTimeZone);
            calendar.setTimeInMillis(getServerTimeSeconds() * 1000L);
            return calendar;
        } else {
            return Calendar.getInstance();
        }
    }
}
