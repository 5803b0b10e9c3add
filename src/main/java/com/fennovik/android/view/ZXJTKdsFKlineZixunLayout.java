/*
 * Colors the three underline views of this layout's tab switch with the skin's selected-tab text
 * color and shows only the one for mDisplayedChildType. initView runs from the constructor after
 * the base constructor, so views with these ids must exist then. switchTabDivider overrides the
 * base hook and ignores calls made while any of the three views is unassigned.
 */
package com.fennovik.android.view;

import android.content.Context;
import android.view.View;

import kds.szkingdom.android.phone.view.KdsFKlineZixunLayoutNew;
import kds.szkingdom.commons.android.theme.SkinManager;

import zhongxinjiantou.fennovik.android.newphone.R;

public class ZXJTKdsFKlineZixunLayout extends KdsFKlineZixunLayoutNew{
	private int dividerColor;
	private View xin_wen_bottom_divider;
	private View gong_gao_bottom_divider;
	private View yan_bao_bottom_divider;
	
	public ZXJTKdsFKlineZixunLayout(Context context) {
		super(context);
		initView();
	}

	protected void initView(){
		/*** layout_switchTab横线 ***/
		xin_wen_bottom_divider = findViewById(R.id.xin_wen_bottom_divider);
		gong_gao_bottom_divider = findViewById(R.id.gong_gao_bottom_divider);
		yan_bao_bottom_divider = findViewById(R.id.yan_bao_bottom_divider);
		dividerColor = SkinManager.getColor("gegudetail_switchTab_selected_textColor");
		xin_wen_bottom_divider.setBackgroundColor(dividerColor);
		gong_gao_bottom_divider.setBackgroundColor(dividerColor);
		yan_bao_bottom_divider.setBackgroundColor(dividerColor);
		// Syncs the underline to the base class's current child type at construction.
		switchTabDivider(mDisplayedChildType);
	}
	
	@Override
	protected void switchTabDivider(int section){
		// Skips calls made before initView has assigned the three views.
		if (xin_wen_bottom_divider == null || gong_gao_bottom_divider == null || yan_bao_bottom_divider == null) {
			return;
		}
		// Values 0, 1 and 2 each show one underline and make the others INVISIBLE, so they keep
		// their space; any other value leaves visibility unchanged.
		switch (section) {
			case 0:
				xin_wen_bottom_divider.setVisibility(View.VISIBLE);
				gong_gao_bottom_divider.setVisibility(View.INVISIBLE);
				yan_bao_bottom_divider.setVisibility(View.INVISIBLE);
				break;
			case 1:
				xin_wen_bottom_divider.setVisibility(View.INVISIBLE);
				gong_gao_bottom_divider.setVisibility(View.VISIBLE);
				yan_bao_bottom_divider.setVisibility(View.INVISIBLE);
				break;
			case 2:
				xin_wen_bottom_divider.setVisibility(View.INVISIBLE);
				gong_gao_bottom_divider.setVisibility(View.INVISIBLE);
				yan_bao_bottom_divider.setVisibility(View.VISIBLE);
				break;
			default:
		}
	}	
}
