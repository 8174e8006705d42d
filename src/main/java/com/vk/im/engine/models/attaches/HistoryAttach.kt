package com.vk.im.engine.models.attaches

/** An attach of a dialog's shared media, with the message it came in. */
data class HistoryAttach(val msgVkId: Int, val attach: Attach)

/** A page of a dialog's shared media; nextFrom asks the next page (null: it was the last). */
class HistoryAttachesResponse(val attaches: List<HistoryAttach>, val nextFrom: String?)
