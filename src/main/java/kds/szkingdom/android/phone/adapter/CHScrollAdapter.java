/*
 * Binds a one-section stock quote list: each row of the string table `datas` becomes a list item
 * with a fixed name/code cell and a horizontal strip of value cells. The strip is built once per
 * new item view, so `setColumnCount`, `setHangQingType` and `setSectionSortType` must be set
 * before the list first inflates rows; recycled views keep the strip they were built with. On each
 * bind, column 0 fills the name, column 1 the code and column 18 a market mark. Strip child j
 * shows column j+2, with extra suspended-state and up/down background styling on chosen cells.
 * Taps open a detail screen chosen by the list type.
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
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.inqbarna.tablefixheaders.CHScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.zentalix.image.ImageLoader;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.geguqiquan.KdsGgqqDetailsActivity;
import kds.szkingdom.commons.android.theme.SkinManager;

public class CHScrollAdapter extends SectionedBaseAdapter
{
	private Context context;
	private LayoutInflater inflater;

	private String codeMark;
	/**
	 * Row table: one String array per list row, read by fixed column indexes (0 name, 1 code, from
	 * 2 the strip values, 17 and 19 a suspended flag, 18 the mark).
	 */
	private String[][] datas;
	/**
	 * Text colours laid out like `datas`, read per strip cell only when the
	 * `hq_stocklist_textColor_isChange` flag is on.
	 */
	private int[][] colors;
	/** 剩余天数 */
	private String[][] SurplusDays;
	/** 到期日 */
	private String[][] ExpireDate;
	/**
	 * Selects the behaviour in three places: which strip cell gets the background layout, where
	 * the suspended flag is read, and which screen a tap opens (0 and 1 the stock info screen, 2
	 * the details activity, others nothing).
	 */
	public int isHangQingType;	// 列表类型，取值 0、1、2
	private int mainType = 0;
	/**
	 * -1 turns off all sort-specific cell styling; 0, 8 and other values pick different strip
	 * cells for the background layout in type 1 lists.
	 */
	private int sectionSortType = -1;

	/**
	 * One shared size for every strip cell, fixed in the constructor from the screen width.
	 */
	private LayoutParams mLayoutParams;
	/**
	 * The strip gets columnCount - 1 cells, so a count of 0 or 1 gives an empty strip.
	 */
	private int columnCount = 0;

	/**
	 * When true, name, code, mark and strip text use the alternate `hq_list_item_gp_*` dimensions
	 * instead of the defaults.
	 */
	private boolean isChangeTextSize = false;
	private int mCorner = ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner);// 圆角
	/**
	 * -1 marks "not yet captured"; the first inflated title's size is stored here and restored
	 * whenever `isChangeTextSize` is false.
	 */
	private float defStockTextSize = -1;

	// 屏幕宽高
	private int width;
	private int height;

	/**
	 * When null, new rows are not registered with any scroll manager.
	 */
	private com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager;

	/**
	 * The listener gets only the row position; both the name cell and every strip cell forward
	 * long presses to it.
	 */
	public void setKdsOnLongClickListener(OnItemLongClickListener kdsOnLongClickListener)
	{
		this.kdsOnLongClickListener = kdsOnLongClickListener;
	}

	public interface OnItemLongClickListener
	{
		public void longClick(int position);
	}

	/**
	 * May stay null: long presses are then still consumed (true is returned) but nobody is told.
	 */
	private OnItemLongClickListener kdsOnLongClickListener;

	/**
	 * Cell width starts at a third of the screen width minus 15 px, e.g. 1080 px wide gives 360 -
	 * 15 = 345 px, plus the divider width when dividers show. The four-row flag replaces this with
	 * a percentage width from AutoUtils, and the edit-text-size flag adds 8 px at the end.
	 */
	public CHScrollAdapter(Context ctx) 
	{
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		/** 获取设备宽高 */
		WindowManager wm = (WindowManager) context
		        .getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		if (ResourceUtils.getBoolean(R.bool.hq_stockList_isShowTitleViewDivider)) {
			mLayoutParams = new LayoutParams(((width / 3) - 15)
	                + ResourceUtils.getDimension(R.dimen.hq_stock_list_item_divider_width), LayoutParams.MATCH_PARENT);
		} else {
			mLayoutParams = new LayoutParams((width / 3) - 15, LayoutParams.MATCH_PARENT);
		}
		if (ResourceUtils.getBoolean(R.bool.hq_userstock_isShowFourRow)) {
			mLayoutParams = new LayoutParams(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(ResourceUtils.getInteger(R.integer.kds_userstock_list_moveview_width))
			        + (ResourceUtils.getBoolean(R.bool.hq_stockList_isShowTitleViewDivider) ? ResourceUtils.getDimension(R.dimen.hq_stock_list_item_divider_width) : 0), LayoutParams.MATCH_PARENT);
		}
		if (ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_edit_text_size)) {
			mLayoutParams = new LayoutParams(mLayoutParams.width+8, LayoutParams.MATCH_PARENT);
		} else {
			mLayoutParams = new LayoutParams(mLayoutParams.width, LayoutParams.MATCH_PARENT);
		}
	}

	public void setColumnCount(int columnsCount)
	{
		this.columnCount = columnsCount;
	}

	public void setDatas(String[][] datas)
	{
		this.datas = datas;
	}

	public void setDataColors(int[][] colors)
	{
		this.colors = colors;
	}

	/**
	 * Call this instead of `setDatas` when rows should register their scroll views; rows inflated
	 * before the call are never registered.
	 */
	public void setScrollManagerAndDatas(com.inqbarna.tablefixheaders.CHScrollManager xScrollManager, String[][] datas)
	{
		mCHScrollManager = xScrollManager;
		this.datas = datas;
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Only a new item view builds its holder and strip; the else branch reuses the holder
			// stored in the view tag.
			convertView = inflater.inflate(R.layout.kds_listitem_moveable, null);
			if (mCHScrollManager != null)
			{
				CHScrollView scrollView1 = (CHScrollView) convertView.findViewById(R.id.chsv_item_scroll);
				// Each new row's scroll view is handed to the shared manager with its horizontal
				// fading edge turned off.
				scrollView1.setHorizontalFadingEdgeEnabled(false);
				mCHScrollManager.addHViews(scrollView1);
			}

			holder.slv_item_ll = (LinearLayout) convertView.findViewById(R.id.slv_item_ll);

			holder.tv_sub_R = (TextView) convertView.findViewById(R.id.tv_list_item_row2_hgt);
			holder.iv_sub_R = (ImageView) convertView.findViewById(R.id.iv_list_item_row2_hgt);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_list_item_row1);
			if (defStockTextSize < 0) {
				defStockTextSize = holder.tv_title.getTextSize();
			}
			holder.tv_sub = (TextView) convertView.findViewById(R.id.tv_list_item_row2);
			holder.tagRoot = (LinearLayout) convertView.findViewById(R.id.root);

			// 滚动条内部所有的文本框
			for (int j = 1; j < columnCount; j++) {
				View scrolltv = null;
				if (ResourceUtils.getBoolean(R.bool.hq_userstock_isCustomZdfViewLayout)
						&& (isHangQingType == 0 && j == 2
						|| isHangQingType == 1 && sectionSortType == 8 && j == 2
						|| isHangQingType == 1 && sectionSortType != -1 && sectionSortType != 8 && sectionSortType != 0 && j == 3
						|| isHangQingType == 1 && sectionSortType != -1 && sectionSortType == 0 && j == 2)) {
					scrolltv = inflater.inflate(R.layout.kds_listitem_tv_bg, null);
				} else {
					scrolltv = inflater.inflate(R.layout.kds_listitem_tv, null);
				}
				scrolltv.setLayoutParams(mLayoutParams);
				holder.tagRoot.addView(scrolltv);
			}

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		if (datas != null)
		{
			// Removes full-width (ideographic) spaces and trims, so padded names fit the title.
			holder.tv_title.setText(datas[position][0].replaceAll("　", "").trim());
			if (isChangeTextSize) {
				holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_gp_name));
				holder.tv_sub.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_gp_code));
			} else {
				holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, defStockTextSize);
				holder.tv_sub.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.kds_userstock_codesize_list));
			}
			holder.tv_sub.setText(datas[position][1]);
			if (mainType == 8) {
				// `setTextSize(float)` takes sp, so type 8 overrides whatever pixel size was just
				// applied.
				holder.tv_title.setTextSize(13);
			}
			holder.tv_title.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor"));
			holder.tv_sub.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
			// Created per bind because each mark colours the paint differently; a shared drawable
			// would recolour every row.
			ShapeDrawable roundRect = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner }, null, null));

			codeMark = datas[position][18];
			if (! StringUtils.isEmpty(codeMark))
			{
				// The image mode matches marks ignoring case; the text mode below matches them
				// case-sensitively. In both, an unknown mark hides the badge.
				if (ResourceUtils.getBoolean(R.bool.is_kds_stock_mark_use_img)) {
					holder.iv_sub_R.setVisibility(View.VISIBLE);
					if ("HK".equalsIgnoreCase(codeMark))
					{
						ImageLoader.loadResource(context, holder.iv_sub_R, R.drawable.kds_stock_mark_hk);
					} else if ("SGT".equalsIgnoreCase(codeMark))
					{
						ImageLoader.loadResource(context, holder.iv_sub_R, R.drawable.kds_stock_mark_sgt);
					}
					else if ("HGT".equalsIgnoreCase(codeMark))
					{
						ImageLoader.loadResource(context, holder.iv_sub_R, R.drawable.kds_stock_mark_hgt);
					}
					else if ("R".equalsIgnoreCase(codeMark))
					{
						ImageLoader.loadResource(context, holder.iv_sub_R, R.drawable.kds_stock_mark_r);
					}
					else
					{
						holder.iv_sub_R.setVisibility(View.GONE);
					}
				} else {
					if (codeMark.equals("HK"))
					{
						holder.tv_sub_R.setVisibility(View.VISIBLE);
						holder.tv_sub_R.setText("HK");
						roundRect.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
						holder.tv_sub_R.setBackgroundDrawable(roundRect);
					}
					else if (codeMark.equals("HGT"))
					{
						holder.tv_sub_R.setVisibility(View.VISIBLE);
						holder.tv_sub_R.setText("HGT");
						// With `is_show_new_ggt` off, HGT reuses the HK colour.
						if (ResourceUtils.getBoolean(R.bool.is_show_new_ggt)) {
							roundRect.getPaint().setColor(SkinManager.getColor("HqHGTMarkColor"));
						} else {
							roundRect.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
						}
						holder.tv_sub_R.setBackgroundDrawable(roundRect);
					}
					else if (codeMark.equals("SGT"))
					{
						holder.tv_sub_R.setVisibility(View.VISIBLE);
						holder.tv_sub_R.setText("SGT");
						roundRect.getPaint().setColor(SkinManager.getColor("HqSGTMarkColor"));
						holder.tv_sub_R.setBackgroundDrawable(roundRect);
					}
					else if (codeMark.equals("R"))
					{
						holder.tv_sub_R.setVisibility(View.VISIBLE);
						holder.tv_sub_R.setText("R");
						roundRect.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
						holder.tv_sub_R.setBackgroundDrawable(roundRect);
					}
					else
					{
						holder.tv_sub_R.setVisibility(View.GONE);
					}
					if (isChangeTextSize) {
						holder.tv_sub_R.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_gp_type));
					} else {
						holder.tv_sub_R.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_row2_flag_textsize));
					}
				}
			}
			else
			{
				// An empty mark hides both the text badge and the image badge.
				holder.tv_sub_R.setVisibility(View.GONE);
				holder.iv_sub_R.setVisibility(View.GONE);
			}
		}

		// Listeners are rebuilt on every bind so they capture this bind's position; a recycled
		// view would otherwise open its old row.
		holder.slv_item_ll.setOnClickListener(new CellClickListener(position, 0));
		holder.slv_item_ll.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View arg0)
			{
				if (kdsOnLongClickListener != null) {
					kdsOnLongClickListener.longClick(position);
				}
				return true;
			}
		});

		// 滚动条内部所有的文本内容
		int childCount = holder.tagRoot.getChildCount();
		// Child j shows column j + 2, e.g. child 0 the column 2 value and child 1 the column 3
		// value.
		for (int j = 0; j < childCount; j++) {
			View subView = holder.tagRoot.getChildAt(j);
			TextView scrolltv = null;
			if (subView instanceof TextView) {
				scrolltv = (TextView) subView;
			} else {
				// Cells inflated from the background layout wrap their TextView, so it is looked
				// up by id.
				scrolltv = (TextView) subView.findViewById(R.id.hq_listitem_bg_tv);
			}
			scrolltv.setText(datas[position][j + 2].toString());
			if (isChangeTextSize) {
				scrolltv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_gp_zxj));
			} else {
				scrolltv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_textsize));
			}
			scrolltv.setOnClickListener(new CellClickListener(position, j));
			scrolltv.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (kdsOnLongClickListener != null) {
						kdsOnLongClickListener.longClick(position);
					}
					return true;
				}
			});
			if (colors != null)
			{
				if (ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
					scrolltv.setTextColor(colors[position][j + 2]);
				} else {
					scrolltv.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
				}
			}
			// Cleared first so a recycled cell drops a trend or suspended background from its
			// previous row.
			scrolltv.setBackgroundDrawable(null);
			// The second cell (column 3) gets a suspended check: column 17 supplies the flag, and
			// in type 1 lists a non-null column 19 replaces it. A flag of "1" in types 0 and 1
			// swaps the value for the suspended text, with a grey rounded background in type 0 or
			// when the background flag is on.
			if (j == 1) {
				String isStop = "";
				if (datas[position][17] != null) {
					isStop = datas[position][17].toString();
				}
				if(isHangQingType == 1 && datas[position][19] != null){
					isStop = datas[position][19].toString();
				}
				scrolltv.setGravity(Gravity.CENTER);
				scrolltv.setPadding(0, 0, 0, 0);
				if(isStop.equals("1") && (isHangQingType == 0 || isHangQingType == 1)) {
					scrolltv.setText(ResourceUtils.getString(R.string.kds_hq_zx_suspend));
					if (isHangQingType == 0) {
						scrolltv.setBackgroundDrawable(DrawableUtils.createRoundedBackground(ResourceUtils.getColor(R.color.hq_zx_background_gray), ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
						scrolltv.setTextColor(ResourceUtils.getColor(R.color.bg_white));
					}
					if (ResourceUtils.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)) {
						scrolltv.setBackgroundDrawable(DrawableUtils.createRoundedBackground(ResourceUtils.getColor(R.color.hq_zx_background_gray), ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
						scrolltv.setTextColor(ResourceUtils.getColor(R.color.bg_white));
						if (isChangeTextSize) {
							scrolltv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_gp_zxj));
						} else {
							scrolltv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
						}
					}
				} else {
					if(datas[position][j + 2] != null && !datas[position][j + 2].toString().equals("") && !datas[position][j + 2].toString().contains("-") && !datas[position][j + 2].toString().equals("0.00") && !datas[position][j + 2].toString().equals("0.00%")){
						scrolltv.setText(datas[position][j + 2].toString());
					}
					// Type 0 always, and type 1 sorted by 8 only with the background flag on, get
					// a background coloured by the value's sign, skipped when the name is empty so
					// blank rows stay plain.
					if (isHangQingType == 0 || (isHangQingType == 1 && sectionSortType == 8 && ResourceUtils.getBoolean(R.bool.hq_marketList_isShowZdfBgColor))) {
						if (!StringUtils.isEmpty(holder.tv_title.getText().toString())) {
							scrolltv.setBackgroundDrawable(DrawableUtils.createTrendBackground(getTrendColor(datas[position][j + 2].toString()),
									ColorPalette.hqDPZColors, ColorPalette.hqListDPZColors, ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
				        }
						scrolltv.setTextColor(ResourceUtils.getColor(R.color.bg_white));
						if (ResourceUtils.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)) {
							if (isChangeTextSize) {
								scrolltv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_gp_zxj));
							} else {
								scrolltv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
							}
						}
					}
				}
			}
			// Type 1 sort-specific cell: child 2 for most sorts, child 1 for sort 0, not used for
			// sort 8 or -1. For sort 0 this runs after the block above on the same cell and its
			// styling wins. Here column 19 overrides column 17 whenever it is non-null.
			if (ResourceUtils.getBoolean(R.bool.hq_marketList_isShowZdfBgColor) && isHangQingType == 1 && sectionSortType != -1 && ((sectionSortType != 8 && sectionSortType != 0 && j == 2) || (sectionSortType == 0 && j == 1))) {
				String isStop = "";
				if (datas[position][17] != null) {
					isStop = datas[position][17].toString();
				}
				if(datas[position][19] != null){
					isStop = datas[position][19].toString();
				}
				scrolltv.setGravity(Gravity.CENTER);
				scrolltv.setPadding(0, 0, 0, 0);
				if(isStop.equals("1") && isHangQingType == 1) {
					scrolltv.setText(ResourceUtils.getString(R.string.kds_hq_zx_suspend));
					scrolltv.setBackgroundDrawable(DrawableUtils.createRoundedBackground(ResourceUtils.getColor(R.color.hq_zx_background_gray), ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
					scrolltv.setTextColor(ResourceUtils.getColor(R.color.bg_white));
					if (isChangeTextSize) {
						scrolltv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_gp_zxj));
					} else {
						scrolltv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
					}
				} else {
					if(datas[position][j + 2] != null && !datas[position][j + 2].toString().equals("") && !datas[position][j + 2].toString().contains("-") && !datas[position][j + 2].toString().equals("0.00") && !datas[position][j + 2].toString().equals("0.00%")){
						scrolltv.setText(datas[position][j + 2].toString());
					}
					if (!StringUtils.isEmpty(holder.tv_title.getText().toString())) {
						scrolltv.setBackgroundDrawable(DrawableUtils.createTrendBackground(getTrendColor(datas[position][j + 2].toString()),
								ColorPalette.hqDPZColors, ColorPalette.hqListDPZColors, ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
	                }
					scrolltv.setTextColor(ResourceUtils.getColor(R.color.bg_white));
					if (isChangeTextSize) {
						scrolltv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_gp_zxj));
					} else {
						scrolltv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
					}
				}
			}
		}
		return convertView;
	}

	// 按数值正负取涨跌颜色：正数 [2]，负数 [0]，其余 [1]
	protected int getTrendColor(String string) {
		// Strips "%", then accepts only an optional sign, at least one digit, an optional dot and
		// more digits. "+1.23%" gives 1.23 and index 2; "-0.5" gives index 0; "0.00" gives index
		// 1; "--" or ".5" fail the pattern and fall through to index 1.
		if (!StringUtils.isEmpty(string)) {
			string = string.replace("%", "").trim();
			if (string.matches("\\+{0,1}\\d{1,}\\.{0,1}\\d{0,}") || string.matches("\\-{0,1}\\d{1,}\\.{0,1}\\d{0,}")) {
				float fVal = Float.parseFloat(string);
				if (fVal > 0) {
					return ColorPalette.hqDPZColors[2];
				} else if (fVal < 0) {
					return ColorPalette.hqDPZColors[0];
				} else {
					return ColorPalette.hqDPZColors[1];
				}
			}
        }
		return ColorPalette.hqDPZColors[1];
	}

	@Override
	public Object getItem(int section, int position)
	{
		return null;
	}

	@Override
	public long getItemId(int section, int position)
	{
		return 0;
	}

	@Override
	public int getSectionCount()
	{
		return 1;
	}

	@Override
	public int getCountForSection(int section)
	{
		// A null table gives an empty list instead of failing.
		return datas == null ? 0 : datas.length;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle configurations)
	{
		// The single section header is an invisible View, so no header takes up space.
		View view = new View(context);
		view.setVisibility(View.GONE);
		return view;
	}

	@Override
	public boolean isHideFloatView()
	{
		return true;
	}

	@Override
	public void currentHeaderFloatView(View float_view)
	{

	}

	class CellClickListener implements View.OnClickListener
	{
		int row;
		int column;

		public CellClickListener(int row, int coloumn)
		{
			this.row = row;
			this.column = coloumn;
		}

		@Override
		public void onClick(View v)
		{
			// Reports the click to the tracing hook before handling it.
			NBSEventTrace.onClickEvent(v);
			if (isHangQingType == 0 || isHangQingType == 1) {
				openStockDataInfo(row);
			} else if(isHangQingType == 2) {
				openDetailsActivity(row);
			}
		}

    	private void openStockDataInfo(int position) {
    		Bundle bundle = new Bundle();
    		bundle.putInt("HQ_POSITION", position);
    		bundle.putString("StockType", datas[position][18].toString());
    		// Type 1 always proceeds; type 0 needs a non-null row and position <= datas.length -
    		// 2, e.g. with 10 rows positions 0-8 open and 9 does not.
    		if (isHangQingType != 0 || (datas.length - 2 >= position && datas[position] != null)) {
    			// The shared cache is cleared and then reloaded with the whole table plus a
    			// type-specific set of column indexes before the screen opens.
    			StockCache.clear();
            	if (isHangQingType == 0) {
            		StockCache.setSortColumns(datas, new int[] {0, 1, 15, 16});
            	} else if (isHangQingType == 1) {
            		StockCache.setSortColumns(datas, new int[] {0, 1, 16, 17});
            	}
            	// The context is cast to ActivityHost, so this adapter must be built with a
            	// context that implements it, or the click throws ClassCastException.
            	KActivityMgr.openActivity((ActivityHost) context, ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), bundle, false);
        	}
    	}
    	
    	private void openDetailsActivity(int position) {
    		Bundle bundle = new Bundle();
    		bundle.putInt("HQ_POSITION", position);
    		bundle.putString("STOCKCODE", datas[position][1].toString());
    		bundle.putString("STOCKNAME", datas[position][0].toString());
    		bundle.putString("STOCKPRICE", datas[position][2].toString());
    		bundle.putString("STOCKZDF", datas[position][3].toString());
    		bundle.putString("LAST_CLOSE_PRICE", datas[position][5].toString());
    		// The market id comes from parsing column 13; the other extras copy columns 0, 1, 2, 3
    		// and 5 as strings.
    		bundle.putInt("marketID", MarketIdParser.parse(datas[position][13].toString()));
    		// "index" is the tapped row's number of expiry dates. ExpireDate and
    		// SurplusDays must be set, and indexed by the same row as datas, before a type 2 row
    		// is clicked.
    		int index = ExpireDate[position].length;
    		bundle.putInt("index", index);
    		bundle.putStringArray("ExpireDate", ExpireDate[position]);
    		bundle.putStringArray("SurplusDays", SurplusDays[position]);
    		if (datas.length - 1 >= position && datas[position] != null) {
    			// Opened with an explicit intent carrying the bundle built above.
    			Intent intent = new Intent(context, KdsGgqqDetailsActivity.class);
    			intent.putExtras(bundle);
    			context.startActivity(intent);
    		}
    	}
	}

	/**
	 * Caches one row's lookups; tagRoot holds the strip cells built for the column count at
	 * inflate time.
	 */
	private class ViewHolder
	{
		LinearLayout slv_item_ll;
		TextView tv_title;
		TextView tv_sub;
		TextView tv_sub_R;
		ImageView iv_sub_R;

		// LinearLayout滚动条内部的所有内容
		ViewGroup tagRoot;// LinearLayout 的根布局
	}

	/**
	 * Row-aligned with `datas`; read only when a type 2 row is clicked.
	 */
	public void setSurplusDays(String[][] surplusDays) {
		this.SurplusDays = surplusDays;
	}

	public void setExpireDate(String[][] expireDate) {
		this.ExpireDate = expireDate;
	}

	/**
	 * Set before rows are inflated, since the strip layout choice depends on it.
	 */
	public void setHangQingType(int type) {
		this.isHangQingType = type;
	}

	public void setMainType(int type) {
		this.mainType = type;
	}

	public void setSectionSortType(int sortType){
		this.sectionSortType = sortType;
	}

	/**
	 * Takes effect on the next bind, as every bind resets text sizes from this flag.
	 */
	public void setChangeTextSize(boolean isChangeTextSize) {
		this.isChangeTextSize = isChangeTextSize;
	}
}
