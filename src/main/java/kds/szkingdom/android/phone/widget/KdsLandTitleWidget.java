/*
 * A landscape title bar showing a stock's name, latest price, change, change percent, volume and
 * time, plus a close button. The constructor inflates the layout, applies skin colors and loads
 * the close icon. setQuoteData and setSnapshotData fill the same views from different responses.
 * The first takes the price from the last K-line close, the second from the snapshot's latest
 * price. Both color the price, change and percent by comparing the latest price with the previous
 * close. Touch listeners given to this widget are attached to the close button's parent instead.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.utils.TimeUtils;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.common.protocol.hq.MinuteProtocol;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.QuotesFieldUtils;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 自定义顶部信息
 */
public class KdsLandTitleWidget extends LinearLayout {

    private Context mContext;

    private TextView mStockNameView;
    private TextView mStockZjcjView;
    private TextView mStockZdView;
    private TextView mStockZdfView;
    private TextView mStockChengJiaoView;
    private TextView mTimesView;

    private SVGView colosedBtn;

    private LayoutInflater inflator;

    /**
     * Inflates nothing, so the view fields stay null.
     */
    public KdsLandTitleWidget(Context context) {
        super(context);
    }

    public KdsLandTitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        mContext = context;
        // Inflated into this view, which lets the lookups below search the new children.
        LayoutInflater.from(context).inflate(R.layout.kds_fenshi_land_title_layout, this, true);
        // 关闭按钮
        colosedBtn = (SVGView) findViewById(R.id.tv_screen_closed);
        
        // 股票名称
        mStockNameView = (TextView) findViewById(R.id.tv_title_one);
        // Text colors come from skin keys, resolved once at construction.
        mStockNameView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
        mStockZjcjView = (TextView) findViewById(R.id.tv_title_tow);
        // 涨跌
        mStockZdView = (TextView) findViewById(R.id.tv_title_zdField);
        // 涨跌幅
        mStockZdfView = (TextView) findViewById(R.id.tv_title_zdfField);
        // 成交股数
        mStockChengJiaoView = (TextView) findViewById(R.id.tv_title_three);
        mStockChengJiaoView.setTextColor(SkinManager.getColor("landTitleCJColor"));
        // 时间
        mTimesView = (TextView) findViewById(R.id.tv_title_four);
        mTimesView.setTextColor(SkinManager.getColor("landTitleCJColor"));
        
        // The close icon's SVG renderer is looked up by name.
        colosedBtn.setSVGRenderer(SVGManager.getSVGParserRenderer(mContext, "kds_hq_btn_fenshi_land_closed"), null);
    }

   

    public void setQuoteData(KlineFqRequest quotes, int currentPlate) {
    	// A null response returns early and leaves the previous values on screen.
    	if (quotes == null) {
			return;
		}
    	Log.d("tag", "setData stockName = "+quotes.resp_pszName + ", stockCode = "+quotes.resp_pszCode);
    	String name 		= quotes.resp_pszName == null ? "--" : quotes.resp_pszName;
		int[] day 			= quotes.resp_dwTime_s;
		short market 		= quotes.resp_wMarketID;
		short stkType 		= quotes.resp_wType;
		PriceValue volume 	= new PriceValue(quotes.resp_nCjss);
		PriceValue yePrice 	= new PriceValue(quotes.resp_nZrsp);
		// The latest price is the last close, at index resp_wKXDataCount-1; a count of 0 makes
		// this index throw.
		PriceValue curPrice = new PriceValue(quotes.resp_nClose_s[quotes.resp_wKXDataCount-1]);
		
		PriceValue changed 	= new PriceValue(quotes.resp_nZd);
		PriceValue changedr = new PriceValue(quotes.resp_nZdf);
		
		mStockNameView.setText(name);
		
		// The compare result -1, 0 or 1 (below, equal to or above the previous close) picks
		// palette entry 0, 1 or 2; any other result keeps entry 1.
		int curPriceColor = ColorPalette.hqDPZColors[1];
		switch (DecimalMath.compare(curPrice, yePrice)) {
		case -1:
			curPriceColor = ColorPalette.hqDPZColors[0];
			break;
		case 0:
			curPriceColor = ColorPalette.hqDPZColors[1];
			break;
		case 1:
			curPriceColor = ColorPalette.hqDPZColors[2];
			break;
		}
		// When the price prints as "---", the previous close is shown instead.
		String cur11 = curPrice.toString().equals("---") ? yePrice.toString() : curPrice.toString();
		mStockZjcjView.setText(cur11);
		mStockZjcjView.setTextColor(curPriceColor);

		// A plus sign is added unless the text has a minus or is "---": "1.23" becomes "+1.23" and
		// "-0.50" stays as it is. The percent line also appends "%", so "2.10" becomes "+2.10%".
		String changed1 = changed.toString().equalsIgnoreCase("---") ? "---" : 
				(changed.toString().contains("-") ? changed.toString() : "+"+changed.toString());
		String changedr1 = changedr.toString().equalsIgnoreCase("---") ? "---" : 
				(changedr.toString().contains("-") ? (changedr.toString()+"%") : ("+"+changedr.toString()+"%"));
		
		mStockZdView.setText(changed1);
		mStockZdView.setTextColor(curPriceColor);
		mStockZdfView.setText(changedr1);
		mStockZdfView.setTextColor(curPriceColor);
		
		// The volume unit suffix depends on the market id.
		mStockChengJiaoView.setText(volume.toString()+QuotesFieldUtils.getStockVolumeUnit(market));
		// The numeric time is turned into a string before formatting.
		String time = TimeUtils.formatTime(""+quotes.resp_dwDateTime);
		mTimesView.setText(time);
    }

    /**
     * Mirrors setQuoteData, but reads the price from resp_nZjcj and the time from resp_dwLastTime;
     * a null argument changes nothing.
     */
    public void setSnapshotData(MinuteProtocol quotes, int modelTheme) {
		if (quotes != null) {
			
			String name = quotes.resp_pszName == null ? "--" : quotes.resp_pszName;
			int[] day = quotes.resp_dwTime_s;
			short market = quotes.resp_wMarketID;
			short stkType = quotes.resp_wType;
			PriceValue volume = new PriceValue(quotes.resp_nCjss);
			PriceValue yePrice = new PriceValue(quotes.resp_nZrsp);
			PriceValue curPrice = new PriceValue(quotes.resp_nZjcj);
			PriceValue changed = new PriceValue(quotes.resp_nZd);
			PriceValue changedr = new PriceValue(quotes.resp_nZdf);
			
			mStockNameView.setText(name);
			
			int curPriceColor = ColorPalette.hqDPZColors[1];
			switch (DecimalMath.compare(curPrice, yePrice)) {
			case -1:
				curPriceColor = ColorPalette.hqDPZColors[0];
				break;
			case 0:
				curPriceColor = ColorPalette.hqDPZColors[1];
				break;
			case 1:
				curPriceColor = ColorPalette.hqDPZColors[2];
				break;
			}
			String cur11 = curPrice.toString().equals("---") ? yePrice.toString() : curPrice.toString();
			mStockZjcjView.setText(cur11);
			mStockZjcjView.setTextColor(curPriceColor);

			String changed1 = changed.toString().equalsIgnoreCase("---") ? "---" : 
					(changed.toString().contains("-") ? changed.toString() : "+"+changed.toString());
			String changedr1 = changedr.toString().equalsIgnoreCase("---") ? "---" : 
					(changedr.toString().contains("-") ? (changedr.toString()+"%") : ("+"+changedr.toString()+"%"));
			
			mStockZdView.setText(changed1);
			mStockZdView.setTextColor(curPriceColor);
			mStockZdfView.setText(changedr1);
			mStockZdfView.setTextColor(curPriceColor);
			mStockChengJiaoView.setText(volume.toString()+QuotesFieldUtils.getStockVolumeUnit(market));
			String time = TimeUtils.formatTime(""+quotes.resp_dwLastTime);
			mTimesView.setText(time);
			
			
		}
	}

    /**
     * Overridden so the listener goes to the close button's parent; touches elsewhere on the title
     * bar do not reach it.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
    	((View)colosedBtn.getParent()).setOnTouchListener(l);
    }

   
}
