/*
 * Robolectric tests for the date text built from unix seconds. They cover "today"/"yesterday"
 * forms, the shift from a synced server clock, the full_time preference that swaps in an absolute
 * format, and short elapsed forms. Expected strings are computed from Calendar at run time, so the
 * tests hold whatever the current date and zone are.
 */
package com.vk.core.util;

import static org.junit.Assert.assertEquals;

import com.vk.core.preference.Preference;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    /**
     * Formats a 24-hour clock with zero-padded minutes, for example 9:05 or 21:30.
     */
    private static String clock(Calendar calendar) {
        return String.format(Locale.ENGLISH, "%d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    @Test
    public void unixTimeIsShownRelativeToTodayInTheDeviceAndServerZones() {
        int now = (int) (System.currentTimeMillis() / 1000);
        Calendar local = Calendar.getInstance();
        assertEquals("today at " + clock(local), TimeUtils.formatDateTimeLong(now, false));
        // Exactly 86400 s earlier lands on yesterday at the same wall time, which the calendar is
        // moved to.
        local.setTimeInMillis((now - 86400) * 1000L);
        assertEquals("yesterday at " + clock(local), TimeUtils.formatDateTimeLong(now - 86400, false));

        // The device clock runs 3 hours ahead of the server: dates are shown in the server's zone.
        TimeUtils.syncTimeZoneOffset(now - 3 * 3600);
        Calendar server = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // A UTC calendar set to now, plus the device zone offset, plus 3 h, has fields that show
        // the wall time the formatter should print after the sync.
        server.setTimeInMillis(now * 1000L + TimeZone.getDefault().getOffset(now * 1000L) + 3 * 3600 * 1000L);
        assertEquals("today at " + clock(server), TimeUtils.formatDateTimeLong(now, false));
        // Syncing to now again brings the offset back to zero, so later assertions use the device
        // clock.
        TimeUtils.syncTimeZoneOffset(now);

        // The "full_time" setting replaces the relative forms.
        Preference.getDefaultPrefs().edit().putBoolean("full_time", true).commit();
        assertEquals(new java.text.SimpleDateFormat("d MMM yyyy HH:mm:ss", Locale.getDefault()).format(new java.util.Date(now * 1000L)),
                TimeUtils.formatDateTimeLong(now, false));
    }

    @Test
    public void elapsedTimeOfFiveYearsOrMoreShowsTheDatesYear() {
        Calendar calendar = Calendar.getInstance();
        // Six years back is past the five-year limit, so only the year number is shown.
        calendar.add(Calendar.YEAR, -6);
        long date = calendar.getTimeInMillis() / 1000;
        assertEquals(String.valueOf(calendar.get(Calendar.YEAR)), TimeUtils.formatShortElapsed(date, AppContextHolder.context));
        // 150 s ago gives "2m": 150 / 60 = 2.5, shown as 2.
        assertEquals("2m", TimeUtils.formatShortElapsed(System.currentTimeMillis() / 1000 - 150, AppContextHolder.context));
    }
}
