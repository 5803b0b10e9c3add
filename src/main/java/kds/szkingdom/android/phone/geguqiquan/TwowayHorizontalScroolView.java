/*
 * Pairs two horizontal scroll panes so that they move in opposite directions: scrolling either
 * pane to offset x sends the other to maxWidth − x − horizontalWidth, clamped at zero, with both
 * widths taken from the last measure pass. The same mirroring runs from each pane's scroll
 * callback and from onTouch. Each path then reports the left offset as a LEFT/CENTER/RIGHT status
 * pair and the raw offset pair to the optional listeners. The scroll callbacks also switch the
 * arrow indicators of the activity's details title, while this view's own four arrows change only
 * through the three set…Indicator methods. Content goes in through setLeftView, setCenterView and
 * setRightView, and the left root's width sets the scroll range.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.commons.log.Logger2;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * Description: 左右联动的ScroolView
 */
public class TwowayHorizontalScroolView extends RelativeLayout implements View.OnTouchListener{
	private KdsHorizontalScrollView leftHorizontalScrollView, rightHorizontalScrollView;
	private SVGView leftview_left_arrows, leftview_right_arrows, rightview_left_arrows, rightview_right_arrows;
	private RelativeLayout leftRoot, centerRoot, rightRoot;
	/**
	 * Both are zero until the first onMeasure; maxWidth − horizontalWidth is the scroll range
	 * shared by the two panes.
	 */
	private int horizontalWidth, maxWidth;
	/**
	 * Last known pane positions; while neither is clamped, leftOffX + rightOffX + horizontalWidth
	 * equals maxWidth.
	 */
	private int leftOffX = 0, rightOffX = 0;
	private OnScrollEndStatusListener onScrollEndStatusListener;
	private OnScrollOffsetListener onScrollOffsetListener;
	private boolean isSupportIndicator=false;//是否显示指示  true：是  false：否
	/**
	 * Stays false until a measure pass sees a positive viewport width and content wider than it.
	 */
	private boolean hasInitialScroll = false;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public TwowayHorizontalScroolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.kds_widget_twoway_horizontal_scrool_view, this, true);
		leftHorizontalScrollView = (KdsHorizontalScrollView) findViewById(R.id.left_horizontalscrollview);
		leftHorizontalScrollView.setOnScrollListener(new KdsHorizontalScrollView.ScrollChangedListener() {
			@Override
			public void onScrolled(int l, int t, int oldl, int oldt) {
				leftRoot.getMeasuredWidth();
				// Worked example: maxWidth 800 and horizontalWidth 300 give a range of 500, so
				// left scrollX 200 sends the right pane to 800 − 200 − 300 = 300.
				int scrollX = leftOffX = leftHorizontalScrollView.getScrollX();
				rightOffX = maxWidth - scrollX - horizontalWidth;
				// Content no wider than the viewport, or a stale width, would otherwise give a
				// negative target.
				if (rightOffX < 0) {
					rightOffX = 0;
				}
				
				scrollRightTo(rightOffX, 0);
				onScrollEndStatus(leftOffX);
				if (onScrollOffsetListener != null) {
					onScrollOffsetListener.onScrollOffsetChanged(leftOffX, rightOffX);
				}
				// These calls go to the details title through the activity's static accessor, not
				// to this view's arrows: at the left pane's end the outer arrows show, at its
				// start the inner ones, and in between all four.
				if(scrollX>=maxWidth - horizontalWidth){
					KdsGgqqDetailsActivity.getDetailsTitle().setInsideIsSupportIndicator(false);
					KdsGgqqDetailsActivity.getDetailsTitle().setOutsideIsSupportIndicator(true);
				}else if(scrollX<=0){
					KdsGgqqDetailsActivity.getDetailsTitle().setOutsideIsSupportIndicator(false);
					KdsGgqqDetailsActivity.getDetailsTitle().setInsideIsSupportIndicator(true);
				}else{//三角 都亮
					KdsGgqqDetailsActivity.getDetailsTitle().setIsSupportIndicator(true);
				}
				Logger2.log("tag","leftHorizontalScrollView:  x:  "+scrollX+
						"maxWidth - horizontalWidth:  " +(maxWidth - horizontalWidth));
			}

		});

		leftRoot = (RelativeLayout) findViewById(R.id.left_root);
		
		leftview_left_arrows = (SVGView) findViewById(R.id.leftview_left_arrows);
		leftview_left_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_left_arrows"), null);
		
		leftview_right_arrows = (SVGView) findViewById(R.id.leftview_right_arrows);
		leftview_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_right_arrows"), null);

		centerRoot = (RelativeLayout) findViewById(R.id.center_root);
		rightHorizontalScrollView = (KdsHorizontalScrollView) findViewById(R.id.right_horizontalscrollview);
		rightHorizontalScrollView.setOnScrollListener(new KdsHorizontalScrollView.ScrollChangedListener() {
			@Override
			public void onScrolled(int l, int t, int oldl, int oldt) {
				leftRoot.getMeasuredWidth();
				// The same mirroring in reverse; the end checks below use the derived leftOffX, so
				// both listeners choose the same arrows for the same position.
				rightOffX = rightHorizontalScrollView.getScrollX();
				leftOffX = maxWidth - rightOffX - horizontalWidth;
				if (leftOffX < 0) {
					leftOffX = 0;
				}
				scrollLeftTo(leftOffX, 0);
				onScrollEndStatus(leftOffX);
				if (onScrollOffsetListener != null) {
					onScrollOffsetListener.onScrollOffsetChanged(leftOffX, rightOffX);
				}
				
				if(leftOffX>=maxWidth - horizontalWidth){
					KdsGgqqDetailsActivity.getDetailsTitle().setInsideIsSupportIndicator(false);
					KdsGgqqDetailsActivity.getDetailsTitle().setOutsideIsSupportIndicator(true);
				}else if(leftOffX<=0){
					KdsGgqqDetailsActivity.getDetailsTitle().setOutsideIsSupportIndicator(false);
					KdsGgqqDetailsActivity.getDetailsTitle().setInsideIsSupportIndicator(true);
				}else{//三角 都亮
					KdsGgqqDetailsActivity.getDetailsTitle().setIsSupportIndicator(true);
				}
				
				Logger2.log("tag","rightHorizontalScrollView:  " +
						"leftOffX:  " +leftOffX+
						"maxWidth - horizontalWidth:  " +(maxWidth - horizontalWidth));
			}
		});

		rightRoot = (RelativeLayout) findViewById(R.id.right_root);
		rightview_left_arrows = (SVGView) findViewById(R.id.rightview_left_arrows);
		rightview_left_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_left_arrows"), null);
		
		rightview_right_arrows = (SVGView) findViewById(R.id.rightview_right_arrows);
		rightview_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_right_arrows"), null);

		// Each call gets false, so all four arrows start INVISIBLE.
		setIsSupportIndicator(false);
		setOutsideIsSupportIndicator(false);
		setInsideIsSupportIndicator(false);
		
	}

	public TwowayHorizontalScroolView(Context context, AttributeSet attrs, int defStyleAttr) {
		// Delegates to the two-argument constructor, so inflation and listener wiring happen once;
		// defStyleAttr is not passed on.
		this(context, attrs);
	}
	
	public void setOnScrollEndStatusListener(OnScrollEndStatusListener onScrollEndStatusListener){
		this.onScrollEndStatusListener = onScrollEndStatusListener;
	}
	public void setOnScrollOffsetListener(OnScrollOffsetListener onScrollOffsetListener){
		this.onScrollOffsetListener = onScrollOffsetListener;
	}
	
	public TwowayHorizontalScroolView(Context context) {
		this(context, null);
	}
	
	/**
	 * 是否支持画三角指示器
	 */
	public void setIsSupportIndicator(boolean isSupport) {
		this.isSupportIndicator=false;
		// true shows all four arrows, false hides all four.
		if(isSupport){
			leftview_left_arrows.setVisibility(View.VISIBLE);
			leftview_right_arrows.setVisibility(View.VISIBLE);
			rightview_left_arrows.setVisibility(View.VISIBLE);
			rightview_right_arrows.setVisibility(View.VISIBLE);
			
		}else{
			leftview_left_arrows.setVisibility(View.INVISIBLE);
			leftview_right_arrows.setVisibility(View.INVISIBLE);
			rightview_left_arrows.setVisibility(View.INVISIBLE);
			rightview_right_arrows.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 是否支持画三角指示器
	 */
	public void setInsideIsSupportIndicator(boolean isSupport) {
		this.isSupportIndicator=false;
		// true shows only the inner pair, the left pane's right arrow and the right pane's left
		// arrow; false hides all four.
		if(isSupport){
			leftview_left_arrows.setVisibility(View.INVISIBLE);
			leftview_right_arrows.setVisibility(View.VISIBLE);
			rightview_left_arrows.setVisibility(View.VISIBLE);
			rightview_right_arrows.setVisibility(View.INVISIBLE);
			
		}else{
			leftview_left_arrows.setVisibility(View.INVISIBLE);
			leftview_right_arrows.setVisibility(View.INVISIBLE);
			rightview_left_arrows.setVisibility(View.INVISIBLE);
			rightview_right_arrows.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 是否支持画三角指示器
	 */
	public void setOutsideIsSupportIndicator(boolean isSupport) {
		this.isSupportIndicator=false;
		// true shows only the outer pair, the left pane's left arrow and the right pane's right
		// arrow; false hides all four.
		if(isSupport){
			leftview_left_arrows.setVisibility(View.VISIBLE);
			leftview_right_arrows.setVisibility(View.INVISIBLE);
			rightview_left_arrows.setVisibility(View.INVISIBLE);
			rightview_right_arrows.setVisibility(View.VISIBLE);
			
		}else{
			leftview_left_arrows.setVisibility(View.INVISIBLE);
			leftview_right_arrows.setVisibility(View.INVISIBLE);
			rightview_left_arrows.setVisibility(View.INVISIBLE);
			rightview_right_arrows.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first so the widths read below come from this pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		maxWidth = leftRoot.getMeasuredWidth();
		// Until the content is first wider than the view, each layout sends the left pane to its
		// end and leftOffX is set to that end position. Later passes keep the user's position.
		horizontalWidth = leftHorizontalScrollView.getMeasuredWidth();
		if (!hasInitialScroll) {
			leftHorizontalScrollView.smoothScrollTo(maxWidth, 0);
			leftOffX = maxWidth - horizontalWidth;
			// If content is narrower than the viewport, leftOffX comes out negative, for example
			// 200 − 300 = −100, which onScrollEndStatus reports as LEFT/RIGHT.
			if (horizontalWidth > 0 && maxWidth > horizontalWidth) {
				hasInitialScroll = true;
			}
		}
		// Status is sent on every measure pass, so the status listener also fires on relayouts
		// with no scroll.
		onScrollEndStatus(leftOffX);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		// Same mirroring as the scroll callbacks, read at touch time; the details title's
		// indicators are not changed on this path.
		if (v.getId() == R.id.left_horizontalscrollview) {
			leftOffX = leftHorizontalScrollView.getScrollX();
			rightOffX = maxWidth - leftOffX - horizontalWidth;
			if (rightOffX < 0) {
				rightOffX = 0;
			}
			scrollRightTo(rightOffX, 0);
		} else if (v.getId() == R.id.right_horizontalscrollview) {
			rightOffX = rightHorizontalScrollView.getScrollX();
			leftOffX = maxWidth - rightOffX - horizontalWidth;
			if (leftOffX < 0) {
				leftOffX = 0;
			}
			scrollLeftTo(leftOffX, 0);
		}
		Logger2.log("tag", "leftOffX: " + leftOffX + ",rightOffX:" + rightOffX
				+ ",horizontalWidth:" + horizontalWidth + ",maxWidth:" + maxWidth);
		onScrollEndStatus(leftOffX);
		if (onScrollOffsetListener != null) {
			onScrollOffsetListener.onScrollOffsetChanged(leftOffX, rightOffX);
		}
		// Returning false leaves the event unconsumed so the touched pane still handles its own
		// scrolling.
		return false;
	}

	/**
	 * Maps a left-pane offset to a status pair whose two values are opposite ends: l ≤ 0 gives
	 * LEFT/RIGHT, l ≥ range gives RIGHT/LEFT, anything else CENTER/CENTER. With range 500, l = 500
	 * gives RIGHT/LEFT; with range 0 and l = 0 the first test wins and gives LEFT/RIGHT.
	 */
	public void onScrollEndStatus(int l) {
		ScrollStatus left = ScrollStatus.CENTER;
		ScrollStatus right = ScrollStatus.CENTER;
		if (l <= 0) {
			left = ScrollStatus.LEFT;
			right = ScrollStatus.RIGHT;
		} else if (l >= maxWidth - horizontalWidth) {
			left = ScrollStatus.RIGHT;
			right = ScrollStatus.LEFT;
		}
		Logger2.log("tag", "leftStatus:" + left + ", rightStatus:" + right);

		if (onScrollEndStatusListener != null) {
			onScrollEndStatusListener.onScrollStatusChanged(left, right);
		}
	}

	@SuppressLint("NewApi")
	public void scrollLeftTo(int l, int t) {
		// The t argument is ignored; the vertical target is always 0.
		leftHorizontalScrollView.smoothScrollTo(l, 0);
	}

	@SuppressLint("NewApi")
	public void scrollRightTo(int l, int t) {
		rightHorizontalScrollView.smoothScrollTo(l, 0);
	}

	public int getLeftOffX() {
		return leftOffX;
	}

	public int getRightOffX() {
		return rightOffX;
	}

	public void setLeftView(View view) {
		// Views added here change leftRoot's width, which becomes maxWidth on the next measure
		// pass and so sets the scroll range.
		leftRoot.addView(view);
	}

	public void setCenterView(View view) {
		centerRoot.addView(view);
	}
	
	public void setRightView(View view) {
		rightRoot.addView(view);
	}

	public interface OnScrollEndStatusListener {
		/**
		 * Receives the left and right pane statuses after each measure pass, scroll callback and
		 * handled touch.
		 */
		public void onScrollStatusChanged(ScrollStatus leftStatus, ScrollStatus rightStatus);
	}
	
	public interface OnScrollOffsetListener {
		void onScrollOffsetChanged(int offLeft, int offRight);
	}

	/**
	 * Which end a pane sits at; CENTER means neither end.
	 */
	public enum ScrollStatus {
		LEFT, CENTER, RIGHT,
	}

}
