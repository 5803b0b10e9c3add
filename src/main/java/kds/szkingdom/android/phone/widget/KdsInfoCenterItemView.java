package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

import custom.szkingdom2014.android.phone.R;

public class KdsInfoCenterItemView extends LinearLayout {
	
	private SVGView iv_info_icon;
	private TextView tv_info_title;
	private TextView tv_time;
	private TextView tv_unread_info_counts;
	
	private TextView tv_content;
	
	private Context mContext;
	
	/**
	 * mContext is set only here. The AttributeSet constructor leaves it null.
	 */
	public KdsInfoCenterItemView(Context context) {
		this(context, null);
		mContext = context;
	}
	
	public KdsInfoCenterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A non-null root attaches the inflated views to this layout.
		LayoutInflater.from(context).inflate(R.layout.kds_info_center_item_widget_layout, this);
		
		iv_info_icon = (SVGView) findViewById(R.id.iv_info_icon);
		tv_info_title = (TextView) findViewById(R.id.tv_info_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_unread_info_counts = (TextView) findViewById(R.id.tv_unread_info_counts);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	
    public void setInfo(String mInfo_title,String mInfo_time ,String mInfo_content,SVGParserRenderer mRenderContext,int unreadCount){
    	
    	tv_info_title.setText(mInfo_title);
    	tv_time.setText(mInfo_time);
    	// mInfo_content must not be null, because trim is called on it.
    	tv_content.setText(mInfo_content.trim());
    	iv_info_icon.setSVGRenderer(mRenderContext, null);
        
      // A count of zero or less hides the badge. A positive count only sets the text and leaves
      // visibility as it is.
      if (unreadCount<=0) {
    	  tv_unread_info_counts.setVisibility(View.GONE);
      }else{
    	  tv_unread_info_counts.setText(""+unreadCount);
      }
    	
    }
	
	
}
