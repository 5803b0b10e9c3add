/*
 * Draws a centred quote card on a skin-coloured background, row by row: a title, a large centre
 * figure, a stock name, and a change line that joins zdStr and zdfStr with two spaces. setData and
 * setColor replace the texts and colours and call invalidate, so onDraw runs drawMethod again with
 * the new state. One shared titlePaint is resized and recoloured before each row, so each row must
 * set its size before measuring its text. When the spec is not exact, onMeasure builds the height
 * from the dimension resources, while the width comes only from an EXACTLY spec.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.common.android.resources.ResourceUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

public class BaseDataView extends View implements View.OnClickListener
{
	/**
	 * Sizes are read from dimension resources once per instance, when the fields initialise.
	 */
	protected final int titleSize = ResourceUtils.getDimen(R.dimen.base_data_view_title_size);
	protected final int centerTextSize = ResourceUtils.getDimen(R.dimen.base_data_view_center_title_size);
	protected final int stockNameSize = ResourceUtils.getDimen(R.dimen.base_data_view_stockName_size);
	protected final int summayTextSize = ResourceUtils.getDimen(R.dimen.base_data_view_summary_title_size);
	protected final int sanjiaoLenSize = ResourceUtils.getDimen(R.dimen.base_data_view_sanjiao_size);
	protected final int padding = ResourceUtils.getDimen(R.dimen.base_data_view_padding_size);
	/**
	 * Twice the base padding; only measureHeight uses it.
	 */
	protected final int padding1 = padding * 2;
	protected final int paddingTopBottom = ResourceUtils.getDimen(R.dimen.base_data_view_padding_top_down_size);
	protected final int digitalSpacing = ResourceUtils.getDimen(R.dimen.base_data_view_digital_spacing);

	/**
	 * These texts are drawn until setData is first called.
	 */
	protected String titleStr = "上证指数";
	protected String centerTtitleStr = "2234.56";
	protected String stockNameStr = "金证股份";
	protected String zdStr = "+33.89";
	protected String zdfStr = "+3.89%";
	/**
	 * Every colour field below starts from this skin colour, read once when the view is created;
	 * setColor overrides them.
	 */
	protected final int defaultColor = SkinManager.getColor("hqMode_stockNameCode_textcolor");

	protected int titleColor = defaultColor;
	protected int centerTtitleColor = defaultColor;
	protected int stockNameColor = defaultColor;
	protected int zdColor = defaultColor;
	protected int zdfColor = defaultColor;
	protected int sanjiaoType = 1; // 1为上，-1为下，0为平

	protected Paint titlePaint = new Paint();

	public void setData(String titleStr1, String centerTtitleStr1, String stockNameStr1, String zdStr1, String zdfStr1)
	{
		// Each null argument becomes an empty string, so measureText and drawText in drawMethod
		// are never given null.
		this.titleStr = this.getStr(titleStr1);
		this.centerTtitleStr = this.getStr(centerTtitleStr1);
		this.stockNameStr = this.getStr(stockNameStr1);
		this.zdStr = this.getStr(zdStr1);
		this.zdfStr = this.getStr(zdfStr1);
		this.invalidate();
	}

	public void setColor(int colorTitleStr, int TtitleStr1, int colorStockNameStr, int colorZdStr, int colorZdfStr)
	{
		titleColor = colorTitleStr;
		centerTtitleColor = TtitleStr1;
		stockNameColor = colorStockNameStr;
		zdColor = colorZdStr;
		zdfColor = colorZdfStr;
		this.invalidate();
	}

	protected String getStr(String titleStr2)
	{
		if (titleStr2 == null)
		{
			return "";
		}
		return titleStr2;
	}

	protected Paint linePaint;

	public BaseDataView(Context context)
	{
		this(context, null);
	}

	public BaseDataView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// This colour is replaced for every row in drawMethod.
		titlePaint.setColor(0xff3e3e3e);
		titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setAntiAlias(true);
		titlePaint.setFilterBitmap(true);

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);
		linePaint.setFilterBitmap(true);
		linePaint.setStrokeWidth(0.5f);
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawMethod(canvas);
	}

	protected void drawMethod(Canvas canvas)
	{
		// The skin background is read again on every draw, so a theme change shows at the next
		// redraw.
		canvas.drawColor(SkinManager.getColor("contentBackgroundColor"));
		// allContentHeight sums the row sizes plus one padding, and titleY is half the spare
		// height in integer arithmetic: height 200 and content 100 give titleY 50.
		int allContentHeight = this.titleSize + this.padding + this.centerTextSize + this.stockNameSize
				+ this.summayTextSize;
		titlePaint.setTextSize(titleSize);
		titlePaint.setColor(titleColor);
		// Each row is centred by halving the width left over after its text: width 300 and text
		// width 60 give x 120.
		float titleX = (this.getWidth() - this.titlePaint.measureText(titleStr)) / 2.0f;
		float titleY = (this.getHeight() - allContentHeight) / 2;
		// The title baseline sits titleSize below titleY, raised by digitalSpacing.
		canvas.drawText(titleStr, titleX, titleSize + titleY - this.digitalSpacing, titlePaint);

		linePaint.setColor(0xffdddddd);
		// 画中部个股所属标题数字
		titlePaint.setTextSize(centerTextSize);
		titlePaint.setColor(centerTtitleColor);
		linePaint.setColor(centerTtitleColor);
		titleX = (this.getWidth() - this.titlePaint.measureText(centerTtitleStr)) / 2.0f;
		// The centre figure's baseline is centerTextSize below the title's bottom.
		canvas.drawText(centerTtitleStr, titleX, titleSize + titleY + centerTextSize, titlePaint);

		titlePaint.setTextSize(stockNameSize);
		titlePaint.setColor(stockNameColor);
		titleX = (this.getWidth() - this.titlePaint.measureText(stockNameStr)) / 2.0f;
		// The stock name adds its own size plus one padding below the centre figure.
		canvas.drawText(stockNameStr, titleX, titleSize + titleY + centerTextSize + stockNameSize + padding,
				titlePaint);

		titlePaint.setTextSize(summayTextSize);
		titlePaint.setColor(zdColor);
		// The change line is drawn as one string, so x subtracts the widths of both parts, the
		// second including the two separating spaces, before halving.
		titleX = (this.getWidth() - this.titlePaint.measureText(zdStr) - this.titlePaint.measureText("  " + zdfStr)) / 2.0f;
		// Its baseline is allContentHeight below titleY, pushed down by digitalSpacing.
		canvas.drawText(zdStr + "  " + zdfStr, titleX, allContentHeight + titleY + digitalSpacing, titlePaint);

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	protected int measureWidth(int measureSpec)
	{
		int result = 0;

		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		// Only an EXACTLY spec yields a width; otherwise result stays 0, because min(0, size) is 0
		// under AT_MOST.
		if (mode == MeasureSpec.EXACTLY)
		{
			result = size;
		}
		else
		{
			result = 0;
			if (mode == MeasureSpec.AT_MOST)
			{
				result = Math.min(result, size);
			}
		}

		return result;
	}

	protected int measureHeight(int measureSpec)
	{
		int mode = MeasureSpec.getMode(measureSpec);
		float top = (int) titlePaint.ascent();
		int size = MeasureSpec.getSize(measureSpec);
		int result = 0;
		if (mode == MeasureSpec.EXACTLY)
		{
			result = size;
		}
		else
		{
			// When the spec is not exact, the height is both top and bottom margins, the title,
			// padding1, the centre figure, one padding and the change line. For example
			// 10+14+10+30+5+12+10 gives 91, which AT_MOST 80 clamps to 80.
			result = paddingTopBottom + titleSize + padding1 + centerTextSize + padding + summayTextSize
					+ paddingTopBottom;

			if (mode == MeasureSpec.AT_MOST)
			{
				result = Math.min(result, size);
			}
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Every action is passed to the View implementation, so normal click dispatch still
		// applies.
		return super.onTouchEvent(event);

	}

	@Override
	public void onClick(View v)
	{
		// Only reports the click to NBSEventTrace; the view does nothing else.
		NBSEventTrace.onClickEvent(v);
		
	}

	@Override
	public void setOnClickListener(OnClickListener l)
	{
		super.setOnClickListener(l);
	}

}
