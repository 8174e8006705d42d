package com.dalsaza.lite.ui;

import android.app.Activity;
import android.text.format.DateFormat;

import com.fourmob.datetimepicker.time.RadialTimePickerDialog;

import java.util.Calendar;

/**
 * Holds a date and time the user chooses; its time picker keeps the date and, when asked to, turns
 * down a time outside the limits (the limit's error shown as a toast). The listener hears of each
 * accepted change.
 */
public class DateTimeChooser {

    public interface Listener {
        void onDateTimeChanged(Calendar calendar);
    }

    private final Activity activity;
    private final Calendar calendar = Calendar.getInstance();
    private Calendar minDate;
    private Calendar maxDate;
    private String minDateError;
    private String maxDateError;
    private Listener listener;

    public DateTimeChooser(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The chosen date and time. */
    public Calendar getDateTime() {
        return calendar;
    }

    /** The earliest and latest times allowed (null for none), with the error each shows. */
    public void setLimits(Calendar minDate, String minDateError, Calendar maxDate, String maxDateError) {
        this.minDate = minDate;
        this.minDateError = minDateError;
        this.maxDate = maxDate;
        this.maxDateError = maxDateError;
    }

    public void showTimePicker(boolean checkLimits) {
        new RadialTimePickerDialog(activity, new TimeSetListener(new TimePickerCallbackHolder(this, checkLimits)),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(activity)).show();
    }

    static Calendar getCalendar(DateTimeChooser chooser) {
        return chooser.calendar;
    }

    static Activity getActivity(DateTimeChooser chooser) {
        return chooser.activity;
    }

    static boolean isBeforeMinDate(DateTimeChooser chooser, Calendar time) {
        return chooser.minDate != null && time.before(chooser.minDate);
    }

    static boolean isAfterMaxDate(DateTimeChooser chooser, Calendar time) {
        return chooser.maxDate != null && time.after(chooser.maxDate);
    }

    static String getMinDateError(DateTimeChooser chooser) {
        return chooser.minDateError;
    }

    static String getMaxDateError(DateTimeChooser chooser) {
        return chooser.maxDateError;
    }

    static void onDateTimeChanged(DateTimeChooser chooser) {
        if (chooser.listener != null) {
            chooser.listener.onDateTimeChanged(chooser.calendar);
        }
    }
}
