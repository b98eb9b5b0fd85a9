/*
 * Writes nullable values to a Parcel and reads them back, with a presence byte before each value.
 * The byte is 1 before a value and 0 for null, in which case nothing follows. Each read method
 * consumes that flag through readBool, then the value. Reads must therefore follow the same order
 * and types as the writes.
 */
package com.telnono.commons.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableUtil {
	private ParcelableUtil() {
	}

	/**
	 * Example: null writes a single 0 byte, and 5 writes a 1 byte followed by the int 5.
	 */
	public static void write(Parcel p, Integer i) {
		if (i == null) {
			write(p, false);
		} else {
			write(p, true);
			p.writeInt(i);
		}
	}

	public static void write(Parcel p, Long l) {
		if (l == null) {
			write(p, false);
		} else {
			write(p, true);
			p.writeLong(l);
		}
	}

	public static void write(Parcel p, Boolean b) {
		if (b == null) {
			write(p, false);
		} else {
			write(p, true);
			// A non-null Boolean takes two bytes: the presence flag, then 1 for true or 0 for
			// false.
			p.writeByte(b ? (byte) 1 : (byte) 0);
		}
	}

	/**
	 * Writes one bare byte with no presence flag; readBool is its matching reader.
	 */
	public static void write(Parcel p, boolean b) {
		p.writeByte(b ? (byte) 1 : (byte) 0);
	}

	public static void write(Parcel p, String l) {
		if (l == null) {
			write(p, false);
		} else {
			write(p, true);
			p.writeString(l);
		}
	}

	public static Integer readInt(Parcel p) {
		return readBool(p) ? p.readInt() : null;
	}

	public static Long readLong(Parcel p) {
		return readBool(p) ? p.readLong() : null;
	}

	public static String readString(Parcel p) {
		return readBool(p) ? p.readString() : null;
	}

	public static <T extends Parcelable> void writeTyped(Parcel p, List<T> l) {
		if (l == null) {
			write(p, false);
		} else {
			write(p, true);
			p.writeTypedList(l);
		}
	}

	public static <T extends Parcelable> List<T> readTyped(Parcel p) {
		return readBool(p) ? p.createTypedArrayList(null) : null;
	}

	public static <T extends Parcelable> List<T> readTyped(Parcel p, Parcelable.Creator<T> creator) {
		return readBool(p) ? p.createTypedArrayList(creator) : null;
	}

	public static <T> void write(Parcel p, List<T> l) {
		if (l == null) {
			write(p, false);
		} else {
			write(p, true);
			p.writeList(l);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> readList(Parcel p) {
		if (readBool(p)) {
			List<T> result = new ArrayList<>();
			// Uses this class's class loader to resolve the element classes that writeList
			// recorded.
			p.readList(result, ParcelableUtil.class.getClassLoader());
			return result;
		} else {
			return null;
		}
	}

	public static Boolean readBoolean(Parcel p) {
		return readBool(p) ? (p.readByte() == 1) : null;
	}

	public static boolean readBool(Parcel p) {
		return p.readByte() == 1;
	}
}
