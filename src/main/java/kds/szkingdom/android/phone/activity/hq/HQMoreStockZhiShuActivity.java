/*
 * Shows a list of stock indices in a pull-to-refresh list with one pinned header section, loading
 * either the hq_dapan or the hq_quanqiuguzhi data set depending on the "StockZhishu" intent extra.
 * loadData sends a paged request through AlarmRequestSender, and StockDataCallback turns the
 * response into the shared hqData and colors arrays, which the adapter reads row by row. Tapping
 * the header's change-percent column flips the sort mode and reloads. Scroll callbacks move
 * beginIndex in pageCount steps and reload. Tapping a row in the hq_dapan list copies that row
 * into SharedBundleHolder.bundle and opens the stock detail screen.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.android.phone.widget.ToastUtil;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.HQViewControl;
import kds.fennovik.android.phone.util.ThemeHqMgr;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 股票指数列表（沪深/全球）
 */
public class HQMoreStockZhiShuActivity extends BaseSherlockFragmentActivity implements AbsListView.OnScrollListener 
{
	private Bundle mBundle;
	private String mReqDataType;
	private StockZhiShuAdapter mStockZhiShuAdapter;
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	/**
	 * dataLen is the column count of each hqData row and showDataLen that of each colors row; the
	 * adapter and the click handler read columns up to 14, so both must stay above that.
	 */
	protected int dataLen = 18;
	protected int showDataLen = 18;
	/**
	 * Both arrays start with zero rows so the adapter shows an empty list until the first
	 * response; onSuccess always replaces them together, keeping row i of colors matched to row i
	 * of hqData.
	 */
	private String[][] hqData = new String[0][dataLen];				//行情数据值
	private int[][] colors = new int[0][showDataLen];	//行情数据颜色值
	/**
	 * Besides the request size, pageCount is the step used by the scroll handlers to compute
	 * beginIndex.
	 */
	protected int pageCount = 99;		//每页请求的数据量大小
	/**
	 * Row offset sent with every request; it starts at 0 and only the scroll handlers change it.
	 */
	private int beginIndex = 0;
	private int mFirstVisibleItem;
	
	/**
	 * With a single sort type, currentSortTypeIndex never moves. Modes cycle 1 then 0, and mode 1
	 * is the start, matching the bottom arrow the header draws first.
	 */
	private final int[] sectionSortTypeArr = {8};
	private int currentSortTypeIndex = 0;
	private final int[] sectionSortModeArr = {1, 0};
	private int currentSortModeIndex = 0;
	private int sectionSortType = sectionSortTypeArr[0];
	private int sectionSortMode = sectionSortModeArr[0];
	
	/**
	 * Set on the first idle scroll state and never cleared, so onScroll paging stays off until the
	 * list has settled once.
	 */
	private boolean stopScroll = false;
	/**
	 * Set on a fling and cleared at the next idle state, so only scrolls that ended in a fling
	 * recompute beginIndex there.
	 */
	private boolean isFling = false;
	/**
	 * Previous first visible position, compared in onScroll to tell scrolling up from scrolling
	 * down.
	 */
	protected int oldFirstItemPos = 0;
	
	@SuppressLint("NewApi")
  @Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq__pullrefresh_ptr_list);
		mBundle = getIntent().getExtras();
		// Decides which request loadData sends and whether row taps open the detail screen.
		mReqDataType = mBundle.getString("StockZhishu");
		getSupportActionBar().setTitle(mBundle.getString("Title"));
		
		mPullRefreshListView = (PullToRefreshPinnedHeaderListView)findViewById(R.id.pinned_pull_refresh_list);
		mPullRefreshListView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		/**************************自定义滚动监听事件 开始************************************/
		mPullRefreshListView.setOnScrollListener(this);
		/**************************自定义滚动监听事件 结束************************************/
		/**************************SectionedBaseAdapter浮动头部 开始************************************/
		FrameLayout titleFloatRoot = (FrameLayout)findViewById(R.id.TitleFloatRoot);
		PinnedHeaderListView floatList = (PinnedHeaderListView) mPullRefreshListView.getRefreshableView();
		// Gives the pinned list the frame it uses to draw the floating section header.
		floatList.setFloatView(titleFloatRoot);
		/**************************SectionedBaseAdapter浮动头部 结束************************************/
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
            	HQMoreStockZhiShuActivity.this.refresh();
            }
        });
		/**************************行情数据显示初始化 开始************************************/
		mStockZhiShuAdapter = new StockZhiShuAdapter(this);
		mStockZhiShuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
			@Override
			public void onClick(int sectionIndex, int itemIndex, View clickView) {
				// Rows of the global list are not clickable through to details.
				if(!(mReqDataType.equals("hq_quanqiuguzhi"))){
					// itemIndex indexes hqData directly because there is only one section; columns
					// 13 and 14 are parsed into the market id and the type passed on.
					String clickStockName = hqData[itemIndex][0];
					String clickStockCode = hqData[itemIndex][1];
					short clickMarketId = (short) MarketIdParser.parse(hqData[itemIndex][13]);
					short clickBlockCode = (short) MarketIdParser.parse(hqData[itemIndex][14]);
					
					SharedBundleHolder.bundle.putString("HQ_STOCKNAME", clickStockName);
					SharedBundleHolder.bundle.putString("HQ_STOCKCODE", clickStockCode);
					SharedBundleHolder.bundle.putShort("HQ_MARKETID", clickMarketId);
					SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", clickBlockCode);
					SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
					SharedBundleHolder.bundle.putInt("HQ_POSITION", itemIndex);	//当前股票行情数据在集合中的位置
					
					if(SharedBundleHolder.bundle != null){
						KActivityMgr.startActivity(HQMoreStockZhiShuActivity.this
								, ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity)
								, SharedBundleHolder.bundle, false);
					}
				}
			}
		});
		mPullRefreshListView.setAdapter(mStockZhiShuAdapter);
		/**************************行情数据显示初始化 结束************************************/
	}
	
	/**
	 * Besides the base progress handling, this ends the pull-to-refresh animation, so every
	 * callback path that calls it also stops the spinner.
	 */
	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		if(null != mPullRefreshListView){
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// refresh() then loads at once on every resume, using the current beginIndex and sort
		// mode.
		postAutoRefresh(mPullRefreshListView);
		this.refresh();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		// User-driven loads pass false; autoRefresh passes true, and loadData forwards the flag as
		// the last argument of sendRequest.
		this.loadData(false);
	}
	@Override
	public void autoRefresh() {
		this.loadData(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    ToastUtil.cancel();
	}
	
  /**
   * Each known type uses its own sendRequest overload, with the hq_dapan one taking an extra 16
   * and the mode as a byte; any other type sends nothing and only hides the progress it just
   * showed.
   */
  protected void loadData(boolean autoRefresh){ 
  	showNetReqProgress();
  	if(mReqDataType.equals("hq_dapan")){
  		AlarmRequestSender.sendRequest(16, sectionSortType, (byte) sectionSortMode
  				, beginIndex, pageCount, new StockDataCallback(this, "hq_dapan"), "hq_dapan", autoRefresh);
		}else if(mReqDataType.equals("hq_quanqiuguzhi")){
			AlarmRequestSender.sendRequest(sectionSortType, sectionSortMode, beginIndex, pageCount
					, new StockDataCallback(this, "hq_quanqiuguzhi"), "hq_quanqiuguzhi", autoRefresh);
		}else{
			this.hideNetReqProgress();
		}
	}
	
	/**
	 * Carries the type the request was sent for, so the response is parsed for that kind even if
	 * handling differs by type.
	 */
	private class StockDataCallback extends ProtocolCallback {
		private String reqDataType;
		public StockDataCallback(Activity activity, String reqDataType) {
			super(activity);
			this.activity = activity;
			this.reqDataType = reqDataType;
		}
		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			// The cast assumes both request kinds answer with a BlockListRequest.
			BlockListRequest blockListRequest = (BlockListRequest)protocol;
			HQMoreStockZhiShuActivity.this.hideNetReqProgress();
			
			int rows = blockListRequest.resp_wCount;
			if(rows != 0){	//服务器没有数据推送给客户端，保留原有数据
				// New arrays sized to resp_wCount replace the old ones, so the list holds only the
				// rows of the latest page.
				hqData = new String[blockListRequest.resp_wCount][dataLen];
				colors = new int[blockListRequest.resp_wCount][showDataLen];
				if(reqDataType.equals("hq_dapan")){
		  		HQViewControl.hqData(blockListRequest, hqData, colors, 106);
				}else if(reqDataType.equals("hq_quanqiuguzhi")){
					HQViewControl.hqQuanQiuGuZhiData(blockListRequest, hqData, colors);
				}
				// Notified only after both arrays are filled, so getItemView never reads a colors
				// row missing for an hqData row.
				mStockZhiShuAdapter.notifyDataSetChanged();
				// The cache is emptied and refilled with columns 0, 1, 13 and 14, the same columns
				// the row click reads.
				StockCache.clear();
				StockCache.store(hqData, new int[]{0
						, 1
						, 13
						, 14});
			}
		}
		/**
		 * Each error hook hides the progress first, then lets the base class report the error only
		 * while the activity is not finishing.
		 */
		@Override
		protected void onServerError(ProtocolStatus status) {
			HQMoreStockZhiShuActivity.this.hideNetReqProgress();
			if(!activity.isFinishing()){
				super.onServerError(status);
			}
		}
		@Override
		protected void onParseError(ProtocolStatus status) {
			HQMoreStockZhiShuActivity.this.hideNetReqProgress();
			if(!activity.isFinishing()){
				super.onParseError(status);
			}
		}
		@Override
		protected void onConnError(ProtocolStatus status) {
			HQMoreStockZhiShuActivity.this.hideNetReqProgress();
			if(!activity.isFinishing()){
				super.onConnError(status);
			}
		}
		@Override
		protected void onNetError(ProtocolStatus status) {
			HQMoreStockZhiShuActivity.this.hideNetReqProgress();
			if(!activity.isFinishing()){
				super.onNetError(status);
			}
		}
		@Override
		protected void onSentTimeout(ProtocolStatus status) {
			HQMoreStockZhiShuActivity.this.hideNetReqProgress();
			if(!activity.isFinishing()){
				super.onSentTimeout(status);
			}
		}
	}
	
	/**
	 * One section whose row count is hqData.length; getItem and getItemId return null and 0, so
	 * clicks reach the OnItemListClickListener only as section and item indexes.
	 */
	private class StockZhiShuAdapter extends SectionedBaseAdapter {
		private Context mContext;
		private LayoutInflater inflater; 
		
		public StockZhiShuAdapter(Context context){
			this.mContext = context;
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
			return 1;
		}
		@Override
		public int getCountForSection(int section) {
			return hqData.length;
		}
		/**
		 * Recycles rows through ViewHolder and fills them from columns 0, 2, 3 and 4 of hqData,
		 * colouring columns 2 to 4 from the matching colors row; the view for column 4 is set but
		 * kept hidden.
		 */
		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
		  final ViewHolder holder;
			if(convertView == null){
        holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.kds_hq_stock_zhishu_adp_layout, null);
        holder.stockNameView = (TextView)convertView.findViewById(R.id.stockNameView);
      	holder.stockCurValueView = (TextView)convertView.findViewById(R.id.stockCurValueView);
      	holder.stockZdfView = (TextView)convertView.findViewById(R.id.stockZdfView);
      	holder.stockZdView = (TextView)convertView.findViewById(R.id.stockZdView);
      	holder.stockZdView.setVisibility(View.GONE);
        convertView.setTag(holder);
      }else{
        holder = (ViewHolder)convertView.getTag();
      } 
      holder.stockNameView.setText(hqData[position][0]);
	    holder.stockNameView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
	    holder.stockCurValueView.setText(hqData[position][2]);
  	  holder.stockCurValueView.setTextColor(colors[position][2]);
  	  holder.stockZdfView.setText(hqData[position][3] + "%");
  	  holder.stockZdfView.setTextColor(colors[position][3]);
  	  holder.stockZdView.setText(hqData[position][4]);
  	  holder.stockZdView.setTextColor(colors[position][4]);
			return convertView;
		}
		/**
		 * Labels, icon and click listener are set up only when the header is first inflated; a
		 * recycled header keeps the listener and the last icon it drew.
		 */
		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent, Bundle status) {
			final ViewHolder viewHolder;
			if(convertView == null){
        viewHolder = new ViewHolder();
        convertView = inflater.inflate(R.layout.kds_hq_stock_zhishu_title_adp_layout, null);
        viewHolder.stockNameView = (TextView)convertView.findViewById(R.id.stockNameView);
      	viewHolder.stockCurValueView = (TextView)convertView.findViewById(R.id.stockCurValueView);
      	viewHolder.stockZdfView = (TextView)convertView.findViewById(R.id.stockZdfView);
      	viewHolder.stockZdView = (TextView)convertView.findViewById(R.id.stockZdView);
      	viewHolder.stockZdfIcon = (SVGView) convertView.findViewById(R.id.stockZdfIcon);
      	viewHolder.stockZdfIcon.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mContext, R.drawable.kds_sort_type_bottom), null);
      	viewHolder.stockZdfIcon.setVisibility(View.VISIBLE);
	      viewHolder.stockZdView.setVisibility(View.GONE);
			  convertView.setBackgroundColor(ThemeHqMgr.getThemeActionBarBgColor());
				viewHolder.stockNameView.setText(ResourceUtils.getString(R.string.kds_hq_stockName));
				viewHolder.stockNameView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
				viewHolder.stockCurValueView.setText(ResourceUtils.getString(R.string.kds_hq_zuixinjia));
				viewHolder.stockCurValueView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
				viewHolder.stockZdfView.setText(ResourceUtils.getString(R.string.kds_hq_zdf));
				viewHolder.stockZdfView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
				viewHolder.stockZdView.setText(ResourceUtils.getString(R.string.kds_hq_zhangdie));
				viewHolder.stockZdView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
				viewHolder.stockZdfView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// The index wraps 0, 1, 0, so the mode alternates 1 and 0; mode 0 draws
						// the top arrow and mode 1 the bottom one before reloading with the
						// current beginIndex.
						if(++currentSortModeIndex == sectionSortModeArr.length ){
							currentSortModeIndex = 0;
						}
						sectionSortMode = sectionSortModeArr[currentSortModeIndex];
						viewHolder.stockZdfIcon.setVisibility(View.VISIBLE);
						if(sectionSortMode == 0){
							viewHolder.stockZdfIcon.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mContext, R.drawable.kds_sort_type_top), null);
						}else if(sectionSortMode == 1){
							viewHolder.stockZdfIcon.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mContext, R.drawable.kds_sort_type_bottom), null);
						}
						HQMoreStockZhiShuActivity.this.refresh();
					}
				});
        convertView.setTag(viewHolder);
      }else{
        viewHolder = (ViewHolder)convertView.getTag();
      } 
			return convertView;
		}
		
		@Override
		public boolean isHideFloatView() {
			return false;
		}
		@Override
		public void currentHeaderFloatView(View currentView) {
		  //浮动头部当前显示的view
		}
		
		private class ViewHolder {
			TextView stockNameView;
			TextView stockCurValueView;
			TextView stockZdfView;
			TextView stockZdView;
			SVGView stockZdfIcon;
		}
	}
	
	/**
	 * When a fling ends, beginIndex is rounded down to a page start, e.g. first visible 150 with
	 * pageCount 99 gives 1 * 99 = 99; a result of 0 skips the reload.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){
		if(scrollState == SCROLL_STATE_IDLE){
			if(isFling){
				beginIndex = (mFirstVisibleItem / pageCount) * pageCount;
				if(beginIndex>0){
					this.refresh();
				}
				isFling = false;
			}
			stopScroll = true;
		}else if(scrollState == SCROLL_STATE_FLING){
			isFling = true;
			//飞滑
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount){
		//firstVisibleItem:表示在当前屏幕显示的第一个listItem在整个listView里面的位置(下标从0开始)
		//visibleItemCount:表示在现时屏幕可以见到的ListItem(部分显示的ListItem也算)总数
		this.mFirstVisibleItem = firstVisibleItem;
		if(this.stopScroll){
			// Scrolling up reloads only when the first visible row is exactly on a page boundary:
			// at 198 the quotient 2 gives beginIndex 99, at 99 it gives 0, and at 0 it gives -99,
			// which is skipped.
			if(firstVisibleItem < oldFirstItemPos){	//上移数据
				int remainderPos = firstVisibleItem % pageCount;
				int quotientPos = firstVisibleItem / pageCount;
				if(remainderPos == 0){
					beginIndex = pageCount * (quotientPos - 1);
					if(beginIndex >= 0){
						this.refresh();
					}
				}
			}else if(firstVisibleItem > oldFirstItemPos){	//下移数据
				// Scrolling down uses the row just past the last visible one: first 90 with 9
				// visible gives 99, so beginIndex becomes 99 and the next page loads.
				int remainderPos = (firstVisibleItem + visibleItemCount) % pageCount;
				int quotientPos = (firstVisibleItem + visibleItemCount) / pageCount;
				if(remainderPos == 0){
					beginIndex = pageCount * quotientPos;
					if(beginIndex >= 0){
						this.refresh();
					}
				}
			}
		}
		// Stored after the checks so the next call compares against this position.
		oldFirstItemPos = firstVisibleItem;
	}
}
