/*
 * Shows a sectioned list of stock adjustment records for one group. On every resume it requests
 * the records through GroupProtocolSender, and the Listener callback hands them to setData, which
 * groups them by adjust time into keys and datas for the adapter. The click handler reads the same
 * datas map, so taps only act after a successful response has filled it. Tapping a row copies that
 * stock into SharedBundleHolder and StockCache and then switches to the quote detail activity.
 */
package kds.szkingdom.commons.android.tougu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.tougu.AdjustHistoryProtocol;
import com.fennovik.common.protocol.tougu.bean.StockRecord;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.zentalix.skin.ColorConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kds.szkingdom.commons.android.tougu.adapter.TouguAdjustStoreHistoryListAdapter;

public class TouguAdjustStoreHistoryFragment extends BaseSherlockFragment {
	private PullToRefreshListView mPullRefreshListView;
	private TouguAdjustStoreHistoryListAdapter mListAdapter;
	/**
	 * Section headers: distinct adjust-time strings in first-seen order; index i here matches key
	 * i in datas.
	 */
	private List<String> keys;
	private HashMap<Integer, List<StockRecord>> datas;

	private String GroupID = "";
	/**
	 * One row of four columns (name, code, market id, type), reused on each click and handed to
	 * StockCache with column indexes 0 to 3.
	 */
	private String[][] mStockDatas = new String[1][4];

	private String page = "1";
	private String count = "20";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(
				R.layout.tougu__pullrefresh_ptr_list,
				container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		Intent mIntent = getIntent();
		if (mIntent != null) {
			// GroupID stays "" when there are no extras; with extras but no GroupID key,
			// getStringExtra returns null and the request sends that.
			if(mIntent.getExtras()!=null){
				GroupID = mIntent.getStringExtra("GroupID");
			}
		}

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pinned_pull_refresh_list);
		// Pull-to-refresh is off; the list only reloads through req() on resume.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		((ListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
		((ListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
		((ListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		mListAdapter = new TouguAdjustStoreHistoryListAdapter(
				mActivity);
		mPullRefreshListView.setAdapter(mListAdapter);
		mPullRefreshListView.setBackgroundColor(ColorConfig.getColor("TouguAdjustStoreHistoryBgColor", Color.WHITE));
		// listview点击响应事件
		mListAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {

			@Override
			public void onClick(int Section, int position, View view) {
				// Guards against taps before setData has run or on a section with no records;
				// Section and position index datas directly.
				if (datas != null && datas.size() > 0
						&& datas.get(Section) != null
						&& datas.get(Section).size() > 0) {
					String code = datas.get(Section).get(position).getStockCode();
					SharedBundleHolder.bundle.putString("HQ_STOCKNAME",
							datas.get(Section).get(position).getStockName());
					SharedBundleHolder.bundle.putString("HQ_STOCKCODE", code);
					SharedBundleHolder.bundle
							.putShort(
									"HQ_MARKETID",
									(short)MarketIdParser.parse(datas
											.get(Section).get(position).getMarketId()));
					SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", (short) 0);
					SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
					// 传入详情页的数组
					mStockDatas[0][0] = datas.get(Section).get(position).getStockName();
					mStockDatas[0][1] = datas.get(Section).get(position).getStockCode();
					// The market id goes through the same short cast as HQ_MARKETID and is stored
					// as decimal text, e.g. a parsed value of 1 becomes "1".
					mStockDatas[0][2] = ((int) (short) MarketIdParser.parse(datas.get(
							Section).get(position).getMarketId()))
							+ "";
					mStockDatas[0][3] = "0";

					SharedBundleHolder.bundle.putInt("HQ_POSITION", 0);
					// Navigation happens only when the code has non-whitespace content; the bundle
					// entries above are written either way and stay in the shared bundle.
					if (SharedBundleHolder.bundle != null
							&& !StringUtils.isEmpty(code.trim())) {
						StockCache.getInstance();
						StockCache.setStockDatas(mStockDatas,
								new int[] { 0, 1, 2, 3 });
						KActivityMgr
								.switchActivity((ActivityHost) mActivity,
										ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity),
										SharedBundleHolder.bundle, false);
					}
				}
			}
		});

	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		
		// -------------------------------actionbar----------------------------
		mActionBar.resetTitleToDefault();
		mActionBar.hideBottomBar();
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
		mActionBar.setTitle(ResourceUtils.getString(R.string.tougu_adjust_store_history));
	}

	@Override
	public void onResume() {
		// Calls req() on every resume, so coming back to this screen refetches and rebuilds the
		// list from scratch.
		super.onResume();
		// ------------------------网络请求数据-----------------------------------------------
		req();
	}

	/**
	 * 网络请求数据
	 */
	private void req() {
		String user_id = new PersistentCookieStore(mActivity).getValue("user_id");
		// A stored user_id of "0" is sent as "1"; any other value, including null, passes through
		// unchanged.
		user_id = "0".equals(user_id)?"1":user_id;
		Listener listener = new Listener(mActivity);
		GroupProtocolSender.requestAdjustHistory(user_id, GroupID,
				page, count, AppConfig2.APPID, listener, "调仓记录");
	}

	private class Listener extends ProtocolCallback {
		public Listener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus ps, AProtocol protocol) {
			super.onSuccess(ps, protocol);
			AdjustHistoryProtocol adjustHistoryProtocol = (AdjustHistoryProtocol) protocol;
			// The response is cast to AdjustHistoryProtocol, so this listener only fits
			// requestAdjustHistory calls.
			setData(adjustHistoryProtocol.getAdjustRecords());
		}
	}

	private void setData(List<StockRecord> list) {
		// Fresh collections on each call replace the previous result rather than adding to it.
		keys = new ArrayList<String>();
		datas = new HashMap<Integer, List<StockRecord>>();
		// With a null list the adapter is not updated, so it keeps showing earlier rows while
		// datas is empty and taps do nothing.
		if (list != null) {
			int sectionCounter = 0;
			for (StockRecord cStockRecord : list) {
				String key = cStockRecord.getAdjustTime();
				// Linear duplicate scan, so records sharing an adjust time add one key; e.g. times
				// A, B, A give keys [A, B].
				if (keys.size() == 0) {
					keys.add(key);
				} else {
					boolean isContain = false;
					for (int i = 0; i < keys.size(); i++) {
						if (keys.get(i).equals(key)) {
							isContain = true;
						}
					}
					if (!isContain) {
						keys.add(key);
					}
				}
			}
			// hashMap的添加数据
			for (sectionCounter = 0; sectionCounter < keys.size(); sectionCounter++) {
				// Each key collects every record whose adjust time matches it; with times A, B, A
				// this yields datas {0: [record 0, record 2], 1: [record 1]}.
				List<StockRecord> TouguPageInfo_hashMap_List = new ArrayList<StockRecord>();
				for (int i = 0; i < list.size(); i++) {
					// Comparing the first 11 characters and the rest separately amounts to
					// comparing the whole string; every adjust time must be at least 11 characters
					// long, or substring throws StringIndexOutOfBoundsException.
					String stringDayReal = list.get(i).getAdjustTime()
							.substring(0, 11);
					String dayReal = stringDayReal;
					String rightPartReal = list.get(i).getAdjustTime()
							.substring(11, list.get(i).getAdjustTime().length());
					String rightPart = rightPartReal;

					if (keys.get(sectionCounter).substring(0, 11)
							.equals(dayReal)
							&& keys.get(sectionCounter).substring(11,
									keys.get(sectionCounter).length()).equals(rightPart)) {
						TouguPageInfo_hashMap_List.add(list.get(i));
					}

				}
				datas.put(sectionCounter, TouguPageInfo_hashMap_List);
			}
			// The adapter gets the same list and map the click handler reads, so both stay
			// consistent until the next response.
			mListAdapter.setData(keys, datas);
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
