package com.dalsaza.lite.ui;

/** The chooser a picked time goes to, and whether it must fall within the chooser's limits. */
class TimePickerCallbackHolder {
    final DateTimeChooser chooser;
    final boolean checkLimits;

    TimePickerCallbackHolder(DateTimeChooser chooser, boolean checkLimits) {
        this.chooser = chooser;
        this.checkLimits = checkLimits;
    }
}
