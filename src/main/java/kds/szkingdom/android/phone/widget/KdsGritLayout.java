package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.ResourceUtils;

import custom.szkingdom2014.android.phone.R;

import com.kdslibs.utils.DensityUtil;

/**
 * Lays its children out in a row-major grid of lie_count columns and hang_count rows, letting the
 * background colour show through the gaps as divider lines. onMeasure computes every child's cell,
 * size and top-left position into its GridLayoutParams, and onLayout only places children at those
 * stored positions, so measuring must precede layout. Children come either from creatChildView or
 * from a KdsGridAdapter through setAdapter and onDataChanged.
 */
public class KdsGritLayout extends ViewGroup{

	// 网格大小   默认是2
	private int hang_count = 2,lie_count = 2;
	//根据方向，左右边缘（上下边缘）分割线的宽度
	private int hSpace,vSpace;
	private int mWidthSpecSize;
	private int mHeightSpecSize;
	private Context mContext;
	private KdsGridAdapter mKdsGridAdapter;
	
	private boolean hasBottomLine;
	
	public KdsGritLayout(Context context) {
		this(context,null);
	}
	
	public KdsGritLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
		// The divider width string is parsed as dp and converted to pixels; a non-numeric value
		// throws NumberFormatException.
		hSpace=DensityUtil.dip2px(AppContextHolder.getContext(), Float.parseFloat(ResourceUtils.getString(R.string.hq_grit_layout_item_divider_width)));
		vSpace=DensityUtil.dip2px(AppContextHolder.getContext(), Float.parseFloat(ResourceUtils.getString(R.string.hq_grit_layout_item_divider_width)));

		hasBottomLine=true;
		mContext = context;
	}
	
	// 将底色 作为N宫格分割线的颜色
	public void setGridLineColor(int color)
	{
		setBackgroundColor(color);
	}

	//擦除底部分割线
	public void deleteBottomLine() {
		hasBottomLine=false;
	}

	public View creatChildView(View view)
	{
		// onMeasure casts every child's params to GridLayoutParams, so children must be added
		// through here or carry those params.
		view.setLayoutParams(new GridLayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));          
		this.addView(view);
		return view;
	}

	public void setHangLieCount(int hang,int lie)
	{
		// lie_count must be positive (it divides child indices), and hang_count too when a child
		// measures zero height; nothing is re-laid out until the next measure pass.
		hang_count=hang;
		lie_count=lie;
	}
	
	public void setSpace(int width,int height){
		// Pixel gaps that replace the resource default.
		hSpace=width;
		vSpace=height;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The dimensions set here are replaced by setMeasuredDimension at the end.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);          
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);          
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);          
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        
		int childCount = this.getChildCount();
		int allHeight = 0;

		// 布局
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);

			
			// 指定子视图尺寸
			child.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
			
			int childW = child.getMeasuredWidth();
			int childH = child.getMeasuredHeight();

			GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
			// With lie_count 2, child 3 lands at cellx 1, celly 1.
			lp.cellx = i % lie_count;
			lp.celly = i / lie_count;

			//单元格的宽与高
			if (lp.cellx==lie_count-1) {//最后一个元素不+1
				// Width 301, hSpace 1, two columns: the last column gets (301 - 1) / 2 = 150 and
				// the others 151.
				lp.width = (wSpecSize - hSpace*(lie_count-1) ) / lie_count;
			}else {
				lp.width = (wSpecSize - hSpace*(lie_count-1) ) / lie_count+1;
			}
			if (childH<=0) {
				// Height 200, vSpace 1, two rows gives each child (200 - 1) / 2 = 99.
				lp.height = (hSpecSize - vSpace*(hang_count-1))/hang_count;
			}else
				lp.height=childH;

			//左上角坐标
			lp.x = lp.cellx* (lp.width+hSpace);
			lp.y = lp.celly* (lp.height+vSpace);

			child.setLayoutParams(lp);

			//取s所有子视图累加后的高度用于设置当前Viewmeasure宽度和高度
			if (lp.cellx==0) {
				// Only first-column children add, once per row, and every row except the last adds
				// 1 px: two rows of 99 give 99 + 1 + 99 = 199.
				if (lp.celly==hang_count-1) {
					allHeight=allHeight+lp.height;
				}else {
					allHeight=allHeight+lp.height+1;
				}
			}
		}
		
		// With the bottom line kept, gaps are added: 199 + 1 * (2 - 1) = 200; width always takes
		// the spec size.
		setMeasuredDimension(wSpecSize, hasBottomLine?allHeight+vSpace*(hang_count-1):allHeight);

	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions come from onMeasure and are relative to this view, so l, t, r and b are not
        // used.
        int childCount = this.getChildCount();          
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
			child.layout(lp.x, lp.y, lp.x+lp.width, lp.y+lp.height);
		}

	}
	
	
	/**
	 * Only links the adapter to this layout; children appear once onDataChanged runs.
	 */
	public void setAdapter(KdsGridAdapter mKdsGridAdapter)
	{
		this.mKdsGridAdapter=mKdsGridAdapter;
		mKdsGridAdapter.setGritLayout(this);
	}
	
	public void onDataChanged()
	{
           int  mChildCount= this.getChildCount();
		if (mKdsGridAdapter!=null) {
			// Existing children are rebound in place and the view getView returns for them is
			// ignored; children beyond the adapter count are not removed.
			for (int i = 0; i < mKdsGridAdapter.getCount(); i++) {
				if (i<mChildCount) {
					mKdsGridAdapter.getView(i,this.getChildAt(i), this );
				}else{
					// getChildAt returns null past the last child, so the adapter is handed no
					// view to reuse here.
					creatChildView(mKdsGridAdapter.getView(i,this.getChildAt(i), this ));	
				}
			}
		}
	}
	
	
	 public static class GridLayoutParams extends ViewGroup.LayoutParams          
	    {          
	        /**
	         * cellx and celly are grid column and row; x and y are the pixel top-left written by
	         * onMeasure.
	         */
	        int cellx, celly;          
	        int x, y;          
	                  
	        public GridLayoutParams(int w,int h)          
	        {          
	            super(w, h);          
	        }          
	                  
	        public GridLayoutParams(LayoutParams lp)          
	        {          
	            super(lp);          
	        }          
	    }
	 
	
}
