/*
 * Builds a multipart body from text fields and files with httpmime, posts it on a new thread
 * through HttpURLConnection, and reports to the listener through a main-looper Handler. Each
 * upload call starts its own thread. The body of a 200 reply, read as UTF-8, goes to onSuccess;
 * any other status or any exception goes to onFailure.
 */
package com.fennovik.android.phone.utils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Uploads files with form fields as multipart/form-data (httpmime) on a background thread.
 */
public class MultipartUploader {

	public interface UploadListener {
		void onSuccess(String result);

		void onFailure();
	}

	private static final MultipartUploader instance = new MultipartUploader();

	public static MultipartUploader getInstance() {
		return instance;
	}

	public void upload(final String url, final Map<String, String> params, final Map<String, File> files,
			final UploadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MultipartEntityBuilder b = MultipartEntityBuilder.create();
					if (params != null) {
						for (Map.Entry<String, String> e : params.entrySet()) {
							// Null field values are sent as empty strings, and each part is typed
							// text/plain in UTF-8 so non-ASCII fields arrive intact.
							b.addTextBody(e.getKey(), e.getValue() == null ? "" : e.getValue(),
									ContentType.create("text/plain", "UTF-8"));
						}
					}
					if (files != null) {
						for (Map.Entry<String, File> e : files.entrySet()) {
							b.addBinaryBody(e.getKey(), e.getValue());
						}
					}
					// sent over the platform's HttpURLConnection: Apache's client clashes with the platform's
					// old org.apache.http classes
					HttpEntity entity = b.build();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						// The header must carry the entity's content type, which includes the
						// boundary string separating the parts; without it the server can't split
						// the body.
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
						try (OutputStream out = conn.getOutputStream()) {
							entity.writeTo(out);
						}
						int code = conn.getResponseCode();
						// Only exactly 200 counts as success; e.g. 201 or 204 goes to onFailure.
						if (code != 200) {
							InputStream err = conn.getErrorStream();
							if (err != null) err.close();
							failed(listener);
							return;
						}
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						try (InputStream in = conn.getInputStream()) {
							byte[] buf = new byte[4096];
							// The loop ends when read returns -1 at the end of the body.
							for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
						}
						final String result = body.toString("UTF-8");
						MAIN.post(new Runnable() {
							public void run() {
								listener.onSuccess(result);
							}
						});
					} finally {
						// disconnect runs on every path out of the try, including the early
						// failure return.
						conn.disconnect();
					}
				} catch (Exception e) {
					failed(listener);
				}
			}
		}, "MultipartUploader").start();
	}

	/** Listeners hear the outcome on the main thread (they show toasts and update views). */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * listener is called without a null check, so callers must pass one.
	 */
	private static void failed(final UploadListener listener) {
		MAIN.post(new Runnable() {
			public void run() {
				listener.onFailure();
			}
		});
	}
}
