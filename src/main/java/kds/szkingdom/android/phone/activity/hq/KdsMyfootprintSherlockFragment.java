/*
 * Shows the stocks recorded in FootprintStore as a sortable quote table. Each resume or refresh
 * reads every stored entry, joins their codes and market ids into comma-separated lists and sends
 * one quote request. FootprintHqCallback parses the reply into the hqData and colors fields and
 * hands them to the adapter through updateHqData. Header clicks cycle the sort state kept in
 * pxField and mTitleCurrentClickIndexStatus, then re-request the list. Row clicks cache the parsed
 * table and open the stock detail screen, and the delete menu action empties the store and re-runs
 * onResume, which then clears the table.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.footprint.FootprintStore;
import com.fennovik.android.phone.parser.HqDataParser;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.ScrollListView;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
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

import kds.szkingdom.android.phone.adapter.HQStockSLVAdapter;
import kds.szkingdom.android.phone.util.StockListUtil;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class KdsMyfootprintSherlockFragment extends BaseHangQingFragment implements OnClickListener, 
OnCreateContextMenuListener, OnScrollListener, OnItemClickListener{
	private ScrollListView slv_my_footprint;
	
	private FootprintHqCallback mUserStockHQListener;

	/**
	 * Number of text columns per row of hqData; showDataLen copies this value once at construction
	 * and sizes the rows of colors.
	 */
	protected int dataLen= 19;
	protected int showDataLen = dataLen;
	protected int beginIndex = 0;
	private boolean isSortable = true;//默认是可以排序的
	protected boolean forceScrollFirst = false;
	
	protected int lastBeginIndex = 0;
	
	private HQStockSLVAdapter mHqStockSLVAdapter;
	/**
	 * Column titles and their matching sort field ids line up by index; onClick looks up a sort
	 * field with the same column index.
	 */
	private String[] titles = ResourceUtils.getStringArray(R.array.hq_zx_titles);
	private int [] titlesClickIdxs = HqDataParser.getSortFields(); 
	/**
	 * Filled only by FootprintHqCallback.onSuccess and null until the first reply; onItemClick
	 * caches whatever it holds at click time.
	 */
	private String[][] hqData;
	private int[][] colors;
	/**
	 * Sent as a byte with each quote request; 0 marks a column that cannot be sorted.
	 */
	protected int pxField = 0; /*排序方式*/
	
	protected int mTitleCurrentClickIndexStatus = -1; //点亮的当前标题的标识索引:-1:none,1:top to bottom|下(大->小),0:bottom to top|上(小->大)
	/**
	 * Column clicked last; it starts at 0, so the first click on any other column also tries to
	 * hide the arrow of index 0.
	 */
	protected int oldHeaderClickIndex;
	protected int currentHeaderClickIndex;
	
	
	public KdsMyfootprintSherlockFragment(){
		this.mActivity = (SherlockFragmentActivity) getActivity();
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.kds_my_footprint_layout, null);
	}
	
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(ResourceUtils.getString(R.string.kds_hq_my_footprint));
		mActionBar.hideBottomBar();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		slv_my_footprint = (ScrollListView) view.findViewById(R.id.slv_my_footprint);
		
		// Built before any reply arrives, so hqData and colors are still null here and the table
		// starts empty; the fragment itself is passed for the listener arguments.
		mHqStockSLVAdapter = new HQStockSLVAdapter(mActivity, titles, titlesClickIdxs, hqData, colors, showDataLen, isSortable, this, this,this,this, false);
		slv_my_footprint.setAdapter(mHqStockSLVAdapter);
		
		mUserStockHQListener = new FootprintHqCallback(mActivity);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so entries recorded while the screen was hidden appear; the
		// delete action also relies on this path.
		this.requestFootprintData();
	}
	
	/**
	 * Each stored row supplies its code at index 0 and its market id at index 2. Two rows
	 * {"600000", …, "1"} and {"000001", …, "0"} become the parallel lists "600000,000001" and
	 * "1,0", sent with a count of 2. An empty or null store sends nothing: it shows a "no
	 * footprint" toast and clears the table instead.
	 */
	private void requestFootprintData(){
		String stockCodeStr = "";
		String marketid = "";
		String[][]stockinfos = FootprintStore.queryAll(mActivity);
		if (stockinfos == null || stockinfos.length == 0) {
			ToastUtil.show(mActivity, "没有足迹");
			mHqStockSLVAdapter.setTableData((String[][]) null, (int[][]) null, 0);
			mHqStockSLVAdapter.notifyDataSetChanged();
			return;
		}
		
		for (int i = 0; i < stockinfos.length; i++) {
			if( StringUtils.isEmpty(stockCodeStr)) {
				stockCodeStr = stockinfos[i][0];
				marketid = stockinfos[i][2];
			}else{
				stockCodeStr += "," + stockinfos[i][0] ;
				marketid += "," + stockinfos[i][2] ;
			}
		}
		showNetReqProgress();
		// Requests as many rows as there are stored entries, starting at 0, sorted by pxField in
		// the direction held in mTitleCurrentClickIndexStatus, with the returned fields chosen by
		// the resource bitmap.
		StockRequests.sendHqRequest(stockCodeStr,stockinfos.length, (byte)pxField,
				mTitleCurrentClickIndexStatus, 0, marketid,ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_stocklist_protocol_bitmap)), mUserStockHQListener);
		
	}
	
	protected void updateHqData(String[][] hqData, int[][] colors, int beginIdx) {
		mHqStockSLVAdapter.setTableData(hqData, colors, beginIdx);
		mHqStockSLVAdapter.notifyDataSetChanged();
		scrollToTop();//不同分类时滚动到顶端
	}
	
	/**
	 * Scrolls only when a sort change has set forceScrollFirst, then clears it so later updates
	 * with the same sort keep the list where the user left it.
	 */
	protected void scrollToTop() {
		if (forceScrollFirst) {
			slv_my_footprint.scrollToFirst();
		}
		forceScrollFirst = false;
	}
	
	
	/**
	 * Receives the quote reply: onSuccess fills the table, and onShowStatus handles nonzero status
	 * codes.
	 */
	private class FootprintHqCallback extends ProtocolCallback{
		
		private StockListUtil mStockListUtil;
		
		public void setStockListUtil(StockListUtil mStockListUtil) {
			this.mStockListUtil = mStockListUtil;
		}

		public FootprintHqCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus protocolStatus,
				AProtocol protocol) {
			if (protocol instanceof CodeListRequest) {
				CodeListRequest request = (CodeListRequest) protocol;
				// One row per returned stock (resp_wCount), with dataLen text cells and
				// showDataLen colours; the new arrays replace the fragment fields so onItemClick
				// sees the latest data.
				hqData = new String[request.resp_wCount][dataLen];
				colors = new int[request.resp_wCount][showDataLen];
				
				HqDataParser.parse(request, hqData, colors);
				
				updateHqData(hqData, colors, beginIndex);
				
				// Progress is hidden and auto refresh re-enabled only once a CodeListRequest reply
				// has been applied.
				hideNetReqProgress();
				setCanAutoRefresh(true);
				
			}
		}
		@Override
		protected void onShowStatus(int statusCode, ProtocolStatus protocolStatus) {
			super.onShowStatus(statusCode, protocolStatus);
			// Any nonzero status hides the progress indicator and stops auto refresh until a later
			// success turns it back on.
			if (statusCode != 0) {
				hideNetReqProgress();
				setCanAutoRefresh(false);
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The clicked header's view id is used directly as the column index into the sort field
		// table.
		currentHeaderClickIndex = v.getId();
		int field = HqDataParser.getSortFields()[currentHeaderClickIndex];

		// Columns whose sort field is 0 are not sortable, so the click changes nothing.
		if(field == 0) return;
		pxField = (byte) field;

		// Repeated clicks on one column cycle 1 (large to small), then 0 (small to large), then -1
		// (unsorted), then back to 1; for example, from 0 the next click gives -1 and hides the
		// arrow.
		if ( currentHeaderClickIndex == oldHeaderClickIndex ) {
			if(mTitleCurrentClickIndexStatus == 0) {
				mTitleCurrentClickIndexStatus = -1;
			}else if(mTitleCurrentClickIndexStatus == 1) {
				mTitleCurrentClickIndexStatus = 0;
			}else {
				mTitleCurrentClickIndexStatus = 1;
			}
			updateSortIcon(v, currentHeaderClickIndex, mTitleCurrentClickIndexStatus);
		}else {
			// A newly chosen column always starts at 1, and the previous column's arrow is hidden
			// by passing status -1.
			mTitleCurrentClickIndexStatus = 1;
			updateSortIcon(v, currentHeaderClickIndex, mTitleCurrentClickIndexStatus);
			pxField = HqDataParser.getSortFields()[currentHeaderClickIndex];
			//历史排序图标复位
			updateSortIcon(mActivity.findViewById(oldHeaderClickIndex), oldHeaderClickIndex, -1);
		}
		
		// Re-requests the whole list with the new sort; forceScrollFirst makes the next table
		// update jump to the top.
		if (pxField!=0) {
			this.refresh();
			forceScrollFirst = true;
		}

		// Saved so the next click can tell a repeat on the same column from a new column.
		oldHeaderClickIndex=currentHeaderClickIndex;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position travels as "HQ_POSITION". When SharedBundleHolder.bundle is set,
		// columns 0, 1, 15 and 16 of the current hqData are cached and the detail screen is
		// opened. Both steps are skipped when that bundle is null.
		Bundle bundle = new Bundle();
		bundle.putInt("HQ_POSITION", position);
		if (SharedBundleHolder.bundle != null) {
			StockCache.clear();
			StockCache.store(hqData, new int[] { 0, 1, 15, 16 });
		KActivityMgr.switchActivity((ActivityHost) mActivity,
				ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), bundle, false);
	}
		
}

	/**
	 * Draws the arrow for one header: status 0 shows the top icon, 1 the bottom icon, and any
	 * other value hides it. It also resets the paging indices and sets forceScrollFirst, so every
	 * sort change returns to the first row.
	 */
	protected void updateSortIcon(View v, int currentHeaderClickIndex,int mTitleCurrentClickIndexStatus) {
		//没数据就不改变箭头方向
		if ( mHqStockSLVAdapter.getTitles() == null ) {
			return;
		}
		
		// A null view is looked up in the activity using the column index as an id; if that lookup
		// also fails, the icon is left unchanged.
		if(v==null)
			v = mActivity.findViewById(currentHeaderClickIndex);
		if(v==null) 
			return;

		SVGView simg_sort_type = (SVGView) v.findViewById(R.id.simg_sort_type);
		
		RelativeLayout rl_hq_list_head = (RelativeLayout) v.findViewById(R.id.rl_hq_list_head);
	
		lastBeginIndex = 0;
		beginIndex = 0;
		forceScrollFirst = true;
		if(mTitleCurrentClickIndexStatus == 0) {

			simg_sort_type.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_sort_type_top", R.drawable.kds_sort_type_top), null);
			simg_sort_type.setVisibility(View.VISIBLE);

		}else if(mTitleCurrentClickIndexStatus == 1) {
			simg_sort_type.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_sort_type_bottom", R.drawable.kds_sort_type_bottom), null);
			simg_sort_type.setVisibility(View.VISIBLE);
		}else{
			simg_sort_type.setVisibility(View.GONE);
		}
	
	}
	
	
	@Override
	public void refresh() {
		requestFootprintData();
	}
	
	//弹出选项菜单其中的item项的回调方法 。
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both the search and delete branches still fall through to the superclass call at the
		// end.
		int item_id = item.getItemId();
		if (item_id == R.id.search) {
			hideNetReqDialog();
			((BaseSherlockFragmentActivity) mActivity).showAddUserStockDialog();
			
			
		} else if (item_id == R.id.delete) {
			// The cancel button does nothing. The confirm button deletes every stored entry and
			// calls onResume, whose reload then finds the store empty and clears the table.
			DialogHelper.create(mActivity, ResourceUtils.getString(R.string.kds_tips_title),
					ResourceUtils.getString(R.string.kds_hq_clear_my_footprint_confirm), 103,
					ResourceUtils.getString(R.string.kds_hq_clear_my_footpring_cancel), new DialogButtonListener() {

						@Override
						public void onClickButton(View view) {
						}
					}, ResourceUtils.getString(R.string.kds_hq_clear_my_footprint_ok), new DialogButtonListener() {
				
				@Override
				public void onClickButton(View view) {
					//删除所有
					FootprintStore.deleteAll(mActivity);
					//从新请求
					KdsMyfootprintSherlockFragment.this.onResume();
					
				}
			}).show();
			
		} 
		return super.onOptionsItemSelected(item);
	}

	// Creates the Fragment's Action Bar buttons.
	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// Note that we also necessarily use the SherlockFragmentActivity here, so we need to access
		// the MenuInflater using getSupportMenuInflater that is compatible with SherlockFragments. 
		mActivity.getSupportMenuInflater().inflate(R.menu.kds_myfootprint_menu, menu);
	}
	
}
