package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

/**
 * Landscape form of a small index tile: a title, a central latest value and two change figures,
 * all from an inflated layout. Both constructors inflate the same layout, bind the same four text
 * views and hide the centre icon, so either creation path gives an identical view. setValues fills
 * the texts and setColors sets each text's colour directly from its argument.
 */
public class KdsGuZhiLandscapeView extends LinearLayout {

	private TextView mTitle;//分时指标名称
	private TextView mCenterView;//中间最新值
	private TextView mZdTextView;//左边涨跌
	private TextView mZdfTextView;//右边涨幅
	private ImageView mCenterImageFlag;//中间图标

	
	public KdsGuZhiLandscapeView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.kds_guzhi_view_landscape_layout, this, true);
		mTitle = (TextView)findViewById(R.id.Title);
		mCenterView =  (TextView)findViewById(R.id.center);
		mZdTextView =  (TextView)findViewById(R.id.zdTextView);
		mZdfTextView =  (TextView)findViewById(R.id.zdfTextView);
		mCenterImageFlag =  (ImageView)findViewById(R.id.centerImageFlag);
		// The icon starts hidden, and nothing in this class shows it again.
		mCenterImageFlag.setVisibility(View.GONE);
	}
	
	public KdsGuZhiLandscapeView(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.kds_guzhi_view_landscape_layout, this, true);
		mTitle = (TextView)findViewById(R.id.Title);
		mCenterView =  (TextView)findViewById(R.id.center);
		mZdTextView =  (TextView)findViewById(R.id.zdTextView);
		mZdfTextView =  (TextView)findViewById(R.id.zdfTextView);
		mCenterImageFlag =  (ImageView)findViewById(R.id.centerImageFlag);
		mCenterImageFlag.setVisibility(View.GONE);
	}
	
	public void setValues(String title,String center,String zd,String zdf){
		// Null arguments are shown as empty text through asText.
		mTitle.setText(asText(title));
		mCenterView.setText(asText(center));
		mZdTextView.setText(asText(zd));
		mZdfTextView.setText(asText(zdf));
	}
	
	@SuppressLint("ResourceAsColor")
	public void setColors(int titleColor,int center,int zd,int zdf){
		// Each colour is applied as given; no resource or skin setting overrides it here.
		mTitle.setTextColor(titleColor);
		mCenterView.setTextColor(center);
		mZdTextView.setTextColor(zd);
		mZdfTextView.setTextColor(zdf);
	}

	private String asText(String str){
		return str==null?"":str;
	}
   
}
