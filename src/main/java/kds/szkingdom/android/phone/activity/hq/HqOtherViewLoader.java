/*
 * Builds the quote page's extra-function menu from a JSON configuration. The function list key
 * yields groups, and each group gets a localized category header. Below it sits a three-column
 * grid of the entries listed under that group's functionCode. Tapping a cell logs an analytics
 * event, then opens the stock options screen, the index screen or a market list, with a Bundle
 * built from the entry's market and goods codes. The view is inflated on first request and rebuilt
 * when the skin or language changes; the language listener added in the constructor is removed in
 * onDestroy.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.LanguageUtils.LanguageChangeListener;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.BaseContentView;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.geguqiquan.GgQqActivity;
import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.widget.KdsGridAdapter;
import kds.szkingdom.android.phone.widget.KdsGritLayout;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 行情“其他”功能页面，按配置生成功能分组与入口
 */
public class HqOtherViewLoader extends BaseContentView implements LanguageChangeListener {
	protected Activity mActivity;
	private LinearLayout ll_parent;
	private View loadView;
	private LanguageUtils languageUtils;
	/**
	 * Reassigned for every group in initConfigItemView, so it ends up holding the adapter of the
	 * last group built.
	 */
	private FunctionGridAdapter geGuAdapter;
	
	public HqOtherViewLoader(Activity activity, BaseSherlockFragment fragment) {
		super(activity);
		this.mActivity = activity;
		languageUtils = LanguageUtils.getInstance();
		// Stays registered until onDestroy removes it.
		languageUtils.addLanguageChangeListener(this);
		
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	protected void initConfigItemView(ViewGroup viewGroot){
		// Clears earlier content first, so rebuilds from skin and language changes don't stack
		// duplicate groups.
		viewGroot.removeAllViews();
		String jsonCofig = OtherPageConfigsManager.getInstance().getConfig();
		// With no configuration the page stays empty.
		if(jsonCofig == null || jsonCofig.equals(""))
			return;
		
		String[] propertyData = new String[] { "functionCode", "simpleName", "traditionalName"};
		List<Map<String, String>> mapListGroup = JsonConfigsParser.getJsonConfigInfo(jsonCofig, "KDS_HangQingOther_FunctionList" , propertyData );
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		for (Map<String, String> map2 : mapListGroup) {
			
			CategoryView categoryView	= (CategoryView) mInflater.inflate(R.layout.kds_hq_category_view, null);
			// The traditional name is used when LanguageUtils.getLocale() returns
			// Locale.TRADITIONAL_CHINESE, the simplified name otherwise. Item labels and titles
			// below follow the same rule.
			categoryView.setText(LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE ? map2.get("traditionalName") : map2.get("simpleName"));
			categoryView.setVisibilityForBottomLine(false);
			categoryView.setVisibilityForRightBtn(View.GONE);
			viewGroot.addView(categoryView);
			
			// The configuration is read again and queried with the group's functionCode as key,
			// giving that group's items with their market and goods codes.
			List<Map<String, String>> mapListItem = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(), map2.get("functionCode"), new String[] { "functionCode", "simpleName", "traditionalName", "marketCode", "goodsCode"});
			
			int size = mapListItem.size();
			// Rows are the item count divided by 3, rounded up: 7 items give 7 / 3 = 2 plus 1 for
			// the remainder, so 3 rows. 6 items give 2 rows and no items give 0.
			int i = size % 3;
			int mRowValue = i <= 0 ? size / 3 : size / 3 + 1;
			
			// 添加grid
			View gridView = mInflater.inflate(R.layout.kds_hq_grit_layout, null);
			viewGroot.addView(gridView);
			
			String[] itemNames = new String[mapListItem.size()];
			for (int i2 = 0; i2 < mapListItem.size(); i2++) {
				Map<String, String> map = mapListItem.get(i2);
				itemNames[i2] = LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName");
			}
			
			// Each group gets its own adapter over its own item list.
			geGuAdapter = new FunctionGridAdapter(activity);
			geGuAdapter.setData(mapListItem);
			KdsGritLayout mGridLayout = (KdsGritLayout) gridView.findViewById(R.id.grid_layout);
			mGridLayout.setHangLieCount(mRowValue, 3);
			mGridLayout.setSpace(30, 30);
			mGridLayout.setAdapter(geGuAdapter);
			geGuAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public View getContentView() {
		// Inflated and filled once; later calls return the cached view.
		if(loadView == null){
			LayoutInflater inflater = LayoutInflater.from(activity);
			loadView = inflater.inflate(R.layout.kds_hq_other_layout, null, false);
			ll_parent = (LinearLayout) loadView.findViewById(R.id.ll_parent);
			
			loadView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			initConfigItemView(ll_parent);
		}
		return loadView;
	}
	@Override
	public void onRefreshSkin() {
		if(loadView != null)
			loadView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		// The page is rebuilt rather than recolored, since cell colors are applied in getView.
		if(ll_parent != null)
			initConfigItemView(ll_parent);
	}
	@Override
	public void refresh() {
	}
	@Override
	public void autoRefresh() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		languageUtils.removeLanguageChangeListener(this);
	}

	@Override
	public void onLanguageChange() {
		if(ll_parent != null)
			initConfigItemView(ll_parent);
		// Only the adapter of the last group built is notified here; the rebuild above has already
		// recreated every grid.
		if(geGuAdapter != null){
			geGuAdapter.notifyDataSetChanged();
		}
	}

	private class FunctionGridAdapter extends KdsGridAdapter{
		private List<Map<String, String>> itemMapList;
		private LayoutInflater inflater;
		public FunctionGridAdapter(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
		}
		public void setData(List<Map<String, String>> itemMapList){
			this.itemMapList = itemMapList;
		}
		@Override
		public int getCount() {
			// A null list counts as empty.
			return itemMapList==null?0:itemMapList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Logger2.log("调优-市场", "getView convertView = " + convertView);
			TextView tv_funcName;
			// Text, click listener and the tag holding the TextView are set only when a cell is
			// inflated; a recycled view reuses its tagged TextView.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.kds_hq_other_item, null);
				tv_funcName = (TextView) convertView.findViewById(R.id.item_text);
				Map<String, String> map = itemMapList.get(position);
				tv_funcName.setText(LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName"));
				convertView.setOnClickListener( new ItemClickListener(position) );
				
				convertView.setTag(tv_funcName);
			}else{
				tv_funcName = (TextView) convertView.getTag();
			}
			// Colors are applied on every call, so reused cells follow the current skin.
			convertView.setBackgroundColor(SkinManager.getColor("OtherTextBgColor"));
			tv_funcName.setTextColor(SkinManager.getColor("OtherTextColor"));
			
			return convertView;
		}
		
		public Bundle buildBundle(int position,String title){
			Map<String, String> map = itemMapList.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("Title", LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName"));
			
			
			// marketCode picks the request data type: 4 gives 7, 5 gives 10, 6 gives 11, any other
			// non-zero code gives 0, and a code that parses to 0 gives 11. Example: marketCode "5"
			// puts 10.
			int intMarketCode = StringUtils.toInt(map.get("marketCode"));
			bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0 );
			if( intMarketCode == 4 ){
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 7 );
			}else if( intMarketCode == 5 ){
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 10 );
			}else if( intMarketCode == 6 ){
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 11 );
			}else if( intMarketCode != 0 ){
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0 );
			}else{
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 11 );
			}
			
	    	// Market id and goods type are added only when the entry supplies a non-empty code.
	    	if(map.get("marketCode")!=null && !map.get("marketCode").equals(""))
	    		bundle.putInt( "HQ_SHICHANG_MARKETID",StringUtils.toInt(map.get("marketCode")));
	    	if(map.get("goodsCode")!=null && !map.get("goodsCode").equals(""))
	    		bundle.putInt( "HQ_SHICHANG_TYPE",StringUtils.toInt(map.get("goodsCode")));

	    	return bundle;
		}

		class ItemClickListener implements View.OnClickListener{
			
			/**
			 * Fixed when the listener is attached to a freshly inflated cell.
			 */
			private int position ;
			
			public ItemClickListener(int position) {
				super();
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Map<String, String> map = itemMapList.get(position);
				// Every tap is logged with the entry's functionCode before navigating.
				AnalyticsHelper.trackEvent(mActivity, "mode_hangqing_" + map.get("functionCode"));
				
				// Stock options open their own activity. The index entry opens the fragment host
				// with HQDaPanFragment, but only when the index UI version resource is 2.
				// Everything else opens the market list.
				if(map.get("functionCode").equals("HQ_Other_GG_GGQQ")) { // 个股期权
					KActivityMgr.startActivity((ActivityHost)activity, GgQqActivity.class);
				} else if( map.get("functionCode").equals("HQ_Other_GG_DPZS") && ResourceUtils.getInteger(R.integer.dapanzhishu_ui_version) == 2){
		        	Bundle bundle = new Bundle();
		        	bundle.putString( "ToFragmentName", "HQDaPanFragment" );
		        	KActivityMgr.startActivity((ActivityHost)activity, "kds.szkingdom.android.phone.activity.hq.HQFragmentActivity", bundle, false );
				} else {
					// The resource flag decides how the market screen starts. Either it uses the
					// class name held in a string resource, after raising isNoHideTransition, or
					// HqShiChangActivity directly; both get the same bundle.
					if(ResourceUtils.getBoolean(R.bool.hq_title_is_speed)){
						BaseSherlockFragmentActivity.isNoHideTransition	= true;
			    		KActivityMgr.startActivity((ActivityHost)activity , ResourceUtils.getString(R.string.hq_shi_chang_activity), buildBundle(position,""), -1, false );//市场
					}else{
						KActivityMgr.startActivity((ActivityHost)activity , HqShiChangActivity.class, buildBundle(position,""), -1, false );//市场
					}
				}
			}
			
		}
	}
}
