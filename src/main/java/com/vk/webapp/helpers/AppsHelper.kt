package com.vk.webapp.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.fragments.HtmlGameFragment
import com.dalsaza.lite.utils.L
import com.vk.api.base.ApiConfig
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

object AppsHelper {

    /**
     * Opens the mini app's page (on the API host, with the ref it was opened from) on the main
     * thread's next turn; disposing the result before then cancels the opening. An HTML5 game
     * opens in the app's game screen.
     */
    @JvmStatic
    @JvmOverloads
    fun openApp(app: ApiApplication, context: Context, ref: String = "menu"): Disposable {
        val uri = Uri.parse(ApiConfig.getHost()).buildUpon()
            .appendPath("app${app.id}")
            .appendQueryParameter("ref", ref)
            .build()
        return Completable.fromAction {
            if (app.type == "html5_game") HtmlGameFragment.Opener(app).open(context) else context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { L.e(it) })
    }
}
