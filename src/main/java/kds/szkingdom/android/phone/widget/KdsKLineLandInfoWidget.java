/*
 * A panel that shows one K-line bar's values: time, high, open, low, close, change percent and
 * volume. The two-argument constructor inflates its layout into this view and keeps a reference to
 * each value TextView. Each public setter writes either text or a text color into one of those
 * views. The setters depend on the views found by that constructor; the one-argument constructor
 * looks none up.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.common.android.resources.ResourceUtils;

import custom.szkingdom2014.android.phone.R;

/**
 * K线图长按后显示的数据
 */
public class KdsKLineLandInfoWidget extends LinearLayout {

	private Context mContext;
	private TextView mTimeView;
	private TextView mZuigaoJgView;
	private TextView mZdfView;
	private TextView mKaiPanJgView;
	private TextView mZuiDiJgView;
	private TextView mShouPanJgJgView;

	private TextView mChengJiaoLiangView;

	/**
	 * Inflates nothing, so every view field stays null here.
	 */
	public KdsKLineLandInfoWidget(Context context) {
		super(context);
	}

	public KdsKLineLandInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Full width and wrap-content height, set on the widget itself; a parent may later replace
		// these params.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		this.mContext = context;

		LayoutInflater from = LayoutInflater.from(context);
		// attachToRoot true adds the layout's views under this LinearLayout, which is why
		// findViewById on this finds them.
		from.inflate(R.layout.kds_kline_land_info_layout, this, true);

		// 时间
		mTimeView = (TextView) findViewById(R.id.tv_info_time);
		// 价格 最高价格
		mZuigaoJgView = (TextView) findViewById(R.id.tv_info_zuigaoJg);
		// 涨跌幅
		mZdfView = (TextView) findViewById(R.id.tv_info_zhangdieFu);
		// 价格 开盘价格
		mKaiPanJgView = (TextView) findViewById(R.id.tv_info_kaipanJg);

		// 最低价格
		mZuiDiJgView = (TextView) findViewById(R.id.tv_info_zuidiJg);

		// 收盘价格
		mShouPanJgJgView = (TextView) findViewById(R.id.tv_info_shoupanJg);

		// 成交量
		mChengJiaoLiangView = (TextView) findViewById(R.id.tv_info_chengJiaoLiang);
		
		//成交量
		View vv = findViewById(R.id.ll_info_chengJiaoLiang);
		// A boolean config resource decides whether the volume row is shown or removed with GONE,
		// which frees its space.
		vv.setVisibility(ResourceUtils.getBoolean(R.bool.kconfig_isShowHQKLine_chengJiaoLiang) ? View.VISIBLE : View.GONE);
	}

	/**
	 * 修改 时间值
	 * 
	 * @param text
	 */
	public void setTimeText(String text) {
		mTimeView.setText(text);
	}

	/**
	 * 修改 时间颜色
	 * 
	 * @param color
	 */
	public void setTimeTextColor(int color) {
		mTimeView.setTextColor(color);
	}

	/**
	 * 修改 最高价
	 * 
	 * @param text
	 */
	public void setZuiGaoText(String text) {
		mZuigaoJgView.setText(text);
	}

	/**
	 * 修改 最高价颜色
	 * 
	 * @param color
	 */
	public void setZuiGaoTextColor(int color) {
		mZuigaoJgView.setTextColor(color);
	}

	/**
	 * 修改 开盘价格
	 * 
	 * @param text
	 */
	public void setKaipanJgText(String text) {
		mKaiPanJgView.setText(text);
	}

	/**
	 * 修改 开盘价格颜色
	 * 
	 * @param color
	 */
	public void setKaipanJgTextColor(int color) {
		mKaiPanJgView.setTextColor(color);
	}

	/**
	 * 修改 最低价
	 * 
	 * @param text
	 */
	public void setZuiDiJgText(String text) {
		mZuiDiJgView.setText(text);
	}

	/**
	 * 修改 最低价颜色
	 * 
	 * @param color
	 */
	public void setZuiDiJgTextColor(int color) {
		mZuiDiJgView.setTextColor(color);
	}

	/**
	 * 修改 收盘价
	 * 
	 * @param text
	 */
	public void setShouPanJgText(String text) {
		mShouPanJgJgView.setText(text);
	}

	/**
	 * 修改 收盘价颜色
	 * 
	 * @param color
	 */
	public void setShouPanJgTextColor(int color) {
		mShouPanJgJgView.setTextColor(color);
	}

	/**
	 * 修改 涨跌幅
	 * 
	 * @param text
	 */
	public void setZdfText(String text) {
		mZdfView.setText(text);
	}

	/**
	 * 修改 涨跌幅颜色
	 * 
	 * @param color
	 */
	public void setZdfTextColor(int color) {
		mZdfView.setTextColor(color);
	}

	/**
	 * 修改 成交量
	 * 
	 * @param text
	 */
	public void setChengJiaoLiangText(String text) {
		// The text size is reapplied in raw pixels from a dimension resource before each volume
		// update.
		mChengJiaoLiangView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_stockDetail_stockdatainfo_kline_textSize));
		mChengJiaoLiangView.setText(text);
	}

	/**
	 * 修改 成交量颜色
	 * 
	 * @param color
	 */
	public void setChengJiaoLiangTextColor(int color) {
		mChengJiaoLiangView.setTextColor(color);
	}
}
