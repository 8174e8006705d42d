/*
 * Generic type with a boolean field that starts true and a private constructor.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.a$b;

public class q$a<A extends a$b, ResultT> {
    private boolean a = true;

    private q$a() {
    }
}
