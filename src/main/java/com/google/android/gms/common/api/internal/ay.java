/*
 * Forwards connect, disconnect, queued calls and client callbacks to the state object in n, and
 * swaps that object as the connection moves on. The cr helpers given to the constructor report
 * back here as cs, and each callback holds lock f while it delegates. Transition methods d(), e()
 * and a(ConnectionResult) install a new ad, aa or ao state and call its a(). They then signal g so
 * that threads blocked in the connect methods check again.
 */
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.a$b;
import com.google.android.gms.common.api.a$c;
import com.google.android.gms.common.api.a$f;
import com.google.android.gms.common.internal.e;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public final class ay implements bl, cs {
    /**
     * f(), g() and the static accessor read this without lock f; volatile makes each transition's
     * new state visible to those readers.
     */
    private volatile ax n;
    final ap d;
    final bm e;
    /**
     * Only a(ConnectionResult) sets this. The blocking connects return it when they end outside
     * the aa state, or code 13 while it is still null.
     */
    private ConnectionResult o = null;
    final Map<a$c<?>, a$f> a;
    /**
     * c() clears this map only when the current state's b() returns true.
     */
    final Map<a$c<?>, ConnectionResult> b = new HashMap();
    int c;
    private final Context h;
    private final Lock f;
    private final com.google.android.gms.common.d i;
    private final ba j;
    private final e k;
    private final Map<com.google.android.gms.common.api.a_2<?>, Boolean> l;
    private final com.google.android.gms.common.api.a_2.a<? extends com.google.android.gms.signin.e, com.google.android.gms.signin.a_2> m;
    /**
     * Created from lock f; the blocking connects wait on it and each transition method signals it.
     */
    private final Condition g;

    /**
     * Registers this instance as the cs listener of every helper and builds handler j on the given
     * looper. It starts in a fresh ao state without calling that state's a().
     */
    public ay(Context context, ap owner, Lock lock, Looper looper, com.google.android.gms.common.d availability, Map<a$c<?>, a$f> clients, e settings, Map<com.google.android.gms.common.api.a_2<?>, Boolean> apis, com.google.android.gms.common.api.a_2.a<? extends com.google.android.gms.signin.e, com.google.android.gms.signin.a_2> builder, ArrayList<cr> helpers, bm listener) {
        this.h = context;
        this.f = lock;
        this.i = availability;
        this.a = clients;
        this.k = settings;
        this.l = apis;
        this.m = builder;
        this.d = owner;
        this.e = listener;
        Iterator iterator = ((ArrayList) helpers).iterator();

        while (iterator.hasNext()) {
            cr helper = (cr) iterator.next();
            helper.a(this);
        }

        this.j = new ba(this, looper);
        this.g = lock.newCondition();
        this.n = new ao(this);
    }

    static Lock access$3000(ay manager) {
        return manager.f;
    }

    static ax access$3300(ay manager) {
        return manager.n;
    }

    @javax.annotation.concurrent.GuardedBy("mLock")
    public void i() {
        if (this.f()) {
            ((aa) this.n).d();
        }

    }

    public boolean f() {
        return this.n instanceof aa;
    }

    public boolean g() {
        return this.n instanceof ad;
    }

    @javax.annotation.concurrent.GuardedBy("mLock")
    public void a() {
        this.n.c();
    }

    @javax.annotation.concurrent.GuardedBy("mLock")
    public ConnectionResult a(long timeout, TimeUnit unit) {
        this.a();

        // Example: a timeout of 2 seconds gives 2,000,000,000 ns; if awaitNanos returns after 500
        // ms, about 1,500,000,000 ns remain, so an early wakeup does not restart the budget.
        for (long remaining = unit.toNanos(timeout); this.g(); ) {
            // Still connecting after the wait ran out.
            if (remaining <= 0L) {
                this.c();
                return new ConnectionResult(14, null);
            }

            try {
                // Releases lock f while waiting, so a transition method can take it and signal;
                // the caller must hold f on entry.
                remaining = this.g.awaitNanos(remaining);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag that the exception cleared before returning code 15.
                Thread.currentThread().interrupt();
                return new ConnectionResult(15, null);
            }
        }

        if (this.f()) {
            return ConnectionResult.a;
        } else {
            return this.o != null ? this.o : new ConnectionResult(13, null);
        }
    }

    @javax.annotation.concurrent.GuardedBy("mLock")
    public ConnectionResult b() {
        this.a();

        while (this.g()) {
            try {
                this.g.await();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return new ConnectionResult(15, null);
            }
        }

        if (this.f()) {
            return ConnectionResult.a;
        } else {
            return this.o != null ? this.o : new ConnectionResult(13, null);
        }
    }

    @javax.annotation.concurrent.GuardedBy("mLock")
    public <A extends a$b, R extends com.google.android.gms.common.api.i, T extends c$a<R, A>> T a(T call) {
        ((BasePendingResult) call).zau();
        return this.n.a(call);
    }

    @javax.annotation.concurrent.GuardedBy("mLock")
    public <A extends a$b, T extends c$a<? extends com.google.android.gms.common.api.i, A>> T b(T call) {
        ((BasePendingResult) call).zau();
        return this.n.b(call);
    }

    @javax.annotation.concurrent.GuardedBy("mLock")
    public void c() {
        if (this.n.b()) {
            this.b.clear();
        }

    }

    public void a(Bundle bundle) {
        this.f.lock();
        try {
            this.n.a(bundle);
        } finally {
            this.f.unlock();
        }
    }

    public void a(int cause) {
        this.f.lock();

        try {
            this.n.a(cause);
        } finally {
            this.f.unlock();
        }

    }

    void a(ConnectionResult result) {
        this.f.lock();

        try {
            // Stored before waking waiters, so a blocking connect woken here returns this result
            // instead of code 13.
            this.o = result;
            this.n = new ao(this);
            this.n.a();
            this.g.signalAll();
        } finally {
            this.f.unlock();
        }

    }

    public void a(ConnectionResult result, com.google.android.gms.common.api.a_2<?> api, boolean optional) {
        this.f.lock();

        try {
            this.n.a(result, api, optional);
        } finally {
            this.f.unlock();
        }

    }

    /**
     * Posts the event to handler j with what 1, so j's looper handles it instead of the calling
     * thread; a(RuntimeException) uses what 2.
     */
    final void a(az event) {
        Message message = this.j.obtainMessage(1, event);
        this.j.sendMessage(message);
    }

    final void a(RuntimeException error) {
        Message message = this.j.obtainMessage(2, error);
        this.j.sendMessage(message);
    }

    final void d() {
        this.f.lock();

        try {
            // Waiters wake but keep waiting, because g() is now true.
            this.n = new ad(this, this.k, this.l, this.i, this.m, this.f, this.h);
            this.n.a();
            this.g.signalAll();
        } finally {
            this.f.unlock();
        }

    }

    final void e() {
        this.f.lock();

        try {
            // Notifies owner d before installing the aa state; woken waiters then return
            // ConnectionResult.a.
            this.d.l();
            this.n = new aa(this);
            this.n.a();
            this.g.signalAll();
        } finally {
            this.f.unlock();
        }

    }

    public void h() {
    }

    public void a(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // Nested client dumps are indented two spaces past prefix; a null prefix becomes the text
        // null.
        String innerPrefix = String.valueOf(prefix).concat("  ");
        writer.append(prefix).append("mState=").println(this.n);
        Iterator iterator = this.l.keySet().iterator();

        while (iterator.hasNext()) {
            com.google.android.gms.common.api.a_2 api = (com.google.android.gms.common.api.a_2) iterator.next();
            writer.append(prefix).append(api.d()).println(":");
            // Looks up each api's client in a by its c() key, so every api in l needs an entry
            // there.
            this.a.get(api.c()).dump(innerPrefix, fd, writer, args);
        }

    }

    /**
     * Returns false without using the listener.
     */
    public boolean a(m listener) {
        return false;
    }
}
