/*
 * Background task that posts mParam to the configured URL_HTTP address with DataRequest, decodes
 * the reply in the configured charset as JSON and reports the outcome through the MessageSender.
 * Every send passes the result of a new ActionTemplate's update() as its third argument.
 */
package com.android.jalvirex.testOffline.video.requests;

import android.os.Bundle;

import com.android.thinkive.testOffline.video.actions.ActionTemplate;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalvirex.adf.net.http.DataRequest;
import com.jalvirex.adf.core.ParamMap;
import com.jalvirex.adf.core.MessageSender;
import com.jalvirex.adf.core.Task;
import com.jalvirex.adf.core.cache.CacheManager;
import com.jalvirex.adf.core.cache.ObjectCache;
import com.jalvirex.adf.logger.Logger2;
import com.jalvirex.adf.util.ConfigStore;

import org.json.JSONObject;

public class RequestTemplate implements Task.SenderTask
{
	private String mUrl = null;
	private ParamMap mParam;
	private byte[] mBuff = null;
	private String mResult;
	private ObjectCache mCache = CacheManager.getInstance().getCache();

	public RequestTemplate(ParamMap paramMap)
	{
		mParam = paramMap;
	}

	@Override
	public void handler(MessageSender sender)
	{
		mUrl = ConfigStore.getString("system", "URL_HTTP");

		 // Created before the try, so the catch can also pass its update() result.
		 ActionTemplate pics = new ActionTemplate();
		try
		{
			mBuff = new DataRequest().request(mUrl, mParam);
			// Result codes are 0 when error_no is 0, and 1 for any other error_no, with error_code
			// and msg in a Bundle. Code 2 means no bytes came back, and 5 covers any exception,
			// including a reply without error_no or error_info, since getInt and getString throw
			// on a missing key.
			if (mBuff != null)
			{
				// 格式化结果
				mResult = new String(mBuff,
						ConfigStore.getString("system", "CHARSET"));
				JSONObject data = NBSJSONObjectInstrumentation.init(mResult);
				int errorNo = data.getInt("error_no");
				String errInfo = data.getString("error_info");
				if (errorNo == 0)
				{
					sender.send(0, null,pics.update());
				}
				else
				{
					Bundle bundle = new Bundle();
					bundle.putString("error_code", String.valueOf(errorNo));
					bundle.putString("msg", errInfo);

					sender.send(1, bundle,pics.update());
				}
			}
			else
			{
				Logger2.log(RequestTemplate.class, "获取数据失败");
				sender.send(2, null ,pics.update());
			}
		}
		catch (Exception e)
		{
			Logger2.log(RequestTemplate.class, "异常", e);
			sender.send(5, null,pics.update());
		}
	}

}
