package com.vk.newsfeed.posting.viewpresenter.settings

import android.app.Dialog
import android.content.Context
import android.widget.DatePicker
import android.widget.TimePicker
import com.dalsaza.lite.R
import com.vk.core.dialogs.alert.VkAlertDialog
import java.util.Calendar

/**
 * The postpone dialog: a date and a time (starting from the chosen one, else an hour from now);
 * OK hands the moment, in seconds, to [onPicked].
 */
class PostingPostponeDelegate(private val context: Context, private val onPicked: (Long) -> Unit) {

    fun show(publishDate: Long) {
        val builder = VkAlertDialog.AlertDialogBuilder(context)
        builder.setTitle(R.string.posting_postpone)
        builder.setPositiveButton(android.R.string.ok) { dialog, _ -> onPicked(read(dialog as Dialog)) }
        builder.setNegativeButton(android.R.string.cancel, null)
        val dialog = PostingPostponeDelegate2(builder).create()
        dialog.show()
        val start = Calendar.getInstance()
        if (publishDate != 0L) start.timeInMillis = publishDate * 1000 else start.add(Calendar.HOUR_OF_DAY, 1)
        dialog.findViewById<DatePicker>(R.id.posting_postpone_date)!!
            .updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH))
        val time = dialog.findViewById<TimePicker>(R.id.posting_postpone_time)!!
        time.hour = start.get(Calendar.HOUR_OF_DAY)
        time.minute = start.get(Calendar.MINUTE)
    }

    private fun read(dialog: Dialog): Long {
        val date = dialog.findViewById<DatePicker>(R.id.posting_postpone_date)
        val time = dialog.findViewById<TimePicker>(R.id.posting_postpone_time)
        val moment = Calendar.getInstance()
        moment.set(date.year, date.month, date.dayOfMonth, time.hour, time.minute, 0)
        return moment.timeInMillis / 1000
    }
}
