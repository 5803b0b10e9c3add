/*
 * Shows a round chart and a bar chart inside an inflated layout and fills both with values fixed
 * in loadChartData. The constructor calls that method once, right after finding the two chart
 * views, so no outside data reaches either chart. Calling the public method again builds new lists
 * and hands them to the charts again.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import custom.szkingdom2014.android.phone.R;

import java.util.LinkedList;

import kds.szkingdom.android.phone.util.RoundData;

import org.json.JSONArray;
import org.json.JSONObject;

public class KdsF10ZiJinView extends LinearLayout {
	private KdsRoundView mKdsRoundView;
	private KdsBarChartView mKdsBarChartView;
	/**
	 * Holds the bar entries built by the latest loadChartData call; it is replaced with a new
	 * array on every call.
	 */
	private JSONArray data=null;
	public KdsF10ZiJinView(Context context) {
		this(context, null);
	}
	public KdsF10ZiJinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.kds_hq_f10_zijin_view, this, true);
		mKdsRoundView = (KdsRoundView) findViewById(R.id.krv_jrzj);
		mKdsBarChartView = (KdsBarChartView) findViewById(R.id.kbcv_zlzjc);
		loadChartData();
	}

	
	
	
	/**
	 * 加载图表的数据
	 */
	public void loadChartData() {
		LinkedList<RoundData> dataList = new LinkedList<RoundData>();
		// The four slices are added in this list order; their values 20, 20, 35 and 25 add up to
		// 100.
		dataList.add(new RoundData("4", "散户流入", 20.0, getResources().getColor(R.color.fenshi_f10_sanhuliuru_color)));
		dataList.add(new RoundData("3", "散户流出", 20.0, getResources().getColor(R.color.fenshi_f10_sanhuliuchu_color)));
		dataList.add(new RoundData("1", "主力流出", 35.0, getResources().getColor(R.color.fenshi_f10_zhuliliuchu_color)));
		dataList.add(new RoundData("2", "主力流入", 25.0, getResources().getColor(R.color.fenshi_f10_zhuliliuru_color)));
		mKdsRoundView.setDataSource(dataList);

		// Replaces the bar chart's background with a drawable that holds no bitmap.
		mKdsBarChartView.setBackgroundDrawable(new BitmapDrawable());
		try {
			data = new JSONArray();
			{
				// Each block builds one bar from a name, a value and a color; the one negative
				// value, -600, gets the second color and the four positive ones the first.
				JSONObject data1 = new JSONObject();
				data1.put("name", "03-01");
				data1.put("value", 260);
				data1.put("color", Color.parseColor("#ec3706"));
				data.put(data1);
			}
			{
				JSONObject data1 = new JSONObject();
				data1.put("name", "03-02");
				data1.put("value", 190);
				data1.put("color", Color.parseColor("#ec3706"));
				data.put(data1);
			}
			{
				JSONObject data1 = new JSONObject();
				data1.put("name", "03-03");
				data1.put("value", -600);
				data1.put("color", Color.parseColor("#48be08"));
				data.put(data1);
			}
			{
				JSONObject data1 = new JSONObject();
				data1.put("name", "03-04");
				data1.put("value", 1320);
				data1.put("color", Color.parseColor("#ec3706"));
				data.put(data1);
			}
			{
				JSONObject data1 = new JSONObject();
				data1.put("name", "03-05");
				data1.put("value", 950);
				data1.put("color", Color.parseColor("#ec3706"));
				data.put(data1);
			}
		} catch (Exception e) {
			// If a put throws, data keeps the bars added before the failure and is still passed to
			// setData below.
			e.printStackTrace();
		}
		
		
		mKdsBarChartView.setData(data);
	}
}
