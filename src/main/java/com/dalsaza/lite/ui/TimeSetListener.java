/*
 * Handles a time picked in the radial picker for a date-time chooser. It copies the chooser's
 * calendar, sets the picked hour and minute on the copy and, when limits are on, rejects the time
 * with a toast if it falls outside the chooser's range. Only an accepted time is written to the
 * chooser's own calendar, followed by its change notification.
 */
package com.dalsaza.lite.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fourmob.datetimepicker.time.RadialPickerLayout;
import com.fourmob.datetimepicker.time.RadialTimePickerDialog;

import java.util.Calendar;

class TimeSetListener implements RadialTimePickerDialog.c {
    final TimePickerCallbackHolder parentChooser;

    TimeSetListener(TimePickerCallbackHolder holder) {
        this.parentChooser = holder;
    }

    public void a(RadialPickerLayout view, int hourOfDay, int minute) {
        // Checking a copy leaves the chooser's calendar unchanged when the time is rejected.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateTimeChooser.getCalendar(this.parentChooser.chooser).getTime());
        calendar.set(11, hourOfDay);
        calendar.set(12, minute);
        if (this.parentChooser.checkLimits) {
            boolean beforeMin = DateTimeChooser.isBeforeMinDate(this.parentChooser.chooser, calendar);
            boolean afterMax = DateTimeChooser.isAfterMaxDate(this.parentChooser.chooser, calendar);
            if (beforeMin || afterMax) {
                Activity activity = DateTimeChooser.getActivity(this.parentChooser.chooser);
                String message;
                // The minimum-date error takes precedence when both checks fail; either way the
                // method returns without changing anything.
                if (beforeMin) {
                    message = DateTimeChooser.getMinDateError(this.parentChooser.chooser);
                } else {
                    message = DateTimeChooser.getMaxDateError(this.parentChooser.chooser);
                }
                Toast.makeText(activity, message, 0).show();
                return;
            }
        }
        // The accepted time is set on the chooser's calendar before onDateTimeChanged runs, so the
        // notification sees the new value.
        DateTimeChooser.getCalendar(this.parentChooser.chooser).set(11, hourOfDay);
        DateTimeChooser.getCalendar(this.parentChooser.chooser).set(12, minute);
        DateTimeChooser.onDateTimeChanged(this.parentChooser.chooser);
    }
}
