/*
 * Shows one portfolio entry: its name and a profit rate drawn as a sign, a number and a trend
 * icon. The rise and fall colours, name colours and icons come from ColorConfig keys with built-in
 * defaults. setData picks the colour and icon from whether the rate string contains a minus sign,
 * then shows the rate times 100 to two decimals. applyStyle swaps the colours and calls setData
 * again with the last values, so entries already shown are repainted.
 */
package kds.fennovik.homepage.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.commons.util.StringUtils;
import com.fennovik.homepage.android.phone.R;
import com.zentalix.skin.ColorConfig;

import java.text.DecimalFormat;

/**
 * 热门组合投顾item
 * 
 */
public class KdsHomeTouguItemView extends LinearLayout {
	
	private Context mContext;
	private TextView mZHName, mSYLsymbol, mSYLText, mSYLBaifen;
	private View touguDivider, touguItemView;
	private LayoutInflater inflater;
	private ImageView sylImageView;
	private String sylText, zhName;
	
	// 涨跌专属颜色  和组合信息的颜色
	private int hqZColor = ColorConfig.getColor("HqZColor", 0xFFFF3D00);
	private int hqDColor = ColorConfig.getColor("HqDColor", 0xFF0DB14B);
	private int zhNameColor = ColorConfig.getColor("TouGuZuHeName", 0xFF444444);
	private int zhNameBgColor = ColorConfig.getColor("TouGuZuHeNameBgColor", 0xFF24252A);

	public KdsHomeTouguItemView(Context context) {
		this(context, null);
	}

	public KdsHomeTouguItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.kds_homepage_tougu_renqi_item, this);
		initViews();
	}
	
	private void initViews(){
		touguItemView = findViewById(R.id.kds_tougu_new_item);
		touguDivider = findViewById(R.id.kds_tougu_divider);
		sylImageView = (ImageView) findViewById(R.id.iv_tougu_syl);
		mSYLsymbol = (TextView) findViewById(R.id.kds_tougu_symbol);
		mSYLText = (TextView) findViewById(R.id.kds_tougu_syl);
		mSYLBaifen = (TextView) findViewById(R.id.kds_tougu_baifen);
		mZHName = (TextView) findViewById(R.id.kds_tougu_zuhe_name);
		//请求成功赋值前
		mZHName.setTextColor(zhNameColor);
		mZHName.setBackgroundColor(zhNameBgColor);
	}
	
	/**
	 * profitRate must be non-null because contains is called on it directly. The colour and icon
	 * follow the raw string, while the sign shown is decided separately from the formatted number.
	 */
	public void setData(String profitRate, String composName) {
		sylText = profitRate;
		zhName = composName;
		if (!profitRate.contains("-")) {
			setSYLTextColor(hqZColor);
			loadSylImage("kds_tougu_rise.png", R.drawable.kds_tougu_rise);
		} else {
			setSYLTextColor(hqDColor);
			loadSylImage("kds_tougu_slip.png", R.drawable.kds_tougu_slip);
		}
		DecimalFormat df = new DecimalFormat("##0.00");
		// For example, "0.1234" becomes 12.34 and shows "+" and "12.34", and "-0.05" becomes -5.00
		// and shows "-" and "5.00".
		float dft = StringUtils.toFloat(profitRate);
		dft = dft * 100;
		String str = df.format(dft);
		if (str.contains("-")) {
			mSYLsymbol.setText("-");
			// The minus goes into its own text view, so only the digits are written here.
			mSYLText.setText(str.substring(str.indexOf("-") + 1, str.length()));
		} else {
			mSYLsymbol.setText("+");
			mSYLText.setText(str);
		}
		setZHNameText(composName);
	}

	public void applyStyle(int hqZColor, int hqDColor, int zhNameColor, int zhNameBgColor, int dividerColor, Drawable backGround) {
		this.hqZColor = hqZColor;
		this.hqDColor = hqDColor;
		this.zhNameColor = zhNameColor;
		this.zhNameBgColor = zhNameBgColor;
		// Re-binding runs only when setData has stored a non-empty rate, and it applies the new
		// rise and fall colours to the text and icon.
		if (!TextUtils.isEmpty(sylText))
		{
			setData(sylText, zhName);
		}
		mZHName.setTextColor(zhNameColor);
		mZHName.setBackgroundColor(zhNameBgColor);
		touguItemView.setBackgroundDrawable(backGround);
		touguDivider.setBackgroundColor(dividerColor);
		
	}

	private void setZHNameText(String zhName) {
		mZHName.setText(zhName);
	}

	private void setSYLTextColor(int color) {
		mSYLsymbol.setTextColor(color);
		mSYLText.setTextColor(color);
		mSYLBaifen.setTextColor(color);
	}

	private void loadSylImage(String key, int defaultImageId) {
		// ColorConfig looks up an image under the key and falls back to the bundled drawable id.
		ColorConfig.loadImage(mContext, sylImageView, key, defaultImageId);
	}

}
