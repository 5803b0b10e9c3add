/*
 * Shows the values of one minute-chart point in five text views: time, latest price, change rate,
 * volume and average price. The constructor inflates the layout into this LinearLayout and looks
 * up each view once, and each setter writes text or colour straight to its view, so callers set
 * every value and colour themselves.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

/**
 * The values of the minute-chart point under the cursor in landscape (time, price, change,
 * volume and average price), shown in place of the period tabs while the cursor is shown.
 */
public class KdsFenshiLandInfoWidget extends LinearLayout {

	private TextView mTimeView;
	private TextView mZuiJinJgView;
	private TextView mZdfView;
	private TextView mCjlView;
	private TextView mJunJiaView;

	public KdsFenshiLandInfoWidget(Context context) {
		// Delegates with null attributes, so both constructors build the same view tree.
		this(context, null);
	}

	public KdsFenshiLandInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this layout makes the inflated views children here, which must happen
		// before the lookups below can find them.
		LayoutInflater.from(context).inflate(R.layout.kds_fenshi_land_info_layout, this, true);
		mTimeView = (TextView) findViewById(R.id.tv_fenshi_info_time);
		mZuiJinJgView = (TextView) findViewById(R.id.tv_fenshi_info_zuijinJg);
		mZdfView = (TextView) findViewById(R.id.tv_fenshi_info_zhangdieFu);
		mCjlView = (TextView) findViewById(R.id.tv_fenshi_info_chengjiaoLiang);
		mJunJiaView = (TextView) findViewById(R.id.tv_fenshi_info_junJia);
	}

	/**
	 * The setters dereference the views found in the constructor, so each id must exist in the
	 * layout.
	 */
	public void setTimeText(String text) {
		mTimeView.setText(text);
	}

	public void setTimeTextColor(int color) {
		mTimeView.setTextColor(color);
	}

	public void setZuiJinChengjiaoJText(String text) {
		mZuiJinJgView.setText(text);
	}

	public void setZuiJinChengjiaoJTextColor(int color) {
		mZuiJinJgView.setTextColor(color);
	}

	public void setZdfText(String text) {
		mZdfView.setText(text);
	}

	public void setZdfTextColor(int color) {
		mZdfView.setTextColor(color);
	}

	public void setCjlText(String text) {
		mCjlView.setText(text);
	}

	public void setCjlTextColor(int color) {
		mCjlView.setTextColor(color);
	}

	public void setJunJiaText(String text) {
		mJunJiaView.setText(text);
	}

	public void setJunJiaTextColor(int color) {
		mJunJiaView.setTextColor(color);
	}
}
