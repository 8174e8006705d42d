/*
 * Moves app models and plain values through one write/read API with two back ends: an Android
 * Parcel, or a DataOutput/DataInput pair such as file streams. Each write has a matching read that
 * must be called in the same order, since no field names are stored. The two forms lay bytes out
 * differently, so data is read back only by the form that wrote it. Models are written as their
 * class name and then their own fields, and come back through the class's public static CREATOR
 * found by reflection. Parcelables, bundles and other Parcel values are nested as a marshalled
 * byte array, and IO or reflection failures surface as the unchecked SerializationException.
 */
package com.vk.core.serialize;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes and reads the app's models, over a {@link Parcel} (to pass them between screens) or a
 * data stream (to cache them in files). A {@link StreamParcelable} is written as its class name
 * followed by what its {@code serializeTo} writes, and read back through its class's static
 * {@code CREATOR}; lists are a count followed by their items.
 */
public abstract class Serializer {

    /** A model that writes itself to a Serializer and is read back by its class's CREATOR. */
    public interface StreamParcelable extends Parcelable {

        /**
         * Must write fields in the exact order that the class's Creator reads them back.
         */
        void serializeTo(Serializer s);

        @Override
        default int describeContents() {
            return 0;
        }

        @Override
        default void writeToParcel(Parcel dest, int flags) {
            // Parcel writes go through the same serializeTo, so one method serves both passing
            // between screens and file caches.
            serializeTo(of(dest));
        }
    }

    /** Base class for models: a Parcelable whose parcel form is its Serializer form. */
    public abstract static class StreamParcelableAdapter implements StreamParcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            serializeTo(of(dest));
        }
    }

    /** Rebuilds a model from a Serializer; serves as its Parcelable.Creator too. */
    public abstract static class Creator<T> implements Parcelable.Creator<T> {

        /**
         * Reads fields in the order serializeTo wrote them; when called from readStreamParcelable,
         * the Serializer is already past the class name.
         */
        public abstract T createFromSerializer(Serializer s);

        @Override
        public T createFromParcel(Parcel source) {
            // Wraps the incoming Parcel so Parcelable reading reuses createFromSerializer.
            return createFromSerializer(of(source));
        }
    }

    public static Serializer of(Parcel parcel) {
        return new ParcelSerializer(parcel);
    }

    public static Serializer of(DataOutput output) {
        // A Serializer from this method is for writing only, and one from the next method is for
        // reading only.
        return new DataSerializer(output, null);
    }

    public static Serializer of(DataInput input) {
        return new DataSerializer(null, input);
    }

    /** A deep copy of the object, made by writing it and reading it back; null stays null. */
    public static <T extends StreamParcelable> T copy(T object) {
        if (object == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Written to an in-memory buffer and then read straight back, so every field passes
        // through serializeTo and the Creator; anything that pair skips is not copied.
        of(new DataOutputStream(bytes)).writeStreamParcelable(object);
        // The object's own class loader resolves the class name written at the head of the bytes.
        return of(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())))
                .readStreamParcelable(object.getClass().getClassLoader());
    }

    public abstract void writeInt(int value);

    public abstract int readInt();

    public abstract void writeLong(long value);

    public abstract long readLong();

    public abstract void writeFloat(float value);

    public abstract float readFloat();

    public abstract void writeDouble(double value);

    public abstract double readDouble();

    /** Null is kept apart from every string. */
    public abstract void writeString(String value);

    public abstract String readString();

    public abstract void writeByteArray(byte[] value);

    public abstract byte[] readByteArray();

    public void writeBoolean(boolean value) {
        // A boolean takes a full int, and readBoolean treats any non-zero int as true.
        writeInt(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readInt() != 0;
    }

    public void writeNullableInt(Integer value) {
        // A presence flag comes first: null writes just false, and 7 writes true then 7.
        writeBoolean(value != null);
        if (value != null) {
            writeInt(value);
        }
    }

    public Integer readNullableInt() {
        return readBoolean() ? readInt() : null;
    }

    public void writeNullableBoolean(Boolean value) {
        // One int carries three states: -1 for null, 1 for true, 0 for false. readNullableBoolean
        // maps any negative value to null.
        writeInt(value == null ? -1 : value ? 1 : 0);
    }

    public Boolean readNullableBoolean() {
        int value = readInt();
        return value < 0 ? null : value != 0;
    }

    public void writeIntArray(int[] value) {
        if (value == null) {
            // A length of -1 marks null, so an empty array (length 0) reads back as an empty list,
            // not null.
            writeInt(-1);
            return;
        }
        writeInt(value.length);
        for (int v : value) {
            writeInt(v);
        }
    }

    public ArrayList<Integer> readIntArrayList() {
        int size = readInt();
        if (size < 0) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(readInt());
        }
        return list;
    }

    public void writeStreamParcelable(StreamParcelable value) {
        if (value == null) {
            // A null class name stands for a null model, which readStreamParcelable turns back
            // into null.
            writeString(null);
            return;
        }
        // The runtime class name is written, not the declared type, so a subclass comes back as
        // that subclass.
        writeString(value.getClass().getName());
        value.serializeTo(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends StreamParcelable> T readStreamParcelable(ClassLoader loader) {
        String name = readString();
        if (name == null) {
            return null;
        }
        // The creator reads the rest of the model from this same stream position.
        return (T) creatorOf(name, loader).createFromSerializer(this);
    }

    public void writeStreamParcelableList(List<? extends StreamParcelable> list) {
        if (list == null) {
            // Uses the same -1 null marker as int arrays; items may themselves be null, each
            // written as a null name.
            writeInt(-1);
            return;
        }
        writeInt(list.size());
        for (StreamParcelable item : list) {
            writeStreamParcelable(item);
        }
    }

    public void writeList(List<? extends StreamParcelable> list) {
        // Writes the same bytes as writeStreamParcelableList, so any of the list read methods
        // pairs with it.
        writeStreamParcelableList(list);
    }

    public <T extends StreamParcelable> ArrayList<T> readStreamParcelableList(ClassLoader loader) {
        return readArrayList(loader);
    }

    public <T extends StreamParcelable> ArrayList<T> readArrayList(ClassLoader loader) {
        int size = readInt();
        if (size < 0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Each item carries its own class name, so one list may mix subclasses.
            T item = readStreamParcelable(loader);
            list.add(item);
        }
        return list;
    }

    public <T extends StreamParcelable> ArrayList<T> readArrayList(Creator<T> creator) {
        // Only the creator's class loader is taken from it; the items' classes still come from the
        // names in the stream.
        return readArrayList(creator.getClass().getClassLoader());
    }

    public <T extends StreamParcelable> ArrayList<T> readTypedArrayList(Creator<T> creator) {
        // Same as readArrayList(Creator), as is readList below.
        return readArrayList(creator);
    }

    public <T extends StreamParcelable> ArrayList<T> readList(Creator<T> creator) {
        return readArrayList(creator);
    }

    public void writeSerializable(Serializable value) {
        if (value == null) {
            // A null array stands for null and is read back as null by readSerializable.
            writeByteArray(null);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream's buffer, so the bytes taken next hold the whole
            // object.
            out.close();
            writeByteArray(bytes.toByteArray());
        } catch (IOException e) {
            throw new SerializationException(e);
        }
    }

    public <T extends Serializable> T readSerializable() {
        return readSerializable(Serializer.class.getClassLoader());
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T readSerializable(ClassLoader loader) {
        byte[] bytes = readByteArray();
        if (bytes == null) {
            return null;
        }
        // The Java serialization bytes are read from their own buffer, apart from the outer
        // stream.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                try {
                    // Classes are looked up through the given loader first, without running their
                    // static initializers; a name that loader lacks falls back to the stream's
                    // default lookup.
                    return Class.forName(desc.getName(), false, loader);
                } catch (ClassNotFoundException e) {
                    return super.resolveClass(desc);
                }
            }
        }) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Bad bytes or an unknown class become the unchecked SerializationException.
            throw new SerializationException(e);
        }
    }

    /** Parcelables, bundles, binders and other parcel values go through a Parcel; the Parcel form writes parcelables and bundles straight into its own. */
    public void writeParcelable(Parcelable value) {
        writeParcelable(value, 0);
    }

    public void writeParcelable(Parcelable value, int flags) {
        // A pooled Parcel holds the value so that its marshalled bytes can be stored like any byte
        // array.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(value, flags);
        writeByteArray(parcel.marshall());
        // Recycled only after marshall has copied the bytes out.
        parcel.recycle();
    }

    public <T extends Parcelable> T readParcelable(ClassLoader loader) {
        Parcel parcel = unmarshall();
        T value = parcel.readParcelable(loader);
        parcel.recycle();
        return value;
    }

    public void writeBundle(Bundle value) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(value);
        writeByteArray(parcel.marshall());
        parcel.recycle();
    }

    public Bundle readBundle(ClassLoader loader) {
        Parcel parcel = unmarshall();
        Bundle value = parcel.readBundle(loader);
        parcel.recycle();
        return value;
    }

    public void writeValue(Object value) {
        Parcel parcel = Parcel.obtain();
        // Parcel writes its own type tag with the value, so readValue needs no type argument.
        parcel.writeValue(value);
        writeByteArray(parcel.marshall());
        parcel.recycle();
    }

    public Object readValue() {
        Parcel parcel = unmarshall();
        // Only this class's loader is passed here, unlike readParcelable and readBundle, which
        // take the caller's loader.
        Object value = parcel.readValue(Serializer.class.getClassLoader());
        parcel.recycle();
        return value;
    }

    /** Binders live only in a process: only the Parcel form carries them. */
    public IBinder readStrongBinder() {
        // The Data form inherits this throw, and the Parcel form overrides it.
        throw new SerializationException(new UnsupportedOperationException("binders are read from a Parcel only"));
    }

    private Parcel unmarshall() {
        byte[] bytes = readByteArray();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so it is reset before reading.
        parcel.setDataPosition(0);
        return parcel;
    }

    private static Creator<?> creatorOf(String className, ClassLoader loader) {
        try {
            // Passing true initializes the class so its static CREATOR is set; a null loader falls
            // back to this class's loader.
            Class<?> type = Class.forName(className, true, loader != null ? loader : Serializer.class.getClassLoader());
            // getField finds only a public CREATOR, including one inherited from a superclass.
            Field field = type.getField("CREATOR");
            // A CREATOR that is a plain Parcelable.Creator rather than this Creator fails the cast
            // and becomes a SerializationException.
            return (Creator<?>) field.get(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new SerializationException(e);
        }
    }

    /**
     * Unchecked, so models' serializeTo methods and Creators need no throws clauses.
     */
    public static class SerializationException extends RuntimeException {
        public SerializationException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Each call goes straight to the wrapped Parcel, whose own position tracks reads and writes;
     * strings and arrays use the Parcel's built-in null encoding.
     */
    private static final class ParcelSerializer extends Serializer {
        private final Parcel parcel;

        ParcelSerializer(Parcel parcel) {
            this.parcel = parcel;
        }

        @Override public void writeInt(int value) { parcel.writeInt(value); }
        @Override public int readInt() { return parcel.readInt(); }
        @Override public void writeLong(long value) { parcel.writeLong(value); }
        @Override public long readLong() { return parcel.readLong(); }
        @Override public void writeFloat(float value) { parcel.writeFloat(value); }
        @Override public float readFloat() { return parcel.readFloat(); }
        @Override public void writeDouble(double value) { parcel.writeDouble(value); }
        @Override public double readDouble() { return parcel.readDouble(); }
        @Override public void writeString(String value) { parcel.writeString(value); }
        @Override public String readString() { return parcel.readString(); }
        @Override public void writeByteArray(byte[] value) { parcel.writeByteArray(value); }
        @Override public byte[] readByteArray() { return parcel.createByteArray(); }
        @Override public IBinder readStrongBinder() { return parcel.readStrongBinder(); }
        /**
         * Unlike the base class, parcelables and bundles are written into this Parcel directly,
         * with no byte-array wrapper; writeValue is not overridden and stays nested.
         */
        @Override public void writeParcelable(Parcelable value, int flags) { parcel.writeParcelable(value, flags); }
        @Override public <T extends Parcelable> T readParcelable(ClassLoader loader) { return parcel.readParcelable(loader); }
        @Override public void writeBundle(Bundle value) { parcel.writeBundle(value); }
        @Override public Bundle readBundle(ClassLoader loader) { return parcel.readBundle(loader); }
    }

    /**
     * Wraps Java data streams with only one side set, and every IOException becomes a
     * SerializationException.
     */
    private static final class DataSerializer extends Serializer {
        private final DataOutput out;
        private final DataInput in;

        DataSerializer(DataOutput out, DataInput in) {
            this.out = out;
            this.in = in;
        }

        @Override public void writeInt(int value) { try { out.writeInt(value); } catch (IOException e) { throw new SerializationException(e); } }
        @Override public int readInt() { try { return in.readInt(); } catch (IOException e) { throw new SerializationException(e); } }
        @Override public void writeLong(long value) { try { out.writeLong(value); } catch (IOException e) { throw new SerializationException(e); } }
        @Override public long readLong() { try { return in.readLong(); } catch (IOException e) { throw new SerializationException(e); } }
        @Override public void writeFloat(float value) { try { out.writeFloat(value); } catch (IOException e) { throw new SerializationException(e); } }
        @Override public float readFloat() { try { return in.readFloat(); } catch (IOException e) { throw new SerializationException(e); } }
        @Override public void writeDouble(double value) { try { out.writeDouble(value); } catch (IOException e) { throw new SerializationException(e); } }
        @Override public double readDouble() { try { return in.readDouble(); } catch (IOException e) { throw new SerializationException(e); } }

        @Override
        public void writeString(String value) {
            try {
                // A presence flag comes first, then modified UTF-8. writeUTF fails for strings
                // that encode to more than 65535 bytes, which surfaces as a
                // SerializationException.
                out.writeBoolean(value != null);
                if (value != null) {
                    out.writeUTF(value);
                }
            } catch (IOException e) {
                throw new SerializationException(e);
            }
        }

        @Override
        public String readString() {
            try {
                return in.readBoolean() ? in.readUTF() : null;
            } catch (IOException e) {
                throw new SerializationException(e);
            }
        }

        @Override
        public void writeByteArray(byte[] value) {
            try {
                // A length prefix of -1 means null, and 0 means an empty array.
                out.writeInt(value == null ? -1 : value.length);
                if (value != null) {
                    out.write(value);
                }
            } catch (IOException e) {
                throw new SerializationException(e);
            }
        }

        @Override
        public byte[] readByteArray() {
            try {
                int size = in.readInt();
                if (size < 0) {
                    return null;
                }
                byte[] value = new byte[size];
                // Reads exactly size bytes; a stream that ends early throws EOFException, which is
                // wrapped like any IOException.
                in.readFully(value);
                return value;
            } catch (IOException e) {
                throw new SerializationException(e);
            }
        }
    }
}
