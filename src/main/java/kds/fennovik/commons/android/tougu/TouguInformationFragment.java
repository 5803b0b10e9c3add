/*
 * Shows a pull-to-refresh list of news items tied to one stock code, read from the StockCode
 * extra. Requests go through NewsRequests.sendStockNews with an inclusive start/end index window
 * of 20 items. ZXListener turns each NewsProtocol reply into rows of time, half-width title and
 * title id, then merges them into allDatas. allDatas feeds TouguAdapter and is kept as tempDatas.
 * Pull-down reloads the first page, pull-up appends the next window, and refresh, run on every
 * onResume, re-requests the current window in place. Tapping a row opens the news detail screen
 * with that row's title id.
 */
package kds.fennovik.commons.android.tougu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.NewsRequests;
import com.fennovik.android.phone.utils.TimeFormatter;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.news.NewsProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger;
import com.fennovik.commons.util.StringUtils;

public class TouguInformationFragment extends BaseSherlockFragment{
	private PullToRefreshListView mPullRefreshListView;	
	public TouguAdapter mTouguAdapter;
	/**
	 * Rows currently shown. Each row is {formatted time, title, title id}.
	 */
	private String[][] allDatas = new String[0][0];// 所有数组
	/**
	 * Rows parsed from the latest reply only.
	 */
	private String[][] datas = new String[0][0];
	/**
	 * Copy of allDatas taken after each successful reply. When non-empty, the next reply is
	 * appended to it. Setting it to null makes the next reply replace or overwrite instead.
	 */
	private String[][] tempDatas = new String[0][0];
	/**
	 * The window is inclusive: 0..19 is 20 items, and each pull-up moves it to 20..39, then
	 * 40..59.
	 */
	private int startIndexs = 0; // 开始索引
	private int endIndexs = 19; // 结束索引
	/**
	 * True only after refresh(). It makes onSuccess overwrite rows in place instead of replacing
	 * the list.
	 */
	private boolean isRefresh = false;
	/**
	 * While this stays empty, req sends nothing.
	 */
	private String stockCode="";
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tougu__pullrefresh_ptr_list, null);
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		view.setBackgroundColor(Color.WHITE);
		
		Intent intent = getIntent();
		Logger.debug("intent", "intent:  "+intent);
		if (intent != null && intent.getExtras() != null) {
			// stockCode is only taken from the intent when it has extras; otherwise it stays "".
			stockCode=	intent.getStringExtra("StockCode");
		}
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pinned_pull_refresh_list);
		mTouguAdapter = new TouguAdapter(mActivity);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With tempDatas null and isRefresh false, the reply replaces allDatas outright
				// with the first page.
				tempDatas = null;
				startIndexs = 0;
				endIndexs = 19;
				isRefresh = false;
				reqData(true);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after 0..19, a pull-up requests 20..39. tempDatas still holds the 20
				// shown rows, so the reply is appended for 40 rows.
				startIndexs = endIndexs+1;
				endIndexs += 20;
				isRefresh = false;
				reqData(true);
			}
		});
		
		mTouguAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
			@Override
			public void onClick(int section, int position, View view) {
				// There is a single section, so position indexes allDatas directly. The guard
				// skips taps while there is no data.
				if (allDatas == null || allDatas.length == 0 ) {
					return;
				}
				Bundle pBundle = new Bundle();
				Logger.debug(TouguInformationFragment.class.getSimpleName(), "KDS_ZX_TITLE_ID = "+allDatas[position][2]);
				// Column 2 of a row is the title id that the detail screen needs.
				pBundle.putString("KDS_ZX_TITLE_ID", allDatas[position][2]);
				KActivityMgr.switchActivity((ActivityHost) mActivity, "kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity", pBundle, false);
			}
		});
		mPullRefreshListView.setAdapter(mTouguAdapter);
		((ListView)mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
		((ListView)mPullRefreshListView.getRefreshableView()).setDivider(null);
		((ListView)mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false); 
	}
	private void reqData(boolean reqCache) {
			req();
	}
	

	/**
	 * Sends only when stockCode is non-empty. The progress shown here is hidden by ZXListener in
	 * both onSuccess and onShowStatus.
	 */
	private void req() {
		ZXListener listener = new ZXListener(mActivity);
		
		Logger.debug("stockCode", "stockCode:  "+stockCode);
		
		if (!StringUtils.isEmpty(stockCode)) {
			Logger.debug(TouguInformationFragment.class.getSimpleName(), "请求组合相关资讯，stockCode= "+stockCode);
			NewsRequests.sendStockNews(startIndexs, endIndexs, stockCode,listener);
			((BaseSherlockFragmentActivity) mActivity).showNetReqProgress();
		}
	}

	/**
	 * Adapter with one section whose row count is set explicitly through setCountForSection. Rows
	 * read time from column 0 and title from column 1 of datas.
	 */
	private class TouguAdapter extends SectionedBaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;
		/**
		 * Sized from getSectionCount() at field initialisation, which gives one slot, for section
		 * 0.
		 */
		private int[] itemCount = new int[this.getSectionCount()];
		private String[][] datas;

		public TouguAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * Must be followed by setCountForSection with the same length. Otherwise getItemView
		 * indexes past the array.
		 */
		public void setData(String[][] datas) {
			this.datas = datas;
		}

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return 1;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		@Override
		public int getItemViewType(int section, int position) {
			return 0;
		}

		@Override
		public int getItemViewTypeCount() {
			return 1;
		}

		public void setCountForSection(int section, int count) {
			this.itemCount[section] = count;
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.kds_zx_base_item_layout, null);
				holder.txt_title = (TextView) convertView.findViewById(R.id.txt_zx_title);
				holder.txt_time  = (TextView) convertView.findViewById(R.id.txt_zx_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}		
			
			holder.txt_title.setTextColor(ResourceUtils.getColor(R.color.listmaintitleColor_unread));
			holder.txt_time.setTextColor(ResourceUtils.getColor(R.color.timeColor_unread));
			holder.txt_time.setText(this.datas[position][0]);
			holder.txt_title.setText(this.datas[position][1]);
			// When this config flag is set, the layout's title size and line spacing are replaced
			// with zixun_title_textsize2.
			if (ResourceUtils.getBoolean(R.bool.kconfigs_ZXListItem_isNoAsXmlReference)) {
				holder.txt_title.setTextSize(ResourceUtils.getDimension(R.dimen.zixun_title_textsize2));
				holder.txt_title.setLineSpacing(ResourceUtils.getDimension(R.dimen.zixun_title_textsize2), 0.75f);
			}
			return convertView;
		}

		/**
		 * The header is a GONE placeholder, so the single section shows no visible header.
		 */
		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle savedInstanceState) {
			View mViewpager = new View(mActivity);
			mViewpager.setVisibility(View.GONE);
			return mViewpager;
			
		}

		@Override
		public void currentHeaderFloatView(View floatView) {

		}

		@Override
		public boolean isHideFloatView() {
			return true;
		}

		private class ViewHolder {
			TextView txt_time;
			TextView txt_title;
			View zx_divider;
		}
	}
	
	/**
	 * Handles the news reply for req. Each path ends by completing the pull refresh and hiding the
	 * progress indicator.
	 */
	private class ZXListener extends ProtocolCallback {

		public ZXListener(Activity mActivity) {
			super(mActivity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol p) {
			super.onSuccess(status, p);
			NewsProtocol mNewsProtocol = (NewsProtocol) p;
			int resp_count = mNewsProtocol.resp_count;
			
			// With no items, the list is left as it is: the refresh spinner and progress are
			// cleared and the method returns.
			if (resp_count == 0) {
				if (allDatas == null || !allDatas.equals("")) {
					if (mPullRefreshListView != null) {
						mPullRefreshListView.onRefreshComplete();
					}
					if ((BaseSherlockFragmentActivity) mActivity != null)
						((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
					return;
				}
				allDatas = null;
				mTouguAdapter.setData(allDatas);
				mTouguAdapter.setCountForSection(0, allDatas.length);
				mTouguAdapter.notifyDataSetChanged();
				
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
				if ((BaseSherlockFragmentActivity) mActivity != null)
					((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
				return;
			}
			
			// Example: resp_count 3 gives three rows, each formatted from resp_time[i],
			// resp_title[i] and resp_titleId[i].
			datas = new String[resp_count][3];
			for (int i = 0; i < resp_count; i++) {
				// The time display style comes from the config_zixun_time_format_type integer
				// resource.
				datas[i][0] = TimeFormatter.format(mNewsProtocol.resp_time[i],
						ResourceUtils.getInteger(R.integer.config_zixun_time_format_type));
				datas[i][1] = ToDBC(mNewsProtocol.resp_title[i]);
				datas[i][2] = mNewsProtocol.resp_titleId[i];
			}
			
			// Append case, used after a pull-up. Example: 20 old rows plus a reply of 20 gives 40,
			// with the old rows first.
			if (tempDatas != null && tempDatas.length > 0) {
				allDatas = new String[tempDatas.length + resp_count][3];
				for (int j = 0; j < allDatas.length; j++) {
					if (j < tempDatas.length) {
						allDatas[j] = tempDatas[j];
					} else {
						allDatas[j] = datas[j - tempDatas.length];
					}
				}
			} else {
				// Refresh case. tempDataLength is simply the current row count, or 0 when allDatas
				// is null.
				if (isRefresh) {
					int tempDataLength = 0;
					if (allDatas != null) {
						tempDataLength = allDatas == null?0:allDatas.length;
					} else {
						tempDataLength = allDatas == null?0:allDatas.length;
					}
					
					// With at least 20 rows shown, the reply overwrites rows from startIndexs
					// onward. Example: 40 rows with window 20..39 replaces rows 20..39. Reply
					// items past the end are dropped, and rows the reply doesn't reach are kept.
					if (tempDataLength >= 20) {//大于第一页
						for (int i = 0; i < resp_count; i++) {
							if (startIndexs+i < allDatas.length) {
								allDatas[startIndexs+i] = datas[i];
							} else {
								continue;
							}
						}
					} else {//小于第一页
						// Fewer than 20 rows shown: the reply becomes the whole list.
						allDatas = datas;
					}
				} else {
					// Pull-down case: the reply becomes the whole list.
					allDatas = datas;
				}
			}
			
			// The snapshot lets the next pull-up append to what is shown now.
			tempDatas = allDatas;
			
			mTouguAdapter.setData(allDatas);
			// The count is kept equal to allDatas.length so that getItemView stays in bounds.
			mTouguAdapter.setCountForSection(0, allDatas.length);
			mTouguAdapter.notifyDataSetChanged();
			
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefreshComplete();
			}
			if ((BaseSherlockFragmentActivity) mActivity != null)
				((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
		}

		/**
		 * Whenever the base callback reports a status, the pull refresh is stopped and progress
		 * hidden. The data arrays are not touched.
		 */
		@Override
		protected void onShowStatus(int state, ProtocolStatus status) {
			super.onShowStatus(state, status);
			Logger.debug("TAG", "----------------state="+state);
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefreshComplete();
			}
			if ((BaseSherlockFragmentActivity) mActivity != null)
				((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
		}

	}
	
	/**
	 * 全角转半角
	 * 
	 * @param input
	 *            String.
	 * @return 半角字符串
	 */
	public static String ToDBC(String input) {
		// input must be non-null, since toCharArray is called on it directly.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is U+3000, the ideographic space, which becomes the ASCII space 32.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// 65281..65374 (U+FF01..U+FF5E) are the full-width ASCII forms, shifted down by 65248
			// to 33..126. Example: full-width 'A' 65313 becomes 65, 'A'.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	
	/**
	 * Sets the action bar title and hides its search button each time resume init runs.
	 */
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.setTitle("组合相关资讯");
		mActionBar.hideSearchButton();
	}
	
	/**
	 * Keeps the current window. Clearing tempDatas stops the reply being appended, and isRefresh
	 * makes it overwrite the same rows in place.
	 */
	@Override
	public void refresh() {
		super.refresh();
		Logger.info("TAG", "ViewLoader:投顾数据：refresh()");
		tempDatas = null;
		isRefresh = true;
		reqData(true);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every return to the fragment re-requests the current window. On first show, allDatas is
		// empty, so the first page simply replaces it.
		refresh();
	}
}
