/*
 * Feeds a sectioned list of buy and sell records. Each section header shows a key string split
 * into a date part and a time part. Each row shows one StockRecord: a buy or sell icon, name,
 * code, before and after percentages, and an optional price. setData supplies header keys, which
 * are read by position, and a map from section index to rows. The section count comes from the
 * map's size, so every index below it must exist in the key list. Rows and headers reuse inflated
 * views through holder objects kept in the view tag.
 */
package kds.szkingdom.commons.android.tougu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.android.phone.R;
import com.fennovik.common.protocol.tougu.bean.StockRecord;
import com.fennovik.commons.util.MarketIdParser;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.zentalix.skin.ColorConfig;
import com.zentalix.skin.res.ResourceLoader;

import java.util.HashMap;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

/*
 * 调仓记录列表的数据适配器
 */
public class TouguAdjustStoreHistoryListAdapter extends SectionedBaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Maps a section index to that section's rows. getSectionCount uses the map's size, and an
	 * index with no entry counts as an empty section.
	 */
	private HashMap<Integer, List<StockRecord>> datas ;
	/**
	 * Header strings read by section position. Each must be at least 11 characters long: the first
	 * 11 become the date and the rest the time.
	 */
	private List<String> keys;
	
	public TouguAdjustStoreHistoryListAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(this.mContext);
		datas = new HashMap<Integer, List<StockRecord>>();
	}
	
	/**
	 * Stores both references as given, without copying, so later changes the caller makes to that
	 * list or map are read directly by this adapter.
	 */
	public void setData(List<String> keys,HashMap<Integer, List<StockRecord>> datas) {
		this.keys = keys;
		this.datas = datas;
	}

	/**
	 * No item object or id is exposed; getItemView reads rows straight from datas.
	 */
	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// A null map, which setData can store, yields no sections.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A section index with no entry in the map gives 0 rows rather than a
		// NullPointerException.
		return datas.get(section) == null ? 0 : datas.get(section) == null ? 0 : datas.get(section).size();
	}

	@Override
	public int getItemViewType(int section, int position) {
		return super.getItemViewType(section, position);
	}
	
	@Override
	public int getItemViewTypeCount() {
		return super.getItemViewTypeCount();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates the row and looks up its child views only once, then caches them in the view
		// tag so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tougu_adjust_store_history_item_value, null);
			convertView.setBackgroundColor(SkinManager.getColor("TouguAdjustStoreHistoryBgColor", Color.WHITE));
			holder.type = (SVGView) convertView.findViewById(R.id.svg_type);
			holder.stockName = (TextView) convertView.findViewById(R.id.txt_stock_name);
			holder.stockCode = (TextView) convertView.findViewById(R.id.txt_stock_code);
			holder.beforePercent = (TextView) convertView.findViewById(R.id.txt_before_percent);
			holder.afterPercent = (TextView) convertView.findViewById(R.id.txt_after_percent);
			holder.rightArrow = (SVGView) convertView.findViewById(R.id.svg_right_arrow);
			holder.price = (TextView) convertView.findViewById(R.id.txt_price);
			holder.tv_tg_hry_price = (TextView) convertView.findViewById(R.id.tv_tg_hry_price);
			holder.txt_tg_no_price = (TextView) convertView.findViewById(R.id.txt_tg_no_price);
			holder.divider = convertView.findViewById(R.id.view_divider);
			holder.rl_tougu_hry_Items = convertView.findViewById(R.id.rl_tougu_hry_BgColor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//设置分割线
		if(position == getCountForSection(section)-1){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		// Relies on datas holding a list for this section. getCountForSection returned that list's
		// size, so position is in range.
		StockRecord item = datas.get(section).get(position);
		// Type "1" selects the buy icon; any other value, including null, selects the sell icon.
		if("1".equals(item.getType())){ //买入
			holder.type.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mContext, R.drawable.kds_svg_adjust_store_buy), null);
		}else{ //卖出
			holder.type.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mContext, R.drawable.kds_svg_adjust_store_sell), null);
		}
		holder.stockName.setText(item.getStockName());
		holder.stockName.setTextColor(ColorConfig.getColor("tg_hry_txt_stock_name", 0XFF1B1B1B));
		holder.stockCode.setText(item.getStockCode());
		holder.stockCode.setTextColor(ColorConfig.getColor("tg_hry_txt_stockCode", 0XFFA1A8AD));
		// The percent strings must parse as doubles. Double.parseDouble throws
		// NumberFormatException on non-numeric text and NullPointerException on null. The
		// formatted value gets a '%' suffix.
		holder.beforePercent.setText(MarketIdParser.format(Double.parseDouble(item.getBeforePercent())) + "%");
		holder.beforePercent.setTextColor(ColorConfig.getColor("tg_hry_txt_stock_name", 0XFF1B1B1B));
		holder.afterPercent.setText(MarketIdParser.format(Double.parseDouble(item.getAfterPercent())) + "%");
		holder.afterPercent.setTextColor(ColorConfig.getColor("tg_hry_txt_stock_name", 0XFF1B1B1B));
		// Price flag "0" shows only the no-price text; any other value shows the price and its
		// label. Both branches set all three views, so a recycled row never carries over the other
		// state.
		if("0".equals(item.getPriceFlag())){ //无成交价
			holder.tv_tg_hry_price.setVisibility(View.GONE);
			holder.price.setVisibility(View.GONE);
			holder.txt_tg_no_price.setVisibility(View.VISIBLE);
		}else{
			holder.txt_tg_no_price.setVisibility(View.GONE);
			holder.tv_tg_hry_price.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.VISIBLE);
			holder.price.setText(item.getPrice());
			holder.price.setTextColor(ColorConfig.getColor("tg_hry_txt_stock_price", 0XFF999999));
			holder.tv_tg_hry_price.setTextColor(ColorConfig.getColor("tg_hry_txt_stock_price", 0XFF999999));
		}
		holder.rightArrow.setSVGRenderer(ResourceLoader.load(mContext, "kds_svg_right_arrow", R.drawable.kds_svg_right_arrow), null);
		//布局的背景
		holder.rl_tougu_hry_Items.setBackgroundColor(ColorConfig.getColor("rl_tougu_hry_ItemsBgColor",Color.WHITE));
		//分割线的背景
		holder.divider.setBackgroundColor(ColorConfig.getColor("tg_hry_item_divideColor",0xFFF3F3F3));
		
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,ViewGroup parent, Bundle contentDisplay)
	{
		HeaderViewHolder holder = null;
		// Headers use the same tag-cached holder pattern as rows.
		if (convertView == null)
		{
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.tougu_adjust_store_history_item_title, null);
			convertView.setBackgroundColor(SkinManager.getColor("TouguAdjustStoreHistoryTitleBgColor", 0XFFF3F4F8));

			holder.date = (TextView) convertView.findViewById(R.id.txt_adjust_store_history_date);
			holder.time = (TextView) convertView.findViewById(R.id.txt_adjust_store_history_time);
			holder.head_items = convertView.findViewById(R.id.rl_tg_head_items);
			convertView.setTag(holder);
		} else
		{
			holder = (HeaderViewHolder) convertView.getTag();
		}
		
		String key = keys.get(section);
		 
		// Splits the key at index 11; a 16-character key gives 11 characters of date and 5 of
		// time. A key shorter than 11 characters makes substring throw
		// StringIndexOutOfBoundsException.
		holder.date.setText(keys.get(section).substring(0,11));
		holder.date.setTextColor(ColorConfig.getColor("txt_adjust_store_history_dateTxtColor", 0XFF333333));
		holder.time.setText(keys.get(section).substring(11,keys.get(section).length()));
		holder.time.setTextColor(ColorConfig.getColor("tg_hry_txt_stockCode", 0XFF899198));
		holder.head_items.setBackgroundColor(ColorConfig.getColor("rl_tg_head_itemsBgColor",0XFFF2F4F8));

		return convertView;
	}

	/**
	 * Child views of one row, found once at inflation and reused while the view is recycled.
	 */
	class ViewHolder {
		SVGView type; // 买入卖出
		TextView stockName; // 股票名称
		TextView stockCode; // 股票代码
		TextView beforePercent; // 调仓前
		TextView afterPercent; // 调仓后
		SVGView rightArrow; // 向右的箭头
		TextView price; // 成交价
		TextView tv_tg_hry_price;
		TextView txt_tg_no_price;// 无成交价
		View divider;// 分隔线
		View rl_tougu_hry_Items;// 背景

	}
	
	class HeaderViewHolder
	{
		TextView date;
		TextView time;
		View head_items;
	}

	@Override
	public void currentHeaderFloatView(View mHeaderFloatView) {
	}

	@Override
	public boolean isHideFloatView() {
		return false;
	}
}
