/*
 * Feeds the formatter three timestamps built from the current calendar and checks its three output
 * forms. These are the same day, the previous day, and a date in an earlier year shown as day,
 * short month and year.
 */
package com.vk.im.engine;

import static org.junit.Assert.assertEquals;

import com.vk.im.ui.formatters.MsgFwdTimeFormatter;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A forwarded message's time, as its header shows it: today, yesterday, or with the year. */
@RunWith(RobolectricTestRunner.class)
public class MsgFwdTimeFormatterTest {

    @Test
    public void formatsByDistanceFromNow() {
        MsgFwdTimeFormatter formatter = new MsgFwdTimeFormatter(RuntimeEnvironment.getApplication());
        Calendar c = Calendar.getInstance();
        // Only hour and minute are set; seconds and milliseconds stay as they are now, which the
        // hour-and-minute output ignores.
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        assertEquals("today at 09:05", formatter.formatTime(c.getTimeInMillis()));
        c.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("yesterday at 09:05", formatter.formatTime(c.getTimeInMillis()));
        // Going back a year and fixing the date to 4 March makes the expected string independent
        // of today's date; the year is read back from the calendar.
        c.add(Calendar.YEAR, -1);
        c.set(Calendar.MONTH, Calendar.MARCH);
        c.set(Calendar.DAY_OF_MONTH, 4);
        assertEquals("4 Mar " + c.get(Calendar.YEAR), formatter.formatTime(c.getTimeInMillis()));
    }
}
