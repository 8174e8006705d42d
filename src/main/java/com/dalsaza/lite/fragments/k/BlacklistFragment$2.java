/*
 * Error consumer for an RxJava stream: it passes the throwable to L.d with an empty argument array
 * and takes no other action.
 */
package com.dalsaza.lite.fragments.k;

import com.dalsaza.lite.utils.L;

import io.reactivex.functions.Consumer;

class BlacklistFragment$2 implements Consumer<Throwable> {
    final BlacklistFragment fragment;

    BlacklistFragment$2(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        L.d(throwable, new Object[0]);
    }
}
