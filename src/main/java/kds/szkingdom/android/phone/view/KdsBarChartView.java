/*
 * Draws a bar chart from a JSON array whose objects carry value, color and name, plus a legend for
 * inflow and outflow. setData stores the array and invalidates; onDraw then scales every bar
 * against the largest absolute value through getBarHeight and getTopNum. Positive values draw bars
 * above an axis three eighths of the way down, negative values draw below it, and value labels go
 * on the opposite side, with names near three quarters of the height.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fennovik.common.android.resources.ResourceUtils;

import custom.szkingdom2014.android.phone.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class KdsBarChartView extends LinearLayout {
	
	private Paint paint;
	private Paint fontPaint;
	private JSONArray data;

	// 画柱形图的起始y坐标，结束y坐标
	private float startHeight = 0;// 以(0,3/8height)为柱形图x轴起始点
	private float endHeight = 0;
	// 流入颜色
	private int inputColor = Color.WHITE;
	// 流出颜色
	private int outputColor = Color.WHITE;

	private float textSize ;
	
	public KdsBarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = context.getResources().getDimension(R.dimen.hq_fenshi_f10_zijin_textsize);
		paint = new Paint();
		paint.setStrokeWidth(2.0f);
		paint.setColor(Color.GRAY);
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.RIGHT);
		paint.setAntiAlias(true);

		fontPaint = new Paint();
		fontPaint.setColor(Color.GRAY);
		fontPaint.setTextSize(textSize);
		fontPaint.setTextAlign(Align.RIGHT);
		fontPaint.setAntiAlias(true);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Restores the text size, because the previous draw left it 2 smaller for the unit label.
		fontPaint.setTextSize(textSize);
		endHeight = (int) -fontPaint.ascent();
		// The axis y is computed in int arithmetic: a 400 px tall view gives 400*3/8 = 150.
		startHeight = getHeight() * 3 / 8;
				fontPaint.setColor(Color.WHITE);
				fontPaint.setTextAlign(Align.RIGHT);
		if (data != null) {
			canvas.drawLine(10, startHeight, getWidth() - 10, startHeight,
					paint);
			final int size = data.length();
			// Each bar is one ninth of four fifths of the width, and bars are spaced two bar
			// widths apart after a margin of one tenth of the width. Example: 900 px wide gives
			// barLen 720/9 = 80 and startLen 90, so bar i spans 90+160i to 170+160i.
			float barLen = getWidth() * 4 / 5 / 9.0f;
			float startLen = getWidth()/10;
			fontPaint.setTextAlign(Align.CENTER);
			for (int i = 0; i < size; i++) {
				fontPaint.setColor(data.optJSONObject(i).optInt("color"));
				fontPaint.setStyle(Style.FILL);

				if (data.optJSONObject(i).optLong("value") < 0) {
					// The legend takes the colour of the last negative item and the last
					// non-negative item; without such an item it keeps the earlier colour, which
					// starts as white.
					outputColor =data.optJSONObject(i).optInt("color");
					canvas.drawRect(startLen + i * barLen * 2, startHeight
							- getBarHeight(data.optJSONObject(i).optLong("value")),
							startLen + i * barLen * 2 + barLen, startHeight - 1,
							fontPaint);
				} else {
					inputColor =data.optJSONObject(i).optInt("color");
					canvas.drawRect(startLen + i * barLen * 2, startHeight - 1,
							startLen + i * barLen * 2 + barLen, startHeight
									- getBarHeight(data.optJSONObject(i).optLong("value")),
							fontPaint);
					
				}
				if (data.optJSONObject(i).optLong("value") > 0) {
					
					fontPaint.setColor(data.optJSONObject(i).optInt("color"));
					canvas.drawText(data.optJSONObject(i).optInt("value")+"",
							startLen + i * barLen * 2 + barLen / 2,
							startHeight + 20+ fontPaint.getTextSize(), fontPaint);

				} else {
					
					fontPaint.setColor(data.optJSONObject(i).optInt("color"));
					canvas.drawText(data.optJSONObject(i).optInt("value")+"",
							startLen + i * barLen * 2 + barLen / 2, startHeight
									- 20 - fontPaint.descent(), fontPaint);

				}
				fontPaint.setColor(Color.WHITE);
				canvas.drawText(data.optJSONObject(i).optString("name"), startLen + i
						* barLen * 2 + barLen / 2, getHeight() * 3 / 4+ fontPaint.getTextSize(), fontPaint);

			}
			
			// The circles are centred at cirlceX, one text size above the bottom, and the labels
			// sit half a text size lower, at circleY.
			fontPaint.setColor(inputColor);
			float circleR = fontPaint.getTextSize() / 2;
			float cirlceX = getHeight() - fontPaint.getTextSize();
			float circleY = getHeight() - fontPaint.getTextSize() + circleR;
			canvas.drawCircle(getWidth()/10, cirlceX, circleR, fontPaint);
			fontPaint.setTextSize(textSize);
			fontPaint.setColor(Color.WHITE);
			canvas.drawText(ResourceUtils.getString(R.string.kds_hq_fenshi_zijingliuru), getWidth()/10 + 2*circleR + fontPaint.getTextSize()*2, circleY, fontPaint);
			fontPaint.setColor(outputColor);
			canvas.drawCircle(getWidth()*2/5, cirlceX, circleR, fontPaint);
			fontPaint.setColor(Color.WHITE);
			canvas.drawText(ResourceUtils.getString(R.string.kds_hq_fenshi_zijingliuchu), getWidth()*2/5 + 2*circleR + fontPaint.getTextSize()*2, circleY, fontPaint);
			

			fontPaint.setTextSize(textSize - 2f);
			
			canvas.drawText("单位(万元)", getWidth()*4/5, circleY, fontPaint);
		}
	}

	/**
	 * 根据数字大小，求相应的 图像 高度
	 */
	private int getBarHeight(long value) {
		// Zero gives a 1 px stub. Any nonzero value makes getTopNum at least its magnitude, so the
		// divisor is never zero. Example: value 500, largest value 1000 and axis at 150 give 75
		// px; a negative value gives a negative height.
		if (value == 0)
			return 1;
		else
			return (int) (value * startHeight / getTopNum());
	}

	/**
	 * 获取所有数字中绝对值最大的值
	 */
	private long getTopNum() {
		long num = 0;
		for (int i = 0; i < data.length(); i++) {
			JSONObject json = data.optJSONObject(i);
			// optLong returns 0 for a missing value, so such items do not raise the maximum.
			if (Math.abs(json.optLong("value")) > num) {
				num = Math.abs(json.optLong("value"));
			}
		}
		return num;
	}

	/**
	 * Replaces the data and requests a redraw; with null, onDraw draws nothing of the chart.
	 */
	public void setData(JSONArray data) {
		this.data = data;
		invalidate();
	}

}
