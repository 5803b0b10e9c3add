package com.fennovik.android.phone.sync;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.CodeListRequest;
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
		return LoginState.getTradeAccount();
	}

	/** The local watch list as the portfolio the server stores. */
	public Portfolio buildPortfolio() {
		String[][] rows = StockWarningStore.loadStocks(mContext);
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

	public void startTBUpload(final SyncCallback cb) {
		StockRequests.sendPortfolioRequest(account(), buildPortfolio(), new Result() {
			@Override
			void done(boolean ok, AProtocol protocol) {
				if (ok) cb.onDone(); else cb.onError();
			}
		}, "ZXG_Upload", false);
	}

	/**
	 * Replaces the local list with the server's; with isReqHq the quotes of the downloaded stocks are asked for
	 * too (they fill in missing names) and cb hears the outcome after them.
	 */
	public void startTBDownload(final boolean isReqHq, final SyncCallback cb) {
		StockRequests.sendMobileRequest(account(), new Result() {
			@Override
			void done(boolean ok, AProtocol protocol) {
				if (ok && protocol instanceof SessionRequest) {
					saveDownloaded(((SessionRequest) protocol).resp_portfolio);
					String[] codes = StockWarningStore.getCodesAndMarketIds(mContext);
					if (isReqHq && codes[0].length() > 0) {
						requestQuotes(codes, new HqDataListener(new Runnable() {
							public void run() { cb.onDone(); }
						}));
					} else {
						cb.onDone();
					}
				} else {
					cb.onError();
				}
			}
		}, "ZXG_Download", false);
	}

	public void startTBUpload(final UploadListener l) {
		startTBUpload(new SyncCallback() {
			public void onError() { l.onFailure(); }
			public void onDone() { l.onSuccess(); }
		});
	}

	public void startTBDownload(boolean isReqHq, final UploadListener l) {
		startTBDownload(isReqHq, new SyncCallback() {
			public void onError() { l.onFailure(); }
			public void onDone() { l.onSuccess(); }
		});
	}

	/** The same download (TouGuBindPhoneFragment's name for it). */
	public void download(boolean isReqHq, SyncCallback cb) {
		startTBDownload(isReqHq, cb);
	}

	/** Loads the watch list: from the server for a signed-in user, else the local one as it is. */
	public void loadUserStocks(boolean isReqHq, final HqDataCallback cb) {
		cb.onStart();
		if (LoginState.isGuest()) {
			post(new Runnable() {
				public void run() { cb.onFinish(); }
			});
			return;
		}
		startTBDownload(isReqHq, new SyncCallback() {
			public void onError() { cb.onFinish(); }
			public void onDone() { cb.onFinish(); }
		});
	}

	/**
	 * Uploads an old app version's favourites ("marketId:code" items joined by ",") into the user's "自选" favourites
	 * group on the server (FavorAddProtocol).
	 */
	public void uploadFavors(String favors, final UploadListener l) {
		StockRequests.sendSessionRequest(favors, "自选", new Result() {
			@Override
			void done(boolean ok, AProtocol protocol) {
				if (ok) l.onSuccess(); else l.onFailure();
			}
		}, "zxgtbAdd_old", false);
	}

	private HqDataCallback updateListener;

	/** Hears the sync initUserStock starts (onStart, then onFinish when the local list is up to date). */
	public void setOnStartUpdateUserStockListener(HqDataCallback l) {
		updateListener = l;
	}

	/**
	 * Readies the local list for the screen that shows it (the editor): the local list is the user's list (a
	 * signed-in user's was synced at sign-in and its edits are sent on), so nothing is replaced. The listener set
	 * right after this call hears onStart and onFinish.
	 */
	public void initUserStock() {
		post(new Runnable() {
			public void run() {
				if (updateListener != null) {
					updateListener.onStart();
					updateListener.onFinish();
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** Asks the quotes of the stocks {codes, marketIds} (as StockWarningStore gives them). */
	static void requestQuotes(String[] codesAndMarkets, HqDataListener l) {
		StockRequests.sendHqRequest(codesAndMarkets[0], codesAndMarkets[0].split(",").length, (byte) 0, -1, 0,
				codesAndMarkets[1], 0L, l);
	}

	/**
	 * The quotes of the watch list after a download: fills in the stock names and types the local list lacks
	 * (the download carries codes and notes only).
	 */
	public class HqDataListener extends ProtocolCallback {
		private final String tag;
		private Runnable after;

		public HqDataListener(Activity activity, String tag) {
			super(activity);
			this.tag = tag;
		}

		HqDataListener(Runnable after) {
			this(mContext instanceof Activity ? (Activity) mContext : null, "行情数据获取");
			this.after = after;
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			if (protocol instanceof CodeListRequest) {
				CodeListRequest q = (CodeListRequest) protocol;
				for (int i = 0; i < q.resp_wCount; i++) {
					StockWarningStore.updateStock(mContext, q.resp_pszCode_s[i], String.valueOf(q.resp_wMarketID_s[i]),
							q.resp_pszName_s[i], String.valueOf(q.resp_wType_s[i]));
				}
			}
		}

		@Override
		protected void onShowStatus(int code, ProtocolStatus status) {
			super.onShowStatus(code, status);
			if (after != null) after.run();
		}
	}
}
