/*
 * Binds a quote table, given as parallel matrices of strings and text colors, into list rows that
 * show name, code, an optional mark badge, current value and a formatted change value. getView
 * reads row i of both matrices, so they must have the same row count. Row views are reused through
 * StockViewHolder, and the badge and divider visibility is set on every bind so a recycled row
 * carries none over. The constructor flag turns the change cell into a centered, filled rounded
 * badge.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

class StockListAdapter extends BaseAdapter {
	public LayoutInflater	inflater;

	/**
	 * Row-major quote cells: getView reads columns 0–3 and 16–18, so each row needs at least 19
	 * entries.
	 */
	private String[][]		hqDatas;
	/**
	 * Colors aligned with hqDatas by row; columns 2 and 3 color the value and change cells and,
	 * when flag is set, the change badge fill.
	 */
	private int[][]			hqColors;

	/**
	 * Scratch values overwritten on each getView call; they hold only the last bound row's values.
	 */
	private String codeMark;
	private short marketId;
	/**
	 * Radius in pixels, used for all eight corner radii of the rounded badge backgrounds.
	 */
	private int mCorner = 2;
	
	private boolean flag;
	
	/**
	 * Stores both references as-is, without copying, so getView reads whatever the arrays hold at
	 * bind time.
	 */
	public void setData(String[][] datas, int[][] colors) {
		this.hqDatas = datas;
		this.hqColors = colors;
	}

	public StockListAdapter(Context ctx, String[][] datas, int[][] colors, boolean flag) {
		inflater = LayoutInflater.from(ctx);
		setData(datas, colors);
		this.flag = flag;
	}

	public int getCount() {
		// A null matrix yields an empty list instead of a NullPointerException.
		return (null == hqDatas)? 0: hqDatas.length;
	}

	public Object getItem(int position) {
		return hqDatas[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StockViewHolder holder;
		if (convertView == null) {
			holder = new StockViewHolder();
			convertView = inflater.inflate(R.layout.kds_stock_item_short_layout, null);
			holder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
			holder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeView);
			holder.stockTypeView = (TextView) convertView.findViewById(R.id.stockTypeView);
			holder.stockCurValueView = (TextView) convertView.findViewById(R.id.stockCurValueView);
			holder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
			holder.hq_bottomlineView = convertView.findViewById(R.id.hq_bottomlineView);
			convertView.setTag(holder);
		} else {
			holder = (StockViewHolder) convertView.getTag();
		}
		// Removes ideographic (full-width) spaces from the name, then trims ordinary whitespace.
		holder.stockNameView.setText(hqDatas[position][0].toString().replaceAll("　", "").trim());
		holder.stockCodeView.setText(hqDatas[position][1]);
		holder.stockNameView.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
		holder.stockCodeView.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));

		holder.hq_bottomlineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));

		marketId = (short)MarketIdParser.parseInt(hqDatas[position][16]);
		codeMark = hqDatas[position][18];
		// The badge shows only for "HK", "HGT" or "R"; an empty or other mark hides it, which also
		// clears a badge left on a recycled view.
		if((!StringUtils.isEmpty(codeMark))){
			
			// A fresh drawable per bind, since a shared ShapeDrawable's paint color would change
			// on every row using it.
			float[] outerR = new float[] {mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner};			
			RoundRectShape rr1 = new RoundRectShape(outerR, null, null);
			ShapeDrawable sd = new ShapeDrawable(rr1);
			
			if(codeMark.equals("HK")){
				holder.stockTypeView.setVisibility(View.VISIBLE);
				holder.stockTypeView.setText("HK");
				sd.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
				holder.stockTypeView.setBackgroundDrawable(sd);
			}else if(codeMark.equals("HGT")){
				holder.stockTypeView.setVisibility(View.VISIBLE);
				holder.stockTypeView.setText("HGT");
				sd.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
				holder.stockTypeView.setBackgroundDrawable(sd);
			}
			else if(codeMark.equals("R")){
				holder.stockTypeView.setVisibility(View.VISIBLE);
				holder.stockTypeView.setText("R");
				sd.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
				holder.stockTypeView.setBackgroundDrawable(sd);
			}else{
				holder.stockTypeView.setVisibility(View.GONE);
			}	
		}else{
			holder.stockTypeView.setVisibility(View.GONE);
		}
		
		holder.stockCurValueView.setText(hqDatas[position][2]);
		holder.stockCurValueView.setTextColor(hqColors[position][2]);

		// The change text and color are set here even when flag is set, because the non-suspended
		// branch below keeps this text.
		holder.stockZdfView.setText(MarketIdParser.formatZdf(hqDatas[position][3]));
		holder.stockZdfView.setTextColor(hqColors[position][3]);
		
		if (flag) {
			holder.stockZdfView.setGravity(Gravity.CENTER);
			
			float[] outerR = new float[] {mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner};			
			RoundRectShape rr1 = new RoundRectShape(outerR, null, null);
			ShapeDrawable sd = new ShapeDrawable(rr1);
			
			// Column 17 equal to "1" replaces the change text with the suspend string on a gray
			// fill; otherwise the formatted change stays, in white on a fill of the row's change
			// color.
			if (hqDatas[position][17].toString().equals("1")) {
				holder.stockZdfView.setText(ResourceUtils.getString(R.string.kds_hq_zx_suspend));
				holder.stockZdfView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
				sd.getPaint().setColor(ResourceUtils.getColor(R.color.hq_zx_background_gray));
				holder.stockZdfView.setBackgroundDrawable(sd);
			} else {
				holder.stockZdfView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
				sd.getPaint().setColor(hqColors[position][3]);
				holder.stockZdfView.setBackgroundDrawable(sd);
			}
		}
		
		// The last row hides its divider; INVISIBLE keeps the divider's layout space.
		if (position == hqDatas.length - 1) {
			holder.hq_bottomlineView.setVisibility(View.INVISIBLE);
		} else {
			holder.hq_bottomlineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the row's view lookups so findViewById runs only when a row is first inflated.
	 */
	private class StockViewHolder {
		TextView stockNameView;
		TextView stockCodeView;
		TextView stockTypeView;
		TextView stockCurValueView;
		TextView stockZdfView;
		View hq_bottomlineView;
	}
}
