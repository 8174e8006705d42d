package com.vk.api.friends

import android.content.Context
import com.vk.core.network.Network
import com.vk.core.util.AppContextHolder
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * Fetches the Google contacts feed of the request's account with its OAuth token (GET
 * FEED/m8/feeds/contacts/ACCOUNT/full?alt=json) and emits the answer's JSON. FEED is the
 * "feed_host" setting ("google_contacts" preferences); runs and tests point it at the feed's
 * stand-in on this machine.
 */
class GmailGetContactsLoader(private val request: GmailGetContacts) : ObservableOnSubscribe<JSONObject> {

    override fun subscribe(emitter: ObservableEmitter<JSONObject>) {
        val url = "${getFeedHost()}/m8/feeds/contacts/${request.account}/full?alt=json&max-results=10000"
        val call = Request.Builder().url(url).header("Authorization", "Bearer ${request.token}").build()
        Network.getClient().newCall(call).execute().use {
            if (!it.isSuccessful) throw IOException("Google contacts: HTTP ${it.code()}")
            emitter.onNext(JSONObject(it.body()!!.string()))
        }
        emitter.onComplete()
    }

    companion object {
        const val DEFAULT_FEED_HOST = "https://www.google.com"

        private fun settings() = AppContextHolder.context.getSharedPreferences("google_contacts", Context.MODE_PRIVATE)

        @JvmStatic
        fun getFeedHost(): String = settings().getString("feed_host", DEFAULT_FEED_HOST)!!

        @JvmStatic
        fun setFeedHost(host: String) = settings().edit().putString("feed_host", host).commit()
    }
}
