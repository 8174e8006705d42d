/*
 * Opens an alert dialog whose date picker and time label both edit the one Calendar held by
 * DateTimeChooser, and the chooser's callback refreshes the label. The order in show matters: the
 * dialog is shown before findViewById looks up its views, and the moment is set before the picker
 * is initialised from it. OK divides the chooser's time by 1000, so the caller gets seconds.
 */
package com.vk.newsfeed.posting.viewpresenter.settings

import android.content.Context
import android.text.format.DateFormat
import android.widget.DatePicker
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.DateTimeChooser
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.util.toActivitySafe
import java.util.Calendar

/**
 * The postpone dialog: a date (from today on) and a time picked through [DateTimeChooser], which
 * turns down a moment already past (starting from the chosen one, else an hour from now); OK hands
 * the moment, in seconds, to [onPicked].
 */
class PostingPostponeDelegate(private val context: Context, private val onPicked: (Long) -> Unit) : DateTimeChooser.Listener {
    private val chooser = DateTimeChooser(context.toActivitySafe(), this)
    private var timeView: TextView? = null

    fun show(publishDate: Long) {
        val builder = VkAlertDialog.AlertDialogBuilder(context)
        builder.setTitle(R.string.posting_postpone)
        builder.setPositiveButton(android.R.string.ok) { _, _ -> onPicked(chooser.dateTime.timeInMillis / 1000) }
        builder.setNegativeButton(android.R.string.cancel, null)
        val dialog = PostingPostponeDelegate2(builder).create()
        dialog.show()
        val moment = chooser.dateTime
        // A saved publishDate is in seconds, so it is scaled to milliseconds. With none (0), the
        // default is an hour on, for example 14:20 becomes 15:20, and the seconds are then zeroed.
        if (publishDate != 0L) moment.timeInMillis = publishDate * 1000 else moment.add(Calendar.HOUR_OF_DAY, 1)
        moment.set(Calendar.SECOND, 0)
        chooser.setLimits(Calendar.getInstance(), context.getString(R.string.posting_postpone_past), null, null)
        val date = dialog.findViewById<DatePicker>(R.id.posting_postpone_date)!!
        date.minDate = System.currentTimeMillis() - 1000
        // The picker's listener writes the year, month and day straight into the shared moment and
        // leaves its time of day as it was.
        date.init(moment.get(Calendar.YEAR), moment.get(Calendar.MONTH), moment.get(Calendar.DAY_OF_MONTH)) { _, year, month, day -> moment.set(year, month, day) }
        timeView = dialog.findViewById(R.id.posting_postpone_time)
        timeView!!.setOnClickListener { chooser.showTimePicker(true) }
        // Fills the time label once for the starting moment, before any change is made.
        onDateTimeChanged(moment)
    }

    override fun onDateTimeChanged(calendar: Calendar) {
        timeView?.text = DateFormat.getTimeFormat(context).format(calendar.time)
    }
}
