/*
 * Static helpers that store a list as its size followed by each element, through an Android Parcel
 * or a Serializer, plus a list-to-int-array converter.
 */
package com.vk.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.vk.core.serialize.Serializer;

import java.util.List;

public class ModelUtils {

	public static void writeParcelableList(final Parcel dest, final List<? extends Parcelable> list) {
		// The size prefix tells the matching reader how many elements to read back.
		dest.writeInt(list.size());
		for (final Parcelable ent : list) {
			dest.writeParcelable(ent, 0);
		}
	}

	/**
	 * Appends to dst without clearing it, so existing entries stay ahead of the read ones.
	 */
	public static <T extends Parcelable> void readParcelableList(final Parcel src, final List<T> dst, final Class<T> clazz) {
		final int size = src.readInt();
		for (int i = 0; i < size; i++) {
			// Loads with clazz's class loader; cast throws ClassCastException if an element has
			// another type.
			final T ent = clazz.cast(src.readParcelable(clazz.getClassLoader()));
			dst.add(ent);
		}
	}

	public static void writeStreamParcelableList(final Serializer s, final List<? extends Serializer.StreamParcelable> list) {
		s.writeInt(list.size());
		for (final Serializer.StreamParcelable ent : list) {
			s.writeStreamParcelable(ent);
		}
	}

	public static <T extends Parcelable> void readStreamParcelableList(final Serializer s, final List<T> dst, final Class<T> clazz) {
		final int size = s.readInt();
		for (int i = 0; i < size; i++) {
			final T ent = clazz.cast(s.readStreamParcelable(clazz.getClassLoader()));
			dst.add(ent);
		}
	}

	public static int[] toIntArray(final List<Integer> list) {
		final int[] ans;
		// A null list yields null; a null element would fail on unboxing.
		if (list == null) {
			ans = null;
		} else {
			ans = new int[list.size()];
			for (int i = 0; i < ans.length; i++) {
				ans[i] = list.get(i).intValue();
			}
		}
		return ans;
	}

}
