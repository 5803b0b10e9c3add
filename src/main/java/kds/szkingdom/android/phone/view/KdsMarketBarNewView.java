/*
 * Shows two index tiles side by side and opens a stock detail screen when one is tapped. Rows of
 * quote data and colors come in through setData, either from the caller or from loadDapanCache.
 * refreshViews maps them onto the two tiles by row count and stock code. DaPanClickListener keeps
 * its own reference to the rows, so setData must also hand it the new array; on a tap the listener
 * fills the shared bundle and StockCache and starts the detail activity. saveDapanCache and
 * loadDapanCache share one cache key for both arrays.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.szkingdom.android.phone.widget.KdsGuZhiLandscapeView;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsMarketBarNewView extends LinearLayout {

	private DaPanClickListener mDaPanOnClickListener;
	/**
	 * The constructors start with two rows of 19 columns each, so refreshViews and the listener
	 * see an array of that shape before any data arrives.
	 */
	protected int dpDataLen = 19;
	private String[][] dpDatas;
	protected int dpShowDataLen = 19;
	private int[][] dpColors;
	private Context mContext;

	/**
	 * Set before the cache is read, so loadDapanCache reads the cache at most once per view, even
	 * when no entry is found.
	 */
	private boolean cacheHaveRead;
	private KdsGuZhiLandscapeView shenZhengView;
	private KdsGuZhiLandscapeView shangZhengView;

	public KdsMarketBarNewView(Context context) {
		super(context);
		dpDatas = new String[2][dpDataLen];
		dpColors = new int[2][dpShowDataLen];
		this.mContext = context;
		createView(context);
	}

	public KdsMarketBarNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dpDatas = new String[2][dpDataLen];
		dpColors = new int[2][dpShowDataLen];
		this.mContext = context;
		createView(context);
	}
	

	/** 创建指数View */
	public void createView(Context context) {
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflator.inflate(R.layout.kds_hq_guzhi_landscape_layout, this);
		shangZhengView = (KdsGuZhiLandscapeView) findViewById(R.id.guzhi_view1);
		shenZhengView = (KdsGuZhiLandscapeView) findViewById(R.id.guzhi_view2);
		
		// One listener serves both tiles and tells them apart by view id.
		setDaPanOnClickListener(new DaPanClickListener(context, dpDatas));
		shangZhengView.setOnClickListener(mDaPanOnClickListener);
		
		shenZhengView.setOnClickListener(mDaPanOnClickListener);
		applyDividerColors();
	}
	
	public void applyDividerColors(){
		View leftline = findViewById(R.id.hq_leftline);
		leftline.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
		
		View bottomline = findViewById(R.id.hq_bottomline);
		bottomline.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
	}

	public void setData(String[][] dpDatas, int[][] dpColors) {
		this.dpDatas = dpDatas;
		this.dpColors = dpColors;
		// The listener was built with the constructor's empty array; without this call, taps would
		// keep reading that stale array.
		mDaPanOnClickListener.setDpData(this.dpDatas);
		refreshViews();
	}

	/**
	 * Columns are 0 name, 1 code, 2 price, 3 change rate, 4 change, 15 market id and 16 stock
	 * type. With one row, the tile is chosen by code: 999999 goes to the first tile, 399001 to the
	 * second, and any other code updates neither. With two rows, row 0 and row 1 go to the first
	 * and second tile; other lengths change no values. Columns 4 and 3 are passed in that order
	 * because setValues takes the change before the rate.
	 */
	public void refreshViews() {

//		0 股票名 1 股票代码 2 最新价/指数 3 涨跌幅 4 涨跌 15 市场ID 16 股票类型
		
		if(null != dpDatas && dpDatas.length > 0) {
			//视图只显示上证和深证
			if(dpDatas.length == 1) {
				if("999999".equals(dpDatas[0][1])) {
					shangZhengView.setValues(
							dpDatas[0][0], 
							dpDatas[0][2], 
				    		MarketIdParser.format(dpDatas[0][4]), 
				    		MarketIdParser.format(dpDatas[0][3]));
				
				} else if("399001".equals(dpDatas[0][1])) {
					shenZhengView.setValues(
							dpDatas[0][0], 
							dpDatas[0][2], 
				    		MarketIdParser.format(dpDatas[0][4]), 
				    		MarketIdParser.format(dpDatas[0][3]));
					
				}
			} else if(dpDatas.length == 2) {
				shangZhengView.setValues(
						dpDatas[0][0], 
						dpDatas[0][2], 
			    		MarketIdParser.format(dpDatas[0][4]), 
			    		MarketIdParser.format(dpDatas[0][3]));
			
				shenZhengView.setValues(
						dpDatas[1][0], 
						dpDatas[1][2], 
			    		MarketIdParser.format(dpDatas[1][4]), 
			    		MarketIdParser.format(dpDatas[1][3]));
			}
		}
		
		//设置控件颜色
		if(SkinManager.getCurSkinType().equals("ORANGE_SKIN")) {
			int titlecolor = SkinManager.getColor("topPinnedDaPanTextColor");
			
			setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor")); //背景色设置
			
			shangZhengView.setColors(titlecolor, titlecolor, titlecolor, titlecolor);
			shenZhengView.setColors(titlecolor, titlecolor, titlecolor, titlecolor);
			
		}else{
			int titlecolor = SkinManager.getColor("topPinnedDaPanTextColor");
			
			shangZhengView.setColors(
					titlecolor,
					dpColors[0][2],
					dpColors[0][4],
					dpColors[0][3]);
			shenZhengView.setColors(
					titlecolor,
					dpColors[1][2],
					dpColors[1][4],
					dpColors[1][3]);
		}
		
	}
	public void setDaPanOnClickListener(
			DaPanClickListener daPanOnClickListener) {
		this.mDaPanOnClickListener = daPanOnClickListener;
	}

	public void saveDapanCache(Object dp, Object dpColor) {
		CacheManager.saveView(mContext, "zixuan_dapan_key", dp, dpColor);
	}

	/**
	 * Applies the arrays saved by saveDapanCache through setData. The casts require the cached
	 * datas and colors to be String[][] and int[][].
	 */
	public void loadDapanCache() {
		if (!cacheHaveRead) {
			cacheHaveRead = true;
			CacheEntry entry = CacheManager.loadView(mContext, "zixuan_dapan_key");
			if (entry != null) {
				setData((String[][]) entry.datas, (int[][]) entry.colors);
			}
		}
	}
	
	class DaPanClickListener implements OnClickListener {
		private Context mContext;
		private String[][] dpDatas;

		public DaPanClickListener(Context context, String[][] dpDatas) {
			this.mContext = context;
			this.dpDatas = dpDatas;
		}

		public void setDpData(String[][] dpDatas2) {
			this.dpDatas = dpDatas2;
		}
		
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Each branch checks the row it needs and returns before anything is written if the
			// code is empty, or, for the first tile or a single-row array, is not the expected
			// code. With two rows, the second tile skips the code check and uses row 1 with
			// position 1.
			if(null != dpDatas && dpDatas.length > 0) {
				int id = v.getId();
				if (id == R.id.guzhi_view1) {
	
						if (dpDatas == null) return;
						String stockCode1 = dpDatas[0][1];
						// 判空
						if (StringUtils.isEmpty(stockCode1))
							return;
						if (!"999999".equals(stockCode1))
							return;
						// Columns 15 and 16 are parsed and cast to short for the bundle's market
						// id and stock type.
						short marketId1 = (short) MarketIdParser.parseInt(dpDatas[0][15]);
						short stkThType1 = (short) MarketIdParser.parseInt(dpDatas[0][16]);
						
						SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[0][0]);
						SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode1);
						SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId1);
						SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stkThType1);
						SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
						SharedBundleHolder.bundle.putInt("HQ_POSITION", 0);
						
				} else if (id == R.id.guzhi_view2) {
						
						if (dpDatas == null) return;
						if(dpDatas.length==1) {
							String stockCode2 = dpDatas[0][1];
							
							// 判空
							if (StringUtils.isEmpty(stockCode2))
								return;
							if (!"399001".equals(stockCode2))
								return;
							short marketId2 = (short) MarketIdParser.parseInt(dpDatas[0][15]);
							short stkThType2 = (short) MarketIdParser.parseInt(dpDatas[0][16]);
							
							SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[0][0]);
							SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode2);
							SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId2);
							SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stkThType2);
							SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
							SharedBundleHolder.bundle.putInt("HQ_POSITION", 0);
							
						} else if(dpDatas.length==2) {
							String stockCode2 = dpDatas[1][1];
							
							// 判空
							if (StringUtils.isEmpty(stockCode2))
								return;
							
							short marketId2 = (short) MarketIdParser.parseInt(dpDatas[1][15]);
							short stkThType2 = (short) MarketIdParser.parseInt(dpDatas[1][16]);
							
							SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[1][0]);
							SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode2);
							SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId2);
							SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stkThType2);
							SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
							SharedBundleHolder.bundle.putInt("HQ_POSITION", 1);
						}
						
				} else if (id == R.id.guzhi_view3) {
						String stockCode3 = dpDatas[2][1];
						// 判空
						if (StringUtils.isEmpty(stockCode3))
							return;
						short marketId3 = (short) MarketIdParser.parseInt(dpDatas[2][15]);
						short stkThType3 = (short) MarketIdParser.parseInt(dpDatas[2][16]);
						
						SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[2][0]);
						SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode3);
						SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId3);
						SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stkThType3);
						SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
						SharedBundleHolder.bundle.putInt("HQ_POSITION", 2);
						
				}
				// StockCache is cleared and refilled with every row, using columns 0, 1, 15 and
				// 16, before the detail activity is started. The activity name is read from a
				// string resource, and mContext must be an ActivityHost for the cast to succeed.
				if (SharedBundleHolder.bundle != null) {
					StockCache.clear();
					int[] idxs = new int[]{0, 1, 15, 16};
					StockCache.setStocks(dpDatas, idxs);
					KActivityMgr.startActivity((ActivityHost)mContext, ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), SharedBundleHolder.bundle, false);
				}
			} else {
				Logger2.error("tag", "大盘股指数据异常, dpDatas不能为空");
			}
		}
	}
}
