/*
 * Base activity for sortable, paged quote lists shown in a ScrollListView. Subclasses inherit the
 * paging window (beginIndex, pageCount) and the sort state (pxField, pxFields, header click
 * indexes). Clicking a header picks a sort column and direction, rewinds the window to the top and
 * calls refresh(). Scrolling pauses refreshing through isrefresh. Once the list settles far enough
 * from the last window, beginIndex moves and refresh() runs again. Rows are then handed to
 * updateData, which fills the adapter and carries out any scroll-to-top that a sort change
 * requested through forceScrollFirst.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.widget.ScrollListView;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.HQStockSLVAdapter;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class HqListBaseActivity extends BaseSherlockFragmentActivity implements View.OnClickListener, View.OnCreateContextMenuListener, 
			AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	public static final int ABOVE_PRELOAD 	= 10;//预处理条数
	protected boolean forceScrollFirst		= false; //是否强制第一个
	protected int pageCount					= 100;
	protected int totalCount				= 0;
	protected int lastBeginIndex			= 0;
	protected int beginIndex				= 0;
	protected int oldFirstItemPos			= 0;
	
	protected boolean isFirstItem			= true;
	protected boolean isLastItem			= false;
	
	protected int currentHeaderClickIndex 	;//当前点击的Header序号
	protected int oldHeaderClickIndex		;//上次点击的Header序号
	
	protected String[][] hqData				= new String[0][this.dataLen]; // the data
	protected int[][] colors				= new int[0][this.showDataLen];
	protected HQStockSLVAdapter hqSLVAdapter;
	public boolean isrefresh;
	private RelativeLayout root;
	protected ScrollListView slv_hq; //ListView 对象
	protected int dataLen 					= 19;
	protected int showDataLen 				= 19;
	protected int pxField					= 8; //排序字段
	/**
	 * Maps a header view id, which onClick uses as an array index, to that column's sort field
	 * code.
	 */
	int[] pxFields;
	protected int mTitleCurrentClickIndexStatus 	= 1; //表头点击状态值
	protected boolean isSortable			= true;
	
	private int mFirstVisibleItem, mOldFirstVisibleItem, mVisibleItemCount;
	
	public HqListBaseActivity() {
		super();
		isrefresh 					= true;
		// Runs after the field initializers, so pxField is already 8 here, and the header-to-field
		// table is built once per instance.
		pxFields					= HQViewControl.getHQTitlesIndex(0,pxField);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_hq_scroll_list_layout);
		
		root = (RelativeLayout)findViewById(R.id.root);
		slv_hq 	= (ScrollListView) findViewById(R.id.slv_hq);
	}
	@Override
	protected void onResume() {
		isShowFloatWindow = true;
		super.onResume();
		
		// Colors are read from SkinManager on every resume, so a theme switched on another screen
		// shows when this one returns.
		root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		slv_hq.setDividerColor(SkinManager.getColor("hqMode_divider_color"));
	}
	
	@Override
	public void backKeyCallBack() {
		// The flag is raised before the base class handles the back key, so it is already set when
		// that handling runs.
		isNoHideTransition	= true; 
		super.backKeyCallBack(); 
	}
	/**
	 * 返回当前排序字段 pxField 在 pxFields 中的位置，找不到时返回 -1
	 */
	protected int indexOfPxField(int field) {
		// Linear scan: with duplicate codes the first index wins, and a null table or no match
		// both give -1.
		if(this.pxFields != null)
			for(int i=0; i<pxFields.length; i++)
				if(pxFields[i] == pxField)
					return i;
		return -1;
	}
	/**
	 * 更新排序字段指示器
	 * @param view:点击的View;
	 * @param index:View ID
	 * @param sortType:排序类型 
	 *  			0:显示向上的排序图标
	 *  			1:显示向下的排序图标
	 *  			其他:隐藏排序图标
	 */

	protected void updateSortIndicator(View view, int index,int sortType) {
		// Nothing is drawn until the adapter has header views.
		if(hqSLVAdapter.getHeaderViews() == null)
			return;
		if(view == null)
			view = findViewById(index);
		if(view == null)
			return;
		SVGView headerImg 		= (SVGView)view.findViewById(R.id.simg_sort_type); 
		RelativeLayout bgLayout = (RelativeLayout)view.findViewById(R.id.rl_hq_list_head);
		
		// Any call, even one that only hides the old header's arrow, rewinds the paging window to
		// row 0. It also arms forceScrollFirst, so the next updateData scrolls the list to the
		// top.
		lastBeginIndex			= beginIndex=0; 
		forceScrollFirst		= true;
			
		if (sortType == 0) {
			headerImg.setSVGRenderer(SVGManager.getSVGParserRenderer(this, "kds_sort_type_top"),null);
			headerImg.setVisibility(View.VISIBLE);
		} else if (sortType == 1) {
			headerImg.setSVGRenderer(SVGManager.getSVGParserRenderer(this, "kds_sort_type_bottom"),null);
			headerImg.setVisibility(View.VISIBLE);
		} else {
			headerImg.setVisibility(View.GONE);
		}
	}
	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View headerView) {
		NBSEventTrace.onClickEvent(headerView);
		
		// The header view id doubles as the column index into pxFields, so header ids must stay
		// within pxFields' bounds.
		currentHeaderClickIndex = headerView.getId();
		pxField = pxFields[currentHeaderClickIndex];
		
		// Clicking the same header again toggles the direction: status 1 (down arrow) becomes 0
		// (up arrow) and back. A different header starts at 1 and clears the previous header's
		// arrow with sortType -1. Example: a first click on header 3 while oldHeaderClickIndex is
		// 0 gives status 1, and a second click on header 3 gives 0.
		if (currentHeaderClickIndex == oldHeaderClickIndex) {
			mTitleCurrentClickIndexStatus = (mTitleCurrentClickIndexStatus == 0) ? 1 : 0;
			updateSortIndicator(headerView, currentHeaderClickIndex, mTitleCurrentClickIndexStatus);
		}else {
			mTitleCurrentClickIndexStatus = 1;
			updateSortIndicator(headerView, currentHeaderClickIndex, mTitleCurrentClickIndexStatus);
			pxField 				= pxFields[currentHeaderClickIndex];
			View oldHeaderView 		= findViewById(oldHeaderClickIndex) ;
			updateSortIndicator(oldHeaderView, oldHeaderClickIndex, -1);
		}
		
		// A sort field code of 0 changes only the arrow and requests no data.
		if(pxField != 0){
			refresh();
			forceScrollFirst	= true;	
		}
		
		// Remembered so the next click can tell a repeat from a new column.
		oldHeaderClickIndex 	= currentHeaderClickIndex;
	}
	/**
	 * OnScrollListener start***************
	 */
	
	/** {@inheritDoc} */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Refreshing resumes only once the list is idle; fling and touch scrolling below set
			// isrefresh to false.
			isrefresh = true;
			refresh();
			
			// The window shifts when the list has moved back more than ABOVE_PRELOAD rows, or
			// forward more than pageCount - visible - ABOVE_PRELOAD rows, since the last shift.
			// With pageCount 100 and 12 visible rows, a forward move needs more than 78 rows.
			// Landing on row 85 then sets beginIndex to 75, keeping 10 rows above the view.
			boolean pageDown = mOldFirstVisibleItem - mFirstVisibleItem > ABOVE_PRELOAD;
			boolean pageUp = mFirstVisibleItem - mOldFirstVisibleItem > (pageCount - mVisibleItemCount - ABOVE_PRELOAD);
			if(pageDown | pageUp){
				beginIndex = (mFirstVisibleItem > ABOVE_PRELOAD)?(mFirstVisibleItem - ABOVE_PRELOAD):0;
				refresh();
				// Updated only on a shift, so distances are measured from the last window start,
				// not from the last idle position.
				mOldFirstVisibleItem = mFirstVisibleItem;
			}
			
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			isrefresh = false;
			
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isrefresh = false;
			break;
 
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only caches positions, since the shift decision waits for the idle state; totalItemCount
		// is not used.
		this.mFirstVisibleItem = firstVisibleItem;
		this.mVisibleItemCount = visibleItemCount;		
		
	}
	/**
	 * OnScrollListener end***************
	 */
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	/** 需要时滑动到列表第一条 */
	protected void scrollFirstIfForced(){
		if( forceScrollFirst )
			slv_hq.scrollToFirst();
		// Cleared even when no scroll happened, which makes each request one-shot.
		forceScrollFirst = false; //重置强制滑动
	}
	
	/**
	 * hangshu goes to the adapter along with the rows and colors. Without an adapter the data is
	 * dropped, but a pending scroll-to-top still runs.
	 */
	protected void updateData(String[][] hqData,int[][] colors,int hangshu){
		if(hqSLVAdapter != null){
			hqSLVAdapter.setTableData(hqData, colors, hangshu);
			
			hqSLVAdapter.notifyDataSetChanged();
		}
		
		scrollFirstIfForced();
	}

}
