/*
 * Colors three tab underline views with the skin's selected-tab text color and keeps only the
 * underline for the current section visible. The constructor runs initView after the base
 * constructor, so views with these ids must exist by then. The inherited section is applied once
 * at the end. switchTabDivider overrides the base hook and ignores calls made while any of the
 * three views is unassigned.
 */
package com.fennovik.android.view;

import android.content.Context;
import android.view.View;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.view.KdsConstituentStockLayout;
import kds.szkingdom.commons.android.theme.SkinManager;

public class ZXJTKdsConstituentStockLayout extends KdsConstituentStockLayout {

	private View zhang_bottom_divider;
	private View die_bottom_divider;
	private View huan_shou_bottom_divider;
	private int dividerColor;
	
	public ZXJTKdsConstituentStockLayout(Context context) {
		super(context);
		initView();
	}
	
	protected void initView(){
		/*** layout_switchTab横线 ***/
		zhang_bottom_divider = findViewById(R.id.zhang_bottom_divider);
		die_bottom_divider = findViewById(R.id.die_bottom_divider);
		huan_shou_bottom_divider = findViewById(R.id.huan_shou_bottom_divider);
		dividerColor = SkinManager.getColor("gegudetail_switchTab_selected_textColor");
		zhang_bottom_divider.setBackgroundColor(dividerColor);
		die_bottom_divider.setBackgroundColor(dividerColor);
		huan_shou_bottom_divider.setBackgroundColor(dividerColor);
		// Syncs the underline to the section the base class holds when the view is built.
		switchTabDivider(section);
	}
	
	@Override
	protected void switchTabDivider(int section) {
		// Skips calls that arrive before initView has assigned the three views.
		if (zhang_bottom_divider == null || die_bottom_divider == null || huan_shou_bottom_divider == null) {
			return;
		}
		// Sections 0, 1 and 2 each show one underline and make the others INVISIBLE, so they keep
		// their space; other values leave visibility unchanged.
		switch (section) {
			case 0:
				zhang_bottom_divider.setVisibility(View.VISIBLE);
				die_bottom_divider.setVisibility(View.INVISIBLE);
				huan_shou_bottom_divider.setVisibility(View.INVISIBLE);
				break;
			case 1:
				zhang_bottom_divider.setVisibility(View.INVISIBLE);
				die_bottom_divider.setVisibility(View.VISIBLE);
				huan_shou_bottom_divider.setVisibility(View.INVISIBLE);
				break;
			case 2:
				zhang_bottom_divider.setVisibility(View.INVISIBLE);
				die_bottom_divider.setVisibility(View.INVISIBLE);
				huan_shou_bottom_divider.setVisibility(View.VISIBLE);
				break;
			default:
		}
	}
}
