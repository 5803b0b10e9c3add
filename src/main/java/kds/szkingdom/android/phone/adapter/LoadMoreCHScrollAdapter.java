/*
 * Renders a single-section list of quote rows from a String[][] table. Each row has a fixed name
 * and code head and a horizontally scrolling strip of value columns, and each strip's CHScrollView
 * is registered with a shared CHScrollManager so that rows can scroll together. getItemView builds
 * the strip only when a row view is first inflated, so setColumnCount, setHangQingType,
 * setSectionSortType and bindData must be called before the list first draws. Every bind then
 * fills the head, a market mark badge, and the column texts, colours and backgrounds from the
 * row's cells. Clicks go through ItemClickListener, which opens a quote info screen or an option
 * detail activity depending on isHangQingType.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.inqbarna.tablefixheaders.CHScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.utils.ShapeHelper;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.zentalix.image.ImageLoader;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.geguqiquan.KdsGgqqDetailsActivity;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 
 * 自定义带有头部的数据类
 * 
 */

public class LoadMoreCHScrollAdapter extends SectionedBaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Rows are indexed by position. Cell 0 is the name and cell 1 the code, and scroll column i
	 * shows cell i+2. Cells 17 and 19 are suspension flags and cell 18 is the market mark, so
	 * every row needs at least 19 cells, and 20 where cell 19 is read.
	 */
	private String[][] datas;// 数据
	/**
	 * Sent whole to the option detail screen, with its length sent as "index". It must be set
	 * before an option row is clicked when isHangQingType is 2.
	 */
	private String[] ExpireDate;// expireDate
	private String[] SurplusDays;// surplusDays
	/**
	 * Parallel to datas: colors[position][i+2] colours scroll column i when
	 * hq_stocklist_textColor_isChange is on.
	 */
	private int[][] colors;
	// 适配器的列的个数
	private int columnCount = 0;
	private int width, height;
	/**
	 * One instance is shared by every column view, with the width computed in the constructor and
	 * the height set to MATCH_PARENT.
	 */
	private ViewGroup.LayoutParams mLayoutParams;
	
	/**
	 * 添加水平滚动同步的管理器
	 */
	private com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager;

	private Context context;
	/**
	 * Used for all eight corner radii of the mark badge background.
	 */
	private int mCorner = ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner);
	/**
	 * 行情类型
	 */
	public int isHangQingType;

	private ItemLongClickListener kdsOnLongClickListener;

	/**
	 * default item text size
	 */
	private float defStockTextSize = -1F;

	/**
	 * 市场ID
	 */
	private int mainType = 0;

	/**
	 * -1 means no second-level page and 0 means the security-type page. 8 is treated like the main
	 * list for the price-change column.
	 */
	private int sectionSortType = -1; // 二级页面状态

	public interface ItemLongClickListener{
		void longClick(int position);
	}
	
	public void setKdsOnLongClickListener(ItemLongClickListener kdsOnLongClickListener) {
		this.kdsOnLongClickListener = kdsOnLongClickListener;
	}

	// 自定义控件集合
	private class ViewHolder {
		LinearLayout slv_item_ll;
		TextView tv_title;
		TextView tv_sub;
		ImageView iv_sub_R;
		TextView tv_sub_R;
		ViewGroup tagRoot;
	}

	/**
	 * @description 左右滚动
	 * 
	 * @param columnCount
	 *            the columnCount to set
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	/** 设置数据 **/
	public void setDatas(String[][] datas) {
		this.datas = datas;
	}

	public void setDataColors(int[][] colors) {
		this.colors = colors;
	}

	public LoadMoreCHScrollAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		
		// Column width is a third of the display width minus 15 px plus the divider width. For
		// example, a 1080 px display with a 1 px divider gives 360 - 15 + 1 = 346.
		int dimension = width/3 - 15 + ResourceUtils.getDimension(R.dimen.hq_stock_list_item_divider_width);
		
		if(ResourceUtils.getBoolean(R.bool.hq_userstock_isShowFourRow)) {
			// With the four-row flag, a percent-based width from AutoUtils replaces the
			// third-of-screen width.
			int moveviewWidth =  com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(ResourceUtils.getInteger(R.integer.kds_userstock_list_moveview_width));
			dimension = moveviewWidth + ResourceUtils.getDimension(R.dimen.hq_stock_list_item_divider_width);
		} 
		mLayoutParams = new ViewGroup.LayoutParams(dimension, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public Object getItem(int section, int position) {
		// Rows are identified only by position; no data object is exposed.
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// There is a single section, whose row count is 0 while datas is null.
		return 1;
	}

	@Override
	public int getCountForSection(int section) {
		return datas == null ? 0 : datas.length;
	}

	@Override
	public View getItemView(final int section, final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.kds_listitem_moveable, null);
			// Scroll views are registered only at inflation, so a manager bound after rows exist
			// never receives those rows' strips.
			if (mCHScrollManager != null) {
				CHScrollView scrollView = (CHScrollView) view.findViewById(R.id.chsv_item_scroll);
				scrollView.setHorizontalFadingEdgeEnabled(false);
				mCHScrollManager.addHViews(scrollView);
			}

			holder.slv_item_ll = (LinearLayout) view.findViewById(R.id.slv_item_ll);
			holder.tv_sub_R = (TextView) view.findViewById(R.id.tv_list_item_row2_hgt);
			holder.iv_sub_R = (ImageView) view.findViewById(R.id.iv_list_item_row2_hgt);

			holder.tv_title = (TextView) view.findViewById(R.id.tv_list_item_row1);
			if (defStockTextSize < 0) {
				defStockTextSize = holder.tv_title.getTextSize();
			}
			holder.tv_sub = (TextView) view.findViewById(R.id.tv_list_item_row2);
			
			holder.tagRoot = (LinearLayout) view.findViewById(R.id.root);

			// The loop counter i builds child i-1. So i == 2 becomes scroll column 1 (cell 3) and
			// i == 3 becomes column 2 (cell 4). The conditions give the price-change column, per
			// page type, the layout that has a background.
			for (int i = 1; i < columnCount; i++) {
				View v = null;
				
				if (ResourceUtils.getBoolean(R.bool.hq_userstock_isCustomZdfViewLayout)) {
					if ((isHangQingType == 0 && i == 2) 
							|| (isHangQingType == 1 && sectionSortType == 8 && i == 2)
							|| (isHangQingType == 1 && sectionSortType != -1 && sectionSortType != 8 && i == 3)
									
							|| (isHangQingType == 1 && sectionSortType != -1 && sectionSortType == 0  && i == 2)) {
						// 涨跌幅列使用带背景色的布局
						v = inflater.inflate(R.layout.kds_listitem_tv_bg, null);
					} else {
						v = inflater.inflate(R.layout.kds_listitem_tv, null);
					}
				} else {
					v = inflater.inflate(R.layout.kds_listitem_tv, null);
				}
				v.setLayoutParams(mLayoutParams);
				
				
				holder.tagRoot.addView(v);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (datas != null) {
			//调试数据
			Logger2.debug("tag_data   ", "data:   " + datas[position][0].toString() + "   position:   " + position);
			
			// 头部列的内容
			holder.tv_title.setText(datas[position][0].replaceAll("\u3000", "").trim());
			// Resets to the captured default before the mainType check can shrink it.
			holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, defStockTextSize);
			holder.tv_sub.setText(datas[position][1]);
			
			if (mainType == 8) {
				// The one-argument setTextSize uses sp units, unlike the px reset above.
				holder.tv_title.setTextSize(13);
			}
			
			holder.tv_title.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor"));
			holder.tv_sub.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
				
			///<< 以下：创建背景，为RR 和 HK
			//圆角背景
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[] {mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner }, null, null));
            codeMark = datas[position][18];

			// An empty mark hides both badge views.
			if (!StringUtils.isEmpty(codeMark)) {
				// Image mode compares ignoring case and changes only iv_sub_R. Text mode compares
				// exactly and shows a rounded, coloured label in tv_sub_R.
				if(ResourceUtils.getBoolean(R.bool.is_kds_stock_mark_use_img)) {
					holder.iv_sub_R.setVisibility(View.VISIBLE);
					if ("HK".equalsIgnoreCase(codeMark)) {
						ImageLoader.loadResource(context,holder.iv_sub_R, R.drawable.kds_stock_mark_hk);
					} else if ("SGT".equalsIgnoreCase(codeMark)) {
						ImageLoader.loadResource(context,holder.iv_sub_R, R.drawable.kds_stock_mark_sgt);
					} else if ("HGT".equalsIgnoreCase(codeMark)) {
						ImageLoader.loadResource(context,holder.iv_sub_R, R.drawable.kds_stock_mark_hgt);
					}else if ("R".equalsIgnoreCase(codeMark)) {//RZRQ 标志
						ImageLoader.loadResource(context,holder.iv_sub_R, R.drawable.kds_stock_mark_r);
					} else {
						holder.iv_sub_R.setVisibility(View.GONE);
					}
				} else {
					if (codeMark.equals("HK")) {
						holder.tv_sub_R.setVisibility(View.VISIBLE);
						holder.tv_sub_R.setText("HK");
						shapeDrawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
						holder.tv_sub_R.setBackgroundDrawable(shapeDrawable);
					} else if (codeMark.equals("HGT")) {
						holder.tv_sub_R.setVisibility(View.VISIBLE);
						holder.tv_sub_R.setText("HGT");
						// HGT gets its own colour only with is_show_new_ggt; otherwise it reuses
						// the HK colour.
						if (ResourceUtils.getBoolean(R.bool.is_show_new_ggt)) {
							shapeDrawable.getPaint().setColor(SkinManager.getColor("HqHGTMarkColor"));
						}else {
							shapeDrawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
						}
						holder.tv_sub_R.setBackgroundDrawable(shapeDrawable);
					} else if (codeMark.equals("SGT")) {
						holder.tv_sub_R.setVisibility(View.VISIBLE);
						holder.tv_sub_R.setText("SGT");
						shapeDrawable.getPaint().setColor(SkinManager.getColor("HqSGTMarkColor"));
						holder.tv_sub_R.setBackgroundDrawable(shapeDrawable);
					} else if (codeMark.equals("R")) {//RZRQ 标志
						holder.tv_sub_R.setVisibility(View.VISIBLE);
						holder.tv_sub_R.setText("R");
						shapeDrawable.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
						holder.tv_sub_R.setBackgroundDrawable(shapeDrawable);
					} else {
						holder.tv_sub_R.setVisibility(View.GONE);
					}
				}
			} else {
				holder.tv_sub_R.setVisibility(View.GONE);
				holder.iv_sub_R.setVisibility(View.GONE);
			}
		}

		// 默认的Textview 点击事件
		holder.slv_item_ll.setOnClickListener(new ItemClickListener(position, 0));
		// Returns true so the long press is consumed even when no listener is set.
		holder.slv_item_ll.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(kdsOnLongClickListener != null){
					kdsOnLongClickListener.longClick(position);
				}
				return true;
			}
		});
		// 动态预留 滚动区域 显示列
		int columnCount = holder.tagRoot.getChildCount() ;
		int newTvBgRedId = R.id.hq_listitem_bg_tv;	//背景色控件id
		
		for (int i = 0; i < columnCount; i++) {
			View viewTm = holder.tagRoot.getChildAt(i);
			TextView columnView;
			// The plain layout's root is the TextView itself. The background layout wraps it, so
			// it is found by hq_listitem_bg_tv.
			if(viewTm instanceof TextView) {
				columnView = (TextView) viewTm;
			} else {
				columnView = (TextView)viewTm.findViewById(newTvBgRedId);
			}
			columnView.setText(datas[position][i + 2].toString());
			// The column is recorded, but onClick acts only on the row.
			columnView.setOnClickListener(new ItemClickListener(position, i));
			columnView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(kdsOnLongClickListener != null){
						kdsOnLongClickListener.longClick(position);
					}
					return true;
				}
			});
			// Without colors, text colour is left as inflated or as set by an earlier bind.
			if (colors != null) {
				if(ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) { //判断是否设置股票列表价格颜色变化
					columnView.setTextColor(colors[position][i + 2]);
				} else {
					columnView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
				}
			}

			// 显示个股停牌内容
			columnView.setBackgroundDrawable(null);

			// Scroll column 1 (cell 3): on the main list, "1" in cell 17 replaces the value with
			// the suspend label on a grey rounded background.
			if(i == 1){
				String suspended = "";
				if(datas[position][17] != null){
					suspended = datas[position][17].toString();
				}
				columnView.setGravity(Gravity.CENTER);
				columnView.setPadding(0, 0, 0, 0);
				if (suspended.equals("1") && isHangQingType == 0){
					columnView.setText(ResourceUtils.getString(R.string.kds_hq_zx_suspend));
					columnView.setBackgroundDrawable(ShapeHelper.createRoundedDrawable(ResourceUtils.getColor(R.color.hq_zx_background_gray),ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
					columnView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
					
					if (ResourceUtils.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)) {	
						columnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
					}
					
				} else {
					if (datas[position][i+2] != null && !datas[position][i+2].toString().equals("") && !datas[position][i+2].toString().contains("-") && !datas[position][i + 2].toString().equals("0.00") && !datas[position][i + 2].toString().equals("0.00%")) {
						columnView.setText(datas[position][i + 2].toString());
					}
					if (isHangQingType == 0
							|| isHangQingType == 1 && sectionSortType == 8) {
						// The gradient is skipped for the last row and for a one-row table. For
						// example, with 5 rows, positions 0 to 3 get it and position 4 does not.
						// getZdfColor picks the base colour from the value's sign.
						if (datas.length != 1 && position < datas.length - 1) {
							columnView.setBackgroundDrawable(ShapeHelper.createGradientDrawable(getZdfColor(datas[position][i + 2].toString()),	ColorPalette.hqDPZColors,	ColorPalette.hqListDPZColors,	ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
						}
						columnView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
						if(ResourceUtils.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)){	
							columnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
						}
					}
				}
			}
			
			// On second-level pages, column 2, or column 1 on the security-type page, gets the
			// same suspension and gradient treatment. There the flag is read from cell 19.
			if(ResourceUtils.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)){	
				if(isHangQingType == 1 && sectionSortType != -1) { 	// 二级页面区分背景色和字体
					//涨跌幅字段背景色样式
					if( 	(sectionSortType != 8  && sectionSortType != 0 && i == 2)		//除涨跌幅 和 证券类型 的二级界面
							|| (sectionSortType == 0 && i == 1) ) { 	// 二级界面(证券类型)
						
						// 显示个股停牌内容
						String suspended = "";
						if(datas[position][19] != null){
							suspended = datas[position][19].toString();
						}
						columnView.setGravity(Gravity.CENTER);
						columnView.setPadding(0, 0, 0, 0);
						if (suspended.equals("1") && isHangQingType == 1){
							columnView.setText(ResourceUtils.getString(R.string.kds_hq_zx_suspend));
							columnView.setBackgroundDrawable(ShapeHelper.createRoundedDrawable(ResourceUtils.getColor(R.color.hq_zx_background_gray),ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
							columnView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
							columnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
						} else {
							if (datas[position][i+2] != null && !datas[position][i+2].toString().equals("") && !datas[position][i+2].toString().contains("-") && !datas[position][i + 2].toString().equals("0.00") && !datas[position][i + 2].toString().equals("0.00%")) {
								columnView.setText(datas[position][i + 2].toString());
							}
							if (datas.length != 1 && position < datas.length - 1) {
								columnView.setBackgroundDrawable(ShapeHelper.createGradientDrawable(getZdfColor(datas[position][i + 2].toString()),	ColorPalette.hqDPZColors,	ColorPalette.hqListDPZColors,	ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
							}
							columnView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
							columnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
						}
					}
				}  
			}
		}
		return view;
	}

	/**
	 * 每个cell上面的button监听
	 */
	class ItemClickListener implements View.OnClickListener {
		private int index;
		/**
		 * Captured when the row is bound, so a click reports the position the view showed at that
		 * bind.
		 */
		int row;
		int column;

		public ItemClickListener(int row, int column) {
			this.row = row; // 行
			this.column = column; // 列
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			
			// Any other type ignores the click.
			if(isHangQingType == 0 || isHangQingType == 1){
				openStockDataInfo(row);
			}else if(isHangQingType == 2){
				openStockDetails(row);
			}
		}

		private void openStockDataInfo(int position) {

			Bundle bundle = new Bundle();
			bundle.putInt("HQ_POSITION", position);
			bundle.putString("StockType", datas[position][18]);

			// Returns for the last row (position > length - 2) or a null row, unless the table has
			// exactly one row. For example, with 5 rows, position 4 returns here.
			if(datas.length - 2 < position || datas[position] == null){
				if(datas.length == 1){
				} else {
					return;
				}
			}

			// Cleared before filling, so the cache holds only this table. The two types pass
			// different column index sets.
			StockCache.clear();

			if(isHangQingType == 0){
				StockCache.put(datas, new int[]{0, 1, 15, 16});
			} else if(isHangQingType == 1){
				StockCache.put(datas, new int[]{0, 1, 16, 17});
			}

			// context must be an ActivityHost for this cast. The target screen is named by a
			// string resource.
			KActivityMgr.openActivity((ActivityHost)context, 
					ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), 
					bundle, false);
		}

		private void openStockDetails(int position) {
			Bundle bundle = new Bundle();
			bundle.putInt("HQ_POSITION", position);
			// Reads cells 0, 1, 2, 3, 5 and 13, with cell 13 parsed into a market id.
			bundle.putString("STOCKCODE", datas[position][1].toString());
			bundle.putString("STOCKNAME", datas[position][0].toString());
			bundle.putString("STOCKPRICE", datas[position][2].toString());
			bundle.putString("STOCKZDF", datas[position][3].toString());
			bundle.putString("LAST_CLOSE_PRICE", datas[position][5].toString());
			bundle.putInt("marketID", MarketIdParser.parseMarketId(datas[position][13].toString()));
			
			// Requires ExpireDate to have been set.
			index = ExpireDate.length;
			bundle.putInt("index", index);
			bundle.putStringArray("ExpireDate", ExpireDate);
			bundle.putStringArray("SurplusDays", SurplusDays);
			
			
			if(datas.length - 1 < position || datas[position] == null){
				return;
			}
			// Starts the option detail activity directly from the stored context.
			Intent intent = new Intent(context, KdsGgqqDetailsActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * @description 设置水平滚动同步的管理器和数据
	 * @param mCHScrollManager
	 * @param datas
	 */
	public void bindData(com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager, String[][] datas) {
		// Call this before the list inflates rows, because scroll views are registered only at
		// inflation.
		this.mCHScrollManager = mCHScrollManager;
		this.datas = datas;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle setting) {
		// An empty GONE view, together with isHideFloatView returning true, leaves the section
		// without a visible header.
		View headerView = new View(context);
		headerView.setVisibility(View.GONE);
		return headerView;
	}

	@Override
	public boolean isHideFloatView() {
		return true;
	}

	@Override
	public void currentHeaderFloatView(View v) {
	}
	
	public void setSurplusDays(String[] surplusDays) {
		this.SurplusDays = surplusDays;
	}
	
	public void setExpireDate(String[] expireDate) {
		this.ExpireDate = expireDate;
	}
	
	/* 行情类型 */
	public void setHangQingType(int hangQingType) {
		this.isHangQingType = hangQingType;
	}

	/**
	 * 市场ID
	 */
	public void setMainType(int mainType) {
		this.mainType = mainType;
	}
	
	
	/**
	 * 二级界面状态
	 * -1 不显示二级页面状态, 0-证券类型
	 * 
	 * @param sectionSortType
	 */
	public void setSectionSortType(int sectionSortType) {
		this.sectionSortType = sectionSortType;
	}
	

	private String codeMark;

	protected int getZdfColor(String newPrice) {
		// Index 1 (zero or unparsable) is the default. 2 means positive and 0 means negative, used
		// to pick from ColorPalette.hqDPZColors.
		int i = 1;
		if (!StringUtils.isEmpty(newPrice)) {
			newPrice = newPrice.replace("%", "").trim();
			// Accepts an optional sign, digits, an optional dot and decimals after "%" is
			// stripped. For example, "+1.23%" gives 1.23 and index 2, "-0.50" gives index 0, and
			// "--" or "0.00" keep index 1.
			if ( newPrice.matches("\\+{0,1}\\d{1,}\\.{0,1}\\d{0,}")
					|| newPrice.matches("\\-{0,1}\\d{1,}\\.{0,1}\\d{0,}")) {
				float f = Float.parseFloat(newPrice);
				if (f > 0)
					i = 2;
				else if (f < 0)
					i = 0;
			}
		}
		return ColorPalette.hqDPZColors[i];
	}

}
