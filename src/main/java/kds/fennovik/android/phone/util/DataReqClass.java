/*
 * Fetches K-line data one stock at a time for every row of a stock list response. When a
 * BlockListRequest response arrives, NetListener fills hqData and colors through HQViewControl and
 * posts message 0. mHandler then walks hqData through position, calling reqKLineData for one row
 * every two seconds. reqKLineData asks the K-line cache for the last bar's time, so a cached stock
 * is requested from that point on. Each K-line response is logged and counted in
 * successStockCount, which is shared with the listener.
 */
package kds.fennovik.android.phone.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fennovik.android.phone.cache.KlineCacheManager;
import com.fennovik.android.phone.cache.ServerDateCache;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.hq.KlineRequest;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.log.Logger2;

public class DataReqClass {

	Activity mActivity;
	int      wMarketId;
	int      wType;

	public DataReqClass() {

	}

	/**
	 * Dispatches responses by protocol class. The error callbacks are empty, so a failed K-line
	 * request is neither retried nor counted, and the handler loop moves on regardless. mainType
	 * holds the value from ProtocolUtils.getMainType.
	 */
	private class NetListener extends ProtocolCallback {

		int mainType;

		public NetListener(Activity activity, int mainType) {
			super(activity);
			this.activity = activity;
			this.mainType = mainType;
		}

		@Override
		protected void onSentTimeout(ProtocolStatus status) {

		}

		@Override
		protected void onNetError(ProtocolStatus status) {

		}

		@Override
		protected void onConnError(ProtocolStatus status) {

		}

		@Override
		protected void onParseError(ProtocolStatus status) {

		}

		@Override
		protected void onServerError(ProtocolStatus status) {

		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			if (protocol instanceof BlockListRequest) {
				BlockListRequest requestProtocol = (BlockListRequest) protocol;
				Log.d("tag", "DataReqClass-0 股票列表总条数：" + requestProtocol.resp_wCount);
				// An empty list returns here, keeping the previous hqData and not starting the
				// handler loop.
				if (requestProtocol.resp_wCount == 0)
					return;
				// There is one row per stock and dataLen (18) columns. The handler reads columns
				// 1, 16 and 17, so dataLen must stay above 17.
				hqData = new String[requestProtocol.resp_wCount][dataLen];
				colors = new int[requestProtocol.resp_wCount][showDataLen];
				HQViewControl.hqData(requestProtocol, hqData, colors, 706);
				mHandler.sendEmptyMessage(0);
			} else if (protocol instanceof KlineRequest) {
				KlineRequest requestProtocol = (KlineRequest) protocol;

				int count = 0;
				// count ends equal to resp_nZgcj_s.length. resp_nZdcj_s is read with the same
				// index, so it must be at least as long.
				for (int i = 0; i < requestProtocol.resp_nZgcj_s.length; i++) {
					count++;
					Log.d("tag", "DataReqClass-2 股票代码：" + requestProtocol.resp_sPszCode + ",最高价：" + new PriceValue(requestProtocol.resp_nZgcj_s[i]).toString() + ",最低价：" + new PriceValue(requestProtocol.resp_nZdcj_s[i]).toString());
				}

				// The count covers every K-line response since construction and is not reset when
				// a new list arrives.
				successStockCount++;
				Log.d("tag", "DataReqClass-3 股票代码：" + requestProtocol.resp_sPszCode + ",该只股票K线条数：" + count + ",请求成功K线的股票只数： " + successStockCount);
				if (mainType == 0) {

				} else if (mainType == 1) {

				}
			}

		}
	}

	/**
	 * 请求单只股票的K线数据
	 * 
	 * @param stockCode
	 * @param marketId
	 * @param type
	 * @param layoutType
	 */
	private void reqKLineData(String stockCode, int marketId, int type, short layoutType) {
		int me_mainType = ProtocolUtils.getMainType(marketId, type);
		int dwdate = 0, dwtime = 0;
		// For K-line types 0 and 1, dwtime is the last cached bar time. dwdate is the server date
		// only when that time is nonzero. Otherwise, and for any other type, both are sent as 0.
		switch (KlineCacheManager.getInstance().toKlineType(layoutType)) {
		case 0:
			dwtime = KlineCacheManager.getInstance().queryLastKlineDwtime(stockCode, marketId, layoutType);
			if (dwtime == 0) {
				dwdate = 0;
			} else {
				dwdate = ServerDateCache.getServerDate();// 最后一条K线时间有值时dwdate有值
			}
			break;
		case 1:
			dwtime = KlineCacheManager.getInstance().queryLastKlineDwtime(stockCode, marketId, layoutType);
			if (dwtime == 0) {
				dwdate = 0;
			} else {
				dwdate = ServerDateCache.getServerDate();
			}
			break;
		default:
			break;
		}

		Logger2.log("", "------dwdate---" + dwdate + "--dwtime---" + dwtime);

		// A new listener is built for each request, carrying this stock's main type.
		AlarmRequestSender.send(new NetListener(mActivity, me_mainType), (short) marketId, stockCode, me_mainType, layoutType, dwdate, dwtime, false);

	}

	protected int dataLen = 18;

	/*
	 * 显示数据长度
	 */
	protected int showDataLen = 18;
	/**
	 * Field initializers run in textual order, so dataLen and showDataLen are already 18 here.
	 * With zero rows, a message arriving before any list simply resets position.
	 */
	private String[][] hqData = new String[0][dataLen];
	private int[][] colors = new int[0][showDataLen];

	protected int pageCount = 500; // 每页显示的数据项目数

	private int beginIndex = 0;

	int successStockCount;

	/**
	 * This is the index of the next hqData row to request. It advances after each request and
	 * returns to 0 once it passes the end.
	 */
	private int position = 0;

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, so this class
	 * must be created on a thread that has one.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				// With 3 rows, requests go out for positions 0, 1 and 2, two seconds apart. On the
				// fourth message position is 3, which is at least 3, so it resets to 0 and no
				// further message is posted, ending the loop.
				if (position >= hqData.length) {
					position = 0;
				} else {
					Log.d("tag", "DataReqClass-1 股票代码：" + hqData[position][1] + ",市场ID：" + hqData[position][16] + ",股票类型：" + hqData[position][17] + ",请求K线数据计数 = " + (position + 1));
					short xStockMarketId = (short) MarketIdParser.parse(hqData[position][16]);
					short xStockType = (short) MarketIdParser.parse(hqData[position][17]);
					reqKLineData(hqData[position][1], xStockMarketId, xStockType, (short) 513);
					position++;
					// The next request is timed from now, not from the previous response, so
					// responses may arrive out of order or overlap.
					sendEmptyMessageDelayed(0, 2000L);
				}
				break;
			}
		}

	};

}
