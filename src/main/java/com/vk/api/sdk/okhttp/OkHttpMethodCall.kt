package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKMethodCall

/**
 * A method call as it goes over OkHttp: the method's name, the API version and the arguments.
 * Built by its builder [a_2].
 */
open class OkHttpMethodCall protected constructor(b: a_2) {
    val method: String = b.method
    val version: String = b.version
    val args: Map<String, String> = LinkedHashMap(b.args)

    open class a_2 {
        var method: String = ""
            private set
        var version: String = ""
            private set
        val args = LinkedHashMap<String, String>()

        /**
         * Copies name, version and arguments of the call.
         */
        open fun b(call: VKMethodCall): a_2 {
            method = call.method
            version = call.version
            args.putAll(call.args)
            return this
        }

        open fun b(method: String): a_2 {
            this.method = method
            return this
        }

        open fun b(key: String, value: String): a_2 {
            args[key] = value
            return this
        }

        open fun b(args: Map<String, String>): a_2 {
            this.args.putAll(args)
            return this
        }

        open fun d(version: String): a_2 {
            this.version = version
            return this
        }

        open fun g(): OkHttpMethodCall {
            return OkHttpMethodCall(this)
        }
    }
}
