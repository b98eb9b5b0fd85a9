/*
 * Small byte, stream and collection helpers. The raw resource readers return null on any failure
 * instead of throwing. uriToFile, uriToInputStream and copyFileUsingStream form one copy path: a
 * content URI or a local path is opened as a stream and written to a file. The collection helpers
 * compare elements through the null-tolerant equals.
 */
package com.telnono.commons.utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;

import com.telnono.commons.rx.Func;

import io.reactivex.Single;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class LowLevelUtils {
	public static final String CONTENT_SCHEME = "content";

	public static final int BUFFER_SIZE = 4096;
	// Shift amount that moves the high byte of a short into the low eight bits.
	public static final int BYTE_OFFSET = 8;

	private LowLevelUtils() {
	}

	// Writes the short little-endian: 0x1234 puts 0x34 at offset and 0x12 at offset + 1.
	public static void toBytes(short value, byte[] bytes, int offset) {
		if (bytes.length - offset < 2) {
			throw new IllegalStateException("Not enough space left");
		}
		bytes[offset] = (byte) (value & 0xFF);
		bytes[offset + 1] = (byte) ((value >> BYTE_OFFSET) & 0xFF);
	}

	public static int[] convertByteArrayToInt(byte[] data) {
		// ByteBuffer reads big-endian by default, and whole ints only: 8 bytes give 2 ints, and 7
		// bytes give 1 int, with the last 3 bytes dropped.
		IntBuffer ib = ByteBuffer.wrap(data).asIntBuffer();
		int[] result = new int[ib.capacity()];
		ib.get(result);
		return result;
	}

	@Nullable public static String readTextFromRawDirectory(Context context, int resourceId) {
		try (InputStream inputStream = context.getResources().openRawResource(resourceId);
			 ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
			byte[] buffer = new byte[BUFFER_SIZE];
			// Reads only while available() reports data, not until read returns -1.
			while (inputStream.available() > 0) {
				int bytesRead = inputStream.read(buffer);
				outputStream.write(buffer, 0, bytesRead);
			}
			// Decodes the bytes with the platform default charset.
			return outputStream.toString();
		} catch (Throwable throwable) {
			Timber.e(throwable, "Failed reading RAW resource %d", resourceId);
			return null;
		}
	}

	@Nullable public static byte[] readBytesFromRawDirectory(Context context, int resourceId) {
		try (InputStream inputStream = context.getResources().openRawResource(resourceId);
			 ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
			byte[] buffer = new byte[BUFFER_SIZE];
			while (inputStream.available() > 0) {
				int bytesRead = inputStream.read(buffer);
				outputStream.write(buffer, 0, bytesRead);
			}
			return outputStream.toByteArray();
		} catch (Throwable throwable) {
			Timber.e(throwable, "Failed reading RAW resource %d", resourceId);
			return null;
		}
	}

	@CheckResult public static Single<Boolean> uriToFile(String sourceUri, File newFile,
			Context context) {
		// The output file is opened, creating or truncating it, only when the Single is subscribed
		// to.
		return Single.fromCallable(() -> new BufferedOutputStream(new FileOutputStream(newFile)))
			.doOnSuccess(outputStream -> {
				try {
					copyFileUsingStream(uriToInputStream(sourceUri, context), outputStream);
				} catch (Exception e) {
					// Closes the file stream on failure before the error goes on to the
					// subscriber; on success copyFileUsingStream has already closed both streams.
					outputStream.close();
					throw e;
				}
			})
			.map(outputStream -> true);
	}

	private static void copyFileUsingStream(InputStream is, OutputStream os) throws IOException {
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int length;
			// Stops on the first read that returns 0 or less, then the finally block closes both
			// streams whether or not the copy succeeded.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
		} finally {
			is.close();
			os.close();
		}
	}

	public static InputStream uriToInputStream(String uri, Context context)
			throws FileNotFoundException {
		InputStream inputStream;
		if (uri.startsWith(CONTENT_SCHEME)) {
			Timber.d("Getting from content resolver");
			inputStream = context.getContentResolver().openInputStream(Uri.parse(uri));
		} else {
			Timber.d("Getting from local path %s", uri);
			String path = uri.replace("file://", "");
			File file = new File(path);

			//debug
			Timber.d("Created file from uri %s", file.getAbsolutePath());

			inputStream = new FileInputStream(file);
		}
		return inputStream;
	}

	public static File getFileFromUriString(String uri) {
		return new File(uri.replace("file://", ""));
	}

	public static byte[] getBytes(File file) throws IOException {
		try (InputStream inputStream = new FileInputStream(file)) {
			return getBytes(inputStream);
		}
	}

	public static byte[] getBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 4096;
		byte[] buffer = new byte[bufferSize];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			byteBuffer.write(buffer, 0, len);
		}
		return byteBuffer.toByteArray();
	}

	// Null-safe equality: two nulls are equal, and exactly one null is unequal.
	public static boolean equals(@Nullable Object a, @Nullable Object b) {
		if (a == b) {
			return true;
		}
		if (b == null || a == null) {
			return false;
		}
		return a.equals(b);
	}

	// A null collection contains nothing; a null object matches a null element.
	public static <T> boolean contains(Collection<T> list, T object) {
		if (list == null) {
			return false;
		}
		for (T item : list) {
			if (LowLevelUtils.equals(item, object)) {
				return true;
			}
		}
		return false;
	}

	public static boolean containsString(String[] list, String object) {
		if (list == null) {
			return false;
		}
		for (String item : list) {
			if (LowLevelUtils.equals(item, object)) {
				return true;
			}
		}
		return false;
	}

	// partsCount is the size of each chunk, not the number of chunks: 5 items with partsCount 2
	// give chunks of 2, 2 and 1, each copied into its own list.
	public static <T> List<List<T>> separateListToParts(List<T> items, int partsCount) {
		List<List<T>> separatedList = new ArrayList<>();
		int size = items.size();
		for (int i = 0; i < size; i = i + partsCount) {
			List<T> displaysSublist = new ArrayList<>(items.subList(i, Math.min(size, i + partsCount)));
			separatedList.add(displaysSublist);
		}
		return separatedList;
	}

	// Removes every element for which selector returns false and keeps those that return true.
	// After each removal it scans again from the start, because the list can't be changed while it
	// is being iterated.
	public static <T> void removeListElements(List<T> list, Func<T, Boolean> selector) {
		// Remove all elements we need one by one, to avoid concurrent modification exception
		boolean shouldContinue = false;
		while (!shouldContinue) {
			T positionStubToRemove = null;
			for (T o : list) {
				if (!selector.invoke(o)) {
					positionStubToRemove = o;
					break;
				}
			}
			shouldContinue = positionStubToRemove == null;
			if (positionStubToRemove != null) {
				list.remove(positionStubToRemove);
			}
		}
	}

	// Zero has no sign here, so a 0 argument always gives false.
	public static boolean differentSigns(Short a, Short b) {
		if (a > 0 && b < 0) return true;
		return a < 0 && b > 0;
	}

	public static int maxPowerOfTwo(int value) {
		// Values of 1 or less and exact powers of two come back unchanged; otherwise the next
		// lower power of two is returned, so 12 gives highestOneBit(11) = 8.
		if (value <= 1 || (value & (value - 1)) == 0) return value;
		return Integer.highestOneBit(value - 1);
	}

	public static int compareLongs(long longA, long longB) {
		return longA > longB ? 1 : longA < longB ? -1 : 0;
	}
}
