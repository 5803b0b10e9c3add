/*
 * Backs an editable list of the user's stocks with an in-memory list rather than the cursor.
 * loadStocks fills that list from StockWarningStore, and getView binds each row from it. A
 * resource flag makes each row either a selectable checkbox or a tap-to-reveal delete area.
 * Listeners captured per row move an item to the top, remove it, toggle its selection or open
 * warning settings. Selection changes are reported through OnSelectChangedListener. setListView
 * must be called before rows are bound, since getView sizes the delete area from that list view.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.android.phone.widget.ToastUtil;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kds.szkingdom.abs.android.dslv.DragSortCursorAdapter;
import kds.szkingdom.abs.android.dslv.DragSortListView;
import kds.szkingdom.android.phone.activity.hq.GPYJActivity;
import kds.fennovik.android.phone.util.SortUtil;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Drag-sort adapter whose row data comes from mUserStockList; the cursor passed to the base class
 * is not read here.
 */
public class UserStockEditAdapter extends DragSortCursorAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private Animation translateAnimation;/*
										 * 左移删除动画
										 */
	// 自选股集合
	private List<StockItem> mUserStockList;
	/**
	 * 选中状态变化监听
	 * */
	private OnSelectChangedListener mOnSelectChangedLinstener;

	/**
	 * Caches parsed SVG icons by name so that all rows share one renderer per icon; clearSvgCache
	 * empties it.
	 */
	private Map<String, com.elbenix.tpsvg.SVGParserRenderer> mSVGPicMap = new HashMap<String, com.elbenix.tpsvg.SVGParserRenderer>();

	private DragSortListView dragSortListView;

	public UserStockEditAdapter(Context context) {
		// Starts with a null cursor, since rows come from the stock list.
		this(context, null);
	}

	@Override
	public Object getItem(int position) {
		return getStock(position);
	}

	
	public UserStockEditAdapter(Context context, Cursor c) {
		super(context, c);
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		translateAnimation = AnimationUtils.loadAnimation(context, R.anim.del_list_to_left_in);
		translateAnimation.setFillAfter(true);
		// The two badge backgrounds are built once from skin colors and shared by every row; HK,
		// HGT and SGT use the first and R uses the second.
		mHKMarkDrawable = com.fennovik.android.phone.utils.DrawableUtils.createRoundRectDrawable(
				SkinManager.getColor("HqHKMarkColor"), ResourceUtils.getInteger(R.integer.hq_stockType_mark_bg_corner));
		mRZRQMarkDrawable = com.fennovik.android.phone.utils.DrawableUtils.createRoundRectDrawable(
				SkinManager.getColor("HqRZRQMarkColor"), ResourceUtils.getInteger(R.integer.hq_stockType_mark_bg_corner));
		mUserStockList = new ArrayList<StockItem>();

	}

	public void setListView(DragSortListView dragSortListView) {
		this.dragSortListView = dragSortListView;
	}

	public List<StockItem> getStocks() {
		return mUserStockList;
	}

	/**
	 * 获取数据总数
	 */
	@Override
	public int getCount() {
		// Overrides the count with the list size, so an empty list gives an empty view regardless
		// of the cursor.
		return mUserStockList.size();
	}

	/**
	 * 根据索引获取对应数据源
	 */
	public StockItem getStock(int position) {
		return mUserStockList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.kds_userstock_listitem_moveable,
				position);
		holder.findView(R.id.list_parent).setBackgroundColor(SkinManager.getColor("wudangSwitchTab_content_bgColor"));
		holder.setSvgIcon(mContext, R.id.icon_set_top, "kds_hq_svg_set_top", mSVGPicMap);
		holder.setSvgIcon(mContext, R.id.svg_drag_handle, "kds_hq_svg_drag", mSVGPicMap);
		ImageView stockTypeImage = (ImageView) holder.findView(R.id.img_stockTypeView);
		StockItem stockItem = getStock(position);
		// The configuration flag selects multi-select mode (check icon, tap toggles selection) or
		// single-delete mode (delete icon, tap reveals the remove area).
		if (ResourceUtils.getBoolean(R.bool.kconfigs_isShowUserStockEdit)) {
			if (stockItem.isSelected) {
				holder.setSvgIcon(mContext, R.id.icon_del_select_view, "icon_user_stock_checked",
						R.drawable.icon_user_stock_checked, mSVGPicMap);
			} else {
				holder.setSvgIcon(mContext, R.id.icon_del_select_view, "icon_user_stock_unchecked",
						R.drawable.icon_user_stock_unchecked, mSVGPicMap);
			}
			holder.setOnClickListener2(R.id.title_parent, new CheckClickListener(holder, position));
		} else {
			holder.setSvgIcon(mContext, R.id.icon_del_select_view, "kds_hq_svg_user_stock_delete", mSVGPicMap);
			// In delete mode a tap on the title reveals this row's remove area.
			holder.setOnClickListener2(R.id.title_parent, new ShowRemoveClickListener(holder));
			// Hides a delete area left shown by ShowRemoveClickListener on a recycled row.
			holder.findView(R.id.click_remove).setVisibility(View.GONE);
		}
		holder.setText2(R.id.TitleText, stockItem.stockName);
		((TextView) holder.findView(R.id.TitleText)).setTextColor(SkinManager.getColor("hqMode_stockName_textcolor"));
		holder.setText2(R.id.SummaryText, stockItem.stockCode);
		((TextView) holder.findView(R.id.SummaryText))
				.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
		// With image marks on, the mark is matched ignoring case and shown as an image; otherwise
		// it is matched exactly and shown as a text badge. An empty mark hides both.
		if (!StringUtils.isEmpty(stockItem.stockMark)) {
			if (ResourceUtils.getBoolean(R.bool.is_kds_stock_mark_use_img)) {
				stockTypeImage.setVisibility(View.VISIBLE);
				if ("HK".equalsIgnoreCase(stockItem.stockMark)) {
					com.zentalix.image.ImageLoader.loadResource(mContext, stockTypeImage, R.drawable.kds_stock_mark_hk);
				} else if ("SGT".equalsIgnoreCase(stockItem.stockMark)) {
					com.zentalix.image.ImageLoader.loadResource(mContext, stockTypeImage, R.drawable.kds_stock_mark_sgt);
				} else if ("HGT".equalsIgnoreCase(stockItem.stockMark)) {
					com.zentalix.image.ImageLoader.loadResource(mContext, stockTypeImage, R.drawable.kds_stock_mark_hgt);
				} else if ("R".equalsIgnoreCase(stockItem.stockMark)) {
					com.zentalix.image.ImageLoader.loadResource(mContext, stockTypeImage, R.drawable.kds_stock_mark_r);
				} else {
					stockTypeImage.setVisibility(View.GONE);
				}
			} else {
				if (stockItem.stockMark.equals("HK")) {
					holder.findView(R.id.stockTypeView).setVisibility(View.VISIBLE);
					holder.setText2(R.id.stockTypeView, "HK");
					holder.findView(R.id.stockTypeView).setBackgroundDrawable(mHKMarkDrawable);
				} else if (stockItem.stockMark.equals("HGT")) {
					holder.findView(R.id.stockTypeView).setVisibility(View.VISIBLE);
					holder.setText2(R.id.stockTypeView, "HGT");
					holder.findView(R.id.stockTypeView).setBackgroundDrawable(mHKMarkDrawable);
				} else if (stockItem.stockMark.equals("SGT")) {
					holder.findView(R.id.stockTypeView).setVisibility(View.VISIBLE);
					holder.setText2(R.id.stockTypeView, "SGT");
					holder.findView(R.id.stockTypeView).setBackgroundDrawable(mHKMarkDrawable);
				} else if (stockItem.stockMark.equals("R")) {
					holder.findView(R.id.stockTypeView).setVisibility(View.VISIBLE);
					holder.setText2(R.id.stockTypeView, "R");
					holder.findView(R.id.stockTypeView).setBackgroundDrawable(mRZRQMarkDrawable);
				} else {
					holder.findView(R.id.stockTypeView).setVisibility(View.GONE);
				}
			}
		} else {
			holder.findView(R.id.stockTypeView).setVisibility(View.GONE);
			stockTypeImage.setVisibility(View.GONE);
		}

		// Resets the drag handle that ShowRemoveClickListener makes invisible, so a recycled row
		// starts with it visible again.
		holder.findView(R.id.svg_drag_handle).setVisibility(View.VISIBLE);
		// Listeners capture the position at bind time, so they act on the right item only until
		// the list changes and rows are rebound.
		holder.setOnClickListener2(R.id.click_remove, new RemoveClickListener(position));
		holder.setOnClickListener2(R.id.icon_set_top, new TopClickListener(position));
		// Sizes the remove area to the list view's right-view width; dragSortListView must already
		// be set or this throws.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dragSortListView.getRightViewWidth(),
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.findView(R.id.click_remove).setLayoutParams(params);
		// When warning settings are enabled, stockWarning "1" selects the has-warning icon and any
		// other value the no-warning icon.
		if (ResourceUtils.getBoolean(R.bool.WarningSet)) {
			holder.findView(R.id.ll_warningset).setVisibility(View.VISIBLE);

			if ("1".equals(stockItem.stockWarning)) {
				holder.setSvgIcon(mContext, R.id.icon_sel_group, "kds_hq_svg_has_warning",
						R.drawable.kds_hq_svg_has_warning, mSVGPicMap);
			} else {
				holder.setSvgIcon(mContext, R.id.icon_sel_group, "kds_hq_svg_no_warning",
						R.drawable.kds_hq_svg_no_warning, mSVGPicMap);
			}
			holder.setOnClickListener2(R.id.icon_sel_group, new WarningClickListener(position));
		}
		return holder.getConvertView();
	}

	/**
	 * Left empty because getView binds each row from mUserStockList instead of from a cursor.
	 */
	@Override
	public void bindView(View view, Context arg1, Cursor arg2) {
	}

	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup parent) {
		return mInflater.inflate(R.layout.kds_userstock_listitem_moveable, parent, false);
	}

	public void loadStocks() {
		// Clears first, so a null or empty query result leaves the list empty.
		mUserStockList.clear();
		String[][] data = com.fennovik.android.phone.keyboardelf.StockWarningStore.queryUserStocks(mContext);
		if (data != null && data.length > 0) {
			for (String[] stock : data) {
				// Columns 1 to 7 of each row are passed in order to StockItem, column 0 is
				// skipped, and every item starts unselected.
				mUserStockList.add(new StockItem(stock[1], stock[2], stock[3], stock[4], stock[5], stock[6], stock[7],
						false));
			}
		}
	}

	public void sortStocks(int from, int to) {
		// Moves the dragged item from index from to index to; the caller is responsible for
		// refreshing the list.
		SortUtil.sortDragForList(mUserStockList, from, to);
	}

	private void removeStock(int position) {
		// Does not notify the list; RemoveClickListener calls notifyDataSetChanged after it.
		mUserStockList.remove(position);
	}

	public void removeSelected() {
		// Selected items are gathered first and removed in one removeAll call, so the list is not
		// changed while being iterated.
		ArrayList<StockItem> removeList = new ArrayList<StockItem>();
		if (mUserStockList != null && mUserStockList.size() > 0) {
			for (StockItem stock : mUserStockList) {
				if (stock.isSelected) {
					removeList.add(stock);
				}
			}
		}
		mUserStockList.removeAll(removeList);
		// The listener is told even if nothing was removed; the list itself is not refreshed here.
		if (mOnSelectChangedLinstener != null) {
			mOnSelectChangedLinstener.onSelectChanged();
		}
	}

	public void clearSvgCache() {
		if (mSVGPicMap != null) {
			mSVGPicMap.clear();
		}
	}

	public void setOnSelectChangedLinstener(OnSelectChangedListener linstener) {
		mOnSelectChangedLinstener = linstener;
	}

	public interface OnSelectChangedListener {
		void onSelectChanged();
	}

	/**
	 * Both drawables are created in the constructor and reused in getView.
	 */
	ShapeDrawable mHKMarkDrawable;
	ShapeDrawable mRZRQMarkDrawable;

	/**
	 * 点击显示删除按钮
	 * */
	public class ShowRemoveClickListener implements View.OnClickListener {
		ViewHolder mViewHolder = null;

		public ShowRemoveClickListener(ViewHolder viewHolder) {
			this.mViewHolder = viewHolder;
		}

		@Override
		public void onClick(View arg0) {
			NBSEventTrace.onClickEvent(arg0);
			// Shows the remove area and hides the drag handle; the next bind in delete mode hides
			// the area and shows the handle again.
			mViewHolder.findView(R.id.click_remove).setVisibility(View.VISIBLE);
			mViewHolder.findView(R.id.svg_drag_handle).setVisibility(View.INVISIBLE);
		}
	}

	public class TopClickListener implements View.OnClickListener {
		private int position;

		public TopClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View arg) {
			NBSEventTrace.onClickEvent(arg);
			// Moves the item at the captured position to index 0, rebinds every row, then shows a
			// confirmation toast.
			SortUtil.setItem2Top(mUserStockList, position);
			notifyDataSetChanged();
			ToastUtil.show(mContext, ResourceUtils.getString(R.string.kds_hq_stock_edit_top));
		}
	}

	/**
	 * 删除事件
	 * */
	public class RemoveClickListener implements View.OnClickListener {
		private int pos;

		public RemoveClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Cancels any drag in progress before the item at the captured position is removed and
			// the rows are rebound.
			dragSortListView.cancelDrag();
			removeStock(pos);
			notifyDataSetChanged();
		}
	}

	public class CheckClickListener implements View.OnClickListener {
		private ViewHolder mViewHolder;
		private int position;

		
		public CheckClickListener(ViewHolder viewHolder, int position) {
			this.mViewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View arg) {
			NBSEventTrace.onClickEvent(arg);
			// Flips the item's flag and swaps only this row's icon instead of rebinding the list,
			// then reports the change.
			mUserStockList.get(position).isSelected = !mUserStockList.get(position).isSelected;
			if (mUserStockList.get(position).isSelected) {
				mViewHolder.setSvgIcon(mContext, R.id.icon_del_select_view, "icon_user_stock_checked",
						R.drawable.icon_user_stock_checked, mSVGPicMap);
			} else {
				mViewHolder.setSvgIcon(mContext, R.id.icon_del_select_view, "icon_user_stock_unchecked",
						R.drawable.icon_user_stock_unchecked, mSVGPicMap);
			}
			if (mOnSelectChangedLinstener != null) {
				mOnSelectChangedLinstener.onSelectChanged();
			}
		}
	}

	public class WarningClickListener implements View.OnClickListener {
		private int position;

		public WarningClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View arg) {
			NBSEventTrace.onClickEvent(arg);
			//跳转至预警设置界面
			SharedBundleHolder.bundle.putBoolean("isModified", false);
			SharedBundleHolder.bundle.putString("HQ_STOCKTYPE", mUserStockList.get(position).stockType);
			SharedBundleHolder.bundle.putString("HQ_STOCKCODE", mUserStockList.get(position).stockCode);
			SharedBundleHolder.bundle.putInt("HQ_MARKETID",
			MarketIdParser.parse(mUserStockList.get(position).marketId));
			SharedBundleHolder.bundle.putInt("warningFlag", 1);
			KActivityMgr.startActivity((ActivityHost) mContext, GPYJActivity.class, null,
			0, false);

		}
	}

}
