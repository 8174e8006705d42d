package com.vk.api.base

import com.vk.api.internal.ApiManager
import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * An API method request: its parameters, and parse, which reads the server's answer into the
 * result. Run it with execSync() on the calling thread, toObservable() on a background thread,
 * or setCallback(...).exec() with the result delivered on the main thread.
 */
abstract class ApiRequest<T>(val method: String) {
    private val params = LinkedHashMap<String, String>()
    private var callback: ApiCallback<T>? = null

    /**
     * A null value is sent as an empty one.
     */
    fun param(key: String, value: String?): ApiRequest<T> {
        params[key] = value ?: ""
        return this
    }

    fun param(key: String, value: Int): ApiRequest<T> {
        params[key] = value.toString()
        return this
    }

    open fun getVersion(): String = "5.90"

    /**
     * Reads the whole answer ({"response": ...}) into the result.
     */
    @Throws(Exception::class)
    abstract fun parse(r: JSONObject): T?

    /**
     * Runs the request on this thread; an error answer throws VKApiExecutionException.
     */
    @Throws(VKApiException::class)
    fun execSync(): T {
        val call = MethodCall.Builder().method(method).version(getVersion()).params(params).build()
        return ApiManager.get().executeMethod(call, VKApiResponseParser<T> { answer ->
            try {
                parse(JSONObject(answer)) as T
            } catch (e: Exception) {
                throw VKApiIllegalResponseException(e)
            }
        })
    }

    /**
     * Runs the request on an io thread when subscribed; results come on observeOn when given.
     */
    @JvmOverloads
    fun toObservable(observeOn: Scheduler? = null): Observable<T> {
        val o = Observable.fromCallable { execSync() }.subscribeOn(Schedulers.io())
        return if (observeOn == null) o else o.observeOn(observeOn)
    }

    fun toUiObservable(): Observable<T> = toObservable(AndroidSchedulers.mainThread())

    fun setCallback(callback: ApiCallback<T>): ApiRequest<T> {
        this.callback = callback
        return this
    }

    /**
     * Starts the request; the callback gets the result or the error on the main thread. Any
     * failure other than an error answer reaches it as code -1.
     */
    fun exec(): Disposable {
        return toUiObservable().subscribe({ callback?.onSuccess(it) }, { e ->
            callback?.onError(e as? VKApiExecutionException
                    ?: VKApiExecutionException(VKApiExecutionException.NO_ANSWER, method, e.toString(), null))
        })
    }
}
