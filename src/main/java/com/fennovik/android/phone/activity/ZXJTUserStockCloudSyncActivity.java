/*
 * Lets a logged-in user push the locally stored watch-list to the server, or replace it with the
 * server copy and then refresh quotes for the downloaded stocks. Each button in onClick sends one
 * request through StockRequests. The shared UserStockHQListener receives both replies and tells
 * them apart by response type: a SessionRequest is a download and a PortfolioRequest is an upload.
 * A successful download goes through insertZXDataToDB, which rewrites StockWarningStore before
 * quotes are requested for the codes it now holds. Both entry points show a toast and return
 * before sending anything when LoginState reports no login.
 */
package com.fennovik.android.phone.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.sync.HqDataManager;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.widget.ToastHelper;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.common.protocol.hq.zxjt.PorStockGroup;
import com.fennovik.common.protocol.hq.zxjt.PorStockInfo;
import com.fennovik.common.protocol.hq.zxjt.Portfolio;
import com.fennovik.common.protocol.hq.zxjt.PortfolioRequest;
import com.fennovik.common.protocol.hq.zxjt.SessionRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.zentalix.skin.ColorConfig;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * Widgets are looked up once in initView, so onResume, which recolours them, relies on onCreate
 * having run first.
 */
public class ZXJTUserStockCloudSyncActivity extends BaseSherlockActivity implements View.OnClickListener {
	private static final String TAG = "ZXJTUserStockCloudSyncActivity";
	private TextView tv_download_zxg;
	private TextView tv_upload_zxg;
	private View al_cloud_parent;
	private TextView tv_cloud_desc_down;
	private TextView tv_cloud_desc_up;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_zx_zxg_cloud_async);
		initView();
	}

	private void initView()
	{
		tv_download_zxg = (TextView) findViewById(R.id.download_zxg_tv);
		tv_upload_zxg = (TextView) findViewById(R.id.upload_zxg_tv);
		tv_cloud_desc_down = (TextView) findViewById(R.id.tv_cloud_desc_down);
		tv_cloud_desc_up = (TextView) findViewById(R.id.tv_cloud_desc_up);
		al_cloud_parent = findViewById(R.id.al_cloud_parent);
		// Both buttons route to onClick below, which dispatches on the view id.
		tv_download_zxg.setOnClickListener(this);
		tv_upload_zxg.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(ResourceUtils.getString(R.string.kds_zxg_cloud_async));
			actionBar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
			actionBar.setLeftSvgIcon(new SVGParserRenderer(this, com.fennovik.stocknews.R.drawable.abs__navigation_back));
		}

		// This runs on each resume, and each getColor call falls back to its second argument when
		// the skin has no value for the key; both buttons read the same key.
		this.tv_upload_zxg.setBackgroundColor(ColorConfig.getColor("cloud_tv_download_zxg_BgColor", Color.WHITE));
		this.tv_download_zxg.setBackgroundColor(ColorConfig.getColor("cloud_tv_download_zxg_BgColor", Color.WHITE));
		this.al_cloud_parent.setBackgroundColor(ColorConfig.getColor("al_cloud_parent_BgColor", 0xfff2f4f8));
		this.tv_cloud_desc_down.setTextColor(ColorConfig.getColor("kds_tv_cloud_desc_down_TxtColor", 0xff899198));
		this.tv_cloud_desc_up.setTextColor(ColorConfig.getColor("kds_tv_cloud_desc_down_TxtColor", 0xff899198));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item closes the screen, but the item is still passed to the superclass, whose
		// return value is used.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// The click is reported to the tracing agent before dispatch, for every view, including
		// ids that fall to default.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.upload_zxg_tv:
			startUploadCloudSync();
			break;
		case R.id.download_zxg_tv:
			startDownloadCloudSync(true);
			break;

		default:
			break;
		}
	}

	/**
	 * 云同步上传本地自选股
	 */
	public void startUploadCloudSync() {
		// 是否已登录交易资金账号
		if (!LoginState.isLoggedIn()) {
			ToastHelper.showToast(ZXJTUserStockCloudSyncActivity.this, "请先登录交易资金账号");
			return;
		}
		// Each row from loadStocks is read by position: column 2 is the stock code, column 3 the
		// market code, and column 1 is the note source through StringUtils.getNote.
		String[][] codeList = StockWarningStore.loadStocks(this);
		Portfolio portfolio = new Portfolio();
		// The upload goes out as a single group with an empty version string; when the local store
		// is null or empty, that group is still sent, with an empty stock list.
		portfolio.version = "";
		portfolio.groupList = new ArrayList<PorStockGroup>();
		PorStockGroup porStockGroup = new PorStockGroup();
		porStockGroup.groupName  = "自选股";
		porStockGroup.shortName  = "自选股";
		porStockGroup.stockList = new ArrayList<PorStockInfo>();
		if (codeList != null && codeList.length > 0) {
			for (int i = 0; i < codeList.length; i++) {
				PorStockInfo object = new PorStockInfo();
				object.stockCode = codeList[i][2];
				object.marketCode = codeList[i][3];
				object.stockNote = StringUtils.getNote(codeList[i][1]);
				porStockGroup.stockList.add(object);
			}
		}
		portfolio.groupList.add(porStockGroup);
		// The reply arrives in UserStockHQListener.onSuccess as a PortfolioRequest.
		StockRequests.sendPortfolioRequest(LoginState.getTradeAccount(), portfolio, new UserStockHQListener(this, "云同步上传"), "ZXG_Upload", true);
	}

	/**
	 * 开始云同步下载自选股
	 */
	public void startDownloadCloudSync(boolean isReqHq) {
		if (!LoginState.isLoggedIn()) {
			ToastHelper.showToast(ZXJTUserStockCloudSyncActivity.this, "请先登录交易资金账号");
			return;
		}
		// The tag only labels the failure log in onShowStatus.
		UserStockHQListener userStockListener = new UserStockHQListener(this, "云同步下载");
		//是否请求行情
		userStockListener.setIsReqHq(isReqHq);
		// The reply arrives in onSuccess as a SessionRequest, which drives the local rewrite and
		// the quote refresh.
		StockRequests.sendMobileRequest(LoginState.getTradeAccount(), userStockListener, "ZXG_Download", true);
	}

	/*
	 * 云同步上传/下载自选股的协议回调
	 */
	public class UserStockHQListener extends ProtocolCallback {
		private Activity activity;
		private String tag;
		private boolean isReqHq;

		public UserStockHQListener(Activity activity, String tag) {
			super(activity);
			this.activity = activity;
			this.tag = tag;
		}

		public void setIsReqHq(boolean isReqHq) {
			this.isReqHq = isReqHq;
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol response) {
			if (response instanceof SessionRequest) {
				SessionRequest sessionRequest = (SessionRequest) response;
				// A non-zero error code means the server rejected the request, so its message is
				// shown and neither the local store nor quotes are touched.
				if (response.getErrorCode() != 0) {
					ToastHelper.showToast(activity, response.getErrorMessage());
					Logger2
							.info(TAG,
									"自选股[云同步上传]失败: " + response.getErrorMessage());
					return;
				}
				insertZXDataToDB(sessionRequest);
				// --请求下载的自选股行情信息
				String[] codeAndMarketIDStrs = StockWarningStore.loadStockCodesAndMarkets(
						ZXJTUserStockCloudSyncActivity.this);
				// This counts the comma-separated codes, so "600000,000001" gives 2; an empty
				// string still yields 1, but the isEmpty check below then skips the request.
				int reqStockNum = codeAndMarketIDStrs[0].split(",").length;
				Logger2.debug(TAG, "自选股[同步下载]:同步下载成功!请求自选股个数:" + reqStockNum);
				Logger2.debug(TAG, "自选股[同步下载]:更新本地数据库自选行情[stockCode]:"
						+ codeAndMarketIDStrs[0] + "[marketId]:" + codeAndMarketIDStrs[1]);

				if (!StringUtils.isEmpty(codeAndMarketIDStrs[0])) {
					// The requested fields come from the hq_stocklist_protocol_bitmap resource,
					// and results go to a new HqDataManager listener.
					StockRequests.sendHqRequest(codeAndMarketIDStrs[0], reqStockNum,
							(byte) 0, -1, 0,
							codeAndMarketIDStrs[1],
							ProtocolFieldMask.toBitmap(ResourceUtils.getArray(com.fennovik.stocknews.R.array.hq_stocklist_protocol_bitmap)),
							new HqDataManager(ZXJTUserStockCloudSyncActivity.this).new HqDataListener(
									activity, "行情数据获取"));
				}
				// The success toast is shown even when no quotes were requested because the stored
				// list was empty.
				ToastHelper.showToast(activity, ResourceUtils.getString(R.string.kds_hq_stock_cloud_download_success));
			} else if (response instanceof PortfolioRequest) {
				Logger2.info(TAG, "自选股[云同步上传]:  自选股云同步上传成功");
				if (response.getErrorCode() != 0) {
					ToastHelper.showToast(activity, response.getErrorMessage());
					Logger2
							.info(TAG,
									"自选股[云同步上传]失败: " + response.getErrorMessage());
					return;
				}
				ToastHelper.showToast(activity, ResourceUtils.getString(R.string.kds_hq_stock_cloud_upload_success));
			}
		}

		@Override
		protected void onConnError(ProtocolStatus status) {
			super.onConnError(status);
		}

		@Override
		protected void onShowStatus(int msgType, ProtocolStatus status) {
		    super.onShowStatus(msgType, status);
			
			// After the base class has handled the status, a non-zero msgType counts as failure;
			// one toast serves both directions, and only the log uses the tag.
			if (msgType != 0)
			{
				Logger2.debug(TAG, "自选股[云同步]:" + tag + "失败...");
				ToastHelper.showToast(activity, "上传/下载失败, 请稍后重试.");
			}
		}
	}

	/**
	 * 插入本地数据库
	 */
	public void insertZXDataToDB(SessionRequest request) {
		try {
			// Only the first group of the server portfolio is used; a null portfolio or an empty
			// group list throws, and the catch below turns that into a log entry.
			List<? extends PorStockInfo> infos = request.resp_portfolio.groupList.get(0).stockList;

			List<String> codes = new ArrayList<String>();
			List<String> names = new ArrayList<String>();
			List<String> tradeCodes = new ArrayList<String>();
			List<String> reminder = new ArrayList<String>();
			List<String> upperLimit = new ArrayList<String>();
			List<String> lowerLimit = new ArrayList<String>();
			List<String> attentionValue = new ArrayList<String>();
			if (infos != null)
			{
				// Local stocks are cleared only when the server returned a list, so the save below
				// replaces the stored entries instead of adding to them.
				StockWarningStore.deleteAll(ZXJTUserStockCloudSyncActivity.this);
				int size = infos.size();
				for (int i = 0; i < size; i++) {
					PorStockInfo info = infos.get(i);
					codes.add(info.stockCode);
					names.add(info.marketCode);
					tradeCodes.add(info.stockNote);
					// Alert fields are filled with empty strings, one per stock, so every list
					// passed to saveStocks has the same length.
					reminder.add("");
					upperLimit.add("");
					lowerLimit.add("");
					attentionValue.add("");
				}

				StockWarningStore.saveStocks(
						ZXJTUserStockCloudSyncActivity.this, tradeCodes, codes, names, reminder,
						"", "", attentionValue);
			}
			// When the timing-upload config flag is on, the DATA_USER preference isUserStockChange
			// marks the watch-list as modified.
			if (ResourceUtils.getBoolean(com.fennovik.stocknews.R.bool.kconfigs_isTimingUploadUserStock))
			{
				SharedPrefs.putValue("DATA_USER", "isUserStockChange", true);
			}
			Logger2.info(TAG, "添加到数据库成功");
		} catch (Exception e) {
			Logger2.error(TAG, e.getMessage());
		}
	}
}
