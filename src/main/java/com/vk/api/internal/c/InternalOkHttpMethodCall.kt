/*
 * Builds method calls through a fluent Builder that keeps the inherited base-builder state and
 * adds its own method name, token, lang, flag and ids fields. Each typed builder method either
 * forwards to the matching inherited method through super or stores a field, and returns this. The
 * one-letter overrides send base-type calls back into those typed methods. Either path therefore
 * ends in the same Builder, and build is the only way to obtain an instance.
 */
package com.vk.api.internal.c

import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.okhttp.OkHttpMethodCall

internal class InternalOkHttpMethodCall
/**
 * Use [.Builder] for build a method.
 */
private constructor(b: Builder) : OkHttpMethodCall(b) {

    // Extra fields have private setters, so callers change them only through the with* methods or
    // from.
    class Builder : OkHttpMethodCall.a_2() {
        var methodName: String? = null
            private set
        var token: String? = null
            private set
        var lang: String? = null
            private set
        var flag: Boolean = false
            private set
        var ids: IntArray? = null
            private set

        /**
         * Calls the inherited overload first, then copies the extra fields and args only when the
         * call is a MethodCall; any other VKMethodCall leaves them null or false.
         */
        fun from(call: VKMethodCall): Builder {
            super.b(call)
            if (call is MethodCall) {
                withMethodName(call.methodName)
                    .withToken(call.token)
                    .withLang(call.lang)
                    .withFlag(call.flag)
                    .withIds(call.ids)
                    .withArgs(call.args)
            }
            return this
        }

        fun method(method: String): Builder {
            super.b(method)
            return this
        }

        fun arg(key: String, value: String): Builder {
            super.b(key, value)
            return this
        }

        fun withArgs(args: Map<String, String>): Builder {
            super.b(args)
            return this
        }

        fun withFlag(flag: Boolean): Builder {
            this.flag = flag
            return this
        }

        fun withIds(ids: IntArray?): Builder {
            this.ids = ids
            return this
        }

        fun withMethodName(methodName: String?): Builder {
            this.methodName = methodName
            return this
        }

        fun withToken(token: String?): Builder {
            this.token = token
            return this
        }

        fun withLang(lang: String?): Builder {
            this.lang = lang
            return this
        }

        fun version(version: String): Builder {
            super.d(version)
            return this
        }

        /**
         * The constructor is private, so this is the only place an InternalOkHttpMethodCall is
         * created.
         */
        fun build(): InternalOkHttpMethodCall {
            return InternalOkHttpMethodCall(this)
        }

        // Base builder methods, delegating to the typed variants above

        override fun b(call: VKMethodCall): OkHttpMethodCall.a_2 {
            // These overrides and the typed methods they call reach the base class through super,
            // so routing one into the other never recurses.
            return from(call)
        }

        override fun b(method: String): OkHttpMethodCall.a_2 {
            return method(method)
        }

        override fun b(key: String, value: String): OkHttpMethodCall.a_2 {
            return arg(key, value)
        }

        override fun b(args: Map<String, String>): OkHttpMethodCall.a_2 {
            return withArgs(args)
        }

        override fun d(version: String): OkHttpMethodCall.a_2 {
            return version(version)
        }

        /**
         * Returns the subclass under the base return type, so base-typed callers still get an
         * InternalOkHttpMethodCall.
         */
        override fun g(): OkHttpMethodCall {
            return build()
        }
    }
}
