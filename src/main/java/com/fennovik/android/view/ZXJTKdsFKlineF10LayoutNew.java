/*
 * Colors the three underline views of this layout's tab switch with the skin's selected-tab text
 * color, then shows only the underline for mDisplayedChildType. initView runs from the constructor
 * once the base constructor returns, so views with these ids must be findable then.
 * switchTabDivider overrides the base hook and uses the three views directly, with no null check,
 * so they must be assigned before any call reaches it.
 */
package com.fennovik.android.view;

import android.content.Context;
import android.view.View;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.view.KdsFKlineF10LayoutNew;
import kds.szkingdom.commons.android.theme.SkinManager;

public class ZXJTKdsFKlineF10LayoutNew extends KdsFKlineF10LayoutNew {
    private int dividerColor;
    private View zhuang_kuang_bottom_divider;
    private View cai_wu_bottom_divider;
    private View gu_dong_bottom_divider;
	
    public ZXJTKdsFKlineF10LayoutNew(Context context) {
        super(context);
        initView();
    }

    private void initView(){
    	/*** layout_switchTab横线 ***/
    	zhuang_kuang_bottom_divider = findViewById(R.id.zhuang_kuang_bottom_divider);
    	cai_wu_bottom_divider = findViewById(R.id.cai_wu_bottom_divider);
    	gu_dong_bottom_divider = findViewById(R.id.gu_dong_bottom_divider);
		dividerColor = SkinManager.getColor("gegudetail_switchTab_selected_textColor");
		zhuang_kuang_bottom_divider.setBackgroundColor(dividerColor);
		cai_wu_bottom_divider.setBackgroundColor(dividerColor);
		gu_dong_bottom_divider.setBackgroundColor(dividerColor);
		// Applies the base class's current child type, so the matching underline shows from the
		// start.
		switchTabDivider(mDisplayedChildType);
    }

	@Override
	protected void switchTabDivider(int section) {
		// Values 0, 1 and 2 each leave one underline visible and set the rest to INVISIBLE,
		// keeping the tab row's layout; other values change nothing.
		switch (section) {
        case 0:
        	zhuang_kuang_bottom_divider.setVisibility(View.VISIBLE);
        	cai_wu_bottom_divider.setVisibility(View.INVISIBLE);
        	gu_dong_bottom_divider.setVisibility(View.INVISIBLE);
            break;
        case 1:
        	zhuang_kuang_bottom_divider.setVisibility(View.INVISIBLE);
        	cai_wu_bottom_divider.setVisibility(View.VISIBLE);
        	gu_dong_bottom_divider.setVisibility(View.INVISIBLE);
            break;
        case 2:
        	zhuang_kuang_bottom_divider.setVisibility(View.INVISIBLE);
        	cai_wu_bottom_divider.setVisibility(View.INVISIBLE);
        	gu_dong_bottom_divider.setVisibility(View.VISIBLE);
            break;
        default:
            break;
	}
   }
}
