/*
 * Base for calls whose outcome goes to task source a. Subclasses do their work in d(), and a(d$a)
 * reports any failure to a through b: a Status is wrapped in an ApiException, and a
 * RuntimeException is passed on unchanged.
 */
package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.g;

abstract class ce<T> extends bp {
    protected final g<T> a;

    public ce(int id, g<T> source) {
        super(id);
        this.a = source;
    }

    public void a(u listener, boolean flag) {
    }

    public void a(RuntimeException error) {
        this.a.b(error);
    }

    public void a(Status status) {
        this.a.b(new ApiException(status));
    }

    public final void a(d$a<?> connection) throws DeadObjectException {
        try {
            this.d(connection);
        } catch (DeadObjectException ex) {
            this.a(at.a(ex));
            throw ex;
        } catch (RemoteException ex) {
            this.a(at.a(ex));
        } catch (RuntimeException ex) {
            this.a(ex);
        }

    }

    protected abstract void d(d$a<?> connection) throws RemoteException;
}
