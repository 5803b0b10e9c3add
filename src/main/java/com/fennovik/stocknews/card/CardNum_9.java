/*
 * Renders one entry in a list of major events, or a placeholder message when there are none.
 * inView inflates the layout once and then builds a holder whose field initializers look up views
 * in rootView. push uses the "layout" value to choose one of two placeholder messages or the full
 * event row. onResume applies the skin colors and tints the timeline icon, so colors appear only
 * after it runs.
 */
package com.fennovik.stocknews.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardEvent;
import com.fennovik.android.phone.utils.BitmapUtil;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.stocknews.R;
import com.zentalix.skin.ColorConfig;

public class CardNum_9 implements Card {
	private Context context;

	private View rootView;
	private TodayBigThingViewHolder viewHolder;

	public CardNum_9(Context context){
		this.context = context;
	}

	@Override
	public View inView(LayoutInflater inflater) {
		if(rootView == null){
			rootView = inflater.inflate(R.layout.kds_news_card_num_9, null);
			viewHolder = new TodayBigThingViewHolder();
		}

		return rootView;
	}

	/**
	 * Field initializers read rootView during construction, so the holder must be created only
	 * after rootView is assigned, as both inView methods do.
	 */
	class TodayBigThingViewHolder{
		ImageView iv_tzrl_red_point = (ImageView)rootView.findViewById(R.id.iv_tzrl_red_point);
		TextView tv_tzrl_item_title = (TextView)rootView.findViewById(R.id.tv_tzrl_item_title);
		TextView tv_tzrl_item_mode_content = (TextView)rootView.findViewById(R.id.tv_tzrl_item_mode_content);
		TextView tv_tzrl_item_code_content = (TextView)rootView.findViewById(R.id.tv_tzrl_item_code_content);
		TextView tv_tzrl_item_time = (TextView)rootView.findViewById(R.id.tv_tzrl_item_time);
		TextView tv_tzrl_item_mode = (TextView)rootView.findViewById(R.id.tv_tzrl_item_mode);
		TextView tv_tzrl_item_code = (TextView)rootView.findViewById(R.id.tv_tzrl_item_code);
		View item_bottom_line = rootView.findViewById(R.id.item_bottom_line);

		TextView tv_no_big_things =  (TextView)rootView.findViewById(R.id.tv_no_big_things);
		RelativeLayout rl_card_num9 = (RelativeLayout)rootView.findViewById(R.id.rl_card_num9);
	}

	@Override
	public void push(Bundle msg, Bundle state) {
		// Any value other than the two placeholder keys, including a null one, shows the full
		// event row.
		String layout = msg.getString("layout");

		// Each placeholder case hides the event row and shows a fixed message in its place.
		if("today_no_big_thing".equalsIgnoreCase(layout)) {
			viewHolder.rl_card_num9.setVisibility(View.GONE);
			viewHolder.tv_no_big_things.setVisibility(View.VISIBLE);
			viewHolder.tv_no_big_things.setText("当日暂无重大事件");
		}else if("no_other_big_thing".equalsIgnoreCase(layout)){
			viewHolder.rl_card_num9.setVisibility(View.GONE);
			viewHolder.tv_no_big_things.setVisibility(View.VISIBLE);
			viewHolder.tv_no_big_things.setText("暂无其他重大事件");
		}else{
			viewHolder.tv_no_big_things.setVisibility(View.GONE);
			viewHolder.rl_card_num9.setVisibility(View.VISIBLE);
			// Dashes are removed from the code: "12-34" is shown as "1234".
			viewHolder.tv_tzrl_item_code_content.setText(msg.getString("code").replaceAll("-", ""));
			viewHolder.tv_tzrl_item_title.setText(msg.getString("title"));
			viewHolder.tv_tzrl_item_mode_content.setText(msg.getString("mode"));
			// Drops the first two characters and turns dashes into slashes: "xx12-34" is shown as
			// "12/34".
			viewHolder.tv_tzrl_item_time.setText(msg.getString("time").substring(2).replaceAll("-", "/"));	
		}
	}

	@Override
	public void onEvent(CardEvent cardEvent) {

	}

	@Override
	public View inView(LayoutInflater inflater, int layoutId) {
		// Inflates once, like inView(inflater), but with a layout chosen by the caller. That
		// layout must contain every id the holder looks up.
		if(rootView == null){
			rootView = inflater.inflate(layoutId, null);
			viewHolder = new TodayBigThingViewHolder();
		}

		return rootView;
	}

	/**
	 * Colors are set here and not in push, so a bound row shows skin colors only once onResume has
	 * run.
	 */
	@Override
	public void onResume() {
		int titleTextColor = ColorConfig.getColor("tv_tzrl_item_TitleTextColor", ResourceUtils.getColor(R.color.itemTitleNormalColor));
		viewHolder.tv_tzrl_item_title.setTextColor(titleTextColor);

		Bitmap nativeImg = BitmapUtil.drawableToBitmap(ResourceUtils.getDrawable(R.drawable.kds_news_timeline_icon));
		// The timeline icon is converted to a bitmap and recolored on every resume.
		Bitmap redPointIcon  = BitmapUtil.changeBitmapColor(nativeImg , 0xF26C69);
		viewHolder.iv_tzrl_red_point.setImageBitmap(redPointIcon);

		// The mode and code values share one color key, and their labels share another.
		viewHolder.tv_tzrl_item_mode_content.setTextColor(ColorConfig.getColor("tv_tzrl_item_mode_content_Color", 0xff666666));
		viewHolder.tv_tzrl_item_code_content.setTextColor(ColorConfig.getColor("tv_tzrl_item_mode_content_Color", 0xff666666));
		viewHolder.tv_tzrl_item_mode.setTextColor(ColorConfig.getColor("tv_tzrl_item_mode_Color", 0xff899198));
		viewHolder.tv_tzrl_item_code.setTextColor(ColorConfig.getColor("tv_tzrl_item_mode_Color", 0xff899198));
		viewHolder.tv_tzrl_item_time.setTextColor(ColorConfig.getColor("tv_tzrl_item_time_TxtColor", 0xffA1A8BD));

		// The bottom divider takes its color from the list-wide divider key, with a fixed
		// fallback.
		viewHolder.item_bottom_line.setBackgroundColor(ColorConfig.getColor("zixun_today_newsList_dividerColor", 0xffEDF0F5));
	}

	@Override
	public void onPause() {

	}

}
