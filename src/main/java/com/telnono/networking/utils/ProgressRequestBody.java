/*
 * Streams a file into an OkHttp request body in 8192-byte chunks and reports upload progress as a
 * fraction. writeTo reads the file chunk by chunk and writes each chunk to the sink. Before each
 * write it posts a ProgressUpdater to the main thread, so the callback always runs on the UI
 * thread, never on the network thread.
 */
package com.telnono.networking.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
	private static final int DEFAULT_BUFFER_SIZE = 8192;
	private final File file;
	private final String format;
	private final UploadCallbacks listener;

	public ProgressRequestBody(File file, String format, UploadCallbacks listener) {
		this.file = file;
		this.format = format;
		this.listener = listener;
	}

	@Override
	public MediaType contentType() {
		// The stored format string is parsed as the media type of the body.
		return MediaType.parse(format);
	}

	@Override
	public long contentLength() {
		return file.length();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		long fileLength = file.length();
		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
		FileInputStream in = new FileInputStream(file);
		long uploaded = 0;

		try {
			Handler handler = new Handler(Looper.getMainLooper());
			int read;
			while ((read = in.read(buffer)) != -1) {
				// update progress on UI thread
				handler.post(new ProgressUpdater(uploaded, fileLength));
				uploaded += read;
				sink.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
	}

	public interface UploadCallbacks {
		void onProgressUpdate(float progress);
	}

	private class ProgressUpdater implements Runnable {
		private long uploaded;
		private long total;

		ProgressUpdater(long uploaded, long total) {
			this.uploaded = uploaded;
			this.total = total;
		}

		@Override
		public void run() {
			float progress = (float) uploaded / total;
			// The callbacks are optional; with a null listener the progress is computed and then
			// discarded.
			if (listener != null)
				listener.onProgressUpdate(progress);
		}
	}
}
