package kds.szkingdom.wo.android.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbenix.tpsvg.SVGView;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.zentalix.skin.ColorConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.wo.android.phone.WoModeActivity;

/**
 * The "me" tab's menu, built from the config: KDS_Me_FunctionList names the groups, each group's key lists its
 * rows (functionCode, names, icons, webUrl). A row opens its webUrl in an H5 page, or the screen its function
 * code names (KActivityMgr.getIntent). Brand managers override createChildView/setClick/onSkinChanged.
 */
public class MeFunctionListView implements SkinManager.OnSkinChangeListener {

	static final String[] FIELDS = new String[]{"functionCode", "simpleName", "traditionalName", "iconUrlNor",
			"iconUrlSel", "webUrl", "webViewLoginFlag", "rightText"};

	protected Context context;
	protected SVGView mLeft_icon;
	protected TextView mTitle;
	protected TextView right_textView;
	protected LinearLayout mItems_background_color;
	protected View mDivider_bottom;
	protected LinearLayout mLl_wo_item;
	public TextView tv_unread_info_counts;
	protected WebView mOnlineServiceWebView;
	protected final List<TextView> mTitles = new ArrayList<TextView>();

	public MeFunctionListView(Context context) {
		this.context = context;
		SkinManager.setOnSkinChangeListener(this);
	}

	public void setOnlineServiceWebView(WebView webView) {
		mOnlineServiceWebView = webView;
	}

	/** The rows of every group of the config, in order. */
	public List<Map<String, String>> getConfigItems() {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		String config = OtherPageConfigsManager.getInstance() == null ? null : OtherPageConfigsManager.getInstance().getConfig();
		for (Map<String, String> group : JsonConfigsParser.getJsonConfigInfo(config, "KDS_Me_FunctionList",
				new String[]{"functionCode"})) {
			items.addAll(JsonConfigsParser.getJsonConfigInfo(config, group.get("functionCode"), FIELDS));
		}
		return items;
	}

	public void initConfigItem(LinearLayout parent) {
		mTitles.clear();
		for (final Map<String, String> item : getConfigItems()) {
			View v = createChildView(item);
			if (mTitle != null && !mTitles.contains(mTitle)) mTitles.add(mTitle); // a brand row's title
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setClick(view, item);
				}
			});
			parent.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setUnreadCounts(getUnreadInfos());
		onSkinChanged(ColorConfig.getCurSkinType());
	}

	protected String itemName(Map<String, String> itemMap) {
		return LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? itemMap.get("traditionalName")
				: itemMap.get("simpleName");
	}

	/** One row: icon, title, and a right text (the unread count on the message row). */
	protected View createChildView(Map<String, String> itemMap) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setTag(itemMap.get("functionCode"));
		mLeft_icon = new SVGView(context);
		mLeft_icon.setTag(itemMap.get("iconUrlNor"));
		if (OtherPageConfigsManager.getInstance() != null && !TextUtils.isEmpty(itemMap.get("iconUrlNor"))) {
			mLeft_icon.setSvgRenderer(OtherPageConfigsManager.getInstance().getSVGParserRenderer(context,
					itemMap.get("iconUrlNor")), null);
		}
		row.addView(mLeft_icon, new LinearLayout.LayoutParams(2 * pad, 2 * pad));
		mTitle = new TextView(context);
		mTitle.setText(itemName(itemMap));
		mTitle.setPadding(pad, 0, 0, 0);
		mTitle.setTextColor(ColorConfig.getSkinColor("tv_wo_mItems_title_color", Color.BLACK));
		mTitles.add(mTitle);
		row.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		right_textView = new TextView(context);
		if (itemMap.get("rightText") != null) right_textView.setText(itemMap.get("rightText"));
		row.addView(right_textView);
		String code = itemMap.get("functionCode");
		if (code != null && (code.contains("MsgCenter") || code.contains("Message"))) {
			tv_unread_info_counts = right_textView;
		}
		return row;
	}

	/**
	 * A row with a webUrl opens it as an H5 page; any other opens the screen its function code names. A fragment
	 * goes onto the host activity's fragment stack (outside one: into the "me" host WoModeActivity, extra KEY).
	 */
	protected void setClick(View v, Map<String, String> element) {
		String webUrl = element.get("webUrl");
		if (!TextUtils.isEmpty(webUrl)) {
			KActivityMgr.startH5Activity(context, TouguShowH5Activity.class, "0", element.get("webViewLoginFlag"), webUrl);
			return;
		}
		// the warning screens take their page from the shared bundle: the message centre (1), my warnings (2)
		if ("KDS_Me_MsgCenter".equals(element.get("functionCode"))) SharedBundleHolder.bundle.putInt("kds_message_center", 1);
		if ("KDS_Me_MyWarning".equals(element.get("functionCode"))) SharedBundleHolder.bundle.putInt("warningFlag", 2);
		Intent intent = KActivityMgr.getIntent(element.get("functionCode"), null, "KDS_Me");
		if (intent.getComponent() != null && isFragment(intent.getComponent().getClassName())) {
			if (context instanceof KingDomFragmentActivity) {
				((KingDomFragmentActivity) context).switchFragmentForStack(intent.getComponent().getClassName());
				return;
			}
			intent.putExtra("KEY", intent.getComponent().getClassName());
			intent.setClassName(context, WoModeActivity.class.getName());
		}
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static boolean isFragment(String className) {
		try {
			return android.support.v4.app.Fragment.class.isAssignableFrom(Class.forName(className));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** The warnings received by push and not yet read (opening a warning's notification reads it). */
	public int getUnreadInfos() {
		int count = 0;
		Set<String> ids = AppConfig.getStringSet(AppConfig.yuJingName, "name_yj_info_counts_ids");
		if (ids != null) {
			for (String id : ids) {
				if (!SharedPrefs.getBoolean(AppConfig.yuJingName, id, false)) count++;
			}
		}
		return count;
	}

	public void setUnreadCounts(int count) {
		if (tv_unread_info_counts == null) return;
		if (count <= 0) {
			tv_unread_info_counts.setVisibility(View.GONE);
		} else {
			tv_unread_info_counts.setVisibility(View.VISIBLE);
			tv_unread_info_counts.setText(String.valueOf(count));
		}
	}

	/** Switches the app's skin (e.g. "NIGHT_MODE", "RED_SKIN") and tells every skin listener. */
	public void skinChange(String skinType) {
		SkinManager sm = SkinManager.getInstance(context);
		sm.setCurSkinType(skinType);
		sm.updateCurSkin();
		ColorConfig.reload(context); // the pages listening to ColorConfig, as the settings page's skinChange tells them
	}

	@Override
	public void onSkinChanged(String skinFlag) {
		for (TextView t : mTitles) {
			t.setTextColor(ColorConfig.getSkinColor("tv_wo_mItems_title_color", Color.BLACK));
		}
		// the row a brand layout inflates (the night-mode switch) and its divider
		if (mItems_background_color != null) mItems_background_color.setBackgroundColor(ColorConfig.getSkinColor("tv_wo_mItems_background_color", Color.WHITE));
		if (mDivider_bottom != null) mDivider_bottom.setBackgroundColor(ColorConfig.getSkinColor("kds_homepage_space_dividerColor", 0xFFE4E7EC));
	}
}
