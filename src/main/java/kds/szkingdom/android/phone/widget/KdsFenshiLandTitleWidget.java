package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

import custom.szkingdom2014.android.phone.R;

/**
 * Inflates the landscape title bar layout into this view, binding three title text views and an
 * SVG close button drawn from a drawable resource. Only the AttributeSet constructor inflates the
 * layout and binds these views. setOnClickListener is redirected so a listener registered on the
 * widget goes to the close button's parent container instead of the widget itself, making taps
 * anywhere in that container fire it.
 */
public class KdsFenshiLandTitleWidget extends LinearLayout {
	private TextView mStockNameView;
	private TextView mStockZjcjView;
	private TextView mStockChengJiaoView;
	private SVGView colosedBtn;
	private Context mContext;
	private LayoutInflater inflator;

	public KdsFenshiLandTitleWidget(Context context) {
		super(context);
	}

	public KdsFenshiLandTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLayoutParams((new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT)));
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.kds_fenshi_land_title_layout, this, true);
		colosedBtn=(SVGView)findViewById(R.id.tv_screen_closed);
		colosedBtn.setSVGRenderer(new SVGParserRenderer(mContext, R.drawable.kds_hq_btn_fenshi_land_closed), null);
		
		mStockNameView = (TextView)findViewById(R.id.tv_title_one);;
		mStockZjcjView = (TextView)findViewById(R.id.tv_title_tow);;
		mStockChengJiaoView = (TextView)findViewById(R.id.tv_title_three);;
	}
	
	@Override
	public void setOnClickListener(OnClickListener listener) {
		((View)colosedBtn.getParent()).setOnClickListener(listener);
	}
}
