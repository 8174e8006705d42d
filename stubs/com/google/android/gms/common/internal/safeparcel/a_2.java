package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Stand-in for Play services' safe-parcel writer (Play services is a host, not rebuilt here):
 * writes the field-tagged layout that {@link SafeParcelReader} reads. Sized fields get a header
 * with size 0xFFFF followed by the real size, filled in once the field is written.
 */
public final class a_2 {
    private a_2() {
    }

    private static int begin(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void end(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** Starts an object; returns what {@link #a(Parcel, int)} needs to close it. */
    public static int a(Parcel parcel) {
        return begin(parcel, SafeParcelReader.OBJECT_ID);
    }

    /** Closes an object started by {@link #a(Parcel)}. */
    public static void a(Parcel parcel, int start) {
        end(parcel, start);
    }

    /** Writes a boolean field. */
    public static void a(Parcel parcel, int id, boolean value) {
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value ? 1 : 0);
    }

    /** Writes a Parcelable field; a null one is left out unless {@code writeNull}. */
    public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        int start = begin(parcel, id);
        value.writeToParcel(parcel, flags);
        end(parcel, start);
    }

    /** Writes a typed list field; a null one is left out unless {@code writeNull}. */
    public static <T extends Parcelable> void c(Parcel parcel, int id, List<T> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        int start = begin(parcel, id);
        parcel.writeTypedList(list);
        end(parcel, start);
    }

    /** Writes a long field. */
    public static void a(Parcel parcel, int id, long value) {
        parcel.writeInt((8 << 16) | id);
        parcel.writeLong(value);
    }

    /** Writes a string field; a null one is left out unless {@code writeNull}. */
    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        int start = begin(parcel, id);
        parcel.writeString(value);
        end(parcel, start);
    }

    /** Writes a byte array field; a null one is left out unless {@code writeNull}. */
    public static void a(Parcel parcel, int id, byte[] value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        int start = begin(parcel, id);
        parcel.writeByteArray(value);
        end(parcel, start);
    }
}
