/*
 * A single-choice switch built from the child TextViews already in the inflated layout.
 * onFinishInflate tags each child with its index and gives it a shared click listener. Taps, and
 * calls to setItemSelected (which pass clickSelected false), both go through selectItem. For an
 * index listed as disabled, selectItem only notifies the listener. For any other index it repaints
 * the previous item with the unchecked colors and the new one with the checked colors, then
 * notifies the listener. The four color fields are read only when an item is painted, so color
 * setters take effect on the next selection.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 自定义对多个TextView进行 顺序布局开关组合控件
 */
public class KdsItemSwitchWidget extends LinearLayout {

	/**
	 * Index read by setItemSelcted through getOldItem; no shown code assigns it, so it stays 0.
	 */
	private int oldItem = 0;

	/**
	 * Indexes whose clicks bypass highlighting; null means no index is disabled.
	 */
	private int disableIndexs[];
	/**
	 * Passed unchanged to the listener as its cacheView argument.
	 */
	private View selectedCacheView;
	private OnSwitchStockListener mOnSwitchStockListener;
	private int colorCheckedCode = Color.RED;// 当前选中item的字体颜色，默认红色
	private int colorUnCheckedCode = Color.WHITE;// 未选中的item的字体颜色，默认白色
	/**
	 * Last index that went through the highlighting path, -1 before any. An out-of-range
	 * setItemSelected resets preSelectedIndex but leaves this value unchanged.
	 */
	private int selectedIndex = -1;


	// 我们给每个TextView加的tag，也是根据这个tag来区分当前点击的是哪一个
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				// The unboxing relies on the Integer tag set in onFinishInflate; a TextView child
				// without a tag makes this throw.
				int clickIndex = (Integer) tv.getTag();
				selectItem(tv, clickIndex, true);
			}
		}
	};

	// 存储当前点击选中的坐标
	private int preSelectedIndex = -1;

	public KdsItemSwitchWidget(Context context) {
		this(context, null);
	}

	public KdsItemSwitchWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Only children present when inflation finishes get an index tag and the click
			// listener.
			getChildAt(i).setTag(i);
			getChildAt(i).setOnClickListener(clickListener);
		}
	}

	/**
	 * Paints every child directly; the next selectItem repaints the old and new items with the
	 * stored background colors.
	 */
	public void setItemBackgroundColor(int color) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).setBackgroundColor(color);
		}
	}

	public void setItemTextColor(int color) {
		// Non-TextView children are skipped here, unlike setColors, which casts every child.
		for (int j = getChildCount() - 1; j >= 0; j--) {
			View view = getChildAt(j);
			if (view instanceof TextView) {
				((TextView) view).setTextColor(color);
			}
		}
	}

	/**
	 * 1、先对不可点击按钮设置几个索引 2、做个监听器，单独处理不可点击按钮的细节
	 * 
	 * @param indexs
	 */
	public void setSelectedDisableIndex(int[] indexs) {
		// The array is kept by reference, so later changes to it affect which clicks are disabled.
		this.disableIndexs = indexs;
	}

	/**
	 * 选中状态的刷新界面
	 * 
	 * @param tv
	 * @param itemIndex
	 * @param clickSelected
	 *            是否点击触发
	 */
	private void selectItem(TextView tv, int itemIndex, boolean clickSelected) {

		// 当前索引在不可用的索引里面且有监听器时，只回调监听器
		for (int i = 0; disableIndexs != null && i < disableIndexs.length; i++) {
			// The early return happens only when a listener is set. A disabled index with no
			// listener falls through and is highlighted like any other.
			if (disableIndexs[i] == itemIndex && mOnSwitchStockListener != null) {
				mOnSwitchStockListener.onClickSwitchStock(itemIndex, selectedCacheView, tv, clickSelected);
				// 找到了，直接跳出，不走下面的界面变化
				return;
			}
		}

		// 1个界面变化
		selectedIndex = itemIndex;

		// 恢复上一个选中项
		if (0 <= preSelectedIndex && preSelectedIndex < getChildCount()) {
			((TextView) getChildAt(preSelectedIndex)).setTextColor(colorUnCheckedCode);
			((TextView) getChildAt(preSelectedIndex)).setBackgroundColor(colorUnUnCheckedCode);
		}
		// 当前状态
		if (0 <= selectedIndex && selectedIndex < getChildCount()) {
			// The new item is painted after the previous one is restored, so reselecting the same
			// index still ends in the checked colors.
			tv.setTextColor(colorCheckedCode);
			tv.setBackgroundColor(colorCheckedBgCode);
		}

		// 存储上一个状态
		preSelectedIndex = selectedIndex;
		
		// 2、回调 切换个股
		if (mOnSwitchStockListener != null) {
			// The listener runs after repainting. clickSelected is true for taps and false for
			// setItemSelected.
			mOnSwitchStockListener.onClickSwitchStock(itemIndex, selectedCacheView, tv, clickSelected);
		}
	}

	public void setItemSelected(int selectedPos) {
		// With 3 children, setItemSelected(3) takes the else branch: the old highlight reverts to
		// the unchecked colors, preSelectedIndex becomes -1, and the listener is not called.
		if (0 <= selectedPos && selectedPos < getChildCount()) {
			View view = getChildAt(selectedPos);
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				selectItem(tv, selectedPos, false);
			}
		} else {
			// 索引越界时，取消之前选中的
			if (0 <= preSelectedIndex && preSelectedIndex < getChildCount()) {
				((TextView) getChildAt(preSelectedIndex)).setTextColor(colorUnCheckedCode);
				((TextView) getChildAt(preSelectedIndex)).setBackgroundColor(colorUnUnCheckedCode);
			}
			preSelectedIndex = -1;
		}
	}
	public void setItemSelcted(boolean isSeleced) {
		// Sets View's selected state on the child at getOldItem(), separate from the color
		// highlight; that child must exist.
		getChildAt(getOldItem()).setSelected(isSeleced);
	}
	// ********************** 暴露出来方法、或者属性 *****************************//
	public int getOldItem() {
		return oldItem;
	}

	/**
	 * 跳转个股回调
	 */
	public interface OnSwitchStockListener {

		/**
		 * 点击跳转个股
		 * 
		 * @param postion
		 * @param cacheView
		 * @param item
		 * @param clickSelected
		 */
		public void onClickSwitchStock(int postion, View cacheView, View item/* 选中当前 */,
				boolean clickSelected/* 是否点击触发 */);
	}

	/**
	 * 跳转个股监听
	 * 
	 * 
	 * @param positionSelectedListener
	 */
	public void setOnSwitchStockListener(OnSwitchStockListener positionSelectedListener) {
		this.mOnSwitchStockListener = positionSelectedListener;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	// ********************** 控件通一管理颜色切换 *****************************//

	
	public void setColors(int selected, int uncheckedColor, int selectedBgColor, int unCheckedBgColor) {
		// All four colors are stored, then every child is painted unchecked. This clears the
		// visible highlight while selectedIndex and preSelectedIndex keep their values. Every
		// child must be a TextView or the cast throws.
		colorCheckedCode = selected;
		colorUnCheckedCode = uncheckedColor;
		colorCheckedBgCode = selectedBgColor;
		colorUnUnCheckedCode = unCheckedBgColor;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(colorUnCheckedCode);
			((TextView) getChildAt(i)).setBackgroundColor(colorUnUnCheckedCode);
		}
	}

	/**
	 * 设置选中字体的颜色
	 * 
	 * @param colorCheckedCode
	 */
	public void setSelectedColor(int colorCheckedCode) {
		// Only stored; the color is applied the next time an item is selected.
		this.colorCheckedCode = colorCheckedCode;
	}

	/**
	 * Background of the selected item, applied in selectItem.
	 */
	private int colorCheckedBgCode = Color.BLACK;// 当前选中item的背景颜色，默认黑色

	/**
	 * 设置选中item的背景颜色
	 * 
	 * @param colorCode
	 */
	public void setSelectedBgColor(int colorCode) {
		this.colorCheckedBgCode = colorCode;
	}

	/**
	 * Background for unselected items, used when restoring the previous item, clearing in
	 * setItemSelected, and in setColors.
	 */
	private int colorUnUnCheckedCode = Color.BLACK;// 未选中的item的背景颜色，默认黑色

	/**
	 * 设置未被选中的字体颜色
	 * 
	 * @param textColor
	 */
	public void setUnSelectedColor(int textColor) {
		this.colorUnCheckedCode = textColor;
	}

	/**
	 * 设置未被选中字体的背景颜色
	 * 
	 * @param unselectedColor
	 */
	public void setUnSelectedBgColor(int unselectedColor) {
		this.colorUnUnCheckedCode = unselectedColor;
	}

}
