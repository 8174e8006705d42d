/*
 * Parcelable holder for a name, a DataHolder, a file descriptor, a timestamp and a byte array.
 * When writeToParcel runs with no descriptor but with bytes in g, it writes g into a temporary
 * file and keeps that file's descriptor. It then sets flag bit 1, calls j.a with the possibly
 * changed flags, and afterwards drops the descriptor.
 */
package com.google.android.gms.safetynet;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SafeBrowsingData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SafeBrowsingData> CREATOR = new j();
    private static final String a = "SafeBrowsingData";
    private String b;
    private DataHolder c;
    private byte[] f;
    private ParcelFileDescriptor d;
    private byte[] g;
    private File h;
    private long e;

    public SafeBrowsingData() {
        this(null, null, null, 0, null);
    }

    public SafeBrowsingData(long timestamp, byte[] data) {
        this(null, null, null, timestamp, data);
    }

    public SafeBrowsingData(String name) {
        this(name, null, null, 0, null);
    }

    public SafeBrowsingData(String name, DataHolder dataHolder) {
        this(name, dataHolder, null, 0, null);
    }

    /**
     * Every other constructor delegates here; any value not given is null or 0.
     */
    public SafeBrowsingData(String name, DataHolder dataHolder, ParcelFileDescriptor parcelFileDescriptor, long timestamp, byte[] data) {
        this.b = name;
        this.c = dataHolder;
        this.d = parcelFileDescriptor;
        this.e = timestamp;
        this.f = data;
    }

    /**
     * Close errors are swallowed so cleanup cannot throw out of writeToParcel.
     */
    private static void a(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException unused) {
        }
    }

    // Creates a temporary file in h, keeps a read-only descriptor to it in d and
    // returns a stream for writing it; the file itself is deleted right away.
    private final FileOutputStream f() {
        // With no directory in h no file is made, and writeToParcel sends the object without a new
        // descriptor.
        if (this.h == null) {
            return null;
        }
        File file = null;
        try {
            file = File.createTempFile("xlb", ".tmp", this.h);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            this.d = ParcelFileDescriptor.open(file, 268435456);
            return fileOutputStream;
        } catch (IOException unused) {
            return null;
        } finally {
            if (file != null) {
                // The delete runs in finally, even on failure, so no temp file is left on disk. On
                // Unix-like systems the open stream and descriptor still reach the data after the
                // name is gone.
                file.delete();
            }
        }
    }

    public String a() {
        return this.b;
    }

    public DataHolder b() {
        return this.c;
    }

    public ParcelFileDescriptor c() {
        return this.d;
    }

    public long d() {
        return this.e;
    }

    public byte[] e() {
        return this.f;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        boolean written = false;
        // A temp file is made only when no descriptor exists yet and there are bytes to spill.
        if (this.d == null && this.g != null) {
            FileOutputStream openTempOutputStream = f();
            if (openTempOutputStream != null) {
                DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(openTempOutputStream));
                try {
                    // The length goes first as a 4-byte big-endian int so a reader can size its
                    // buffer; 10 bytes of data give a 14-byte file.
                    dataOutputStream.writeInt(this.g.length);
                    dataOutputStream.write(this.g);
                    dataOutputStream.flush();
                    written = true;
                } catch (IOException unused) {
                    // On a write failure the descriptor is closed and dropped, so the parcel goes
                    // out without it and without flag bit 1.
                    a(this.d);
                    this.d = null;
                } finally {
                    a(dataOutputStream);
                }
            }
        }
        if (written) {
            // Bit 1 is added to the caller's flags; for example flags 0 become 1, the same value
            // as Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
            i |= 1;
        }
        j.a(this, parcel, i);
        // The descriptor is dropped after each write, including one passed to the constructor. A
        // later write therefore sends none unless g leads to a new temp file.
        this.d = null;
    }
}
