package com.fennovik.android.phone.sync;

import android.app.Activity;
import android.content.Context;

import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.zxjt.PorStockGroup;
import com.fennovik.common.protocol.hq.zxjt.PorStockInfo;
import com.fennovik.common.protocol.hq.zxjt.Portfolio;
import com.fennovik.common.protocol.hq.zxjt.SessionRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs the local watch list with the server under the signed-in account (the phone number): upload sends the
 * local list as one "自选股" group (PortfolioRequest), download replaces the local list with the server's first
 * group (SessionRequest). Callers name the same operations and callbacks in several forms.
 */
public class HqDataManager {

	public interface UploadListener {
		void onFailure();
		void onSuccess();
	}

	public interface SyncCallback {
		void onError();
		void onDone();
	}

	public interface HqDataCallback {
		void onStart();
		void onFinish();
	}

	private final Context mContext;

	public HqDataManager(Context context) {
		mContext = context;
	}

	private String account() {
		return LoginState.getAccount();
	}

	/** The local watch list as the portfolio the server stores. */
	public Portfolio buildPortfolio() {
		String[][] rows = StockWarningStore.queryUserStocks(mContext);
		Portfolio portfolio = new Portfolio();
		portfolio.version = "";
		portfolio.groupList = new ArrayList<PorStockGroup>();
		PorStockGroup group = new PorStockGroup();
		group.groupName = "自选股";
		group.shortName = "自选股";
		group.stockList = new ArrayList<PorStockInfo>();
		for (String[] r : rows) {
			PorStockInfo info = new PorStockInfo();
			info.stockCode = r[2];
			info.marketCode = r[3];
			info.stockNote = r[1];
			group.stockList.add(info);
		}
		portfolio.groupList.add(group);
		return portfolio;
	}

	/** Replaces the local list with the first group of the downloaded portfolio; false when there is none. */
	public boolean saveDownloaded(Portfolio portfolio) {
		if (portfolio == null || portfolio.groupList == null || portfolio.groupList.isEmpty()) return false;
		List<PorStockInfo> infos = portfolio.groupList.get(0).stockList;
		if (infos == null) return false;
		StockWarningStore.deleteAll(mContext);
		int n = infos.size();
		String[] names = new String[n], codes = new String[n], markets = new String[n];
		for (int i = 0; i < n; i++) {
			names[i] = infos.get(i).stockNote == null ? "" : infos.get(i).stockNote;
			codes[i] = infos.get(i).stockCode;
			markets[i] = infos.get(i).marketCode;
		}
		StockWarningStore.saveStocks(mContext, names, codes, markets, "", "自选", "", "");
		return true;
	}

	private abstract class Result extends ProtocolCallback {
		Result() {
			super(mContext instanceof Activity ? (Activity) mContext : null);
		}

		abstract void done(boolean ok, AProtocol protocol);

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			done(protocol.getErrorCode() == 0, protocol);
		}

		@Override
		protected void onNetAndDataStatus(int netStatus, int dataStatus, ProtocolStatus status, AProtocol protocol) {
			if (netStatus == NET_FAILED) done(false, protocol);
		}
	}

	public void upload(final SyncCallback cb) {
		StockRequests.sendPortfolioRequest(account(), buildPortfolio(), new Result() {
			@Override
			void done(boolean ok, AProtocol protocol) {
				if (ok) cb.onDone(); else cb.onError();
			}
		}, "ZXG_Upload", false);
	}

	public void download(final boolean isReqHq, final SyncCallback cb) {
		StockRequests.sendMobileRequest(account(), new Result() {
			@Override
			void done(boolean ok, AProtocol protocol) {
				if (ok && protocol instanceof SessionRequest) {
					saveDownloaded(((SessionRequest) protocol).resp_portfolio);
					cb.onDone();
				} else {
					cb.onError();
				}
			}
		}, "ZXG_Download", false);
	}

	public void startTBUpload(SyncCallback cb) {
		upload(cb);
	}

	public void startTBUpload(final UploadListener l) {
		upload(new SyncCallback() {
			public void onError() { l.onFailure(); }
			public void onDone() { l.onSuccess(); }
		});
	}

	public void startTBDownload(boolean isReqHq, final UploadListener l) {
		download(isReqHq, new SyncCallback() {
			public void onError() { l.onFailure(); }
			public void onDone() { l.onSuccess(); }
		});
	}

	public void loadUserStocks(boolean isReqHq, final HqDataCallback cb) {
		cb.onStart();
		download(isReqHq, new SyncCallback() {
			public void onError() { cb.onFinish(); }
			public void onDone() { cb.onFinish(); }
		});
	}
}
