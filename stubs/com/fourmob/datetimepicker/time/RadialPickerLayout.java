package com.fourmob.datetimepicker.time;

/**
 * Stands in for the fourmob date-time picker's dial view (the library is not served); the
 * stand-in dialog reports a picked time without one.
 */
public class RadialPickerLayout {
}
