/*
 * Grid group that lays out its children in lie_count columns. onMeasure gives each child a cell
 * and a pixel rectangle, and onLayout applies those rectangles. Children come from a
 * KdsGridAdapter: onDataChanged rebinds existing children by index and appends one child for each
 * extra position. The gaps between cells use hSpace and vSpace, and the grid line color is set as
 * the background.
 */
package com.fennovik.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.kdslibs.utils.DensityUtil;

import kds.szkingdom.android.phone.widget.KdsGridAdapter;
import kds.szkingdom.android.phone.widget.KdsGritLayout;

public class ZXJTGritLayout extends KdsGritLayout{
	private int hang_count = 2 ;
	private int lie_count = 2 ;
	private int hSpace = 1 , vSpace = 1;
	private	int mWidthSpecSize;
	private int mHeightSpecSize;
	private KdsGridAdapter mKdsGridAdapter; 
	private boolean hasBottomLine = true; 
	/**
	 * Static, so all instances share the value from the latest constructor; dp shifts edge columns
	 * and rows in onMeasure.
	 */
	private static int dp,three_dp;
	private Context mContext;
	public ZXJTGritLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp = DensityUtil.dp2px(context, 2);
		three_dp = DensityUtil.dp2px(context, 2);
		mContext  = context;
	}
	
	public ZXJTGritLayout(Context context) {
		this(context,null);
		dp = DensityUtil.dp2px(context, 2);
		three_dp = DensityUtil.dp2px(context, 2);
	}
    @Override
    public void setGridLineColor(int color){
        this.setBackgroundColor(color);
    }
	@Override
	public void deleteBottomLine(){
		hasBottomLine = false;
	}
	@Override
	public View creatChildView(View view){
		// onMeasure and onLayout cast every child's params to MoreStockLayoutParams, so children
		// must be added through this method.
		view.setLayoutParams(new MoreStockLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(view);
		return view;
	}
	
	@Override
	public void setHangLieCount(int hang , int lie){
		this.hang_count = hang ;
		this.lie_count = lie;
	}
	@Override
	public void setSpace(int hSpace , int vSpace){
		this.hSpace = hSpace ;
		this.vSpace = vSpace;
	}
	
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 int sizewidth  = MeasureSpec.getSize(widthMeasureSpec) ;
		 int sizeheight = MeasureSpec.getSize(heightMeasureSpec);
		 
		 int totalheight = 0 ;
		 int count = getChildCount();
		 for(int i = 0 ; i < count ; i++){
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int tempheight = child.getMeasuredHeight(); 
			MoreStockLayoutParams params = (MoreStockLayoutParams) child.getLayoutParams();
			// Cells fill row by row; with two columns, index 3 lands in column 1 of row 1.
			params.cellx = i % lie_count ;
            params.celly = i / lie_count ;
            
            // Width is what remains after lie_count-1 vSpace gaps, split evenly, plus one pixel;
            // 721 px over two columns with vSpace 1 gives 361.
            if (params.celly == lie_count - 1) {
				params.width = (sizewidth - vSpace * (lie_count - 1)) / lie_count +1;
			}else{
				params.width = (sizewidth - vSpace * (lie_count -1)) / lie_count + 1;
			}

				// A child with no natural height takes the available height minus row gaps, split
				// by hang_count.
				tempheight =  tempheight > 0 ? tempheight : (sizeheight -  hSpace * (hang_count - 1))/ hang_count ;

			 
			params.height = tempheight ;
			 
			 // Column 0 moves right by dp and column 2 left by dp; width 240, hSpace 1 and dp 6
			 // give starts of 6, 241 and 476.
			 if (params.cellx == 0) {
			 	params.x = params.cellx * (params.width+ hSpace) + dp;
			 } else if (params.cellx == 2) {
			 	params.x = params.cellx * (params.width + hSpace) - dp;
			 } else {
				 params.x = params.cellx * (params.width  + hSpace); 
			 }
			 
			 // Row n>0 sits at n*(height+vSpace)-(n-1)*dp; height 100, vSpace 1 and dp 6 give rows
			 // at 6, 101 and 196.
			 if(params.celly == 0) {
			 	params.y = params.celly * (params.height + vSpace) + dp;
			 }
			 else {
			 	params.y = params.celly * (params.height + vSpace) - (params.celly - 1) * dp;
			 }
			child.setLayoutParams(params);
			// Adds height once per row, from its column-0 child: height plus dp, or height minus
			// half a dp when there are more than 10 children.
			if(params.cellx == 0){
				if (count > 10) {
					totalheight = (int)(tempheight - 0.5*dp + totalheight);
				} else {
					totalheight = tempheight + dp + totalheight;
				}
			}
		 }
		 // Adds hSpace for each inner row gap unless deleteBottomLine was called.
		 setMeasuredDimension(sizewidth, hasBottomLine ? totalheight + hSpace * (hang_count -1) : totalheight);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int count = getChildCount();
		for(int i = 0 ; i < count ; i++){
			View child = getChildAt(i);
			MoreStockLayoutParams params = (MoreStockLayoutParams) child.getLayoutParams();
			child.layout(params.x, params.y, params.x + params.width, params.y + params.height);
		}
	}
	
	@Override
	public void setAdapter(KdsGridAdapter adapter) {
		// Only stores and links the adapter; children appear in onDataChanged.
		mKdsGridAdapter = adapter;
		((KdsGridAdapter) adapter).setGritLayout(this);
	}
	
	@Override
	public void onDataChanged() {
		int count = this.getChildCount();
		if (mKdsGridAdapter != null) {
			// getChildAt returns null past the end, so those views are appended; extra old
			// children stay.
			for (int i = 0; i < mKdsGridAdapter.getCount(); ++i) {
				if (i < count) {
					mKdsGridAdapter.getView(i, getChildAt(i), this);
				} else {
					creatChildView(mKdsGridAdapter.getView(i, getChildAt(i), this));
				}
			}
		}
	}
	
	/**
	 * Holds a child's column (cellx), row (celly) and pixel origin, written in onMeasure and read
	 * in onLayout.
	 */
	public static class MoreStockLayoutParams extends ViewGroup.LayoutParams {
		int celly;
		int cellx;
		int x,y;
		public MoreStockLayoutParams(int width, int height) {
			super(width, height);
		}
		public MoreStockLayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
