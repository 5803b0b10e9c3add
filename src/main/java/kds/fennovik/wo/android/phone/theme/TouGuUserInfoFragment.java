/*
 * Shows a read-only summary of the user's personal data. The name and opening branch are read from
 * the PersonalData shared preferences on each resume, so values saved elsewhere appear whenever
 * the screen returns to the front. The phone icon calls managerNum with ACTION_CALL, and skin
 * changes recolor the labels, values and window background.
 */
package kds.fennovik.wo.android.phone.theme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.modeWO.android.phone.R;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.zentalix.skin.ColorConfig;

public class TouGuUserInfoFragment extends BaseSherlockFragment implements View.OnClickListener, ColorConfig.SkinChangeListener{

	private String managerNum;
	private TextView txt_name;
	private TextView txt_account_manager;
	private TextView txt_opening_department;
	private SVGView svg_call_phone;
	private TextView tv_wo_userInfo_yinYeBu;
	private TextView tv_wo_userInfo_keHuManager;
	private TextView tv_wo_userInfo_name;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_tg_userinfo_simple, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ColorConfig.setOnSkinChangeListener(this);
		svg_call_phone = (SVGView) view.findViewById(R.id.svg_call_phone);
		// Renders the call icon from the kds_tg_wo_call SVG resource.
		svg_call_phone.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.kds_tg_wo_call), "");
		svg_call_phone.setOnClickListener(this);
		
		this.txt_name = (TextView) view.findViewById(R.id.txt_name);
		this.tv_wo_userInfo_name = (TextView) view.findViewById(R.id.tv_wo_userInfo_name);
		this.tv_wo_userInfo_yinYeBu = (TextView) view.findViewById(R.id.tv_wo_userInfo_yinYeBu);
		this.tv_wo_userInfo_keHuManager = (TextView) view.findViewById(R.id.tv_wo_userInfo_keHuManager);
		this.txt_account_manager = (TextView) view.findViewById(R.id.txt_account_manager);
		this.txt_opening_department = (TextView) view.findViewById(R.id.txt_opening_department);
		
		// Colors the views just found; the listener registered above handles later skin changes
		// until onDestroy removes it.
		onSkinChanged(null);
	}
	
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(ResourceUtils.getString(R.string.kds_wo_my_message));
		mActionBar.hideSearchButton();
		mActionBar.hideRefreshButton();
		mActionBar.hideBottomBar();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The empty-string default applies when a key has never been saved, which leaves the
		// matching field blank.
		String personName = SharedPrefs.getString("PersonalData", "PersonalName", "");
		String opening_department = SharedPrefs.getString("PersonalData", "yybjc", "");
		txt_name.setText(personName);
		txt_opening_department.setText(opening_department);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if(R.id.svg_call_phone == v.getId()) {
			// ACTION_CALL places the call directly instead of opening the dialer with the number
			// filled in.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + managerNum)));
			return;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ColorConfig.removeOnSkinChangeListener(this);
	}
	
	@Override
	public void onSkinChanged(String skinName) {
		tv_wo_userInfo_name.setTextColor(ColorConfig.getColor("kds_tv_wo_userInfo_nameTxtColor", -9408400));
		tv_wo_userInfo_yinYeBu.setTextColor(ColorConfig.getColor("kds_tv_wo_userInfo_nameTxtColor", -9408400));
		tv_wo_userInfo_keHuManager.setTextColor(ColorConfig.getColor("kds_tv_wo_userInfo_nameTxtColor", -9408400));
		txt_name.setTextColor(ColorConfig.getColor("kds_tv_wo_userInfo_nameAftTxtColor", -12632257));
		txt_account_manager.setTextColor(ColorConfig.getColor("kds_tv_wo_userInfo_nameAftTxtColor", -12632257));
		txt_opening_department.setTextColor(ColorConfig.getColor("kds_tv_wo_userInfo_nameAftTxtColor", -12632257));
		setWindowBackgroundColor(ColorConfig.getColor("contentBackgroundColor", ResourceUtils.getColor(R.color.activity_bg_color)));
	};
}
