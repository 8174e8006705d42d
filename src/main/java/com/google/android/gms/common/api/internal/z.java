/*
 * Subclass of d in which each method shown throws UnsupportedOperationException with the message
 * given to the constructor. Any attempt to connect, disconnect, register listeners, dump or fetch
 * the e result fails at once with that text. Field a stores the message once, and every method
 * shares it.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.d$c;
import com.google.android.gms.common.api.e;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

public class z extends com.google.android.gms.common.api.d {
    private final String a;

    public z(String message) {
        this.a = message;
    }

    public boolean j() {
        throw new UnsupportedOperationException(this.a);
    }

    public void e() {
        throw new UnsupportedOperationException(this.a);
    }

    public void g() {
        throw new UnsupportedOperationException(this.a);
    }

    /**
     * Throws before any waiting, whatever the timeout or unit.
     */
    public ConnectionResult a(long timeout, TimeUnit unit) {
        throw new UnsupportedOperationException(this.a);
    }

    public ConnectionResult f() {
        throw new UnsupportedOperationException(this.a);
    }

    public void h() {
        throw new UnsupportedOperationException(this.a);
    }

    public void a(d$c listener) {
        throw new UnsupportedOperationException(this.a);
    }

    public void b(d$c listener) {
        throw new UnsupportedOperationException(this.a);
    }

    public void a(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        throw new UnsupportedOperationException(this.a);
    }

    public e<Status> i() {
        throw new UnsupportedOperationException(this.a);
    }
}
