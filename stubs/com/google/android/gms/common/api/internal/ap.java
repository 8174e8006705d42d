package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.a$b;
import com.google.android.gms.common.api.a$c;
import com.google.android.gms.common.api.a$f;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.internal.e;
import java.util.ArrayList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for Play services' client owner (the app's connection to Play services): its calls go through the connection ay; a failed connect goes to its activity helper (cm) when it has one (Play services is a host, not rebuilt here).
 */
public class ap extends com.google.android.gms.common.api.d implements bm {
    /** Calls waiting for the connection. */
    final Queue<c$a<?, ?>> a = new ConcurrentLinkedQueue<>();
    private final ay connection;
    private final cm helper;
    private final Lock lock = new ReentrantLock();

    public ap(Context context, Looper looper, com.google.android.gms.common.d availability, Map<a$c<?>, a$f> clients,
              Map<com.google.android.gms.common.api.a_2<?>, Boolean> apis, cm helper) {
        this.helper = helper;
        connection = new ay(context, this, lock, looper, availability, clients, new e(), apis, null, new ArrayList<>(), this);
    }

    public void connect() {
        lock.lock();
        try {
            ((bl) connection).a();
        } finally {
            lock.unlock();
        }
    }

    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        lock.lock();
        try {
            return ((bl) connection).a(timeout, unit);
        } finally {
            lock.unlock();
        }
    }

    public void disconnect() {
        lock.lock();
        try {
            ((bl) connection).c();
        } finally {
            lock.unlock();
        }
    }

    public boolean isConnected() {
        return ((bl) connection).f();
    }

    public <A extends a$b, R extends i, T extends c$a<R, A>> T enqueue(T call) {
        lock.lock();
        try {
            return connection.a(call);
        } finally {
            lock.unlock();
        }
    }

    /** The connection is about to count as connected. */
    void l() {
    }

    @Override
    public void a(Bundle hint) {
    }

    @Override
    public void a(ConnectionResult result) {
        if (helper != null) {
            helper.b(result, 0);
        }
    }

    @Override
    public void a(int cause, boolean flag) {
    }
}
