/*
 * Builds the quotes home section with three grids of index quotes (domestic, foreign, and
 * futures/spot), each fed by its own HqGridAdapter. The constructor binds all three adapters to
 * shared placeholder rows, and getContentView inflates the layout once and attaches each adapter
 * to a 2 by 3 grid. refresh and autoRefresh call req, which sends two list requests. Each
 * HqDataRequest callback carries a type string that decides, in onSuccess, which adapter gets the
 * filtered rows and is notified. Tapping a title's more link opens a full list screen, and tapping
 * a cell opens a stock detail screen, except in the foreign grid.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.StockListCache;
import com.fennovik.common.android.base.ActivityHost;
import com.kdslibs.utils.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.stocksearch.util.NumberUtils;
import com.fennovik.commons.log.Logger;
import com.fennovik.framework.view.BaseViewLoader;
import com.fennovik.android.phone.widget.ToastUtil;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.android.phone.view.BaseDataView;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.widget.KdsGridAdapter;
import kds.szkingdom.android.phone.widget.KdsGritLayout;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 行情主页
 * @function:行情主页股指期货模块
 */
public class HQGuZhiViewLoader extends BaseViewLoader
		implements MyOnClick.OnClickCategoryListener {

	/**
	 * Inflated lazily by getContentView and reused afterwards. It stays null until then, which
	 * onRefreshSkin checks.
	 */
	private View view;
	/**国内股指*/
	KdsGritLayout mGuoneiGritLayout;

	protected int dataLen = 17;    //最大列数
	protected int showDataLen = 13; //需要颜色的列数
	protected int pageCount = 6;    //默认显示的条数

	/**
	 * Start offset for both list requests. It is only set here, so every request asks from the
	 * first row.
	 */
	private int beginIndex = 0;

	/**
	 * These adapters exist from construction, before any view does, so getContentView can attach
	 * them and response callbacks can rebind them at any time.
	 */
	private HqGridAdapter mGuoNeiAdapter;
	private HqGridAdapter mGuoWaiAdapter;
	private HqGridAdapter mQiHuoAdapter;


	public HQGuZhiViewLoader(Activity activity) {
		super(activity);

		// Placeholder table of pageCount by dataLen (6 by 17) filled with "---", plus 6 by 13
		// black colors, so each grid shows six placeholder cells until data arrives. All three
		// adapters are bound to these same arrays.
		String[][] mHqData = new String[pageCount][dataLen];
		int[][] mColors = new int[pageCount][showDataLen];

		for (int i = 0; i < mHqData.length; i++) {
			for (int j = 0; j < mHqData[i].length; j++) {
				mHqData[i][j] = "---";
			}
		}
		for (int i = 0; i < mColors.length; i++) {
			for (int j = 0; j < mColors[i].length; j++) {
				mColors[i][j] = Color.BLACK;
			}
		}


		mGuoNeiAdapter = new HqGridAdapter(activity);
		mGuoNeiAdapter.bindData(mHqData,mColors,0);

		mGuoWaiAdapter = new HqGridAdapter(activity);
		mGuoWaiAdapter.bindData(mHqData,mColors,1);

		mQiHuoAdapter = new HqGridAdapter(activity);
		mQiHuoAdapter.bindData(mHqData,mColors,2);

	}

	@Override
	public View getContentView() {
		// Inflates only once; later calls return the same view, so listeners and adapters are
		// attached only once.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.kds_hangqing_guzhi_layout, null,false);
			
			/**国内股指*/
			CategoryView categoryView = (CategoryView) view.findViewById(R.id.guzhi_title);
			// Each section title routes its more click to onClickMore, which tells the sections
			// apart by view id.
			categoryView.setOnClickMoreListener(this);
			mGuoneiGritLayout = ((KdsGritLayout) view.findViewById(R.id.guonei_GritLayout));
			// Two rows by three columns gives six cells, the same as pageCount and the six-code
			// filters in onSuccess.
			mGuoneiGritLayout.setHangLieCount(2, 3);
			mGuoneiGritLayout.setAdapter(mGuoNeiAdapter);
			/**国外股指*/
			categoryView = (CategoryView) view.findViewById(R.id.guowai_title);
			categoryView.setOnClickMoreListener(this);
			KdsGritLayout layout = (KdsGritLayout) view.findViewById(R.id.guowai_GritLayout);
			layout.setHangLieCount(2, 3);
			layout.setAdapter(mGuoWaiAdapter);
			/**期货现货*/
			categoryView =  (CategoryView) view.findViewById(R.id.qihuo_title);
			categoryView.setOnClickMoreListener(this);
			layout = (KdsGritLayout) view.findViewById(R.id.qihuo_GritLayout);
			layout.setHangLieCount(2, 3);
			layout.setAdapter(mQiHuoAdapter);
			
		}
		return view;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void refresh() {
		Logger.log("TAG", "ViewLoader:股指数据：refresh()");
		req(false);
	}

	@Override
	public void autoRefresh() {
		Logger.log("TAG", "ViewLoader:股指数据：autoRefresh()");
		req(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops any toast still showing so it does not linger after the page leaves.
		ToastUtil.cancel();
	}

	/**
	 * 请求数据
	 * 
	 * @param silence 是否静默请求（国内指数请求始终静默）
	 */
	protected void req(boolean silence) {
		boolean dapanSilence = silence;
		if (!dapanSilence) {
			dapanSilence = true;
		}		
		// Both requests start at beginIndex and ask for 99 rows. Each gets its own callback
		// carrying the same type string as its tag, and that string later selects the adapter to
		// update.
		AlarmRequestSender.reqHqList(16, 0, 0, beginIndex,
				99, new HqDataRequest(activity, "hq_dapan"),
				"hq_dapan", dapanSilence);
		AlarmRequestSender.reqGlobalIndexList(0, -1, beginIndex, 99,
				new HqDataRequest(activity, "hq_quanqiuguzhi"), "hq_quanqiuguzhi", silence);
	}


	/**
	 * Handles one list response. The reqDataType chosen in req decides whether rows go to the
	 * domestic or the foreign adapter; any other value leaves both untouched.
	 */
	private class HqDataRequest extends ProtocolCallback  {

		private String reqDataType;
		private String[][] hqData = new String[0][dataLen];
		private int[][] colors;

		public HqDataRequest(Activity activity, String reqDataType) {
			super(activity);
			colors = new int[0][showDataLen];
			this.activity = activity;
			this.reqDataType = reqDataType;
		}

		@Override
		protected void onSuccess(ProtocolStatus reqStatus, AProtocol pro) {


			BlockListRequest response = (BlockListRequest) pro;

			// An empty response returns early, so the grid keeps whatever it last showed,
			// placeholders included.
			if (response.resp_wCount == 0) {
				return;
			}
			// One row per returned item, with dataLen text columns and showDataLen colors, filled
			// by the HQViewControl helper below.
			String[][] temp = new String[response.resp_wCount][dataLen];
			int[][] tempColor = new int[response.resp_wCount][showDataLen];

			if (reqDataType.equals("hq_dapan")) {
				/**
				 * 设置数据
				 */
				HQViewControl.hqData(response, temp, tempColor, 106);

				// Keep only rows whose code (column 1) is one of six fixed codes. They are packed
				// from index 0 in response order, not in the order listed here. The kept rows are
				// the same arrays as in temp. Up to six filled slots fill the 2 by 3 grid.
				String[][] tempNew = new String[6][dataLen];
				int[][] tempColorNew = new int[6][showDataLen];
				int j = 0;
				for(int i = 0; i < temp.length;i++){
					if(temp[i][1].equals("999999")||temp[i][1].equals("399001")||temp[i][1].equals("399006")||
							temp[i][1].equals("399005")||temp[i][1].equals("399106")||temp[i][1].equals("399300")){
						tempNew[j] = temp[i];
						tempColorNew[j] = tempColor[i];
						j++;
					}
				}

				// Arrays.copyOf trims to the j matched rows so getCount reports only those. For
				// example, 40 rows with 4 matches bind 4 cells, while no match binds empty arrays
				// and leaves the grid empty.
				HQGuZhiViewLoader.this.mGuoNeiAdapter.bindData(Arrays.copyOf(tempNew, j), Arrays.copyOf(tempColorNew, j),0);
				HQGuZhiViewLoader.this.mGuoNeiAdapter.notifyDataSetChanged();
			}else if (reqDataType.equals("hq_quanqiuguzhi")) {

			// Same filter as the domestic branch, applied to a different set of six codes and
			// feeding the foreign adapter.
			HQViewControl.hqQuanQiuGuZhiData(response, temp, tempColor);
				String[][] tempNew = new String[6][dataLen];
				int[][] tempColorNew = new int[6][showDataLen];
				int j = 0;
				for(int i = 0; i < temp.length;i++){
					if(temp[i][1].equals("800024")||temp[i][1].equals("800022")||temp[i][1].equals("800021")||
							temp[i][1].equals("800020")||temp[i][1].equals("800019")||temp[i][1].equals("800018")){
						tempNew[j] = temp[i];
						tempColorNew[j] = tempColor[i];
						j++;
					}
				}
				HQGuZhiViewLoader.this.mGuoWaiAdapter.bindData(Arrays.copyOf(tempNew, j), Arrays.copyOf(tempColorNew, j), 1);
				HQGuZhiViewLoader.this.mGuoWaiAdapter.notifyDataSetChanged();
			}

		}

		@Override
		protected void onServerError(ProtocolStatus reqStatus) {
			// Each error hook passes the error to the base handler only while the activity is not
			// finishing, so no error feedback runs for a screen that is closing.
			if (!activity.isFinishing()) {
				super.onServerError(reqStatus);
			}
		}

		@Override
		protected void onParseError(ProtocolStatus reqStatus) {
			if (!activity.isFinishing()) {
				super.onParseError(reqStatus);
			}
		}

		@Override
		protected void onConnError(ProtocolStatus reqStatus) {
			if (!activity.isFinishing()) {
				super.onConnError(reqStatus);
			}
		}

		@Override
		protected void onNetError(ProtocolStatus reqStatus) {
			if (!activity.isFinishing()) {
				super.onNetError(reqStatus);
			}
		}

		@Override
		protected void onSentTimeout(ProtocolStatus reqStatus) {
			if (!activity.isFinishing()) {
				super.onSentTimeout(reqStatus);
			}
		}
	}

	@Override
	public void onClickMore(View v) {
		Bundle bundle = new Bundle();
		// Title and StockZhishu go to HQMoreStockZhiShuActivity, and the StockZhishu values reuse
		// the request type strings. An id matching no section still switches, with an empty
		// bundle.
		if (v.getId() == R.id.guzhi_title) {
			bundle.putString("Title", "国内指数");
			bundle.putString("StockZhishu", "hq_dapan");

		}else if (v.getId() == R.id.guowai_title) {
			bundle.putString("Title", "国外指数");
			bundle.putString("StockZhishu", "hq_quanqiuguzhi");

		}else if (v.getId() == R.id.qihuo_title) {
			bundle.putString("Title", "股市期货");
			bundle.putString("StockZhishu", "qihuo_stock_zhishu");

		}

		KActivityMgr.switchActivity((ActivityHost) activity, HQMoreStockZhiShuActivity.class,
				bundle, -1, false);

	}
	@Override
	public void onClickLeft(View v) {
	}

	@Override
	public void onRefreshSkin() {
		// Only an inflated view can be recoloured; before getContentView runs, this does nothing.
		if (view != null) {
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}
	}

	/**
	 * Backs one grid with a row table and a parallel color table. The type value 0, 1 or 2 marks
	 * which section it serves and controls click handling.
	 */
	private class HqGridAdapter extends KdsGridAdapter implements View.OnClickListener {

		private String[][] hqData;
		private int[][] colors;
		private int type = 0; //0国内股指 1 国外股指 2 期货现货

		public HqGridAdapter(Context context) {
			super(context);
			StockListCache.init();
		}

		@Override
		public int getCount() {
			return hqData == null? 0 : hqData.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Replaces both tables by reference without notifying, so callers call
		 * notifyDataSetChanged after rebinding.
		 */
		public void bindData(String[][] hqData,int[][] colors,int type) {
			this.hqData = hqData;
			this.colors = colors;
			this.type = type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BaseDataView view = null;
			if (convertView == null) {
				view = new BaseDataView(activity);
			} else {
				view = (BaseDataView) convertView;
			}
			// Column 1 holds the code and column 3 the change rate, which is shown with a percent
			// sign. Colors come from the same columns, with column 4's color used for both the
			// change and the code.
			view.setData(hqData[position][0], //名称
					hqData[position][2], //现价
					hqData[position][4], //涨跌
					hqData[position][1], //代码
					hqData[position][3]+"%");//涨幅

			view.setColor(colors[position][0],
					colors[position][2],
					colors[position][4],
					colors[position][4],
					colors[position][3]);
			// The tag carries the row index, which onClick reads back to find the row.
			view.setTag(position);

			view.setOnClickListener(this);
			return view;
		}


		@Override
		public void onClick(View arg0) {
			NBSEventTrace.onClickEvent(arg0);
			int position = (Integer) arg0.getTag();


			// Cells of the foreign grid (type 1) open nothing.
			if(type == 1){
				return;
			}


			String hq_stock_code = hqData[position][1];
			// Columns 13 and 14 hold the market id and stock type as text; they are converted to
			// int and narrowed to short for the detail screen.
			short market_id = (short) NumberUtils.toInt(hqData[position][13]);
			short hq_stock_type = (short) NumberUtils.toInt(hqData[position][14]);


			// Parameters go into the shared ViewParams.bundle, which is handed to the detail
			// screen.
			ViewParams.bundle.putString("STOCKTYPE", "ZIXUAN");
			ViewParams.bundle.putString("HQ_STOCKNAME", hqData[position][0]);
			ViewParams.bundle.putString("HQ_STOCKCODE", hq_stock_code);
			ViewParams.bundle.putShort("HQ_MARKETID", market_id);
			ViewParams.bundle.putShort("HQ_STOCKTYPE", hq_stock_type);
			ViewParams.bundle.putInt("HQ_FROM", 2);
			ViewParams.bundle.putInt("HQ_POSITION", position);
			Log.d("tag","HQ_STOCKNAME = "+hqData[position][0] +"stockCode = "+hq_stock_code+",marketId="+market_id+",stockType="+hq_stock_type);
			if (ViewParams.bundle != null) {
				StockListCache.init();
				// Saves every bound row with columns 0, 1, 13 and 14 kept, alongside HQ_POSITION,
				// which indexes into that list.
				StockListCache.saveStockList(hqData,new int[]{0,1,13,14});

				KActivityMgr.switchActivityByName((ActivityHost) activity,
						Res
								.getString(R.string.hq_stock_data_info_fragment_activity),
						ViewParams.bundle, false);

			}
		}

	}

}
