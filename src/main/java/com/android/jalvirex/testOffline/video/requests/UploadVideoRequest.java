/*
 * Runs as a sender task. handler posts the parameter map to the configured URL_HTTP, reads the
 * reply as JSON and sends one ActionConstant code with a Bundle to a new UploadVideoAction.
 */
package com.android.jalvirex.testOffline.video.requests;

import android.os.Bundle;

import com.android.thinkive.testOffline.video.actions.UploadVideoAction;
import com.android.thinkive.testOffline.video.constants.ActionConstant;
import com.jalvirex.adf.core.MessageSender;
import com.jalvirex.adf.core.ParamMap;
import com.jalvirex.adf.core.Task;
import com.jalvirex.adf.logger.Logger2;
import com.jalvirex.adf.net.http.DataRequest;
import com.jalvirex.adf.util.ConfigStore;

import org.json.JSONObject;

/**
 * Uploads the recorded video (Base64 "file", "fileName", "idno") to the configured URL_HTTP and
 * reports to UploadVideoAction: 0 with "info" when error_no is 0, 1 with error_code and msg
 * otherwise, 2 when nothing came back, 5 on an exception.
 */
public class UploadVideoRequest implements Task.SenderTask, ActionConstant {
	private final ParamMap mParam;

	public UploadVideoRequest(ParamMap paramMap) {
		mParam = paramMap;
	}

	@Override
	public void handler(MessageSender sender) {
		String url = ConfigStore.getString("system", "URL_HTTP");
		UploadVideoAction action = new UploadVideoAction();
		Bundle bundle = new Bundle();
		try {
			byte[] buff = new DataRequest().request(url, mParam);
			// A null body means no reply came. NO_DATA goes out with an empty bundle and nothing
			// is parsed.
			if (buff == null) {
				Logger2.log(UploadVideoRequest.class, "获取数据失败");
				sender.send(NO_DATA, bundle, action.update());
				return;
			}
			String charset = ConfigStore.getString("system", "CHARSET");
			// An empty CHARSET setting falls back to UTF-8 for decoding the reply bytes.
			JSONObject data = new JSONObject(new String(buff, charset.isEmpty() ? "UTF-8" : charset));
			// getInt throws when error_no is missing or not a number, so such a reply ends in the
			// catch and goes out as EXCEPTION, not SERVER_ERROR.
			int errorNo = data.getInt("error_no");
			String errInfo = data.optString("error_info");
			if (errorNo == 0) {
				bundle.putString("info", errInfo);
				sender.send(SUCCESS, bundle, action.update());
			} else {
				bundle.putString("error_code", String.valueOf(errorNo));
				bundle.putString("msg", errInfo);
				sender.send(SERVER_ERROR, bundle, action.update());
			}
		} catch (Exception e) {
			Logger2.log(UploadVideoRequest.class, "异常", e);
			// String.valueOf keeps msg non-null: an exception without a message gives the text
			// "null".
			bundle.putString("msg", String.valueOf(e.getMessage()));
			sender.send(EXCEPTION, bundle, action.update());
		}
	}
}
