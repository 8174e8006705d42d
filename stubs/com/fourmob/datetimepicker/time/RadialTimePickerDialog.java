package com.fourmob.datetimepicker.time;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * Stands in for the fourmob date-time picker's radial time dialog (the library is not served): the
 * platform's time dialog, which hands the picked time to the listener (c.a, the library's
 * onTimeSet).
 */
public class RadialTimePickerDialog {

    /** Told the picked hour of day and minute. */
    public interface c {
        void a(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private final TimePickerDialog dialog;

    public RadialTimePickerDialog(Context context, c listener, int hourOfDay, int minute, boolean is24HourMode) {
        dialog = new TimePickerDialog(context, (view, hour, min) -> listener.a(null, hour, min), hourOfDay, minute, is24HourMode);
    }

    public void show() {
        dialog.show();
    }
}
