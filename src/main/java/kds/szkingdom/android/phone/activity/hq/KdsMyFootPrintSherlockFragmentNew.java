/*
 * Lists the stocks kept as footprints in a table of quote columns that scrolls sideways under a
 * fixed title row. initViews reads the stored records and wires the title header and the row
 * adapter to one shared CHScrollManager, so that their columns scroll together. loadData reads the
 * store again, joins codes and markets into comma lists and sends a single quote request. The
 * reply goes to FootPrintHQCallback, which parses the rows into hqData and colors, adds a blank
 * row and hands both to the adapter through showData. Sort clicks, pulls, large scroll jumps,
 * onResume and refresh all call loadData, and clearing the store from the menu runs onResume
 * again.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.footprint.FootprintStore;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.android.phone.parser.HqDataParser;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.android.phone.widget.ToastUtil;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.StockTitleHeader;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.StockListUtil;
import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 描述:行情->我的足迹fragment
 */
public class KdsMyFootPrintSherlockFragmentNew extends BaseHangQingFragment implements View.OnCreateContextMenuListener, AdapterView.OnItemClickListener, LanguageUtils.LanguageChangeListener, SkinManager.OnSkinChangeListener
{
	private LoadingLayout mLoadingLayout;
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private StockTitleHeader headerAdapter;
	private CHScrollAdapter chScrollAdapter;
	private int  oldFirstVisiblePosition = 0;
	/**
	 * Number of columns per row in hqData and colors, and the row width used when parsing quote
	 * replies.
	 */
	protected int dataLen = 19;
	protected int showDataLen = 19;
	protected int currentHeaderClickIndex;
	protected int oldHeaderClickIndex;
	/**
	 * The first visible list position minus 15, floored at 0; it is set when scrolling stops.
	 */
	protected int beginIndex = 0;
	protected boolean forceScrollFirst = false;
	/**
	 * Footprint records read when the view is created; they are used only to choose the pull mode.
	 */
	private String[][] result;
	private FootPrintHQCallback mUserStockHQListener;
	/**
	 * Parsed quote rows plus one trailing blank row; onItemClick copies columns from it into
	 * StockCache.
	 */
	private String[][] hqData;
	private int[][] colors;
	private SVGView svg_right_arrows;
	private RelativeLayout root;
	protected int lastBeginIndex = 0;
	/**
	 * Sort field chosen in the title header; the request sends it cast to a byte.
	 */
	protected int pxField = 0;
	/**
	 * Stays -1 until a title column is clicked, and is then the clicked column's index.
	 */
	protected int mTitleCurrentClickIndexStatus = -1;
	/**
	 * Never assigned in this class, so it keeps the value 0 when choosing titles.
	 */
	private int dataType;
	private com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager;

	public KdsMyFootPrintSherlockFragmentNew() {
		super();
		mActivity = (SherlockFragmentActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_hq_new_my_foot_print_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// headerAdapter and root are built here, and onResume relies on both of them.
		initViews(view);
		super.onViewCreated(view, savedInstanceState);
	}

	private void initViews(View v) {
		result = FootprintStore.queryAll(mActivity);
		mUserStockHQListener = new FootPrintHQCallback(mActivity);
		root = (RelativeLayout) v.findViewById(R.id.root);
		mLoadingLayout = (LoadingLayout) v.findViewById(R.id.ll_progress_loading);
		mLoadingLayout.setVisibility(View.GONE);
		svg_right_arrows=(SVGView) v.findViewById(R.id.simg_right_arrows);
		svg_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_hq_svg_right_arrows"), null);
		svg_right_arrows.setVisibility(View.VISIBLE);
		mCHScrollManager = new com.inqbarna.tablefixheaders.CHScrollManager();
		mCHScrollManager.setOnScrollChangedListener(new com.inqbarna.tablefixheaders.CHScrollManager.OnScrollChangedListener() {
		
			@Override
			public void onScrollChanged(int l, int t) {
				// The arrow shows only while the horizontal offset is under 50: l=30 shows it and
				// l=80 hides it. Visibility is checked first, so it is set only when it actually
				// changes.
				if(l<50){
					if(svg_right_arrows.getVisibility() != View.VISIBLE){
						svg_right_arrows.setVisibility(View.VISIBLE);
					}
				}else{
					if(svg_right_arrows.getVisibility() != View.GONE){
						svg_right_arrows.setVisibility(View.GONE);
					}
				}
			}
		});
		
		FrameLayout titleParent = (FrameLayout) v.findViewById(R.id.fl_titleParent);
		headerAdapter = new StockTitleHeader(mActivity);
		// The titles depend on dataType and pxField; the row adapter takes its column count from
		// the same title list, so the header and rows line up.
		headerAdapter.bindTitles(mCHScrollManager, HQViewControl.getHQTitles(dataType, pxField));
		headerAdapter.setDataType(dataType);
		headerAdapter.setIsHangQingType(0);
		titleParent.addView(headerAdapter.createView());
		headerAdapter.setOnPxChangedListener(new StockTitleHeader.OnPxChangedListener()
		{
			@Override
			public void onPxChanged(int pxFields, int currentIndex)
			{
				// Stores the new sort field and clicked column, then reloads so that the reply
				// arrives in the new order.
				pxField = pxFields;
				mTitleCurrentClickIndexStatus = currentIndex;
				loadData();
			}
		});
		chScrollAdapter = new CHScrollAdapter(mActivity);
		// hqData and colors are still null at this point; rows appear only after the first
		// successful reply.
		chScrollAdapter.setScrollManagerAndDatas(mCHScrollManager, hqData);
		chScrollAdapter.setDataColors(colors);
		chScrollAdapter.setColumnCount(HQViewControl.getHQTitles(dataType, pxField).length);
		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) v.findViewById(R.id.pinned_pull_refresh_list);
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setDivider(null);
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		mPullRefreshListView.setAdapter(chScrollAdapter);
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
					// Example: a first visible position of 40 gives 25, and 10 gives -5, which is
					// floored to 0.
					beginIndex = ((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).getFirstVisiblePosition()
							-15;
					if (beginIndex <= 0) {
						beginIndex = 0;
					}
					// Reloads only when beginIndex moves more than 10 from the value that last
					// caused a load: 0 to 25 reloads, 0 to 8 does not.
					if (Math.abs(oldFirstVisiblePosition - beginIndex) > 10) {// 本地滚动变化太小也不请求数据
						oldFirstVisiblePosition = beginIndex;
						loadData();
					}
					break;
				}
				}
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
				loadData();

			}
		});
		// Pulling in both directions is enabled only if records existed when the view was built;
		// the mode is set once here and does not change when loadData later finds the store empty.
		if(result!=null&&result.length!=0){
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		chScrollAdapter.setHangQingType(0);
	}

	private void loadData() {
		String stockCodes = "";
		String stockMarkets = "";
		// The store is read on every load, so footprints added or deleted since the last load show
		// up.
		String[][] stockInfos = FootprintStore.queryAll(mActivity);
		// With no records the table is cleared, the spinner is stopped and no request is sent.
		if(stockInfos==null||stockInfos.length==0){
			ToastUtil.show(mActivity,"没有足迹");
			showData((String[][])null, (int[][])null, 0);
			hideNetReqProgress();
			return;
		}
		// Index 0 of each record is the code and index 2 is the market. For example, codes A and B
		// with markets m1 and m2 give "A,B" and "m1,m2", in the same order so that the pairs line
		// up.
		for ( int i = 0; i < stockInfos.length; i++){
			if(StringUtils.isEmpty(stockCodes)) {
				stockCodes = stockInfos[i][0];
				stockMarkets = stockInfos[i][2];
			} else {
				stockCodes += ("," + stockInfos[i][0]);
				stockMarkets += ("," + stockInfos[i][2]);
			}
		}
		showNetReqProgress();
		// The requested count is the number of records; the field mask is built from the
		// hq_stocklist_protocol_bitmap array, and replies go to mUserStockHQListener.
		StockRequests.sendHqRequest(stockCodes, stockInfos.length, (byte) pxField, mTitleCurrentClickIndexStatus, 0, stockMarkets,ProtocolFieldMask.toBitmap(ResourceUtils.getFieldNames(R.array.hq_stocklist_protocol_bitmap)), mUserStockHQListener);
	}
	
	private class FootPrintHQCallback extends ProtocolCallback{
		private StockListUtil mStockListUtil;

		public FootPrintHQCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			// Only CodeListRequest replies are handled; other protocol types fall through with
			// nothing done.
			if(protocol instanceof CodeListRequest){
				CodeListRequest request = (CodeListRequest) protocol;
				// resp_wCount rows, each dataLen wide; HqDataParser fills the text and color
				// arrays together.
				String[][] hqs = new String[request.resp_wCount][dataLen];
				int[][] colorsTmp = new int[request.resp_wCount][showDataLen];
				HqDataParser.parse(request, hqs, colorsTmp);
				// One extra row is added and filled with empty strings and color 0, so the adapter
				// gets resp_wCount+1 rows; with 3 stocks it receives 4 rows.
				hqData = new String[request.resp_wCount+1][dataLen];
				colors = new int[request.resp_wCount+1][dataLen];
				// arraycopy copies the row array references, so hqData shares its rows with hqs.
				System.arraycopy(hqs, 0, hqData, 0, request.resp_wCount);
				System.arraycopy(colorsTmp, 0, colors, 0, request.resp_wCount);

				for (int i = 0; i < dataLen; i++) {
					hqData[request.resp_wCount][i] = "";
					colors[request.resp_wCount][i] = 0;
				}

				showData(hqData, colors, beginIndex);
				hideNetReqProgress();
				// Auto refresh is turned on after a parsed reply and turned off again by any
				// status with a nonzero showType.
				setCanAutoRefresh(true);
			}
		}
		
		@Override
		protected void onShowStatus(int showType, ProtocolStatus status) {
			super.onShowStatus(showType, status);
			// A showType of 0 leaves the spinner and the auto refresh state as they are.
			if(showType != 0) {
				hideNetReqProgress();
				setCanAutoRefresh(false);
			}
		}

	}

	/**
	 * Replaces the adapter's text and colors and redraws the rows; the beginIndex argument is not
	 * read here.
	 */
	protected void showData(String[][] data, int[][] colors, int beginIndex) {
		chScrollAdapter.setHangQingType(0);
		chScrollAdapter.setDatas(data);
		chScrollAdapter.setDataColors(colors);
		chScrollAdapter.notifyDataSetChanged();
	}

	@Override
	public void refresh() {
		loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume sets the title, restores the header's sort marks for the saved field and
		// column, applies the background color and reloads.
		mActionBar.setTitle(ResourceUtils.getString(R.string.kds_hq_my_footprint));
		headerAdapter.setSortState(dataType, pxField, mTitleCurrentClickIndexStatus);
		root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		loadData();
	}

	@Override
	public void onSkinChanged(String skinName) {
		if(headerAdapter != null) {
			headerAdapter.applyTheme();
		}
	}

	@Override
	public void onLanguageChange() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Bundle b = new Bundle();
		b.putInt("HQ_POSITION", position);
		// Navigation happens only while SharedBundleHolder.bundle is non-null; the clicked
		// position goes in HQ_POSITION, and columns 0, 1, 15 and 16 of hqData are copied into the
		// cleared StockCache.
		if (SharedBundleHolder.bundle != null) {
			StockCache.reset();
			StockCache.setFields(hqData,new int[]{0,1,15,16});
			KActivityMgr.startActivity((ActivityHost)mActivity, ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), b, false);
		}
	}

	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		// onRefreshComplete ends the pull animation; the null check covers calls made before
		// initViews has set the list.
		if(mPullRefreshListView != null)
			mPullRefreshListView.onRefreshComplete();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		// Search closes the request dialog and opens the host activity's add-stock dialog.
		if (i == R.id.search) {
			hideNetReqDialog();
			((BaseSherlockFragmentActivity) mActivity).showAddUserStockDialog();
		}else if(i == R.id.delete){
			// Delete asks for confirmation: cancel does nothing, while OK deletes every footprint
			// and calls onResume, whose reload then takes the empty-store path.
			DialogHelper.create(mActivity, ResourceUtils.getString(R.string.kds_myfoot_tips_title), ResourceUtils.getString(R.string.kds_hq_clear_my_footprint_confirm), 103, ResourceUtils.getString(R.string.kds_hq_clear_my_footpring_cancel), new DialogButtonListener() {
				
				@Override
				public void onClickButton(View v) {
					
				}
			}, ResourceUtils.getString(R.string.kds_hq_clear_my_footprint_ok), new DialogButtonListener() {
				
				@Override
				public void onClickButton(View v) {
					FootprintStore.deleteAll(mActivity);
					onResume();
				}
			}).show();
		}
		// The superclass still receives every item, whether it was handled here or not.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		mActivity.getSupportMenuInflater().inflate(R.menu.kds_myfootprint_menu, menu);
	}

	
}
