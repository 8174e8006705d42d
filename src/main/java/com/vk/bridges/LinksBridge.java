/*
 * Declares a link-processing call and a static helper that fills omitted trailing arguments with
 * null before delegating to it.
 */
package com.vk.bridges;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface LinksBridge {
    final class DefaultImpls {
        /**
         * Each mask bit stands for one process parameter, counting from context as bit value 1, so
         * 8, 16, 32, 64 and 128 mark referrer, bundle, onSuccess, onError and onComplete as
         * omitted. For example, mask 40 (8|32) nulls referrer and onSuccess. context, uri and flag
         * have no default and pass through as given.
         */
        public static boolean process$default(LinksBridge linksBridge, Context context, Uri uri, boolean flag, String referrer, Bundle bundle, Function0 onSuccess, Function1 onError, Function0 onComplete, int mask, Object handler) {
            // A non-null handler signals a super call, which is rejected with
            // UnsupportedOperationException before any argument is touched.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: process");
            }
            if ((mask & 8) != 0) {
                referrer = (String) null;
            }
            if ((mask & 16) != 0) {
                bundle = (Bundle) null;
            }
            if ((mask & 32) != 0) {
                onSuccess = (Function0) null;
            }
            if ((mask & 64) != 0) {
                onError = (Function1) null;
            }
            if ((mask & 128) != 0) {
                onComplete = (Function0) null;
            }
            return linksBridge.process(context, uri, flag, referrer, bundle, onSuccess, onError, onComplete);
        }
    }

    boolean process(Context context, Uri uri, boolean flag, String referrer, Bundle bundle, Function0<Unit> onSuccess, Function1<? super Throwable, Unit> onError, Function0<Unit> onComplete);
}
