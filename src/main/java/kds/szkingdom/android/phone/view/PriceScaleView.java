/*
 * Shows how much volume traded at each price. setData draws column titles onto a supplied canvas,
 * sums the amounts reported at each price and feeds the result to an embedded ListView whose
 * adapter renders one row per distinct price, highest first. setData fills map, keys, totalAmount,
 * colorFloat, aDigit and aUnit, which the adapter reads when rows are bound, so setData must run
 * before any row shows. One PriceValue, kFloat, is reused as scratch both for reading input in
 * setData and for formatting in the adapter. refreshList attaches the adapter on first use and
 * afterwards only notifies it.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class PriceScaleView extends LinearLayout
{
	/**
	 * Maps each distinct price to the sum of its amounts; cleared and rebuilt on every setData.
	 */
	private HashMap<Integer, Integer> map;
	/**
	 * Distinct prices in descending order; list position i shows keys.get(i).
	 */
	private ArrayList<Integer> keys;
	private LayoutInflater inflater;
	private ListView listView;
	/**
	 * Scratch value shared by setData and bindRow; each use reloads or overwrites its fields
	 * before reading them.
	 */
	private PriceValue kFloat;
	private PriceValue colorFloat;
	private int totalAmount;
	private int divisor;
	public int aDigit, aUnit;
	
	public PriceScaleView(Context context)
	{
		super(context);
		inflater = LayoutInflater.from(context);
		listView=new ListView(context);
		listView.setCacheColorHint(ResourceUtils.getColor(R.color.transparent));
		listView.setDivider(null);
		addView(listView,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		kFloat = new PriceValue();
		map = new HashMap<Integer, Integer>();
		keys = new ArrayList<Integer>();
	}

	/**
	 * obj holds an int[] of prices at 0, an int[] of amounts at 1 at least as long, and an Integer
	 * total at 2; clrFloat is the reference each row's price is coloured against.
	 */
	public void setData(Canvas canvas, Rect header, Rect body, Object[] obj, PriceValue clrFloat, int[] infos)
	{
		boolean isNull=(obj[0]==null);
		drawHeader(canvas, header, body, isNull);
		// With no price array only the titles and the empty-data message are drawn, and the list
		// is left as it was.
		if(isNull)
			return;
		int[] price = (int[]) obj[0];
		int[] amount = (int[]) obj[1];
		totalAmount = kFloat.init((Integer) obj[2]).nValue;
		
		divisor = 0;
		colorFloat = clrFloat;

		keys.clear();
		map.clear();
		
		Integer res;
		int maxVal = 0;
		int amountVal = 0;

		// Sum the amounts per price and remember the raw amount of the largest entry
		for (int i = 0, len = price.length; i < len; i++)
		{
			final Integer key_i = price[i];

			// A repeated price adds to its running sum, and only its first appearance is appended
			// to keys, so keys holds no duplicates.
			res = map.get(key_i);
			if (res == null)
			{
				map.put(key_i, kFloat.init(amount[i]).nValue);
				keys.add(key_i);
			}
			else
			{
				res += kFloat.init(amount[i]).nValue;
				map.put(key_i, res);
			}
			
			// kFloat still holds this entry's own amount here, not the running sum.
			if (maxVal < kFloat.nValue)
			{
				maxVal = kFloat.nValue;
				amountVal = amount[i];
			}
		}

		// Ascending sort then reverse gives descending prices: [1020, 1000, 1010] becomes [1020,
		// 1010, 1000].
		Collections.sort(keys);
		Collections.reverse(keys);
		
		// Reloading the largest raw amount yields the digit count and unit that bindRow applies to
		// every row's summed amount, so all rows share one format.
		kFloat.init(amountVal);
		aDigit = kFloat.nDigit;
		aUnit = kFloat.nUnit;

		refreshList();
	}

	/**
	 * Draws the price, amount and percent titles on one baseline a text height below header,
	 * aligned left, centre and right within body.
	 */
	private void drawHeader(Canvas canvas, Rect header, Rect body, boolean isNull)
	{
		Paint strokePaint = new Paint();

		final float textSize = StockDetailPainter.theme_fs_mx_textsize;
		strokePaint.setTextSize(textSize);

		int offsetX = body.left + 5;
		int offsetY = header.bottom + (int) textSize;

		strokePaint.setColor(StockDetailPainter.mTextColor);
		canvas.save();
		strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setAntiAlias(true);
		strokePaint.setFilterBitmap(true);
		strokePaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(ResourceUtils.getString(R.string.kds_hq_trade_hq_price), offsetX, offsetY, strokePaint);
		
		strokePaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(ResourceUtils.getString(R.string.kds_hq_trade_hq_amount), body.centerX() - 5, offsetY, strokePaint);
		
		strokePaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(ResourceUtils.getString(R.string.kds_hq_trade_hq_percent), body.right - 13, offsetY, strokePaint);
		
		// Empty data adds a separator 10 px under the titles and the message a further text height
		// lower.
		if (isNull)
		{
			strokePaint.setColor(0xFF1F262E);
			strokePaint.setStrokeWidth(2);
			canvas.drawLine(header.left, offsetY + 10, header.right, offsetY + 10, strokePaint);
			
			strokePaint.setColor(StockDetailPainter.mTextColor);
			final String text = ResourceUtils.getString(R.string.kds_hq_trade_hq_percent_null_data);
			// Alignment is still RIGHT, so x = left + (width + textWidth) / 2 puts the text's
			// right edge half its width past the centre, which centres it across header.
			canvas.drawText(text, header.left + (header.width() + strokePaint.measureText(text)) / 2, offsetY + 15 + strokePaint.getTextSize(), strokePaint);
		}

		canvas.restore();
	}
	
	private BaseAdapter adapter = new BaseAdapter()
	{
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Rows are recycled: a new row is inflated and its three text views cached in a
			// PriceScaleCellHolder tag; a reused row takes them back from that tag.
			PriceScaleCellHolder holder;
			if (convertView == null)
			{
				holder = new PriceScaleCellHolder();
				convertView = inflater.inflate(R.layout.hq_stock_detail_price_scale_cell, null);
				holder.priceTxt = (TextView) convertView.findViewById(R.id.stock_detail_price_cell_price);
				holder.amountTxt = (TextView) convertView.findViewById(R.id.stock_detail_price_cell_amount);
				holder.percentTxt = (TextView) convertView.findViewById(R.id.stock_detail_price_cell_percent);
				convertView.setTag(holder);
				// Only newly inflated rows need the listener; recycled rows already carry it.
				convertView.setOnClickListener(clickLiteners);
			}
			else
			{
				holder = (PriceScaleCellHolder) convertView.getTag();
			}

			bindRow(position, holder);
			return convertView;
		}
		
		private android.view.View.OnClickListener clickLiteners = new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicks only report the view to NBSEventTrace and do not change the list.
				NBSEventTrace.onClickEvent(v);
			}
		};

		private void bindRow(int position, PriceScaleCellHolder holder)
		{
			final int key = keys.get(position);
			// kFloat holds the price first so applyTrendColor can compare it; its fields are then
			// overwritten with the summed amount and the shared aDigit and aUnit.
			holder.priceTxt.setText(kFloat.init(key).toString());
			applyTrendColor(kFloat, holder.priceTxt);

			final Integer res = map.get(key);
			kFloat.nValue = res;
			kFloat.nDigit = aDigit;
			kFloat.nUnit = aUnit;
			
			holder.amountTxt.setText(kFloat.toString());
			// The amount takes the same up/down colour as its price.
			holder.amountTxt.setTextColor(holder.priceTxt.getCurrentTextColor());

			final int scale = getScale(res);
			// getScale always returns 100, so value is a whole percentage: with res 333 and
			// totalAmount 1000, 33300 / 1000 = 33, and 33 / 100f * 100 gives 33.0, shown as
			// "33.0%". totalAmount must be nonzero or this integer division throws.
			final int value = (res * scale / totalAmount);
			float precent = (float) value / scale * 100;
			
			holder.percentTxt.setText(precent + "%");
			holder.percentTxt.setTextColor(StockDetailPainter.mTextColor);
		}
		
		private int getScale(int value){
			int scale=100;
			return scale;
		}

		// Compare results -1, 0 and 1 pick green, the plain text colour and red; any other result
		// leaves color at 0.
		private void applyTrendColor(PriceValue value, TextView textView)
		{
			int color = 0;
			switch (DecimalMath.compare(value, colorFloat))
			{
			case -1:
				color = StockDetailPainter.clr_fs_green;
				break;
			case 0:
				color = StockDetailPainter.mTextColor;
				break;
			case 1:
				color = StockDetailPainter.clr_fs_red;
				break;
			}
			textView.setTextColor(color);
		}

		@Override
		public int getCount()
		{
			return keys.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}
	};
	
	/**
	 * The first call attaches the adapter; later calls only ask the list to rebind rows from the
	 * refreshed map and keys.
	 */
	private void refreshList()
	{
		final ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}
}
