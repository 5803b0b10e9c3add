/*
 * Sends HTTP requests through Apache HttpClient for the offline video module. The synchronous post
 * and get return the response body as bytes, and their callback overloads pass those bytes to a
 * ResponseCallback according to the status code. uploadTo sends multipart form data through a
 * client built separately, and getBitmapFromUrl decodes an image from a POST response. post, get
 * and getBitmapFromUrl share the pooled client built in the constructor and write the shared
 * responseCode field. In post and get, network failures become JSON error bodies with errorNo
 * -110, -111 or -119 instead of exceptions, and a non-200 status yields null.
 */
package com.android.jalvirex.testOffline.video.requests;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.thinkive.testOffline.video.activities.OfflineVideoActivity;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.jalvirex.adf.net.http.HttpClientFactory;
import com.jalvirex.adf.net.http.ResponseCallback;
import com.jalvirex.adf.net.http.SslSocketFactory;
import com.jalvirex.adf.core.ParamMap;
import com.jalvirex.adf.logger.Logger2;
import com.jalvirex.adf.util.ConfigStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 与服务器通信工具类目前主要用于http协议
 */
public class HttpRequest
{
	/**
	 * 默认采用UTF-8编码
	 */
	private String charset = "UTF-8";

	/**
	 * Status of the last request on this instance, -1 when it got no response. The callback
	 * overloads read it right after the call, so requests on one instance must not overlap.
	 */
	private int responseCode = -1;

	/**
	 * http client
	 */
	private HttpClient httpClient = null;

	/**
	 * The charset is read before the client is built, because getHttpClient copies this field into
	 * the content charset; the UTF-8 initializer is overwritten by whatever ConfigStore returns.
	 */
	public HttpRequest()
	{
		charset = ConfigStore.getString("system", "CHARSET");
		httpClient = getHttpClient();
	}

	/**
	 * 获取HttpClient
	 */
	public HttpClient getHttpClient()
	{
		// Sets HTTP/1.1, Expect: 100-continue and a fixed mobile user agent. The timeouts that
		// follow are in milliseconds: 1 s to get a pooled connection, 10 s to connect and 50 s
		// waiting for data.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, charset);
		HttpProtocolParams.setUseExpectContinue(params, true);

		// 设置用户代理
		HttpProtocolParams
				.setUserAgent(
						params,
						"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

		// 超时设置
		// 从连接池中取连接的超时时间
		ConnManagerParams.setTimeout(params, 1000);
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		// 请求超时
		HttpConnectionParams.setSoTimeout(params, 50000);

		// Plain sockets serve port 80 and the library's SslSocketFactory serves 443. The
		// thread-safe manager pools connections so that one client can serve several threads.
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", new SslSocketFactory(), 443));
		ClientConnectionManager connMgr = new ThreadSafeClientConnManager(
				params, schReg);
		// Each call builds a new connection manager, so a caller other than the constructor gets a
		// client separate from the shared httpClient field.
		return new DefaultHttpClient(connMgr, params);
	}

	/**
	 * 执行HttpPost请求
	 */
	public byte[] post(String url, ParamMap paramMap)
	{
		byte[] buff = null;
		// Reset first, so a failure before any status arrives leaves -1, which the callback
		// overload routes to exception.
		responseCode = -1;
		HttpPost httpPost = new HttpPost(url);
		// The cookie is built from the static OfflineVideoActivity.jsessionid read at call time.
		// For example, a session id of abc gives the header "JSESSIONID=abc;".
		StringBuilder builder = new StringBuilder();
		builder = builder.append("JSESSIONID=").append(
				OfflineVideoActivity.jsessionid);
		builder.append(";");
		httpPost.addHeader(new BasicHeader("Cookie", builder.toString()));

		try
		{
			// Form fields are added only for a non-empty map. Each value is read with getString
			// and encoded as UTF-8, not in the configured charset that get uses.
			if (paramMap != null && !paramMap.isEmpty())
			{
				List paramList = new ArrayList();
				NameValuePair param = null;
				String strKey = null;
				Object objValue = null;
				Iterator de = paramMap.keyIterator();
				while (de.hasNext())
				{
					strKey = (String) de.next();
					objValue = paramMap.getString(strKey);

					param = new BasicNameValuePair(strKey, (String) objValue);
					paramList.add(param);
				}

				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						paramList, HTTP.UTF_8);
				httpPost.setEntity(entity);
			}

			Logger2.log(HttpRequest.class, "请求URL:  " + url + "参数: "
					+ paramMap);

			HttpResponse response = null;
			// instanceof is true for any non-null client, so requests go through the
			// NBSInstrumentation wrapper.
			if (httpClient instanceof HttpClient)
			{
				response = NBSInstrumentation.execute(
						httpClient, httpPost);
			}
			else
			{
				response = httpClient.execute(httpPost);
			}

			responseCode = response.getStatusLine().getStatusCode();

			// Only a 200 body is read. For any other status the request is aborted and null is
			// returned, with responseCode holding that status.
			if (responseCode == HttpStatus.SC_OK)
			{
				HttpEntity httpEntity = response.getEntity();
				buff = EntityUtils.toByteArray(httpEntity);

				// Consuming the entity lets the pooled connection be reused by the next request.
				httpEntity.consumeContent();
			}
			else
			{
				httpPost.abort();
			}
		}
		catch (java.net.SocketException e)
		{
			// Socket errors come back as a JSON body with errorNo -110, encoded in the configured
			// charset. If the failure happens while a 200 body is being read, responseCode is
			// already 200, so the callback overload hands this error JSON to handler.
			try
			{
				buff = ("{\"errorInfo\":\"连接被重置,数据无法返回\",\"errorNo\":\"-110\"}")
						.getBytes(charset);
			}
			catch (java.io.UnsupportedEncodingException e1)
			{
				// With an unsupported charset name, buff stays null and the original exception is
				// logged.
				Logger2.log(HttpRequest.class, "", e);
			}

			httpPost.abort();
			Logger2.log(HttpRequest.class, "HttpRequest.post", e);
		}
		catch (java.net.SocketTimeoutException e)
		{
			// A timeout is reported the same way with errorNo -111.
			try
			{
				buff = (String.valueOf(
						"{\"errorInfo\":\"请求数据超时,请检查网络或服务是否运行正常.\",\"errorNo\":\"-111\"}").getBytes(charset));
			}
			catch (java.io.UnsupportedEncodingException e1)
			{
				Logger2.log(HttpRequest.class, "", e);
			}

			httpPost.abort();
			Logger2.log(HttpRequest.class, "HttpFactory.post", e);
		}
		catch (Exception e)
		{
			// Any other exception, including a missing response, becomes errorNo -119.
			try
			{
				buff = ("{\"errorInfo\":\"网络或系统错误!.\",\"errorNo\":\"-119\"}")
						.getBytes(charset);
			}
			catch (java.io.UnsupportedEncodingException e1)
			{
				Logger2.log(HttpRequest.class, "", e);
			}

			httpPost.abort();
			Logger2.log(HttpRequest.class, HttpRequest.class + "HttpFactory.post", e);
		}

		return buff;
	}

	/**
	 * 执行HttpGet请求
	 */
	public byte[] get(String url, ParamMap paramMap)
	{
		byte[] buff = null;
		// As in post, a reset to -1 marks a request that never got a status.
		responseCode = -1;
		HttpGet httpGet = null;
		Logger2.info(HttpRequest.class.getName() + "进入同步get()");
		try
		{
			if (paramMap != null && !paramMap.isEmpty())
			{
				List paramList = new ArrayList();
				NameValuePair param = null;
				String strKey = null;
				Object objValue = null;
				Iterator de = paramMap.keyIterator();
				while (de.hasNext())
				{
					strKey = (String) de.next();
					objValue = paramMap.getString(strKey);

					param = new BasicNameValuePair(strKey, (String) objValue);
					paramList.add(param);
				}

				String paramStr = URLEncodedUtils.format(paramList, charset);

				httpGet = new HttpGet(url + "?" + paramStr);
				Logger2.info(HttpRequest.class.getName() + "[" + url + "?"
						+ paramStr + "]");
				Logger2.info(HttpRequest.class.getName() + "["
						+ httpGet.getURI() + "]");
			}
			else
			{
				httpGet = new HttpGet(url);
			}
			HttpResponse response = null;
			if (httpClient instanceof HttpClient)
			{
				response = NBSInstrumentation.execute(
						httpClient, httpGet);
			}
			else
			{
				response = httpClient.execute(httpGet);
			}

			responseCode = response.getStatusLine().getStatusCode();

			// Same rule as post: only a 200 body is returned, and any other status aborts and
			// returns null.
			if (responseCode == HttpStatus.SC_OK)
			{
				// 获取数据信息
				HttpEntity httpEntity = response.getEntity();
				// 获取数据
				buff = EntityUtils.toByteArray(httpEntity);

				httpEntity.consumeContent();
			}
			else
			{
				httpGet.abort();
			}
		}
		catch (java.net.SocketException e)
		{
			// These error bodies match post's codes; only the errorInfo text of the generic -119
			// case differs.
			try
			{
				buff = "{\"errorInfo\":\"连接被重置,数据无法返回\",\"errorNo\":\"-110\"}"
						.getBytes(this.charset);
			}
			catch (java.io.UnsupportedEncodingException e1)
			{
				Logger2.log(HttpRequest.class, "", e);
			}

			httpGet.abort();
			Logger2.log(HttpRequest.class, "HttpRequest.GET", e);
		}
		catch (java.net.SocketTimeoutException e)
		{
			try
			{
				buff = "{\"errorInfo\":\"请求数据超时,请检查网络或服务是否运行正常.\",\"errorNo\":\"-111\"}"
						.getBytes(this.charset);
			}
			catch (java.io.UnsupportedEncodingException e1)
			{
				Logger2.log(HttpRequest.class, "", e);
			}

			httpGet.abort();
			Logger2.log(HttpRequest.class, "HttpFactory.GET", e);
		}
		catch (Exception e)
		{
			try
			{
				buff = "{\"errorInfo\":\"系统错误!.\",\"errorNo\":\"-119\"}"
						.getBytes(this.charset);
			}
			catch (java.io.UnsupportedEncodingException e1)
			{
				Logger2.log(HttpRequest.class, "", e);
			}

			httpGet.abort();
			Logger2.log(HttpRequest.class, HttpRequest.class
					+ "HttpFactory.GET", e);
		}
		return buff;
	}

	/**
	 * 执行HttpPost请求并回调结果
	 */
	public void post(String url, ParamMap paramMap, ResponseCallback callback)
	{
		// Depends on responseCode set by the synchronous post on this same instance. 200 goes to
		// handler; anything else, including -1, goes to exception with buff, which is null for a
		// non-200 status or the error JSON after a network failure.
		byte[] buff = post(url, paramMap);
		if (responseCode == HttpStatus.SC_OK)
		{
			callback.handler(new Object[] { buff });
		}
		else
		{
			callback.exception(responseCode, new Object[] { buff });
		}
	}

	/**
	 * 执行HttpGet请求并回调结果
	 */
	public void get(String url, ParamMap paramMap, ResponseCallback callback)
	{
		// Routes results the same way as the post overload, using the responseCode left by the
		// synchronous get.
		byte[] buff = get(url, paramMap);

		if (responseCode == HttpStatus.SC_OK)
		{
			callback.handler(new Object[] { buff });
		}
		else
		{
			callback.exception(responseCode, new Object[] { buff });
		}
	}

	/**
	 * 上传文件. 注意参数ParamMap中的value为FileBody类型才会上传文件
	 */
	public String uploadTo(String url, ParamMap paramMap,
			ResponseCallback callback)
	{
		// Uses a client from HttpClientFactory instead of the shared field. It sends no session
		// cookie and leaves responseCode unchanged.
		String ret;
		HttpPost httpPost = null;
		try
		{
			HttpClient httpClient = HttpClientFactory.createClient(charset);

			httpPost = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			String strKey = null;
			Object objValue = null;
			// A null paramMap throws here and is reported as the -119 string.
			Iterator de = paramMap.keyIterator();

			while (de.hasNext())
			{
				strKey = (String) de.next();
				objValue = paramMap.get(strKey);

				// String values are trimmed and sent as UTF-8 text parts. Every other value is cast to
				// FileBody, so any other type throws and the result becomes a -119 string.
				if (objValue instanceof String)
				{
					StringBody body = new StringBody(objValue.toString()
							.trim(), Charset.forName(HTTP.UTF_8));
					entity.addPart(strKey, body);
				}
				else
				{
					entity.addPart(strKey, (FileBody) objValue);
				}
			}

			httpPost.setEntity(entity);

			HttpResponse response = null;
			if (httpClient instanceof HttpClient)
			{
				response = NBSInstrumentation.execute(
						httpClient, httpPost);
			}
			else
			{
				response = httpClient.execute(httpPost);
			}

			int code = response.getStatusLine().getStatusCode();
			// The body is read for any status. It goes to the callback when one is given and is
			// otherwise discarded.
			byte[] buff = EntityUtils.toByteArray(response.getEntity());
			if (callback != null)
			{
				if (code == HttpStatus.SC_OK)
					callback.handler(new Object[] { buff });
				else
				{
					callback.exception(code, new Object[] { buff });
				}
			}

			httpPost.abort();
			// The success string is returned whenever the exchange completes, whatever the status
			// code; only the callback sees the server's answer.
			ret = "{\"errorInfo\":\"文件上传成功!\",\"errorNo\":\"0\"}";
		}
		catch (Exception e)
		{
			// errorInfo carries the full stack trace text of the exception.
			ret = "{\"errorInfo\":\"" + Log.getStackTraceString(e)
					+ "\",\"errorNo\":\"-119\"}";
			Logger2.log(HttpRequest.class, "HttpFactory.uploadFile", e);
			httpPost.abort();
		}

		return ret;
	}

	/**
	 * 根据图片的地址获取图片文件
	 */
	public Bitmap getBitmapFromUrl(String url)
	{
		// Fetches the image with POST through the shared client. It returns null for a non-200
		// status or any exception.
		Bitmap resultBitmap = null;
		InputStream inputStream = null;

		HttpPost httppost = new HttpPost(url);

		try
		{
			HttpResponse response = null;
			if (httpClient instanceof HttpClient)
			{
				response = NBSInstrumentation.execute(
						httpClient, httppost);
			}
			else
			{
				response = httpClient.execute(httppost);
			}

			// responseCode changes only when a status arrives; after an exception it keeps the
			// previous request's value.
			responseCode = response.getStatusLine().getStatusCode();
			if (responseCode != HttpStatus.SC_OK)
			{
				httppost.abort();
				return null;
			}
			else
			{
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();
			}
			resultBitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream);
		}
		catch (Exception e)
		{
			Logger2.log(HttpRequest.class, "HttpFactory.post", e);
			httppost.abort();
			return null;
		}
		finally
		{
			try
			{
				// The stream is closed in finally on every path that opened it, including after a
				// decode failure.
				if (inputStream != null)
				{
					inputStream.close();
				}
				if ((resultBitmap != null) && (resultBitmap.isRecycled()))
				{
					resultBitmap.recycle();
				}
			}
			catch (Exception e)
			{
				Logger2.log(HttpRequest.class, "", e);
			}
		}
		return resultBitmap;
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks and returns the bytes collected; the stream
	 * is not closed here.
	 */
	private byte[] getResult(InputStream ins) throws IOException
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		int len;
		while ((len = ins.read(buffer)) != -1)
			bo.write(buffer, 0, len);

		return bo.toByteArray();
	}
}
