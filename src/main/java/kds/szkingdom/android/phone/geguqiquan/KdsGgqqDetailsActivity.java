/*
 * Shows a T-shaped option quote board for one underlying stock, with one collapsible table per
 * expiry date: call rows on the left, the strike price in the centre and put rows on the right.
 * onCreate reads the stock and expiry lists from the intent, then builds a fixed header row and
 * one placeholder table per expiry. onResume starts a chain of requests, one expiry at a time, and
 * each response overwrites the shared quote arrays and then fills its own table. The header row
 * and every table mirror each other's horizontal scrolling, and tapping a row opens the quote
 * detail screen for that option contract.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.ExpireDateRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.DateUtil;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 
 * 个股期权T型报价Activity
 * 
 */
public class KdsGgqqDetailsActivity extends BaseSherlockFragmentActivity{
	/**
	 * Header views, the per-expiry tables and the column scroller shared by all tables;
	 * mTwoWayView[i] is the table for sections[i].
	 */
	private ActionBar mActionBar;
	private CategoryView2 categoryView;
	private KdsGgqqDetailsHorizontalScroolView[] mTwoWayView;	
	private LinearLayout details_content;
	/**
	 * Static so getDetailsTitle can reach it without an instance; each new activity overwrites it
	 * in onCreate, and onDestroy clears it only if it still points at this activity's own view.
	 */
	private static KdsGgqqDetailsHorizontalScroolView details_title;
	private Activity activity;
	
	//请求数据
	private String stockCode;
	public String stockName,cur_price,change_percent;
	/**
	 * reqAllNum is how many expiries are requested, taken from the "index" extra; reqIndex is the
	 * position of the request currently in flight.
	 */
	private int marketID,reqAllNum,reqIndex = 0;
	/**
	 * Sorted in onCreate; sections is the same array as ExpireDate, and Dates holds the formatted
	 * header text for each entry.
	 */
	private String[] ExpireDate,SurplusDays,Dates,sections;
	/**
	 * datas is the single four-column row passed to StockCache when the underlying's name is
	 * tapped.
	 */
	private String[][] datas,leftDatas,centerData,rightDatas;
	private String[][] QQBJdatas;
	Date date;
	
	//返回数据
	public int req_wCount;
	public String[]ExercisePrice;//行权价
	private String[][] centerDatas,datas_right,datas_left;
	
	public String[]C_TotalLongPosition,C_buy_1_price,C_buy_1_volume;//持仓量  买1价  买1量
	public String[]C_change_percent,C_cur_price,C_last_close_price;//涨幅 最新价 昨收
	public String[]C_sell_1_price,C_sell_1_volume,C_total_volume; //卖1价 卖1量 总量
	
	public String[]P_TotalLongPosition,P_buy_1_price,P_buy_1_volume;//持仓量  买1价  买1量
	public String[]P_change_percent,P_cur_price,P_last_close_price;//涨幅 最新价 昨收
	public String[]P_sell_1_price,P_sell_1_volume,P_total_volume; //卖1价 卖1量 总量
	
	/**
	 * Indexed by section and then by row, so each expiry keeps its own contract codes and markets
	 * for click handling after later responses overwrite the other arrays.
	 */
	public String[][]C_stock_code, P_stock_code;
	public String[][]C_stock_market,P_stock_market;
	
    /**
     * Scratch results of updateColors for the row being filled; they are read right after each
     * call.
     */
    public int P_cur_price_color , P_buy_1_price_color, P_sell_1_price_color;
    public int C_cur_price_color , C_buy_1_price_color, C_sell_1_price_color;

    public String resp_last_close_price;
    private String urlString="";
	/**
	 * Row colour grids built by fillSection and buildSections and handed to the table views.
	 */
	private int[][] leftcolors;
	private int[][] rightcolors;
	private int[][] centerColors;	
	
	/**
	 * Allocates the one-row, four-column buffer that StockInfoClickListener fills before it saves
	 * to StockCache.
	 */
	public KdsGgqqDetailsActivity() {
		super();
		datas = new String[1][4];
	}

	/**
	 * Reads the extras, sorts the expiry lists, builds the fixed header row, and adds one
	 * header-and-table pair per expiry. Quote data arrives later, through onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_qiquan_details_activity);
		// Every extra below must be present: ExpireDate and SurplusDays are dereferenced without a
		// null check.
		Bundle bundle = getIntent().getExtras();
		//获取股票基本数据
		marketID = bundle.getInt("marketID");
		stockCode = bundle.getString("STOCKCODE");
		stockName = bundle.getString("STOCKNAME");
		cur_price = bundle.getString("STOCKPRICE");
		resp_last_close_price = bundle.getString("LAST_CLOSE_PRICE");
		change_percent = bundle.getString("STOCKZDF");
		
		// ExpireDate and SurplusDays are sorted on their own, so entry i of each is paired only by
		// sort position when buildSections writes the header text.
		ExpireDate = bundle.getStringArray("ExpireDate");
		SurplusDays = bundle.getStringArray("SurplusDays");	
	    // Caps the request chain: requestQuote sends nothing once its index reaches this count.
	    reqAllNum = bundle.getInt("index");
	    
		mActionBar = getSupportActionBar();
		activity = this;
		
		// Natural String order, so dates in a fixed-width format such as yyyyMMdd also sort
		// chronologically.
		Arrays.sort(ExpireDate);
		// Orders by the integer MarketIdParser.toDateInt returns, mapping greater, equal and less
		// to 1, 0 and -1.
		Arrays.sort(SurplusDays, new Comparator(){
			public int compare(Object lhs, Object rhs) {
				return compareDates((String)lhs,(String)rhs);
			}
			public int compareDates(String l, String r){
				int  rl = MarketIdParser.toDateInt(l);
				int  rr = MarketIdParser.toDateInt(r);
				if(rl>rr){
					return 1;
				}else if(rl == rr){
					return 0;					
				}else{
					return -1;
				}
			}
			});
		// Joins every expiry as "&d1&d2..." in sorted order.
		for(int i = 0; i < ExpireDate.length; i++) {
			urlString += "&" + ExpireDate[i];
		}
		
		setActionBarTitle(stockName);		
		((LinearLayout) this.findViewById(R.id.root)).setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

		bindCategoryView();
		
		//标题
		details_title = (KdsGgqqDetailsHorizontalScroolView) findViewById(R.id.details_title);
		// Publishes the header view through the static field before its columns are set.
		setDetails_title(details_title);
		
		//确认Title数据
		leftDatas =new String[][]{{"成交量","持仓量","卖量","卖价","买量","买价","涨幅","现价"}};
		centerData =new String[][]{{"行权价"}};
		rightDatas =new String[][]{{"现价","涨幅","买价","买量","卖价","卖量","持仓量","成交量"}};
		
		// Header cells all share one fixed colour.
		int[][] leftcolors = { { 0xffe0e0e0, 0xffe0e0e0, 0xffe0e0e0, 0xffe0e0e0,0xffe0e0e0, 0xffe0e0e0, 0xffe0e0e0, 0xffe0e0e0 }};
		int[][] centerColor = { { 0xffe0e0e0 } };
		int[][] rightcolors={{0xffe0e0e0, 0xffe0e0e0,0xffe0e0e0, 0xffe0e0e0, 0xffe0e0e0, 0xffe0e0e0, 0xffe0e0e0, 0xffe0e0e0}};
		
		details_title.setLeftData(leftDatas, leftcolors);
		details_title.setRightData(rightDatas, rightcolors);
		details_title.setCenterData(centerData, centerColor);			

		//标题滚动时同步滚动各表格
		details_title.setOutsideIsSupportIndicator(true);
		// Dragging the header scrolls every table in details_content to the same left and right
		// offsets; details_content is read when the listener fires, not now.
		details_title.setOnScrollOffsetListener(new TwowayHorizontalScroolView.OnScrollOffsetListener() {
			public void onScrollOffsetChanged(int distanceX, int distanceY) {
				for (int i = 0; i < details_content.getChildCount(); i++) {
					if (details_content.getChildAt(i) instanceof TwowayHorizontalScroolView) {
						TwowayHorizontalScroolView stockChart = (TwowayHorizontalScroolView) details_content.getChildAt(i);
						stockChart.scrollLeftTo(distanceX, 0);
						stockChart.scrollRightTo(distanceY, 0);
					}
				}
			}
		});
		
		// Children are added in pairs by buildSections: the header for section i sits at index 2*i
		// and its table at 2*i+1.
		details_content = (LinearLayout) findViewById(R.id.details_content);
		sections = ExpireDate;
		
		// One table slot per expiry, filled by buildSections.
		mTwoWayView = new KdsGgqqDetailsHorizontalScroolView[sections.length];
		buildSections();

	}

	/**
	 * Draws the name bar as "name(code)" with price and change. onSuccess calls it again after it
	 * rewrites cur_price and change_percent, so the bar shows the latest quote.
	 */
	private void bindCategoryView() {
		CategoryView2 category = (CategoryView2) findViewById(R.id.kds_qiquan_name_category_view);
		category.setText(stockName + "("+stockCode +")");
		category.setTextForCenter(cur_price);
		category.setTextForRight(change_percent);
		category.setOnClickDataListener (new StockInfoClickListener());	
	}
	
	/**
	 * 点击名称跳转 
	 *
	 */
	class StockInfoClickListener implements MyOnClick.OnClickCategoryListener{
		/**
		 * Opens the quote detail screen for the underlying: it writes the stock into the shared
		 * bundle and resets StockCache to this single row.
		 */
		@Override
		public void onClickMore(View view) {
     		short marketId = (short) marketID;
     		// Column 2 holds the market id after the cast to short; column 3 is the fixed 519
     		// type, the same value put under HQ_STOCKTYPE.
     		datas[0][0] = stockName;
     		datas[0][1] = stockCode;
     		datas[0][2] =""+marketId;
     		datas[0][3] =519+"";
    		SharedBundleHolder.bundle.putString("HQ_STOCKNAME", stockName);
    		SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
    		SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
    		SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", (short)519);
    		SharedBundleHolder.bundle.putInt("HQ_POSITION", 0);
    		if(SharedBundleHolder.bundle  != null  
    				&& !StringUtils.isEmpty(stockCode.trim())) {
    			//增加点击股票名称时更新StockCache
				StockCache.clear();
				// The index array selects columns 0 to 3 of each row for the cache.
				StockCache.save(datas, new int[] { 0, 1, 2 , 3});
    			KActivityMgr.open((ActivityHost) activity, 
    	    			ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), 
    	    			SharedBundleHolder.bundle, false);
    		}
			
		}

		@Override
		public void onClickLeft(View view) {
		}		
	}
	
	/**
	 * 根据昨收设置价格的红、绿色
	 * @param i
	 */
	private void updateColors(int i) {
		//如果现价低于前收,则显示为绿色 2f8400
		if(StringUtils.compare(P_cur_price[i], P_last_close_price[i]) < 0) {
			// Each of the six price colours follows the same three-way rule against the same
			// side's last close: below is green, above is red, equal is white. For example, a
			// current price of "1.2000" against a close of "1.1500" gives red. It is called after
			// fillSection rescales both values, so both are in the same format.
			P_cur_price_color = 0xff2f8400;//绿色 
		} else if (StringUtils.compare(P_cur_price[i],  P_last_close_price[i]) > 0) {//否则为红色 
			P_cur_price_color = 0xffff0000;// 红色
		} else{
		    P_cur_price_color = 0xffffffff;		//白色	
		}
		
		//如果买一价低于前收,则显示为绿色 2f8400
		if(StringUtils.compare(P_buy_1_price[i], P_last_close_price[i] )< 0) {
			P_buy_1_price_color  = 0xff2f8400;// 绿色 
		} else if (StringUtils.compare(P_buy_1_price[i], P_last_close_price[i] )> 0) {//否则为红色 
			P_buy_1_price_color = 0xffff0000;// 红色		
		} else {
			P_buy_1_price_color =0xffffffff;  //白色
		}
		
		//如果卖一价低于前收,则显示为绿色 2f8400
		if(StringUtils.compare(P_sell_1_price[i], P_last_close_price[i])<0) {
			P_sell_1_price_color = 0xff2f8400;//绿
		} else if(StringUtils.compare(P_sell_1_price[i], P_last_close_price[i]) > 0) {
			P_sell_1_price_color =0xffff0000;//红
		}else {
			P_sell_1_price_color = 0xffffffff;//白色
		}
		

		// Call side, the same rule against C_last_close_price.
		if(StringUtils.compare(C_cur_price[i], C_last_close_price[i]) < 0) {
			C_cur_price_color = 0xff2f8400;//绿色 
		} else if (StringUtils.compare(C_cur_price[i],  C_last_close_price[i] ) > 0) {//否则为红色 
			C_cur_price_color = 0xffff0000;// 红色
		} else{
			C_cur_price_color = 0xffffffff;		//白色	
		}
		
		//如果买一价低于前收,则显示为绿色(2f8400)
		if(StringUtils.compare(C_buy_1_price[i], C_last_close_price[i] )< 0) {
			C_buy_1_price_color = 0xff2f8400;// 绿色 
		} else if (StringUtils.compare(C_buy_1_price[i], C_last_close_price[i] )> 0) {//否则为红色 
			C_buy_1_price_color = 0xffff0000;// 红色		
		} 
		else 
		{
			C_buy_1_price_color =0xffffffff;  //白色
		}
		
		//如果卖一价低于前收,则显示为绿色(2f8400)
		if(StringUtils.compare(C_sell_1_price[i], C_last_close_price[i])<0) {
			C_sell_1_price_color = 0xff2f8400;//绿
		} else if(StringUtils.compare(C_sell_1_price[i], C_last_close_price[i]) > 0) {
			C_sell_1_price_color =0xffff0000;//红
		}
		else
		{
			 C_sell_1_price_color = 0xffffffff;
		}
	}
	
	/**
	 * 显示数据
	 * @param i
	 */
	private void fillSection(int i){
		
		// Rebuilds table i from the shared response arrays, so it must run right after onSuccess
		// loads them and only once per response: it rewrites the price and change arrays in place,
		// and a second pass would divide by ten again and add a second "+".
		centerDatas = new String[req_wCount][1];
		datas_right= new String[req_wCount][rightDatas.length];
		datas_left= new String[req_wCount][leftDatas.length];
		leftcolors =new int[req_wCount][leftDatas.length];
		rightcolors =new int[req_wCount][leftDatas.length];
		centerColors =new int[req_wCount][1];
		
		// req_wCount rows, one per strike; each array read below must hold at least that many
		// entries.
		for(int j=0; j< req_wCount;j++){
			//定义小数点格式
			ExercisePrice[j]=new DecimalFormat( "##0.0000").format(StringUtils.parseFloat(ExercisePrice[j])/10.0F);
			P_cur_price[j]=new DecimalFormat( "##0.0000").format(StringUtils.parseFloat(P_cur_price[j])/10.0F);
			P_buy_1_price[j]=new DecimalFormat( "##0.0000").format(StringUtils.parseFloat(P_buy_1_price[j])/10.0F);
			P_sell_1_price[j]=new DecimalFormat( "##0.0000").format(StringUtils.parseFloat(P_sell_1_price[j])/10.0F);
			C_cur_price[j]=new DecimalFormat( "##0.0000").format(StringUtils.parseFloat(C_cur_price[j])/10.0F);	
			C_buy_1_price[j]=new DecimalFormat( "##0.0000").format(StringUtils.parseFloat(C_buy_1_price[j])/10.0F);				
			C_sell_1_price[j]=new DecimalFormat( "##0.0000").format(StringUtils.parseFloat(C_sell_1_price[j])/10.0F);	
			P_last_close_price[j]=new DecimalFormat( "##0.0000").format(StringUtils.parseFloat(P_last_close_price[j])/10.0F);	
			C_last_close_price[j]=new DecimalFormat( "##0.0000").format(StringUtils.parseFloat(C_last_close_price[j])/10.0F);	
			
			// The centre column shows only the rescaled strike.
			centerDatas[j]=new String[] {ExercisePrice[j]};
				
			// Sets the six price colours for row j before the colour rows below use them.
			updateColors(j);
			//左右颜色
			if(P_change_percent[j].compareTo("0.00")<0){
				rightcolors[j]=new int[]{P_cur_price_color,0xff2f8400, P_buy_1_price_color, 0xffffffff, P_sell_1_price_color, 0xffffffff, 0xffffffff, 0xffffffff};
			}
			else if(P_change_percent[j].compareTo("0.00")>0){
				// Positive changes get a "+" prefix here, and "%" is appended when the row is
				// assembled.
				P_change_percent[j]="+" + P_change_percent[j];
				rightcolors[j]=new int[]{P_cur_price_color,0xffff0000, P_buy_1_price_color, 0xffffffff, P_sell_1_price_color, 0xffffffff, 0xffffffff, 0xffffffff};
			}
			else{
				rightcolors[j]=new int[]{P_cur_price_color,0xffffffff, P_buy_1_price_color, 0xffffffff, P_sell_1_price_color, 0xffffffff, 0xffffffff, 0xffffffff};
			}
			
			// Same rule for calls, but the change sits at column 6 on the mirrored left side.
			if(C_change_percent[j].compareTo("0.00")<0){
				leftcolors[j]=new int[]{0xffffffff, 0xffffffff, 0xffffffff, C_sell_1_price_color, 0xffffffff, C_buy_1_price_color, 0xff2f8400, C_cur_price_color};
			}else if(C_change_percent[j].compareTo("0.00")>0){
				C_change_percent[j]="+" + C_change_percent[j];
				leftcolors[j]=new int[]{0xffffffff, 0xffffffff, 0xffffffff, C_sell_1_price_color, 0xffffffff, C_buy_1_price_color, 0xffff0000, C_cur_price_color};				
			}else{
				leftcolors[j]=new int[]{0xffffffff, 0xffffffff, 0xffffffff, C_sell_1_price_color, 0xffffffff, C_buy_1_price_color, 0xffffffff, C_cur_price_color};
			}
			
			// Cell order must match the captions set in onCreate: the put side reads outward, the
			// call side inward.
			datas_right[j]=new String[]{P_cur_price[j],P_change_percent[j]+"%",P_buy_1_price[j],P_buy_1_volume[j],P_sell_1_price[j],P_sell_1_volume[j],P_TotalLongPosition[j],P_total_volume[j]};
			datas_left[j]=new String[]{C_total_volume[j],C_TotalLongPosition[j],C_sell_1_volume[j],C_sell_1_price[j],C_buy_1_volume[j],C_buy_1_price[j],C_change_percent[j]+"%",C_cur_price[j]};
			centerColors[j]=new int[]{0xffe0e0e0};	
		}
	
		// Replaces the placeholder row that buildSections put in table i.
		mTwoWayView[i].setLeftData(datas_left, leftcolors);
		mTwoWayView[i].setRightData(datas_right, rightcolors);
		mTwoWayView[i].setCenterData(centerDatas, centerColors);
		
		//按本节标题的展开状态显示或隐藏table
		CategoryView2 header = (CategoryView2) details_content.getChildAt(2 * i);
		if(header.getIndicatorDirection() != 0){
			mTwoWayView[i].setVisibility(View.VISIBLE);
		}else {
			mTwoWayView[i].setVisibility(View.GONE);						
		}
		
		//股票的子项点击事件
		mTwoWayView[i].setOnLeftRightChildClickListener(new KdsGgqqDetailsHorizontalScroolView.OnLeftRightChildClickListener() {		    
			// Left taps are call contracts and right taps are put contracts; position is the row
			// index within section i.
			public void onLeftChildClick(View view, int position) {
				openStockDetail(position);
			}
		    
		    public void onRightChildClick(View view, int position) {
		    	openPutStockDetail(position);
		    }
			// Puts every call code of section i into StockCache, with a blank name, the code, the
			// market and the 519 type. It then opens the detail screen with HQ_POSITION set to the
			// tapped row, so that index points into the same list.
			private void openStockDetail(int position) {
				String stockCode = null;
				short marketId = 0;
				// Sized from this section's stored codes, not from req_wCount, so a tap uses the
				// codes saved for this expiry.
				QQBJdatas=new String[C_stock_code[i].length][4];
				marketId = (short) marketID;
				for(int j=0;j<C_stock_code[i].length;j++){
					marketId=(short) StringUtils.parseInt(C_stock_market[i][j]);
					QQBJdatas[j][0]=" ";
					QQBJdatas[j][1]=C_stock_code[i][j];
					QQBJdatas[j][2] =""+(int) (short)StringUtils.parseInt(C_stock_market[i][j]);
					QQBJdatas[j][3] =519+"";
	    		}
				// The screen opens only when the tapped code is non-blank after trimming.
				stockCode = C_stock_code[i][position];
				SharedBundleHolder.bundle.putString("HQ_STOCKNAME", " ");
				SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
				SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
				SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", (short)519);
				SharedBundleHolder.bundle.putInt("HQ_POSITION", position);		
				Logger2.log("tag", "Exercise_index Exercise_index ="+i);
				if(SharedBundleHolder.bundle  != null  
						&& !StringUtils.isEmpty(stockCode.trim())) {
					//增加点击股票名称时更新StockCache
					StockCache.clear();
    				StockCache.save(QQBJdatas, new int[] { 0, 1, 2 ,3});
    				KActivityMgr.open((ActivityHost) activity, 
	    	    			ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), 
	    	    			SharedBundleHolder.bundle, false);
				}
				
			}		
			
			/**
    		 * 打开选中的认沽期权详情
    		 * @param position
    		 */
    		private void openPutStockDetail(int position) {
    			// Mirror of openStockDetail for the put column; it builds the cache list from
    			// P_stock_code and P_stock_market of section i.
    			String stockCode = null;
    			short marketId = 0;
    			QQBJdatas=new String[P_stock_code[i].length][4];
    			
    			marketId = (short) marketID;
    			for(int j=0;j<P_stock_code[i].length;j++){
    				marketId=(short) StringUtils.parseInt(P_stock_market[i][position]);
    				QQBJdatas[j][0]=" ";
					QQBJdatas[j][1]=P_stock_code[i][j];
					QQBJdatas[j][2] =""+(int) (short)StringUtils.parseInt(P_stock_market[i][j]);
					QQBJdatas[j][3] =519+"";
    			}

    			// The tapped row's code; a blank value means the detail screen is not opened.
    			stockCode = P_stock_code[i][position];
    			SharedBundleHolder.bundle.putString("HQ_STOCKNAME", " ");
    			SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
    			SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
    			SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", (short)519);
    			SharedBundleHolder.bundle.putInt("HQ_POSITION", position);
    			if(SharedBundleHolder.bundle  != null  
    					&& !StringUtils.isEmpty(stockCode.trim())) {
    				//增加点击股票名称时更新StockCache
    				StockCache.clear();
    				StockCache.save(QQBJdatas, new int[] { 0, 1, 2,3 });
        			KActivityMgr.open((ActivityHost) activity, 
    	    			ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), 
    	    			SharedBundleHolder.bundle, false);
    			}
    		}
	
	});
}

	/**
	 * 构建所有日期table
	 */
	private void buildSections() {
		// Creates one collapsible header and one placeholder table for each expiry in sorted
		// order, and wires scrolling and toggling. It must run before any response arrives,
		// because fillSection indexes mTwoWayView and the header children it creates.
		Context context = this;
		P_stock_code = new String[sections.length][];
		C_stock_code = new String[sections.length][];	
		
		P_stock_market = new String[sections.length][];
		C_stock_market = new String[sections.length][];
		
		// The stock code and market arrays get one slot per section here and are filled per
		// section in onSuccess.
		Dates  = new String [sections.length];
		for (int i = 0; i < sections.length; i++) {
			categoryView = new CategoryView2(context);
			Calendar calendar2=Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        	// Each expiry string is parsed back to a Date only to reformat it for display.
        	date = DateUtil.parseDate(sections[i]); 
			calendar2.setTime(date);
        	
			// Header text is the date in the "yyyy年MM月dd日" pattern followed by the days left in
			// parentheses, taken from the same sort position in SurplusDays.
			Dates[i] = sdf.format(calendar2.getTime());
			
			categoryView.setText(Dates[i]+"("+SurplusDays[i]+"天)");

			categoryView.setVisibilityForDivier(true);
			KdsGgqqDetailsHorizontalScroolView mTwowayHorizontalScroolView = new KdsGgqqDetailsHorizontalScroolView(context);
			
			mTwoWayView[i] = mTwowayHorizontalScroolView;
			
 			Logger2.log("tag_hrb","2-req_wCount:"+req_wCount);
			// One blank row with eight empty cells on each side, so the table has content until
			// fillSection replaces it.
			centerDatas = new String[1][1];
			datas_right= new String[1][rightDatas.length];
			datas_left= new String[1][leftDatas.length];
			leftcolors =new int[1][leftDatas.length];
			rightcolors =new int[1][leftDatas.length];
			centerColors =new int[1][1];
			
			for(int j=0; j< 1;j++){
					centerDatas[j]=new String[] {""};	

					//右半部
					datas_right[j]=new String[]{"","","","","","","",""};
					datas_left[j]=new String[]{"","","","","","","",""};		
					leftcolors[j]=new int[]{0xffff0000,0xffff0000, 0xffff0000, 0xffff0000, 0xffff0000, 0xffff0000, 0xffff0000, 0xffff0000};		
					rightcolors[j]=new int[]{0xffff0000,0xffff0000, 0xffff0000, 0xffff0000, 0xffff0000, 0xffff0000, 0xffff0000, 0xffff0000};
					centerColors[j]=new int[]{0xffe0e0e0};	
				}
		
			// Columns are set in left, right, centre order, the same order fillSection uses.
			mTwowayHorizontalScroolView.setLeftData(datas_left, leftcolors);
			mTwowayHorizontalScroolView.setRightData(datas_right, rightcolors);
			mTwowayHorizontalScroolView.setCenterData(centerDatas, centerColors);			
			// Scrolling any table moves the header row and every other table; the check that skips
			// mTwowayHorizontalScroolView stops it from scrolling itself again.
			mTwowayHorizontalScroolView.setOnScrollOffsetListener(new TwowayHorizontalScroolView.OnScrollOffsetListener() {
						public void onScrollOffsetChanged(int distanceX, int distanceY) {
							details_title.scrollLeftTo(distanceX, 0);
							details_title.scrollRightTo(distanceY, 0);
					
							for (int j = 0; j < details_content.getChildCount(); j++) {
								if (details_content.getChildAt(j) instanceof TwowayHorizontalScroolView 
										&& details_content.getChildAt(j) != mTwowayHorizontalScroolView ) {
									TwowayHorizontalScroolView stockChart = (TwowayHorizontalScroolView) details_content.getChildAt(j);
									stockChart.scrollLeftTo(distanceX, 0);
									stockChart.scrollRightTo(distanceY, 0);
								}
							}
						}
					});
			
			// Each header toggles only its own table, captured here.
			categoryView.setOnClickMoreListener(new ToggleClickListener(mTwowayHorizontalScroolView));
		
			
			// Only the first, nearest expiry starts with the expanded indicator; the rest start
			// collapsed.
			if (i == 0) {
				categoryView.setIndicatorDirectionDown();
			} else {
				categoryView.setIndicatorDirectionRight();
			}						
			
			// Header first, then table; fillSection relies on this pairing when it reads child
			// 2*i.
			details_content.addView(categoryView);	
			details_content.addView(mTwowayHorizontalScroolView);		
		}
	}
	
	/** 日期收缩监听  */
	class ToggleClickListener implements MyOnClick.OnClickCategoryListener {	
		/**
		 * The table this header shows or hides.
		 */
		private View twowayHorizontalView;
		private ToggleClickListener(View twowayHorizontalView) {
			this.twowayHorizontalView = twowayHorizontalView;
		}
 		@Override
		public void onClickMore(View view) {
 			// The clicked view is the header itself, so its indicator state decides the action.
 			CategoryView2  categoryView =(CategoryView2) view; 
			// Direction 0 is read as collapsed: pointing down shows the table, and pointing right
			// hides it with GONE so it takes no space.
			if (categoryView.getIndicatorDirection() == 0) {
				categoryView.setIndicatorDirectionDown();
				twowayHorizontalView.setVisibility(View.VISIBLE);
				categoryView.getText().subSequence(0, 7);
			} else {
				categoryView.setIndicatorDirectionRight();
				twowayHorizontalView.setVisibility(View.GONE);
			}		
		}
		@Override
		public void onClickLeft(View view) {
			
		}
		
	}
	
	/**
	 * The ideographic space U+3000 is removed from the name; a null or empty name shows "----"
	 * instead. The subtitle is always "T型报价".
	 */
	private void setActionBarTitle(String title) {
		if (null != title && !title.equals("")) {
			title = title.replace("\u3000", "");
			mActionBar.setTitle(title);
		} else {
			mActionBar.setTitle("----");
		}
		mActionBar.setSubtitle("T型报价");
	}	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Each return to the foreground reloads every expiry from the start through refresh.
	 */
	@Override
	protected void onResume() {
		super.onResume();	
		this.refresh();	
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Clears the static header only if it is still this activity's view, so a newer instance's
	 * header is kept.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (details_title == findViewById(R.id.details_title)) {
			details_title = null;
		}
	}
	
	/**
	 * Manual and automatic refresh both restart the chain at the first expiry.
	 */
	@Override
	public void refresh() {
		super.refresh();
		requestQuotes(false);
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();
		requestQuotes(true);
	}
	
	/**
	 * Resets the cursor and sends only the first request; the rest are chained from
	 * QuoteResponseCallback.onShowStatus.
	 */
	protected void requestQuotes(boolean isAutoReq) {
		reqIndex =0 ;
		requestQuote(isAutoReq, reqIndex);
	}
	
	/**
	 * Sends the quote request for expiry index, along with the total count and the index. With
	 * reqAllNum 3, indexes 0, 1 and 2 are sent, and the call with 3 does nothing.
	 */
	protected void requestQuote(boolean isAutoReq, int index) {
		if(index < reqAllNum) {
			showNetReqProgress();
			AlarmRequestSender.send(marketID, stockCode, MarketIdParser.toDateInt(ExpireDate[index]), "GgQqTData", new QuoteResponseCallback(KdsGgqqDetailsActivity.this, index), ExpireDate.length, index);
		}
	}
	
	/**
	 * Each callback carries the section index of its own request, so its response fills the right
	 * table even though the shared fields are overwritten on every response.
	 */
	private class QuoteResponseCallback extends ProtocolCallback{
		private int index;
		public QuoteResponseCallback(Activity activity, int index) {
			super(activity);
			this.activity = activity;
			this.index = index;
		}
		/**
		 * Advances the chain: reqIndex is incremented before it is passed, so it moves one step
		 * per status. Once it reaches reqAllNum, requestQuote stops sending.
		 */
		protected void onShowStatus(int requestId, ProtocolStatus status) {
			super.onShowStatus(requestId, status);		
			hideNetReqProgress();
			if(reqIndex < reqAllNum){	
				requestQuote(true, ++reqIndex);
			} else {
				hideNetReqProgress();
			}
		}
		/**
		 * Loads every column of the response into the shared fields, stores this section's codes
		 * and markets, redraws table index, then updates the name bar.
		 */
		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			ExpireDateRequest mreq = (ExpireDateRequest) protocol;
			// Row count for this response; fillSection loops over exactly this many strikes.
			req_wCount = mreq.req_wCount;
			
			ExercisePrice =mreq.ExercisePrice;			
			C_TotalLongPosition=mreq.C_TotalLongPosition;
			C_buy_1_price=mreq.C_buy_1_price;
			C_buy_1_volume=mreq.C_buy_1_volume;
			C_change_percent=mreq.C_change_percent;
			C_cur_price=mreq.C_cur_price;
			C_last_close_price=mreq.C_last_close_price;
			C_sell_1_price=mreq.C_sell_1_price;
			C_sell_1_volume=mreq.C_sell_1_volume;
			C_total_volume=mreq.C_total_volume;
			
			P_TotalLongPosition=mreq.P_TotalLongPosition;
			P_buy_1_price=mreq.P_buy_1_price;
			P_buy_1_volume=mreq.P_buy_1_volume;
			P_change_percent=mreq.P_change_percent;
			P_cur_price=mreq.P_cur_price;
			P_last_close_price=mreq.P_last_close_price;
			P_sell_1_price=mreq.P_sell_1_price;
			P_sell_1_volume=mreq.P_sell_1_volume;
			P_total_volume=mreq.P_total_volume;		
			change_percent = mreq.change_percent;
			cur_price = mreq.cur_price;
			
	        Logger2.log("tag_hrb", "1-req_wCount:"+req_wCount);
		    // Only slot index is written, so codes already stored for other sections remain
		    // available to their click handlers.
		    P_stock_code[index] = new String[req_wCount];
		    C_stock_code[index] = new String[req_wCount];
		    
		    P_stock_code[index] = mreq.P_stock_code[index];
		    C_stock_code[index] = mreq.C_stock_code[index];		    
		    
		    P_stock_market[index] = mreq.P_stock_market[index];
		    C_stock_market[index] = mreq.C_stock_market[index];
			// Must follow the assignments above, since fillSection reads the shared arrays just
			// set.
			fillSection(index);			
			// Uses the same string comparison against "0.00" as fillSection: positive values gain
			// "+" and every value gains "%" before the bar is redrawn.
			if(change_percent.compareTo("0.00")>0){
				change_percent="+" + change_percent + "%";
			}else{
				change_percent=change_percent + "%";	
			}			
			bindCategoryView();
		}
	}

	/**
	 * Keeps the base menu but hides the action bar's search button on this screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		mActionBar.hideSearchButton();
		return true;
	}	

	/**
	 * Back runs the base handling, then closes this screen.
	 */
	@Override
	public void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}
	
	/**
	 * Static access to the header row, null after the activity that set it is destroyed.
	 */
	public static KdsGgqqDetailsHorizontalScroolView getDetailsTitle() {
		return details_title;
	}

	/**
	 * Writes the static field, so whichever instance called it last owns the shared header.
	 */
	public void setDetails_title(
			KdsGgqqDetailsHorizontalScroolView details_title) {
		KdsGgqqDetailsActivity.details_title = details_title;
	}
	
}
