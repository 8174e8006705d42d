/*
 * Wraps a URI list as a no-argument function that, when called, ends posting with those URIs as
 * strings.
 */
package com.vk.newsfeed.posting

import android.net.Uri

internal class CopyFileUris(private val presenter: PostingPresenter, private val fileUris: ArrayList<Uri>) : Function0<Unit> {

    override fun invoke() = copyFileUris()

    fun copyFileUris() {
        val uriList = ArrayList<String>(fileUris.size)
        // Keeps the input order; an empty list finishes with an empty result.
        for (intent in fileUris) uriList.add(intent.toString())
        presenter.finishWithResult(uriList)
    }
}
