/*
 * Extends the stock detail tab strip so that a colored underline marks the chosen period tab, and
 * the minute tab opens a drop-down of minute periods. The constructor looks up and colors the
 * underlines, then calls switchCursorIndex to show the one for the current cursorIndex. A click on
 * the minute tab opens HqStockInfoPopWindow, highlights index 4 for as long as the popup is open,
 * and clears the strip's selection. Picking an entry in the popup sets cursorIndex to 4. The
 * dismiss listener then redraws the underline, arrow and text color from whatever cursorIndex
 * holds at that moment.
 */
package com.fennovik.android.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import com.kdslibs.utils.DensityUtil;
import kds.szkingdom.android.phone.view.KLineView;
import kds.szkingdom.android.phone.widget.BasePopupMenu;
import kds.szkingdom.android.phone.widget.KdsStockDataInfoView;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

import zhongxinjiantou.fennovik.android.newphone.R;

public class ZXJTKdsStockDataInfoView extends KdsStockDataInfoView {
	
	
	private View fen_shi_bottom_divider,day_k_bottom_divider,week_k_bottom_divider,month_k_bottom_divider, fen_zhong_bottom_divider;
	/**
	 * popWindowWidth is one tenth of the minute tab's width; the popup constructor sets it and
	 * showAsDropDown uses it as the x offset. dividerColor is the skin's selected-tab text color,
	 * reused for the underlines, the popup line and the minute tab text.
	 */
	private int popWindowWidth, dividerColor;
	private HqStockInfoPopWindow popWindow;

	public ZXJTKdsStockDataInfoView(Context context, Integer theme) {
		super(context, theme);
		// This writes a static field, so every KLineView in the process gets this line color, not
		// only this view's chart.
		KLineView.defaultLineColor = 0xFFFF3D00;
		// initView must run before switchCursorIndex below, because that method does nothing while
		// the divider fields are still null.
		initView();
		this.svg_arrows.setSvgRenderer(SVGManager
				.getSVGParserRenderer(mActivity,
						"kds_fenzhong_svg_down"), null);
		switchCursorIndex(cursorIndex);
	}

	private void initView() {
		fen_shi_bottom_divider = findViewById(R.id.fen_shi_bottom_divider);
		day_k_bottom_divider = findViewById(R.id.day_k_bottom_divider);
		week_k_bottom_divider = findViewById(R.id.week_k_bottom_divider);
		month_k_bottom_divider = findViewById(R.id.month_k_bottom_divider);
		fen_zhong_bottom_divider = findViewById(R.id.fen_zhong_bottom_divider);
		dividerColor = SkinManager.getColor("gegudetail_switchTab_selected_textColor");
		fen_shi_bottom_divider.setBackgroundColor(dividerColor);
		day_k_bottom_divider.setBackgroundColor(dividerColor);
		week_k_bottom_divider.setBackgroundColor(dividerColor);
		month_k_bottom_divider.setBackgroundColor(dividerColor);
		fen_zhong_bottom_divider.setBackgroundColor(dividerColor);
	}

	@Override
	protected void switchCursorIndex(int cursorIndex) {
		// With this guard the method is a no-op until initView has filled in the divider fields.
		if (null != fen_shi_bottom_divider && null != day_k_bottom_divider && null != week_k_bottom_divider && null != month_k_bottom_divider) {

			// Cases 0 to 4 each show one underline and hide the others, and only case 4, the
			// minute tab, gets the selected down arrow. Case 5 hides every underline and leaves
			// the arrow as it is. Any other index changes nothing.
			switch (cursorIndex) {
				case 0:
					fen_shi_bottom_divider.setVisibility(View.VISIBLE);
					day_k_bottom_divider.setVisibility(View.INVISIBLE);
					week_k_bottom_divider.setVisibility(View.INVISIBLE);
					month_k_bottom_divider.setVisibility(View.INVISIBLE);
					fen_zhong_bottom_divider.setVisibility(View.INVISIBLE);
					this.svg_arrows.setSvgRenderer(SVGManager
							.getSVGParserRenderer(mActivity,
									"kds_fenzhong_svg_down"), null);
					break;
				case 1:
					fen_shi_bottom_divider.setVisibility(View.INVISIBLE);
					day_k_bottom_divider.setVisibility(View.VISIBLE);
					week_k_bottom_divider.setVisibility(View.INVISIBLE);
					month_k_bottom_divider.setVisibility(View.INVISIBLE);
					fen_zhong_bottom_divider.setVisibility(View.INVISIBLE);
					this.svg_arrows.setSvgRenderer(SVGManager
							.getSVGParserRenderer(mActivity,
									"kds_fenzhong_svg_down"), null);
					break;
				case 2:
					fen_shi_bottom_divider.setVisibility(View.INVISIBLE);
					day_k_bottom_divider.setVisibility(View.INVISIBLE);
					week_k_bottom_divider.setVisibility(View.VISIBLE);
					month_k_bottom_divider.setVisibility(View.INVISIBLE);
					fen_zhong_bottom_divider.setVisibility(View.INVISIBLE);
					this.svg_arrows.setSvgRenderer(SVGManager
							.getSVGParserRenderer(mActivity,
									"kds_fenzhong_svg_down"), null);
					break;
				case 3:
					fen_shi_bottom_divider.setVisibility(View.INVISIBLE);
					day_k_bottom_divider.setVisibility(View.INVISIBLE);
					week_k_bottom_divider.setVisibility(View.INVISIBLE);
					month_k_bottom_divider.setVisibility(View.VISIBLE);
					fen_zhong_bottom_divider.setVisibility(View.INVISIBLE);
					this.svg_arrows.setSvgRenderer(SVGManager
							.getSVGParserRenderer(mActivity,
									"kds_fenzhong_svg_down"), null);
					break;
				case 4:
					fen_shi_bottom_divider.setVisibility(View.INVISIBLE);
					day_k_bottom_divider.setVisibility(View.INVISIBLE);
					week_k_bottom_divider.setVisibility(View.INVISIBLE);
					month_k_bottom_divider.setVisibility(View.INVISIBLE);
					fen_zhong_bottom_divider.setVisibility(View.VISIBLE);
					this.svg_arrows.setSvgRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_fenzhong_svg_down_selected"), null);
					break;
				case 5:
					fen_shi_bottom_divider.setVisibility(View.INVISIBLE);
					day_k_bottom_divider.setVisibility(View.INVISIBLE);
					week_k_bottom_divider.setVisibility(View.INVISIBLE);
					month_k_bottom_divider.setVisibility(View.INVISIBLE);
					fen_zhong_bottom_divider.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The popup's size comes from the minute tab's width. For example, a tab 205 px wide gives
		// popWindowWidth 20 through integer division, so the popup is 160 px wide.
		popWindow = new HqStockInfoPopWindow(mActivity, com.fennovik.modeTougu.android.phone.R.layout.kds_kline_shizhong_pop_layout, tv_fenzhong.getWidth());
		popWindow.showAsDropDown(v);
		// The minute tab is marked active while the popup is open, whatever cursorIndex holds; the
		// arrow is then switched to the up arrow.
		switchCursorIndex(4);
		tv_fenzhong.setTextColor(dividerColor);
		this.svg_arrows.setSvgRenderer(SVGManager
				.getSVGParserRenderer(mActivity,
						"kds_fenzhong_svg_up_selected"), null);
		kds__fz_bottomline.setVisibility(View.INVISIBLE);

		// If the user picked an item, the popup's onClick has already set cursorIndex to 4, so the
		// minute tab stays highlighted. Otherwise the previously selected tab is restored.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				switchCursorIndex(cursorIndex);
				fvf_stockdatainfo.setItemSelected(cursorIndex);
				if(4 != cursorIndex) {
					ZXJTKdsStockDataInfoView.this.svg_arrows.setSvgRenderer(SVGManager
							.getSVGParserRenderer(mActivity,
									"kds_fenzhong_svg_down"), null);
					tv_fenzhong.setTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
				}else {
					ZXJTKdsStockDataInfoView.this.svg_arrows.setSvgRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_fenzhong_svg_down_selected"), null);
					tv_fenzhong.setTextColor(dividerColor);
				}
			}
		});

		// Passing -1 clears the strip's selection while the popup is open; the dismiss listener
		// sets it again from cursorIndex.
		fvf_stockdatainfo.setItemSelected(-1);
	}
	
	/**
	 * This inner popup writes the outer view's popWindowWidth and cursorIndex, so its state is
	 * shared with the enclosing view.
	 */
	class HqStockInfoPopWindow extends BasePopupMenu {
		public HqStockInfoPopWindow(Context context, int layoutId, int offsetx){
			super(context, layoutId);
			View view = LayoutInflater.from(context).inflate(layoutId,null);
			pop_menu_line1.setBackgroundColor(dividerColor);
			Log.d("tag","view.getMeasuredHeight() = "+view.getMeasuredHeight());
			popWindowWidth  = offsetx/10;
			popupWindow.setWidth(popWindowWidth * 8);
		}
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// cursorIndex is set before the dismiss calls so that the outer dismiss listener reads
			// 4.
			cursorIndex = 4;
			switchCursorIndex(cursorIndex);
			popWindowDismiss(v);
			dismiss();
		}

		@Override
		public void showAsDropDown(View v){
			// Shifting right by one tenth of the tab width lets a popup eight tenths wide sit
			// centered under the tab. It drops 3 dp below the tab.
			popupWindow.showAsDropDown(v,popWindowWidth, DensityUtil.dip2px(mActivity,3.0F));
			// 设置可获取焦点
			popupWindow.setFocusable(true);
			// 设置点击外部可关闭
			popupWindow.setOutsideTouchable(true);
			// 刷新状态
			popupWindow.update();
		}
	}

}
