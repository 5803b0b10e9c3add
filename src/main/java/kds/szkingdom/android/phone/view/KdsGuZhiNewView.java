/*
 * Displays one quote tile with a title, a central value, a change and a change rate, plus an
 * optional up or down triangle. setValues fills the four texts and, when the triangle config flag
 * is on, picks the arrow from the sign in the rate text. setColors applies the text colors, and a
 * config flag can replace the two change colors with a skin color. position is only stored for
 * callers to read back.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsGuZhiNewView extends LinearLayout {

	private int position;
	private TextView mTitle;
	private TextView mZdTextView;
	private TextView mZdfTextView;
	private TextView mCenterView;

	private ImageView mCenterImageFlag;

	public KdsGuZhiNewView(Context context) {
		this(context, null);
	}

	public KdsGuZhiNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.hq_new_user_stock_dapan, this, true);
		triangleView_arrow = (TriangleView) findViewById(R.id.triangleView_arrow);
		mTitle = (TextView) findViewById(R.id.Title);
		mCenterView = (TextView) findViewById(R.id.center);
		mZdTextView = (TextView) findViewById(R.id.zdTextView);
		mZdfTextView = (TextView) findViewById(R.id.zdfTextView);
		mCenterImageFlag = (ImageView) findViewById(R.id.centerImageFlag);
		// Hidden here and never shown again by this class.
		mCenterImageFlag.setVisibility(View.GONE);
	}
	private TriangleView triangleView_arrow;
	
	
	public void setValues(String title, String center, String zd, String zdf) {
		mTitle.setText(toDisplayText(title));
		
		mCenterView.setText(toDisplayText(center));
		
		mZdTextView.setText(toDisplayText(zd));
		mZdfTextView.setText(toDisplayText(zdf));

		// With the flag off, the triangle keeps whatever visibility it already has. "+" is tested
		// first, so "+1.20%" gives an upward arrow and "-0.50%" a downward one. A rate with
		// neither sign, or an empty rate, hides the arrow.
		if(ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_dapan_triangle)) {
			if(!StringUtils.isEmpty(zdf)) {
				triangleView_arrow.setVisibility(View.VISIBLE);
				if (zdf.contains("+")) {
					triangleView_arrow.setDirectionAndColor(true, 0xffff3434);
				} else if (zdf.contains("-")) {
					triangleView_arrow.setDirectionAndColor(false, 0xff009900);
				} else {
					triangleView_arrow.setVisibility(View.GONE);
				}
			} else {
				triangleView_arrow.setVisibility(View.GONE);
			}
		}
	}
	
	@SuppressLint("ResourceAsColor")
	public void setColors(int title_color, int center_color, int zd_color, int zdf_color) {
		
		mTitle.setTextColor(title_color);
		
		mCenterView.setTextColor(center_color);
		
		// With this flag off, the passed zd and zdf colors are ignored and both fields use one
		// skin color.
		if(ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
			mZdTextView.setTextColor(zd_color);
			mZdfTextView.setTextColor(zdf_color);	
		} else {
			//涨跌和涨跌幅使用固定颜色
			mZdTextView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
			mZdfTextView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
		}
	}
	
	public void setTitleColor(int title_color) {
		mTitle.setTextColor(title_color);
	}
	
	/**
	 * Returns the text unchanged. All four fields pass through here before display.
	 */
	private String toDisplayText(String text) {
		return text;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
}
