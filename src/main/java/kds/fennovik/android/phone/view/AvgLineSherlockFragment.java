/*
 * Builds a settings screen of five toggle-and-text rows plus a three-way fuquan radio choice, and
 * saves changes to SharedPrefs under kName. onViewCreated copies state from KlineStateMgr and
 * SharedPrefs into the widgets and only then attaches listeners. The toggle listener and the text
 * watcher write back into KlineStateMgr's DayLine/DayET arrays and into the preferences. The view
 * lookups must finish before onSkinChanged runs, because it recolors those fields directly.
 * ColorConfig holds this fragment as a skin listener from onViewCreated until onDestroy.
 */
package kds.fennovik.android.phone.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.squareup.picasso.Picasso;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.commons.log.Logger2;
import com.zentalix.image.ImageLoader;
import com.zentalix.skin.ColorConfig;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.KlineStateMgr;

/**
 * Acts as the single TextWatcher for all five edit fields, the toggle listener for all five
 * ToggleButtons, and the ColorConfig skin listener.
 */
public class AvgLineSherlockFragment extends BaseSherlockFragment implements TextWatcher,CompoundButton.OnCheckedChangeListener,ColorConfig.SkinChangeListener {

	private RadioGroup mRadioGroup;
	private EditText kds_edt_avg1, kds_edt_avg2, kds_edt_avg3, kds_edt_avg4, kds_edt_avg5;
	/**
	 * Built at construction while the named fields are still null, so it holds five nulls until
	 * the loop in onViewCreated fills it by id; kds_avg_btn and kds_fuquan_btn start the same way.
	 */
	private EditText[] kds_edt_avg = { kds_edt_avg1, kds_edt_avg2,	kds_edt_avg3, kds_edt_avg4, kds_edt_avg5 };
	private ToggleButton kds_avg_btn1, kds_avg_btn2, kds_avg_btn3,kds_avg_btn4, kds_avg_btn5;
	private ToggleButton[] kds_avg_btn = { kds_avg_btn1, kds_avg_btn2,kds_avg_btn3, kds_avg_btn4, kds_avg_btn5 };
	private RadioButton kds_fuquan_btn1,kds_fuquan_btn2,kds_fuquan_btn3;
	private RadioButton[] kds_fuquan_btn = { kds_fuquan_btn1, kds_fuquan_btn2, kds_fuquan_btn3};
	private TextView textView01,textView02,textView03,textView04,textView05,textView06,textView07,textView08,textViewTitle,textViewTitle1;
	private  ImageView kds_line_noticeIcon;
	private  LinearLayout FQ_Title_Layout,ll_kline_salfe_fuquan_Bg,ll_kline_parent,ll_kline_bottom_content;
	private  RelativeLayout FQ_Group_layout;
	private  int index;
	
	public static final String ASSET_DIR = "file:///android_asset/";
	
	/**
	 * Layout ids, index-aligned with kds_fuquan_btn, kds_edt_avg and kds_avg_btn respectively.
	 */
	private int[] fuquan_btn = { R.id.kds_fuquan_btn1, R.id.kds_fuquan_btn2,R.id.kds_fuquan_btn3};

	private int[] edt_avg = { R.id.kds_edt_avg1, R.id.kds_edt_avg2,R.id.kds_edt_avg3, R.id.kds_edt_avg4, R.id.kds_edt_avg5 };
	private int[] avg_btn = { R.id.kds_avg_btn1, R.id.kds_avg_btn2,R.id.kds_avg_btn3, R.id.kds_avg_btn4, R.id.kds_avg_btn5 };

	/**
	 * Working copies of the toggle states and texts; each write here is mirrored into
	 * KlineStateMgr's DayLine or DayET at the same index.
	 */
	private boolean kds_DayLine[] = new boolean[5];
	private String kds_DayET[] = new String[5];
	/**
	 * Preference keys under the kName group, where index i stores row i, so reordering these
	 * arrays moves saved values between rows.
	 */
	private String[] Key_Line = { "KEY_1", "KEY_2", "KEY_3", "KEY_4", "KEY_5" };
	private String[] Key_et = { "ET_1", "ET_2", "ET_3", "ET_4", "ET_5" };

	private String[] Key_fuquan = { "FQ_1","FQ_2","FQ_3"};
	
	/**
	 * Also the defaults for the first SharedPrefs read, so with nothing saved only the first radio
	 * button starts checked.
	 */
	private boolean[] kds_fuquan = { true, false, false};// 前复权、后复权和不复权
	private String kName = "KNAME_KLINE_MGR";
	private Bundle bundle;
	private TextView  kds_setting_kline_comment;
	private PullToRefreshScrollView mPtrParent;
	private View mPtr_head;
	private View mPtr_foot;
	
	/**
	 * Runs on each resume and resets the shared action bar to this screen's title, with search and
	 * refresh hidden.
	 */
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(ResourceUtils.getString(R.string.kds_hq_setting_avgline_custom));
		mActionBar.hideSearchButton();
		mActionBar.hideRefreshButton();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		View mView = inflater.inflate(R.layout.kds_hq_setting_avgline, container, false);
		return mView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Removed again in onDestroy.
		ColorConfig.setOnSkinChangeListener(this);
		// Called before the loop below reads KlineStateMgr's DayET and DayLine arrays.
		KlineStateMgr.getInstance().getData();
		FQ_Title_Layout = (LinearLayout)view.findViewById(R.id.kds_fuquan_layout);
		FQ_Group_layout = (RelativeLayout)view.findViewById(R.id.kds_fuquan_relativelayout);
		// Must run before the onSkinChanged call at the end, which dereferences every field
		// initViews sets.
		initViews(view);
		if (!isFQType()) {
			FQ_Title_Layout.setVisibility(View.GONE);
			FQ_Group_layout.setVisibility(View.GONE);
		}
	
		// Also recolored in onSkinChanged, so it has to be found before that call.
		kds_setting_kline_comment=(TextView)view.findViewById(R.id.kds_setting_kline_comment);
	    kds_setting_kline_comment.setText("\u7cfb\u7edf\u9ed8\u8ba4\u4e3a\u4e09\u6839\u5747\u7ebf\uff0c\u60a8\u53ef\u4ee5\u901a\u8fc7\u5f00\u542f\u5173\u95ed\u6309\u94ae\u8c03\u8282\u5747\u7ebf\u6839\u6570\uff0c\u8fd8\u53ef\u4ee5\u70b9\u51fb\u8f93\u5165\u6846\u4fee\u6539\u5747\u7ebf\u65e5\u6570\uff0c\u5747\u7ebf\u6700\u591a\u4e94\u6839");
		// The same views the kds_edt_avg loop finds by the same ids; onSkinChanged and the watcher
		// registration use these named fields.
		kds_edt_avg1 = (EditText) view.findViewById(R.id.kds_edt_avg1);
		kds_edt_avg2 = (EditText) view.findViewById(R.id.kds_edt_avg2);
		kds_edt_avg3 = (EditText) view.findViewById(R.id.kds_edt_avg3);
		kds_edt_avg4 = (EditText) view.findViewById(R.id.kds_edt_avg4);
		kds_edt_avg5 = (EditText) view.findViewById(R.id.kds_edt_avg5);
		
		
		for (int i = 0; i < kds_fuquan_btn.length; i++) {
			index=i;
			kds_fuquan_btn[i] = (RadioButton) view.findViewById(fuquan_btn[i]);
			// Each saved flag is read with the current array value as default, e.g. with nothing
			// saved index 0 reads true and 1 and 2 read false. Checking happens before the group
			// listener is attached, so restoring writes nothing back.
			kds_fuquan[i] = SharedPrefs.read(kName,Key_fuquan[i], Boolean.valueOf(kds_fuquan[i])).booleanValue();
			kds_fuquan_btn[i].setChecked(kds_fuquan[i]);
		}
		mRadioGroup = (RadioGroup) view.findViewById(R.id.kds_fuquan_group);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,int checkedId) {
						// Rewrites all three flags and keys on every change: exactly the button
						// whose id equals checkedId becomes true, and if none matches (e.g. -1
						// after the group is cleared) all three are saved false.
						for (int i = 0; i < kds_fuquan_btn.length; i++) {
							if (checkedId == kds_fuquan_btn[i].getId()) {
								kds_fuquan[i] = true;
							} else {
								kds_fuquan[i] = false;
							}
							SharedPrefs.save(kName,Key_fuquan[i],	Boolean.valueOf(kds_fuquan[i]));
						}
					}
				});
		for (int i = 0; i < kds_edt_avg.length; i++) {
			kds_edt_avg[i] = (EditText) view.findViewById(edt_avg[i]);
			kds_avg_btn[i] = (ToggleButton) view.findViewById(avg_btn[i]);
			// Text is set before the watcher is attached, so filling the fields does not trigger
			// afterTextChanged and its saves.
			kds_edt_avg[i].setText(KlineStateMgr.getInstance().DayET[i]);

			kds_DayLine[i] = KlineStateMgr.getInstance().DayLine[i];
			kds_avg_btn[i].setChecked(kds_DayLine[i]);
			// A disabled field pairs with an off toggle; onCheckedChanged keeps this pairing
			// afterwards.
			kds_edt_avg[i].setEnabled(kds_DayLine[i]);
			kds_avg_btn[i].setOnCheckedChangeListener(this);
		}

		// All five share one watcher, which cannot tell fields apart from the Editable and so
		// picks the edited one by focus.
		kds_edt_avg1.addTextChangedListener(this);
		kds_edt_avg2.addTextChangedListener(this);
		kds_edt_avg3.addTextChangedListener(this);
		kds_edt_avg4.addTextChangedListener(this);
		kds_edt_avg5.addTextChangedListener(this);
		// Applies the current skin once; the null name is ignored by onSkinChanged.
		onSkinChanged(null);
	}

	/**
	 * Takes effect only if called before onViewCreated, the one place the flag is read to show or
	 * hide the fuquan section.
	 */
	public void setFQType(boolean isface) {
		this.isFQType = isface;
	}

	/**
	 * Defaults to true, so the section shows when the host passes nothing.
	 */
	private boolean isFQType = true;

	public boolean isFQType() {
		return isFQType;
	}
	/**
	 * Re-syncs all five rows whichever toggle changed: copies each field's text into kds_DayET and
	 * KlineStateMgr.DayET, enables or disables each field from its toggle, and saves only the
	 * DayLine flags, not the texts.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
		buttonView.setChecked(isChecked);
		for (int i = 0; i < kds_edt_avg.length; i++) {

			kds_DayET[i] = kds_edt_avg[i].getText().toString(); 
			KlineStateMgr.getInstance().DayET[i] = kds_DayET[i];
			if (kds_avg_btn[i].isChecked()) {
				kds_edt_avg[i].setEnabled(true);
				kds_DayLine[i] = true;
				KlineStateMgr.getInstance().DayLine[i] = kds_DayLine[i];
			} else {
				// Dropping focus keeps a disabled field from being taken as the edited one in
				// afterTextChanged, which chooses its target by focus.
				kds_edt_avg[i].setEnabled(false);
				kds_edt_avg[i].clearFocus();
				kds_edt_avg[i].setSelected(false);
				kds_DayLine[i] = false;
				KlineStateMgr.getInstance().DayLine[i] = kds_DayLine[i];
			}
			SharedPrefs.save(kName, Key_Line[i], Boolean.valueOf(kds_DayLine[i]));
		}
	}

	/**
	 * Only afterTextChanged acts; this method and onTextChanged exist to satisfy TextWatcher.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Typing "20" into the third field sets index 2 to "20" while indices 0, 1, 3 and 4 reload
	 * from KlineStateMgr, then all five ET keys are saved; if no field has focus, nothing changes
	 * but all five keys are rewritten.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		for (int i = 0; i < kds_DayET.length; i++) {
			if (kds_edt_avg[i].isFocused()) {
				kds_DayET[i] = s.toString();
				KlineStateMgr.getInstance().DayET[i] = kds_DayET[i];
			} else {
				kds_DayET[i] = KlineStateMgr.getInstance().DayET[i];
			}

			SharedPrefs.save(kName, Key_et[i], kds_DayET[i]);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops ColorConfig from calling back into this fragment after it is destroyed.
		ColorConfig.removeOnSkinChangeListener(this);
	}
	
	@Override
	public void onSkinChanged(String skinName) {
		textView01.setTextColor(ColorConfig.getColor("kds_kline_junquan_textColor", 0xFF666666));
		textView02.setTextColor(ColorConfig.getColor("kds_kline_junquan_textColor", 0xFF666666));
		textView03.setTextColor(ColorConfig.getColor("kds_kline_junquan_textColor", 0xFF666666));
		textView04.setTextColor(ColorConfig.getColor("kds_kline_junquan_textColor", 0xFF666666));
		textView05.setTextColor(ColorConfig.getColor("kds_kline_junquan_textColor", 0xFF666666));
		textView06.setTextColor(ColorConfig.getColor("kds_kline_junquan_textColor", 0xFF666666));
		textView07.setTextColor(ColorConfig.getColor("kds_kline_junquan_textColor", 0xFF666666));
		textView08.setTextColor(ColorConfig.getColor("kds_kline_junquan_textColor", 0xFF666666));
		textViewTitle.setTextColor(ColorConfig.getColor("kds_kline_junquan_titleColor", 0xFF899198));
		textViewTitle1.setTextColor(ColorConfig.getColor("kds_kline_junquan_titleColor", 0xFF899198));
		// Tries the themed asset image and falls back to the bundled day icon.
		loadSkinImage(mActivity,kds_line_noticeIcon, "kds_kline_notice_icon", R.drawable.kds_kline_notice_day_icon);
		FQ_Title_Layout.setBackgroundColor(ColorConfig.getColor("kds_kline_junquan_titleBgColor", 0xFFF2F4F8));
		ll_kline_salfe_fuquan_Bg.setBackgroundColor(ColorConfig.getColor("kds_kline_junquan_titleBgColor", 0xFFF2F4F8));
		ll_kline_parent.setBackgroundColor(ColorConfig.getColor("kds_kline_junquan_parentBgColor", 0xFFFFFFFF));
		mPtrParent.setBackgroundColor(ColorConfig.getColor("kds_kline_junquan_parentBgColor", 0xFFFFFFFF));
		
		kds_edt_avg1.setTextColor(ColorConfig.getColor("kds_kline_time_EdittextColor", 0xFF333333));
		Resources res = mActivity.getResources();
		Drawable edt=null;
		// Any other theme value, including null, selects the day shape, since the literal is
		// compared ignoring case.
		if("NIGHT_MODE".equalsIgnoreCase(ColorConfig.getThemeMode())){
			edt = res.getDrawable(R.drawable.kline_edit_shap_night);//从资源中取出并赋值给drawable对象
		}else{
			edt = res.getDrawable(R.drawable.kline_edit_shap_day);//从资源中取出并赋值给drawable对象
		}
		kds_edt_avg1.setBackgroundDrawable(edt);                    //设置EditText背景为drawable
		kds_edt_avg2.setBackgroundDrawable(edt);
		kds_edt_avg3.setBackgroundDrawable(edt);
		kds_edt_avg4.setBackgroundDrawable(edt);
		kds_edt_avg5.setBackgroundDrawable(edt);
		kds_edt_avg2.setTextColor(ColorConfig.getColor("kds_kline_time_EdittextColor", 0xFF333333));
		kds_edt_avg3.setTextColor(ColorConfig.getColor("kds_kline_time_EdittextColor", 0xFF333333));
		kds_edt_avg4.setTextColor(ColorConfig.getColor("kds_kline_time_EdittextColor", 0xFF333333));
		kds_edt_avg5.setTextColor(ColorConfig.getColor("kds_kline_time_EdittextColor", 0xFF333333));
		kds_setting_kline_comment.setTextColor(ColorConfig.getColor("kds_kline_comment_EdittextColor", 0xFF666666));
		ll_kline_bottom_content.setBackgroundColor(ColorConfig.getColor("kds_kline_bottom_content_BgColor", 0xFFF2F4F8));
		
		// The fixed indices rely on kds_fuquan_btn having three entries and kds_avg_btn five.
		kds_fuquan_btn[0].setBackgroundColor(ColorConfig.getColor("kds_kline_junquan_parentBgColor", 0xFFFFFFFF));
		kds_fuquan_btn[1].setBackgroundColor(ColorConfig.getColor("kds_kline_junquan_parentBgColor", 0xFFFFFFFF));
		kds_fuquan_btn[2].setBackgroundColor(ColorConfig.getColor("kds_kline_junquan_parentBgColor", 0xFFFFFFFF));
		
		kds_avg_btn[0].setBackgroundColor(ColorConfig.getColor("kds_kline_junquan_parentBgColor", 0xFFFFFFFF));
		kds_avg_btn[1].setBackgroundColor(ColorConfig.getColor("kds_kline_junquan_parentBgColor", 0xFFFFFFFF));
		kds_avg_btn[2].setBackgroundColor(ColorConfig.getColor("kds_kline_junquan_parentBgColor", 0xFFFFFFFF));
		kds_avg_btn[3].setBackgroundColor(ColorConfig.getColor("kds_kline_junquan_parentBgColor", 0xFFFFFFFF));
		kds_avg_btn[4].setBackgroundColor(ColorConfig.getColor("kds_kline_junquan_parentBgColor", 0xFFFFFFFF));
		setWindowBackgroundColor(ColorConfig.getColor("kds_kline_parent_contentColor", 0xFFF2F4F8));
	}
	/**
	 * Finds the labels, icon and layouts used only by onSkinChanged; the edit fields, toggles and
	 * fuquan views are found in onViewCreated.
	 */
	private void initViews(View view){
		textView01=(TextView)view.findViewById(R.id.tv_kds_kline_01);
		textView02=(TextView)view.findViewById(R.id.tv_kds_kline_02);
		textView03=(TextView)view.findViewById(R.id.tv_kds_kline_03);
		textView04=(TextView)view.findViewById(R.id.tv_kds_kline_04);
		textView05=(TextView)view.findViewById(R.id.tv_kds_kline_05);
		textView06=(TextView)view.findViewById(R.id.tv_kds_kline_06);
		textView07=(TextView)view.findViewById(R.id.tv_kds_kline_07);
		textView08=(TextView)view.findViewById(R.id.tv_kds_kline_08);
		textViewTitle=(TextView)view.findViewById(R.id.tv_kds_kline_title);
		textViewTitle1=(TextView)view.findViewById(R.id.tv_kds_kline_title1);
		kds_line_noticeIcon=(ImageView)view.findViewById(R.id.tv_kds_kline_img);
		ll_kline_parent=(LinearLayout)view.findViewById(R.id.ll_kline_parent);
		ll_kline_salfe_fuquan_Bg=(LinearLayout)view.findViewById(R.id.ll_kline_salfe_fuquan_Bg);
		ll_kline_bottom_content=(LinearLayout)view.findViewById(R.id.ll_kline_bottom_content);
		mPtrParent=(PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
	}
	/**
	 * 加载皮肤图片
	 * @param context
	 * @param imageView
	 * @param imageName
	 * @param resId
	 */
	public static void loadSkinImage(Context context, ImageView imageView, String imageName, int resId) {
		try {
			String theme = ColorConfig.getThemeMode();
			if(!TextUtils.isEmpty(theme)){
				StringBuffer buff = new StringBuffer();
				buff.append(ASSET_DIR).append("themeFolder/").append(theme);
				buff.append("/drawable/").append(imageName).append(".png");
				String imgUrl = buff.toString();
				Picasso.with(context).load(imgUrl).into(imageView);
				// Returning once the request is started means the bundled resource is used only
				// when the theme is empty or something in the try throws.
				return;
			}
		} catch (Exception e) {
			// After logging, control falls through to the resource fallback below.
			Logger2.debug("loadImageBitmap", e.getMessage());
		}
		ImageLoader.loadResource(context, imageView, resId);
	}
}
