/*
 * Feeds a two-part table: each row has a fixed left cell that stacks datas[row][0] over
 * datas[row][1], and a horizontally scrolling strip with columns 2 up to showDataLen.
 * ScrollListView asks for a holder and then builds the fixed and scroll views, which register
 * their TextViews in that holder; bindHolder later refills those TextViews. Headers come from
 * titles: titles[0] heads the fixed cell and the remaining titles head the scroll strip, each with
 * a sort icon that may be hidden. setTitles and setTableData have to run before any view is
 * requested.
 */
package kds.szkingdom.android.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.android.phone.widget.ScrollListView;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class HQMyfootprintSLVAdapter extends ScrollListView.ScrollListViewAdapter {
	private Context context;
	private String[][] datas;
	/**
	 * Number of columns rendered per row; each row of datas and colors needs at least this many
	 * entries.
	 */
	private int showDataLen;
	private String[] titles;
	private LayoutInflater layoutInflater;
	private int[][] colors; 
	private int mCorner;
	private int beginRowNo; // 开始的行
	private boolean isSortable; // 是否可排序
	/**
	 * Read from the first name cell inflated, so that every later name cell gets the same size.
	 */
	private float defStockTextSize;
	private Activity mActivity;
	private View.OnClickListener onClickListener;
	private AbsListView.OnScrollListener onScrollListener; // 关联的监听器
	private AdapterView.OnItemClickListener onItemClickListener; // 关联的监听器
	private short marketId;

	private View.OnCreateContextMenuListener onCreateContextMenuListener;
	/**
	 * Indexed by header position; a null array or a zero entry hides that header's sort icon.
	 */
	private int[] titlesClickIdxs; //标题项被点击的标志，如果点中了就显示排序图标
	private boolean flag;
	/**
	 * Created only by getScrollHeadView for the header at title index 2.
	 */
	private SVGView svg_right_arrows; //右边的箭头图标

	@Override
	protected ScrollListView.ItemHolder onCreateHolder(int position) {
		return createHolder(position);
	}

	@Override
	protected void onBindHolder(int position, ScrollListView.ItemHolder holder) {
		bindHolder(position, (ViewHolder) holder);
	}

	@Override
	protected View getFixedItemView(int position, ScrollListView.ItemHolder holder) {
		return createFirstRow(position, (ViewHolder) holder);
	}

	@Override
	protected View getScrollItemView(int position, ScrollListView.ItemHolder holder) {
		return createExtraColumns(position, (ViewHolder) holder);
	}

	public HQMyfootprintSLVAdapter(Activity activity, int showDataLen) {
		super.setActivity(activity);
		this.mActivity = activity;
		this.context = activity;
		this.layoutInflater = LayoutInflater.from(activity);
		this.showDataLen = showDataLen;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	public void setTableData(String[][] datas, int[][] colors) {
		this.datas = datas;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected void bindHolder(int position, ViewHolder holder) {
		// The holder's TextViews were stored by createFirstRow (columns 0 and 1) and
		// createExtraColumns (columns 2 and up), so every one must exist before binding.
		for (int i = 0; i < showDataLen; ++i) {
			if (i == 0) {
				// Ideographic spaces are removed from the name, the same as in createFirstRow.
				holder.textViews[i].setText(datas[position][i].toString()
						.replaceAll("　", "").trim());
				holder.textViews[i].setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
			} else {
				holder.textViews[i].setText(datas[position][i]);
				holder.textViews[i].setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
			}
			// From column 2 on, the cell's own color from colors replaces the default text color
			// set just before.
			if (i >= 2) {
				holder.textViews[i].setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
				holder.textViews[i].setTextColor(colors[position][i]);
			}
		}
	}

	@Override
	protected ViewGroup getItemLayout() {
		return (ViewGroup) layoutInflater.inflate(R.layout.hq_slv_item_ll,
				null);
	}

	protected View createFirstRow(int position,
			ViewHolder holder) {
		ViewGroup parent = new LinearLayout(this.context);
		// Inflating against a throwaway parent without attaching lets the layout's own layout
		// params be resolved.
		LinearLayout ll = (LinearLayout) layoutInflater.inflate(
				R.layout.hq_slv_item_ll_2rows, parent, false);
		final LinearLayout llVs = (LinearLayout) ll
				.findViewById(R.id.slv_item_ll);
		llVs.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		TextView tv = (TextView) ll.findViewById(R.id.tv_list_item_row1);
		// Captured once and then reapplied in pixels, so each name cell keeps the first cell's
		// size.
		if (defStockTextSize <= 0) defStockTextSize = tv.getTextSize();
		tv.setText(datas[position][0].toString()
				.replaceAll("　", "").trim());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defStockTextSize);
		tv.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
		holder.textViews[0] = tv;

		final TextView tv2 = (TextView) ll.findViewById(R.id.tv_list_item_row2);
		tv2.setText(datas[position][1]);
		tv2.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
		holder.textViews[1] = tv2;
		holder.tv_hgt_tag = (TextView) ll.findViewById(R.id.tv_list_item_row2_hgt);
		return ll;
	}

	protected View createExtraColumns(int position,
			ViewHolder holder) {
		LinearLayout parent = (LinearLayout) layoutInflater.inflate(
				R.layout.hq_slv_item_ll_1rows, null);
		// Columns start at 2 because columns 0 and 1 live in the fixed cell; each TextView is
		// added to the strip and also stored in the holder under its column index.
		for (int j = 2; j < showDataLen; ++j) {
			final TextView tv = (TextView) layoutInflater.inflate(
					R.layout.hq_slv_item_tv, parent, false);
			parent.addView(tv);
			tv.setText(datas[position][j]);
			tv.setTextColor(colors[position][j]);
			holder.textViews[j] = tv;
		}
		return parent;
	}

	@Override
	protected ViewGroup getHeadLayout() {
		return (ViewGroup) layoutInflater.inflate(R.layout.hq_slv_head_ll,
				null);
	}

	@Override
	protected View getFixedHeadView() {
		LinearLayout result = null;
		result = (LinearLayout) layoutInflater.inflate(
				R.layout.hq_slv_head_ll_fix, getHeadLayout(), false);
		result.setBackgroundColor(SkinManager.getColor("leftrightSlideWidget_textColor")); 
		RelativeLayout parent = (RelativeLayout) layoutInflater.inflate(
				R.layout.hq_slv_head_tv_column1, result, false);
		TextView tv = (TextView) parent
				.findViewById(R.id.tv_hq_slv_head_column1);
		tv.setText(titles[0]);
		tv.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
		result.addView(parent);
		return result;
	}

	@Override
	protected View getScrollHeadView() {
		LinearLayout result = (LinearLayout) layoutInflater.inflate(
				R.layout.hq_slv_head_ll, null);

		// Scroll headers start at title index 1, and each cell's view id is set to its title
		// index, which a click listener can read through getId.
		for (int idx = 1; idx < titles.length; ++idx) {
			LinearLayout ll = ((LinearLayout) layoutInflater.inflate(
					R.layout.hq_slv_head_tv_normal, result, false));
			ll.setBackgroundColor(SkinManager.getColor("leftrightSlideWidget_textColor"));
			result.addView(ll);
			TextView tv = (TextView) ll.findViewById(R.id.tv_hq_list_head);
			tv.setText(titles[idx]);
			tv.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
			ll.setId(idx);
			ll.setFocusable(true);
			ll.setOnClickListener(this.onClickListener);
			// The sort icon is hidden if the table is not sortable or if this column has no click
			// mark in titlesClickIdxs.
			hideSortIcon(ll);
			hideSortIconAt(ll, idx);
			// 右边的箭头效果
			if(idx == 2){
				// Only the header at title index 2 shows the arrow, and it is visible from the
				// start; this needs at least three titles.
				svg_right_arrows = (SVGView)ll.findViewById(R.id.simg_right_arrows);
				svg_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_hq_svg_right_arrows"), null);
				svg_right_arrows.setVisibility(View.VISIBLE);
			}
		}
		return result;
	}

	@Override
	protected ListView createListView() {
		final ViewGroup parent = new LinearLayout(context);
		// Each listener below is attached only if it is non-null at the time this list is created.
		final ListView lv = (ListView) layoutInflater.inflate(
				R.layout.hq_slv_listview, parent, false);
		// 点击
		if (this.onItemClickListener != null) {
			lv.setOnItemClickListener(this.onItemClickListener);
		}
		if (this.onScrollListener != null) {
			lv.setOnScrollListener(this.onScrollListener);
		}

		if (onCreateContextMenuListener != null) {
			lv.setOnCreateContextMenuListener(this.onCreateContextMenuListener);
		}
		return lv;
	}

	protected class ViewHolder extends ScrollListView.ItemHolder {
		TextView tv_hgt_tag;
		TextView[] textViews;
	}

	protected ViewHolder createHolder(int position) {
		ViewHolder holder = new ViewHolder();
		// Sized to showDataLen so the view builders and bindHolder can all index it by column.
		holder.textViews = new TextView[showDataLen];
		return holder;
	}

	@Override
	protected void setRightArrowsVisible(boolean isVisible) {
		// Relies on getScrollHeadView having already created the arrow view.
		if(isVisible){
			svg_right_arrows.setVisibility(View.VISIBLE);
		}else{
			svg_right_arrows.setVisibility(View.GONE);
		}
	}
	/**
	 * 隐藏某列排序图标
	 */
	private void hideSortIcon(View vg) {
		if (!isSortable) {
			// 不可排序，就把排序图标隐藏
			((SVGView) vg.findViewById(R.id.simg_sort_type)).setVisibility(View.GONE);
		}
	}
	
	private void hideSortIconAt(View vg, int position) {
		// When present, titlesClickIdxs is indexed by header position, so it must be at least as
		// long as titles.
		if (titlesClickIdxs == null || titlesClickIdxs[position] == 0) {
			// 不可排序，就把排序图标隐藏
			((SVGView) vg.findViewById(R.id.simg_sort_type)).setVisibility(View.GONE);
		}
	}
	
}
