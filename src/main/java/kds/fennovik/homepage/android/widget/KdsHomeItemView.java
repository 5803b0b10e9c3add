/*
 * Lays out a fixed grid of shortcut cells, each inflated from one item layout, with the number of
 * rows and columns read from an integer resource array when the view is built. onMeasure gives
 * each cell a column-wide slot and records its position in wlpArr, and onLayout then applies those
 * positions, so measuring has to run before layout. bindItem fills one cell with a title, text
 * colour and SVG icon, and attaches click and long-click handlers that pass the cell index to the
 * registered listeners. setItemTextColor recolours cells that are already bound and sets the
 * colour that later binds use.
 */
package kds.fennovik.homepage.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.ChildLayoutParams;
import com.fennovik.homepage.android.phone.R;
import com.elbenix.tpsvg.SVGView;

import kds.szkingdom.homepage.android.util.ItemInfo;

/**
 * 首页工具View： 自定义Item View
 */

public class KdsHomeItemView extends ViewGroup {
	/**
	 * Both listeners may stay null; the handlers check for null before they forward an event.
	 */
	private OnItemClickListener mOnItemClickListener =null;
	private OnItemLongClickListener mOnItemLongClickListener =null;

	public interface OnItemClickListener {
		public void onItemClick(View view, int itemIndex);
	}

	public KdsHomeItemView(Context context) {
		this(context, null);
	}
	public KdsHomeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		lif = LayoutInflater.from(context);
		// Element 0 is the row count, which divides the height in onMeasure, and element 1 is the
		// column count, which divides the width.
		int[] hCountLCount = ResourceUtils.getIntArray(R.array.hp_shortcut_hcount_lcount);//行Item个数,列Item个数
		hCount = hCountLCount[0];//行Item个数
		lCount = hCountLCount[1];//列Item个数
		// All four arrays have one slot per cell, hCount * lCount, and a cell's index is the same
		// in each of them.
		wlpArr = new ChildLayoutParams[hCount * lCount];
		itemView = new View[hCount * lCount];
		itemTextView = new TextView[hCount * lCount];
		itemImageView = new SVGView[hCount * lCount];

		// The cells are added in index order, so child i is itemView[i], and onMeasure derives row
		// and column from that index.
		for (int i = 0; i < hCount * lCount; i++) {
			itemView[i] = lif.inflate(R.layout.kds_homepage_shortcut_item, null);
			addView(itemView[i]);
		}
	}

	/** onLayout方法中用于给itemView布局 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// wlpArr[i] is filled by onMeasure, and the child order matches the array order set in the
		// constructor.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			ChildLayoutParams childLp = wlpArr[i];
			childView.layout(childLp.x, childLp.y, childLp.x + childLp.width, childLp.y + childLp.height);
		}
	}

	/** onMeasure()方法中用于位置计算, 为每个itemView创建一个唯一的wlp对象 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The grid splits the given width and height into equal parts, so both sizes must be
		// bounded.
		if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("Dockbar cannot have UNSPECIFIED dimensions");
		}

		int itemViewWidth = widthSize / lCount;
		int itemViewHeight = heightSize / hCount;

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			childView.measure(MeasureSpec.makeMeasureSpec(itemViewWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(itemViewHeight, MeasureSpec.AT_MOST));
			ChildLayoutParams childLp = new ChildLayoutParams();
			// Cells fill row by row; with lCount = 4 and width 1080, index 5 gives c = 1, r = 1, a
			// slot width of 270 and x = 270.
			int c = i % lCount;
			int r = i / lCount;
			childLp.width = itemViewWidth;
			// The slot width comes from the column split, but the height is the child's own
			// measured height, so the row pitch follows the content.
			childLp.height = childView.getMeasuredHeight();
			childLp.x = childLp.width * c;
			// Each row starts below the previous one by the child height plus intervalSpace, and
			// the whole grid is offset by toTopSpace; both spacings pass through
			// AutoUtils.getPercentHeightSizeBigger first.
			childLp.y = (childLp.height + com.zhy.autolayout.utils.AutoUtils.getPercentHeightSizeBigger(intervalSpace)) * r + com.zhy.autolayout.utils.AutoUtils.getPercentHeightSizeBigger(toTopSpace);
			wlpArr[i] = childLp;//保存当前child， 待用于绘制itemView
		}
		setMeasuredDimension(widthSize, heightSize);//设置整个View的大小
	}

	/** 初始化Item数据 */
	public void bindItem(int index, ItemInfo item) {
		Logger2.log("tag", mOnItemClickListener +"initData  进来了");
		// The views are looked up again on each bind, and index must lie in 0 to hCount * lCount -
		// 1.
		itemTextView[index] = (TextView) itemView[index].findViewById(R.id.tv_item);
		itemImageView[index] = (SVGView) itemView[index].findViewById(R.id.img_homeitem);
			itemTextView[index].setVisibility(TextView.VISIBLE);
			itemTextView[index].setText(item.title);
			itemTextView[index].setTextColor(mTextColor);
		
		// A new renderer is built from the item's SVG content on each bind.
		com.elbenix.tpsvg.SVGParserRenderer svgRenderContext = new com.elbenix.tpsvg.SVGParserRenderer(mContext, item.svg_content);
		itemImageView[index].setSVGRenderer(svgRenderContext, null);

		// 添加点击事件
		itemTextView[index].setTag(item);//itemTextView绑定itemInfo数据
		// Only the icon receives clicks; the item itself is kept as the title's tag so it can be
		// read back later.
		itemImageView[index].setClickable(true);
		itemImageView[index].setOnClickListener(new ItemClickHandler(index));
		itemImageView[index].setOnLongClickListener(new ItemLongClickHandler(index));

	}


	private View[] itemView;
	private TextView[] itemTextView;
	private SVGView[] itemImageView;
	private Context mContext;
	protected final int hCount;//行Item个数
	protected final int lCount;//列Item个数
	/**
	 * Design-unit spacings, used in onMeasure: toTopSpace is the gap above the first row and
	 * intervalSpace is the gap between rows.
	 */
	protected int toTopSpace = 30;
	protected int intervalSpace =25;
	private LayoutInflater lif;
	protected ChildLayoutParams[] wlpArr;
	/**
	 * Applied to each title in bindItem, so a colour set before binding still takes effect.
	 */
	private int mTextColor= ResourceUtils.getColor(R.color.hp_color_shortcut_lable);

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.mOnItemClickListener = itemClickListener;
	}
	public void setOnItemLongClickListener(OnItemLongClickListener Listener) {
		this.mOnItemLongClickListener = Listener;
	}

	/**
	 * Captures the cell index at bind time, so the listener receives the grid position rather than
	 * a view id.
	 */
	class ItemClickHandler implements OnClickListener {
		private int itemIndex;

		public ItemClickHandler(int itemIndex) {
			this.itemIndex = itemIndex;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(v, itemIndex);
				Logger2.log("tag", mOnItemClickListener +"点击了 "+itemIndex);

			} else {
				Logger2.log("tag", mOnItemClickListener +"空了");
			}
		}
	}

	public interface OnItemLongClickListener {
		public void onItemLongClick(View view, int itemIndex);
	}

	class ItemLongClickHandler implements OnLongClickListener {
		private int itemIndex;
		public ItemLongClickHandler(int itemIndex) {
			this.itemIndex = itemIndex;
		}

		@Override
		public boolean onLongClick(View v) {
			if (mOnItemLongClickListener != null) {
				mOnItemLongClickListener.onItemLongClick(v, itemIndex);
			}
			// Returns true even when no listener is set, so the long press is always treated as
			// consumed.
			return true;
		}
	}



	public void setItemTextColor(int textColor){
		mTextColor=textColor;
		// Cells that have not been bound yet hold null and are skipped; they pick up mTextColor
		// when bindItem runs.
		for (TextView textView : itemTextView) {
			if(null!=textView)
				textView.setTextColor(textColor);
		}
	}

}
