/*
 * Inflates a given layout into a wrap-content PopupWindow, looks up four text items and four
 * divider views in it, paints them with colors from SkinManager, and registers itself as the click
 * listener of the four text items. Callers anchor the popup below a view with showAsDropDown and
 * close it with dismiss, optionally observing the close through setOnDismissListener. Every method
 * uses the popupWindow built in the constructor. onClick only reports the click to NBSEventTrace,
 * so a subclass has to override it to react to a chosen item.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 弹出菜单的基类
 */
public class BasePopupMenu implements OnClickListener {
	protected Context context;

	protected PopupWindow popupWindow;

	protected TextView shizhong_60fen;// 60分钟图
	protected TextView shizhong_30fen;// 30分钟图
	protected TextView shizhong_15fen;// 15分钟图
	protected TextView shizhong_5fen;// 5分钟图

	protected View pop_menu_line1;
	protected View pop_menu_line2;
	protected View pop_menu_line3;
	protected View pop_menu_line4;
	

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param viewRes
	 *            布局资源ID
	 */
	@SuppressLint("NewApi")
	public BasePopupMenu(Context context, int viewRes) {
		this.context = context;
		// Inflating with a null parent means the popup's size comes from the WRAP_CONTENT values
		// passed to the PopupWindow below.
		View rootView = LayoutInflater.from(context).inflate(viewRes, null);
		popupWindow = new PopupWindow(rootView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置在外部点击，相当于返回键，即退出界面
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// All eight ids must exist in the viewRes layout: a missing one leaves its field null, and
		// the color and listener calls below would then throw a NullPointerException.
		shizhong_60fen = (TextView) rootView.findViewById(R.id.shizhong_60fen);
		shizhong_30fen = (TextView) rootView.findViewById(R.id.shizhong_30fen);
		shizhong_15fen = (TextView) rootView.findViewById(R.id.shizhong_15fen);
		shizhong_5fen = (TextView) rootView.findViewById(R.id.shizhong_5fen);
		pop_menu_line1 = rootView.findViewById(R.id.pop_menu_line1);
		pop_menu_line2 = rootView.findViewById(R.id.pop_menu_line2);
		pop_menu_line3 = rootView.findViewById(R.id.pop_menu_line3);
		pop_menu_line4 = rootView.findViewById(R.id.pop_menu_line4);
		
		// The cast requires shape_bottom_corner to be a layer list, and the layer with id
		// pop_menu_bg must be a gradient shape for the cast inside the check.
		LayerDrawable layerDrawable = (LayerDrawable) context.getResources().getDrawable(
				R.drawable.shape_bottom_corner);
		if( layerDrawable != null ){
			GradientDrawable pop_menu_bg = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.pop_menu_bg);
			// Fills only that layer with the skin's unselected-tab background color, so the other
			// layers keep their own look.
			pop_menu_bg.setColor(SkinManager.getColor("gegudetail_switchTab_unselected_bgColor"));
		}
		rootView.setBackground(layerDrawable);
		
		// Skin colors are read once here, so a later skin change shows only in a newly built menu.
		shizhong_60fen.setTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
		shizhong_30fen.setTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
		shizhong_15fen.setTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
		shizhong_5fen.setTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
		
		pop_menu_line1.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
		pop_menu_line2.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
		pop_menu_line3.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
		pop_menu_line4.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));

		shizhong_60fen.setOnClickListener(this);
		shizhong_30fen.setOnClickListener(this);
		shizhong_15fen.setOnClickListener(this);
		shizhong_5fen.setOnClickListener(this);
	}

	/**
	 * 显示
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public void showAsDropDown(View view) {
		// Offsets of zero place the popup directly under the anchor's bottom-left corner.
		popupWindow.showAsDropDown(view, 0, 0);
		// 使其聚焦
		popupWindow.setFocusable(true);
		// 设置外部点击关闭
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	/**
	 * 手动dismiss
	 */
	public void dismiss() {
		// Closing the popup also calls the listener given to setOnDismissListener.
		popupWindow.dismiss();
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		// The window holds one listener, so each call replaces the previous one.
		popupWindow.setOnDismissListener(dismissListener);
	}

	@Override
	public void onClick(View view) {
		// Hands the clicked view to the NBSEventTrace instrumentation and does nothing else.
		NBSEventTrace.onClickEvent(view);

	}
}
