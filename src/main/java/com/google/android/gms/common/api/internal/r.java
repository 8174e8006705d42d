package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.g;

public class r {
    public static <TResult> void a(Status status, TResult result, g<TResult> source) {
        if (status.c()) {
            source.a(result);
        } else {
            source.a(new ApiException(status));
        }
    }

    public static void a(Status status, g<Void> source) {
        a(status, null, source);
    }
}
