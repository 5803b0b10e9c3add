package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.common.android.resources.ResourceUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Portrait form of a small index tile showing a title, a central latest value and two change
 * figures from an inflated layout, with the centre icon hidden. setValues passes the four strings
 * straight to their text views. setColors always applies the title and centre colours as given,
 * but uses the change colours only when a boolean resource allows it, falling back to one skin
 * colour for both otherwise. position is a plain value the caller stores and reads back.
 */
public class KdsGuZhiView extends LinearLayout {

	private int position;// 当前控件在顶部布局控件位置

	private TextView mTitle;// 分时指标名称
	private TextView mCenterView;// 中间最新值
	private TextView mZdTextView;// 左边涨跌
	private TextView mZdfTextView;// 右边涨幅
	private ImageView mCenterImageFlag;// 中间图标

	public KdsGuZhiView(Context context) {
		// Delegates so both creation paths inflate and bind the same views.
		this(context, null);

	}

	public KdsGuZhiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.kds_guzhi_view_layout, this, true);
		mTitle = (TextView) findViewById(R.id.Title);
		mCenterView = (TextView) findViewById(R.id.center);
		mZdTextView = (TextView) findViewById(R.id.zdTextView);
		mZdfTextView = (TextView) findViewById(R.id.zdfTextView);
		mCenterImageFlag = (ImageView) findViewById(R.id.centerImageFlag);
		mCenterImageFlag.setVisibility(View.GONE);
	}

	public void setValues(String title, String center, String zd, String zdf) {
		mTitle.setText(asText(title));
		mCenterView.setText(asText(center));
		mZdTextView.setText(asText(zd));
		mZdfTextView.setText(asText(zdf));
	}


	@SuppressLint("ResourceAsColor")
	public void setColors(int titleColor, int center, int zd, int zdf) {
		// The boolean resource is read on every call, so the choice follows the current
		// configuration.
		mTitle.setTextColor(titleColor);
		mCenterView.setTextColor(center);
		// 添加个配置节点，用于配置是否使用后台设置的颜色
		if (ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
			// 由后台设置字体颜色
			mZdTextView.setTextColor(zd);
			mZdfTextView.setTextColor(zdf);
		} else {
			// 字体颜色不使用后台设置，用皮肤配置的颜色
			mZdTextView.setTextColor(SkinManager
					.getColor("hqMode_stockListField_textcolor"));
			mZdfTextView.setTextColor(SkinManager
					.getColor("hqMode_stockListField_textcolor"));
		}
	}
	
	/**
	 * Returns its input unchanged, so a null argument reaches setText as null.
	 */
	private String asText(String str){
		return str;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Only stored here; the caller decides what slot number it records.
	 */
	public void setPosition(int position) {
		this.position = position;
	}
}
