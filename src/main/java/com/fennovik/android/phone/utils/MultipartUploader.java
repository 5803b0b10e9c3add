package com.fennovik.android.phone.utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.File;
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
				try (CloseableHttpClient client = HttpClients.createDefault()) {
					MultipartEntityBuilder b = MultipartEntityBuilder.create();
					if (params != null) {
						for (Map.Entry<String, String> e : params.entrySet()) {
							b.addTextBody(e.getKey(), e.getValue() == null ? "" : e.getValue(),
									ContentType.create("text/plain", "UTF-8"));
						}
					}
					if (files != null) {
						for (Map.Entry<String, File> e : files.entrySet()) {
							b.addBinaryBody(e.getKey(), e.getValue());
						}
					}
					HttpPost post = new HttpPost(url);
					post.setEntity(b.build());
					HttpResponse resp = client.execute(post);
					String body = EntityUtils.toString(resp.getEntity(), "UTF-8");
					if (resp.getStatusLine().getStatusCode() == 200) listener.onSuccess(body);
					else listener.onFailure();
				} catch (Exception e) {
					listener.onFailure();
				}
			}
		}, "MultipartUploader").start();
	}
}
