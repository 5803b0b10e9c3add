/*
 * Shows the main-index quotes as a pull-to-refresh list with pinned section headers, three index
 * cells per row, split into a main section and an other section. The constructor reads the code
 * lists from config. Each refresh first shows cached rows once, then sends one quote request for
 * both lists. DaPanRequestCallback parses the reply into the shared dpDatas and dpColors arrays,
 * saves them to the cache and tells HushenSectionAdapter to redraw. On error, onShowStatus can
 * reload the saved rows from the same cache key.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.parser.HqDataParser;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.widget.MessageToast;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.android.phone.widget.ToastUtil;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.widget.KdsGuZhiView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 大盘指数内容
 *
 */
public class HQDaPanViewLoader extends BaseContentView implements LanguageUtils.LanguageChangeListener{
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private HushenSectionAdapter mHushenAdapter;
	
	private Activity mActivity;
	private BaseSherlockFragment mBaseSherlockFragment;
	
	//请求返回的数据和颜色字段
	private String[][] dpDatas;
	/**
	 * One row per returned code in request order, main codes first and then other codes; each row
	 * has dataLen or showDataLen columns, and both arrays are replaced whole on each successful
	 * reply or cache load.
	 */
	private int[][] dpColors;
	
	/**
	 * Set on the first request so the cached snapshot is shown only once per loader instance, not
	 * on every refresh.
	 */
	private boolean cacheHaveRead;
	/**
	 * Section header titles; the adapter uses the length of this array as the section count, and
	 * it is reloaded when the language changes.
	 */
	private String[] sections = ResourceUtils.getStringArray(R.array.kds_hq_dapanzhishu_titles);
	private View view = null;
	//请求数据的长度
	protected int dataLen = 26;
    //范围的长度
	protected int showDataLen = 26;
	//主要指数
	private String[] mainZhiShuS = new String[2];
	//其他指数
	private String[] otherZhiShuS = new String[2];
	//每一页的最大数
	protected int pageCount = 10;
    //语言切换工具
	private LanguageUtils languageUtils;
	
	/**
	 * Registers for language changes here, so onDestroy must be called to unregister this loader.
	 */
	public HQDaPanViewLoader(Activity activity, BaseSherlockFragment baseSherlockFragment) {
		super(activity);
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		mActivity = activity;
		mBaseSherlockFragment = baseSherlockFragment;
		mHushenAdapter = new HushenSectionAdapter(activity);
		String mainZhiShu = "999999,399001,399300,000016,399006,399005";//主要指数
		String otherZhiShu = "000004,000005,399241,000007,000008,000003";//其他指数
		String mainCodeKey = "dpzsWindowDatas";
		// The default value has four '#'-separated fields: main codes, a second field for the main
		// list, other codes, and a second field for the other list. A config entry under
		// mainCodeKey replaces all of it.
		String strCodeDatas = mainZhiShu + "#2,1,1,2,1,1#" + otherZhiShu + "#2,2,1,2,2,2";
		strCodeDatas = SysConfigs.getString(mainCodeKey, strCodeDatas);
		String[] codeDatas = strCodeDatas.split("#");
		// Each list is filled only when its two fields are present; with fewer fields the array
		// keeps null entries, and getRowCount then reports zero rows for that section.
		if (1 < codeDatas.length) {
			mainZhiShuS[0] = codeDatas[0];
			mainZhiShuS[1] = codeDatas[1];
		}
		
		if (3 < codeDatas.length){
			otherZhiShuS[0] = codeDatas[2];
			otherZhiShuS[1] = codeDatas[3];
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
	}
	
	@Override
	public View getContentView() {
		// The layout is inflated and wired only once; later calls reuse the same view.
		if(view == null)
		{
			view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
			
			FrameLayout titleFloatRoot =(FrameLayout) view.findViewById(R.id.TitleFloatRoot);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setFloatView(titleFloatRoot);
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
				@Override
				public void onRefresh(
						PullToRefreshBase<PinnedHeaderListView> refreshView) {
					refresh();
				}
			});
			mPullRefreshListView.setAdapter(mHushenAdapter);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		}
		// Runs on every call, so each request for the content view also fetches fresh quotes.
		refresh();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismisses any toast still showing so it does not stay on screen after the page is left.
		ToastUtil.cancel();
	}
	
	@Override
	public void refresh() {
		reqDaPan(false);
	}
	
	@Override
	public void autoRefresh() {
		reqDaPan(true);
	}
	
	/**
	 * Shows the progress indicator, shows the cache if this is the first request, then sends one
	 * request for both lists. Manual and automatic refresh take the same path.
	 */
	private void reqDaPan(boolean isAutoRefresh){
		mBaseSherlockFragment.showNetReqProgress();
		showCacheForFirstRequest(0);
		// Joins main and other lists with a comma, so reply rows come back with main codes first;
		// getItemView relies on this order when it offsets section 1 by the main-code count.
		String allCode = mainZhiShuS[0] + ","+ otherZhiShuS[0];
		String allName = mainZhiShuS[1] + ","+ otherZhiShuS[1];
		StockRequests.sendHqRequest(allCode, allCode.length(), (byte)0, -1, 0, 
				allName, ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_hsdp_protocol_bitmap)), new DaPanRequestCallback(activity));
	}
	
	private class DaPanRequestCallback extends ProtocolCallback
	{
		public DaPanRequestCallback(Activity activity) {
			super(activity);
			this.activity = activity;
		}
		@Override
		protected void onSuccess(ProtocolStatus psrc,AProtocol prtl) {
			// A reply with zero rows is ignored, so the rows already on screen stay and the arrays
			// are not replaced by empty ones.
			CodeListRequest req = (CodeListRequest)prtl;
			//防止数据大小为0时出现BUG
			if(req.resp_wCount != 0){
				dpDatas = new String[req.resp_wCount][dataLen];
				dpColors = new int[req.resp_wCount][showDataLen];
				HqDataParser.parse(req, dpDatas, dpColors);
				//更新列表
				notifyChangeView(null);
				
				// Saved after the adapter is told to redraw, so the cache holds exactly the rows
				// now on screen.
				saveCache(dpDatas, dpColors);
				hideNetReqProgress();
			}
		}
		/**
		 * 更新列表UI
		 * @param cacheEntry
		 */
		public void notifyChangeView(CacheEntry cacheEntry){
			// A non-null entry replaces the live arrays with the cached ones. Null only redraws
			// from the current arrays, which is how onSuccess uses it.
			if(cacheEntry != null){//使用缓存
				dpDatas = (String[][]) cacheEntry.datas;
				dpColors = (int[][]) cacheEntry.colors;
			}
			//通知 Adapter 刷新 View 数据
			if(mHushenAdapter != null)
				mHushenAdapter.notifyDataSetChanged();
		}
		
		@Override
		protected void onServerError(ProtocolStatus psrc) {
			// Error handlers skip all UI work once the activity is finishing, so no progress or
			// message is touched on a closing screen.
			if(!activity.isFinishing())
			{
				hideNetReqProgress();
				super.onServerError(psrc);
			}
		}
		
		@Override
		protected void onParseError(ProtocolStatus psrc) {
			if(!activity.isFinishing())
			{
				hideNetReqProgress();
				super.onParseError(psrc);
			}
		}
		
		@Override
		protected void onConnError(ProtocolStatus psrc) {
			if(!activity.isFinishing())
			{
				hideNetReqProgress();
			    // Connection errors show a fixed request-failed toast instead of calling the
			    // superclass handler.
			    MessageToast.show(activity, ResourceUtils.getString(R.string.kds_hq_hs_req_failure));
			}
		}
		
		@Override
		protected void onNetError(ProtocolStatus psrc) {
			if(!activity.isFinishing())
			{
				hideNetReqProgress();
				super.onNetError(psrc);
			}
		}
		
		@Override
		protected void onSentTimeout(ProtocolStatus psrc) {
			if(!activity.isFinishing())
			{
				hideNetReqProgress();
				super.onSentTimeout(psrc);
			}
		}
		
		
		@Override
		/**
		 * 如果服务器出错，则读取缓存
		 */
		protected void onShowStatus(int requestType,ProtocolStatus psrc) {
			// Stops both the progress indicator and the pull-to-refresh animation, then tries the
			// cache, so a failed request still leaves saved data on screen.
			super.onShowStatus(requestType,psrc);
			// 隐藏加载对话框
			hideNetReqProgress();
			if(mPullRefreshListView != null)
			{
				mPullRefreshListView.onRefreshComplete();
			}
			onErrorRefreshByCache(requestType, this, activity);
		}
	}

	/**
	 * 保存当前界面数据缓存
	 */
	private void saveCache(Object hqDatas, Object hqColors){
		// The same key is read by showCacheForFirstRequest and onErrorRefreshByCache.
		CacheManager.saveView(activity, "market_dapanzhishu", hqDatas, hqColors);
	}
	
	/**
	 * 隐藏对话框
	 */
	private void hideNetReqProgress() {
		// Each widget is null-checked, because this can run before getContentView has created the
		// list.
		if(mBaseSherlockFragment != null)
		{
			mBaseSherlockFragment.hideNetReqProgress();
		}
		if(mPullRefreshListView != null)
		{
			mPullRefreshListView.onRefreshComplete();
		}

	}
	
	/**
	 * 读取缓存
	 */
	public void onErrorRefreshByCache(int requestType, ProtocolCallback callback, Activity activity){
		// A request type of 0 loads nothing. For any other type the saved snapshot is applied, but
		// only through a DaPanRequestCallback, since only that class has notifyChangeView.
		if (requestType != 0) {
			CacheEntry cacheEntry = CacheManager.loadView(activity, "market_dapanzhishu");
			if(null != cacheEntry && callback instanceof DaPanRequestCallback){
				((DaPanRequestCallback)callback).notifyChangeView(cacheEntry);
			}
		}
	}
	
	/**
	 * 第一次请求数据的时候，则加载缓存
	 */
	private void showCacheForFirstRequest(int requestType){
		// The flag is set before loading, so a missing cache entry is not looked up again on later
		// refreshes.
		if(!cacheHaveRead){
			cacheHaveRead = true;
			String cacheKey = "market_dapanzhishu";
			CacheEntry cacheEntry = CacheManager.loadView(activity, cacheKey);
			if(null != cacheEntry && requestType == 0){
					new DaPanRequestCallback(activity).notifyChangeView(cacheEntry);
			}
		}
	}

	@Override
	public void onRefreshSkin() {
		if(view != null)
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		if(mHushenAdapter != null)
			mHushenAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds section 0 from the main codes and section 1 from the other codes. Each row holds up
	 * to three index cells that read from the shared dpDatas and dpColors.
	 */
	private class HushenSectionAdapter extends SectionedBaseAdapter{
		private Context mContext;
		private LayoutInflater inflater;
		
		public HushenSectionAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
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
			return sections.length;
		}
		
		@Override
		public int getItemViewType(int section, int position) {
			return 0;
		}
		
		@Override
		public int getItemViewTypeCount() {
			return 1;
		}

		@Override
		public int getCountForSection(int section) {
			// Sections past 1 get zero rows.
			int count = 0;
			if(section == 0){
				count = getRowCount(mainZhiShuS);
			}else if(section == 1){
				count = getRowCount(otherZhiShuS);
			}
			return count;
		}
		
		/**
		 * 根据码表返回记录行数
		 * @param codeDatas
		 * @return
		 */
		private int getRowCount(String[] codeDatas) {
			// Rounds the code count up to whole rows of three. For example, 6 codes give 6/3 = 2
			// rows, and 7 codes give 7%3 = 1 > 0, so 7/3 + 1 = 3 rows.
			int count = 0;
			if (codeDatas != null && codeDatas[0] != null && codeDatas[0] != null) {
				String[] codes = codeDatas[0].split(",");
				if (codes.length%3 > 0) {
					count = codes.length/3 + 1;
				}else {
					count = codes.length/3;
				}
			}
			Logger2.debug("tag", "len getRowCount = "+count);
			return count;
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}
		
		@Override
		public void currentHeaderFloatView(View title){
			
		}
		
		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			ItemViewHolder holder;
			// Standard view-holder reuse. The cell views and divider visibility are set up only
			// when a new row view is inflated.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = inflater.inflate(R.layout.kds_hq_guzhi_layout, null);
				holder.shangZhengView = (KdsGuZhiView) convertView.findViewById(R.id.guzhi_view1);
				holder.shenZhengView = (KdsGuZhiView) convertView.findViewById(R.id.guzhi_view2);
				holder.chuangYeView = (KdsGuZhiView) convertView.findViewById(R.id.guzhi_view3);
				holder.leftlineView = convertView.findViewById(R.id.hq_leftline);
				holder.rightlineView = convertView.findViewById(R.id.hq_rightline);
				holder.bottomlineView = convertView.findViewById(R.id.hq_bottomline);
				// A resource flag decides whether the divider lines are shown. The flag is read
				// only at inflation, but their color is set on every bind.
				if (!ResourceUtils.getBoolean(R.bool.hq_list_is_show_divider)) {
					holder.leftlineView.setVisibility(View.GONE);
					holder.rightlineView.setVisibility(View.GONE);
					holder.bottomlineView.setVisibility(View.GONE);
				}else {
					holder.leftlineView.setVisibility(View.VISIBLE);
					holder.rightlineView.setVisibility(View.VISIBLE);
					holder.bottomlineView.setVisibility(View.VISIBLE);
				}
				
				convertView.setTag(holder);
			}else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			// With no data yet, a reused row keeps whatever values it showed before.
			if (dpDatas != null && dpDatas.length > 0) {
				//dpDatas下标的起始
				int index1 = 0, index2 = 0, index3 = 0;
				//dpDatas下标的末尾
				int endIndex = 0;
				// Index math example for 6 main and 6 other codes: section 1, position 1 gives
				// index1 = 6 + 3 = 9, index2 = 10, index3 = 11, and endIndex = 6 + 6 - 1 = 11.
				// endIndex stops a partial last row from showing the next section's rows.
				if (section == 0) {
					index1 = position*3;
					index2 = position*3 + 1;
					index3 = position*3 + 2;
					endIndex = mainZhiShuS[0].split(",").length - 1;
				}else if (section == 1) {
					index1 = mainZhiShuS[0].split(",").length + position*3;
					index2 = mainZhiShuS[0].split(",").length + position*3 + 1;
					index3 = mainZhiShuS[0].split(",").length + position*3 + 2;
					endIndex = mainZhiShuS[0].split(",").length + otherZhiShuS[0].split(",").length - 1;
				}
				//判断是否有取到数据
				if(index1 <= dpDatas.length-1){
					if(index1 <= endIndex){
						// Each cell shows column 0 with columns 2, 4 and 3, and takes colors from
						// the same columns of dpColors; the first value always uses the skin's
						// name/code color.
						holder.shangZhengView.setValues(dpDatas[index1][0], dpDatas[index1][2], dpDatas[index1][4], dpDatas[index1][3]);
						holder.shangZhengView.setColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), dpColors[index1][2], dpColors[index1][4], dpColors[index1][3]);
						holder.shangZhengView.setOnClickListener(new StockClickListener(index1));
					}
					
					if(index2 <= endIndex && index2 <= dpDatas.length-1){
						holder.shenZhengView.setValues(dpDatas[index2][0], dpDatas[index2][2], dpDatas[index2][4], dpDatas[index2][3]);
						holder.shenZhengView.setColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), dpColors[index2][2], dpColors[index2][4], dpColors[index2][3]);
						holder.shenZhengView.setOnClickListener(new StockClickListener(index2));
					}
					
					if(index3 <= endIndex && index3 <= dpDatas.length-1){
						holder.chuangYeView.setValues(dpDatas[index3][0], dpDatas[index3][2], dpDatas[index3][4], dpDatas[index3][3]);
						holder.chuangYeView.setColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), dpColors[index3][2], dpColors[index3][4], dpColors[index3][3]);
						holder.chuangYeView.setOnClickListener(new StockClickListener(index3));
					}
					
					holder.leftlineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
					holder.rightlineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
					holder.bottomlineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
				}
			}
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent, Bundle args) {
			SectionHeaderHolder holder;
			if (convertView == null) {
				holder = new SectionHeaderHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, null);
				holder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				holder.categoryView.setVisibilityForLeftIndicator(View.GONE);
				holder.categoryView.setVisibilityForRightBtn(View.GONE);
				holder.categoryView.setVisibilityForBottomLine(false);
				boolean flag = ResourceUtils.getBoolean(R.bool.hq_stockList_categoryView_isShowDivider);
				holder.categoryView.setVisibilityForDivier(flag);
				
				convertView.setTag(holder);
				convertView.setOnClickListener(null);
			}else {
				holder = (SectionHeaderHolder) convertView.getTag();
			}
			// The header text is read on each bind, so a language change shows up after
			// notifyDataSetChanged.
			holder.categoryView.setText(sections[section]);
			return convertView;
		}
		
		private class SectionHeaderHolder
		{
			CategoryView categoryView;
		}
		
		private class ItemViewHolder
		{
			KdsGuZhiView shangZhengView;
			KdsGuZhiView shenZhengView;
			KdsGuZhiView chuangYeView;
			View leftlineView;
			View rightlineView;
			View bottomlineView;
		}
		
		class StockClickListener implements View.OnClickListener{
			private int dataIndex;
			
			public StockClickListener(int dataIndex) {
				this.dataIndex = dataIndex;
			}
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Reads dpDatas when the click happens, not when the row was bound, so the index
				// points into whatever array is current then.
				if (dpDatas == null || dpDatas.length == 0) {
					return;
				}
				// Columns 15 and 16 are both passed through MarketIdParser, then stored as the
				// market id and stock type for the detail screen.
				short marketId = (short) MarketIdParser.parseMarketId(dpDatas[dataIndex][15]);
				short stockType = (short) MarketIdParser.parseMarketId(dpDatas[dataIndex][16]);
				
				SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[dataIndex][0]);
				SharedBundleHolder.bundle.putString("HQ_STOCKCODE", dpDatas[dataIndex][1]);
				SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
				SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
				SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
				SharedBundleHolder.bundle.putInt("HQ_POSITION", dataIndex);
				if(SharedBundleHolder.bundle != null){
					// Caches columns 0, 1, 15 and 16 of every row, and HQ_POSITION is the index
					// into that list.
					int[] index = new int[] { 0, 1, 15, 16 };
					StockCache.getInstance().cacheData(dpDatas, index);
					KActivityMgr.startActivity((ActivityHost) activity, ResourceUtils
							.getString(R.string.hq_stock_data_info_fragment_activity), SharedBundleHolder.bundle, 
							false);
				}
			}
		}
	}

	@Override
	public void onLanguageChange() {
		// Reloads the titles in the new language, then redraws the list, the pinned float header
		// and the refresh title.
		sections = ResourceUtils.getStringArray(R.array.kds_hq_dapanzhishu_titles);
		if(mHushenAdapter != null)
			mHushenAdapter.notifyDataSetChanged();
		if(mPullRefreshListView != null){
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).updateFloatView();
			mPullRefreshListView.updateTitle();
		}
	}
}
