/*
 * Shows a stock's F10 data in three tabs backed by native views instead of a web page. The
 * constructor inflates the layout, colours the switch widget and cursor from the skin, and builds
 * the profile, finance and shareholder views once. setStockInfo stores the activity and stock and
 * hands the current tab to the switch widget. The widget's listener, onClickSwitchStock, records
 * the tab, makes the matching view load data for the stock code and attach itself, and then calls
 * the switchTabDivider hook. refresh repeats the load for the visible tab.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.framework.view.IndicatorView;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.view.KdsF10CaiWuView;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsFKlineF10LayoutNew extends FrameLayout implements KdsItemSwitchWidget.OnSwitchStockListener {
	private StockCache mStockInfo;
	
	public static final int INDEX_GAIKUANG = 0;
	public static final int INDEX_CAIWU = 1;
	public static final int INDEX_GUDONG = 2;
	
	private TextView tab1,tab2,tab3;
	private int[] GgF10Group = {
			R.id.txt_fenshi_f10_tab1,
			R.id.txt_fenshi_f10_tab2,
			R.id.txt_fenshi_f10_tab3,
			};
	private TextView[] F10Btn = new TextView[GgF10Group.length];
	/**
	 * Holds the current tab, starting on the profile (0). It is protected so subclasses can read
	 * it.
	 */
	protected int mDisplayedChildType = 0;
	
	private Context mContext;
	private LayoutInflater inflator;
	
	private KdsItemSwitchWidget kisw_f10;
	private IndicatorView indicatorView;
	private View f10NewBottomline;
	private LinearLayout mF10Content;
	
	private KdsF10GuDongView gdView;
	private KdsF10CaiWuView cwView;
	private KdsF10GaiKuangView gkView;
	
	private BaseSherlockFragmentActivity mActivity;

	public KdsFKlineF10LayoutNew(Context context) {
		this(context, null);
	}

	public KdsFKlineF10LayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflator.inflate(R.layout.kds_hq_fennkline_f10_layout_new, this, true);
		
		kisw_f10 = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_f10_title);
		kisw_f10.setColors(SkinManager
				.getColor("gegudetail_switchTab_selected_textColor"),
				SkinManager
						.getColor("gegudetail_switchTab_unselected_textColor"),
				SkinManager
						.getColor("gegudetail_switchTab_selected_bgColor"),
				SkinManager
						.getColor("gegudetail_switchTab_unselected_bgColor"));
		kisw_f10.setOnSwitchStockListener(this);
		
		mF10Content = (LinearLayout) findViewById(R.id.ll_stockdatainfo_f10_content);
		indicatorView = (IndicatorView) findViewById(R.id.kds__f10N_indicator_view);
		// The cursor count follows the three tab ids. The cursor and its divider are shown only
		// under the orange skin.
		indicatorView.setCursorCount(GgF10Group.length);
		indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
		f10NewBottomline = findViewById(R.id.kds__f10N_bottomline);
		f10NewBottomline.setBackgroundColor(SkinManager.getColor("hpMode_divider_color"));
		if(!SkinManager.getCurSkinType().equals("ORANGE_SKIN")){
			indicatorView.setVisibility(View.GONE);
			f10NewBottomline.setVisibility(View.GONE);
		}
		
		// All three content views are built once and reused. A switch only detaches one and
		// attaches another.
		gkView = new KdsF10GaiKuangView(mContext);
		cwView = new KdsF10CaiWuView(mContext);
		gdView = new KdsF10GuDongView(mContext);
	}
	
	public int getDisplayedChildType() {
		return mDisplayedChildType;
	}

	// 点击切换股票的回调方法
	@Override
	public void onClickSwitchStock(int selectedTabIndex, View selectedTabView,
			View unselectedTabView, boolean isswitch) {
		if(mF10Content == null || gdView == null){
			return;
		}
		if(indicatorView.getVisibility() == View.VISIBLE){
			indicatorView.setTagCursorIndex(selectedTabIndex);
		}
		switch (selectedTabIndex) {
		case 0:
			mDisplayedChildType = INDEX_GAIKUANG;
			break;
		case 1:
			mDisplayedChildType = INDEX_CAIWU;
			break;
		case 2:
			mDisplayedChildType = INDEX_GUDONG;
			break;
		} 
		
		setViewFlipperContent(mDisplayedChildType);
		// Runs after the new content is attached. The base hook does nothing, so subclasses can
		// restyle the tab separators here.
		switchTabDivider(selectedTabIndex);
	}

	protected void switchTabDivider(int selectedTabIndex){
	}
	
	/**
	 * 设置切换tab内容
	 */
	private void setViewFlipperContent(int index) {
		// Each switch reloads the chosen view's data for the stored activity and stock code, so
		// setStockInfo must run first. An index outside 0 to 2 leaves the area empty.
		mF10Content.removeAllViews();
		switch (index) { 
		case INDEX_GAIKUANG:
			gkView.loadStock(mActivity, mStockInfo.stockCode);
			mF10Content.addView(gkView);
			break;
		case INDEX_CAIWU:
			cwView.loadData(mActivity, mStockInfo.stockCode);
			mF10Content.addView(cwView);
			break;
		case INDEX_GUDONG:
			gdView.loadData(mActivity, mStockInfo.stockCode);
			mF10Content.addView(gdView);
			break;
		}
	}
	
	public void refresh(){
		// Reloads the visible tab's data without changing which tab is selected.
		setViewFlipperContent(mDisplayedChildType);
	}
	
	public void setStockInfo(BaseSherlockFragmentActivity activity, StockCache stockInfo) {
		this.mActivity = activity;
		this.mStockInfo = stockInfo;
		// Stores the pair that every later load uses, then hands the kept tab back to the switch
		// widget, whose listener is onClickSwitchStock.
		kisw_f10.setItemSelected(mDisplayedChildType);
	}
	
	public void setCurrIndex(int index) {
		kisw_f10.setItemSelected(index);
	}
}
