/*
 * Builds the three panes of a scrollable details table from parallel text and colour grids, and
 * passes them to the parent through setLeftView, setCenterView and setRightView. Each setter makes
 * a vertical layout with one horizontal row per data row. Cells are split by vertical divider
 * views, rows by horizontal ones, and null or empty input leaves the pane as it was. Left and
 * right rows get a ChildClickHandler holding the row index and side, which forwards taps to the
 * listener set with setOnLeftRightChildClickListener. Side-pane cell widths come from
 * getHalfShowWidth, which reads the current display width.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import kds.szkingdom.android.phone.widget.KdsGritLayout;
import kds.szkingdom.commons.android.theme.SkinManager;


public class KdsGgqqDetailsHorizontalScroolView extends TwowayHorizontalScroolView {
	private Context mContext;
	/**
	 * Pixels of padding above and below every cell's text.
	 */
	private final int panddingTop = 20;
	/**
	 * Divider thickness in pixels, used both for vertical lines between cells and horizontal lines
	 * between rows.
	 */
	private int lineWidth=3;
	/**
	 * May be null; ChildClickHandler checks it before dispatching.
	 */
	public OnLeftRightChildClickListener mOnLeftChildClickListener;
	public KdsGgqqDetailsHorizontalScroolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public KdsGgqqDetailsHorizontalScroolView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}
	public KdsGgqqDetailsHorizontalScroolView(Context context) {
		this(context, null);
	}

	/**
	 * The column count is read from row 0, so every row of dataLeft and leftColor needs at least
	 * that many entries, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public void setLeftData(String[][] dataLeft, int[][] leftColor) {
		if (dataLeft != null && dataLeft.length > 0) {
			LinearLayout leftMainView = new LinearLayout(mContext);
			leftMainView.setOrientation(LinearLayout.VERTICAL);
			leftMainView.setGravity(Gravity.CENTER);
			leftMainView
					.setLayoutParams(new KdsGritLayout.GridLayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			leftMainView.setBackgroundColor(0xff1c1c1c);

			int dataLen = dataLeft.length;
			int lineLength = dataLeft[0].length;

			for (int i = 0; i < dataLen; i++) {
				LinearLayout leftContent = new LinearLayout(mContext);
				leftContent.setOrientation(LinearLayout.HORIZONTAL);
				leftContent.setGravity(Gravity.CENTER);
				leftContent
						.setLayoutParams(new KdsGritLayout.GridLayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				leftContent.setGravity(Gravity.CENTER);
				// The handler carries the data row index i, not the child position; children
				// alternate row and divider, so row i sits at child 2*i.
				leftContent.setOnClickListener(new ChildClickHandler(i,"left"));
				for (int j = 0; j < lineLength; j++) {

					TextView leftText = new TextView(mContext);
					// Each side cell is a fifth of the screen: a 1080 px wide display gives 432 /
					// 2 = 216 px.
					leftText.setLayoutParams(new KdsGritLayout.GridLayoutParams(
							getHalfShowWidth()/2, LinearLayout.LayoutParams.WRAP_CONTENT));
					leftText.setPadding(0, panddingTop, 0, panddingTop);
					leftText.setGravity(Gravity.CENTER);
					leftText.setText(dataLeft[i][j]);
					leftText.setTextColor(leftColor[i][j]);
					
					View line = new View(mContext);
					line.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
					line.setLayoutParams(new KdsGritLayout.GridLayoutParams(
							lineWidth,LinearLayout.LayoutParams.FILL_PARENT));
					
					leftContent.addView(leftText);
					// Dividers follow each cell here, while setRightData puts them before each
					// cell, so both panes have a line on the side facing the centre.
					leftContent.addView(line);
				
				}
				// A horizontal separator follows every row, including the last.
				View line = new View(mContext);
				line.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
				line.setLayoutParams(new KdsGritLayout.GridLayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,lineWidth));
				
				leftMainView.addView(leftContent);
				leftMainView.addView(line);

			}

			setLeftView(leftMainView);
		}
	}

	public void setOnLeftRightChildClickListener(
			OnLeftRightChildClickListener onKdsLongClickListener) {
		mOnLeftChildClickListener = onKdsLongClickListener;
	}
	
	/**
	 * Centre cells wrap their text rather than using a fixed width; they have no vertical dividers
	 * and no click handler.
	 */
	public void setCenterData(String[][] centerData, int[][] centerColor) {
		if (centerData != null && centerData.length > 0) {
			LinearLayout centerMainView = new LinearLayout(mContext);
			centerMainView.setOrientation(LinearLayout.VERTICAL);
			centerMainView
					.setLayoutParams(new KdsGritLayout.GridLayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			centerMainView.setGravity(Gravity.CENTER);
			centerMainView.setBackgroundColor(0xff2c2c2c);
			
			int dataLen = centerData.length;
			int lineLength = centerData[0].length;
			for (int i = 0; i < dataLen; i++) {
				LinearLayout leftContent = new LinearLayout(mContext);
				leftContent.setOrientation(LinearLayout.HORIZONTAL);
				leftContent
						.setLayoutParams(new KdsGritLayout.GridLayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				leftContent.setGravity(Gravity.CENTER);
				
				for (int j = 0; j < lineLength; j++) {

					TextView centerText = new TextView(mContext);
					centerText.setLayoutParams(new KdsGritLayout.GridLayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					centerText.setPadding(0, panddingTop, 0, panddingTop);
					centerText.setText(centerData[i][j]);
					centerText.setTextColor(centerColor[i][j]);
					
					leftContent.addView(centerText);
				}
				View line = new View(mContext);
				line.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
				line.setLayoutParams(new KdsGritLayout.GridLayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,lineWidth));
				
				centerMainView.addView(leftContent);
				centerMainView.addView(line);
			}

			setCenterView(centerMainView);
		}
	}

	public void setRightData(String[][] rightData, int[][] rightColor) {
		if (rightData != null && rightData.length > 0) {
			LinearLayout rightMainView = new LinearLayout(mContext);
			rightMainView.setOrientation(LinearLayout.VERTICAL);
			rightMainView.setGravity(Gravity.CENTER);
			rightMainView.setLayoutParams(new KdsGritLayout.GridLayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			rightMainView.setBackgroundColor(0xff1c1c1c);

			int dataLen = rightData.length;
			int lineLength = rightData[0].length;

			for (int i = 0; i < dataLen; i++) {
				LinearLayout rightContent = new LinearLayout(mContext);
				rightContent.setOrientation(LinearLayout.HORIZONTAL);
				rightContent.setGravity(Gravity.CENTER);
				rightContent
						.setLayoutParams(new KdsGritLayout.GridLayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				rightContent.setGravity(Gravity.CENTER);
				rightContent.setBackgroundColor(0xff1c1c1c);
				// Right rows report taps through onRightChildClick with the same row index.
				rightContent.setOnClickListener(new ChildClickHandler(i,"right"));
				for (int j = 0; j < lineLength; j++) {

					TextView rightText = new TextView(mContext);
					rightText.setLayoutParams(new KdsGritLayout.GridLayoutParams(
							getHalfShowWidth()/2, LinearLayout.LayoutParams.WRAP_CONTENT));
					rightText.setPadding(0, panddingTop, 0, panddingTop);
					rightText.setGravity(Gravity.CENTER);
					rightText.setText(rightData[i][j]);
					rightText.setTextColor(rightColor[i][j]);
					
					View line = new View(mContext);
					line.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
					line.setLayoutParams(new KdsGritLayout.GridLayoutParams(
							lineWidth,LinearLayout.LayoutParams.FILL_PARENT));
					
					// The divider goes before the text, mirroring setLeftData.
					rightContent.addView(line);
					rightContent.addView(rightText);
				}
				
				View line = new View(mContext);
				line.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
				line.setLayoutParams(new KdsGritLayout.GridLayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,lineWidth));
				
				rightMainView.addView(rightContent);
				rightMainView.addView(line);
			}

			setRightView(rightMainView);
		}
	}
	
	/**
	 * position is the data row index passed to ChildClickHandler, not a view index.
	 */
	public interface OnLeftRightChildClickListener{

		public abstract void onLeftChildClick(View view, int position);
		
		public abstract void onRightChildClick(View view, int position);

	}
	
	class ChildClickHandler implements View.OnClickListener {
		int index;
		String leftRight;

		public ChildClickHandler(int i,String left) {
			this.index = i;
			this.leftRight = left;
		}

		@Override
		public void onClick(View v) {
			// The imported tracing agent records the click before it is dispatched.
			NBSEventTrace.onClickEvent(v);
			if(mOnLeftChildClickListener!=null){
				// Only "left" and "right" dispatch; any other side string does nothing.
				if(leftRight.equals("left")){
				
					mOnLeftChildClickListener.onLeftChildClick(v, index);
				}else if(leftRight.equals("right")){
					mOnLeftChildClickListener.onRightChildClick(v, index);
				}
				
			}
		}

	}	
	
	// Two fifths of the screen width
	public int getHalfShowWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The width is read on every call, so cells built after a rotation use the new width.
		// Multiplying before dividing truncates once: 1001 * 2 / 5 = 2002 / 5 = 400.
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		return width *2/5;
	}
	
}
