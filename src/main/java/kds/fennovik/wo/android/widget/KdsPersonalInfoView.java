/*
 * Builds a personal-center panel from an inflated layout. The two-argument constructor binds each
 * child view, sets titles from the PersonalInfoAttrs XML attributes, then hides the manager,
 * branch or title rows when two boolean config resources are false. Afterwards the callers fill in
 * values through the pass-through setters and attach click listeners. Only the two-argument
 * constructor inflates and binds, so a view built with the one-argument constructor leaves every
 * field null and every other method depends on that binding.
 */
package kds.fennovik.wo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.common.android.resources.ResourceUtils;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

public class KdsPersonalInfoView extends LinearLayout {

	/**
	 * Title views hold labels from XML attributes or from setTitlesFromResources. The unsuffixed
	 * views hold the values set by callers.
	 */
	private TextView
			tv_name_title, tv_telephone, tv_num_title;
	private TextView
			tv_yyb_title, tv_yyb;
	private TextView
			tv_manager_title, tv_manager, tv_manager_telephone;
	private TextView
			tv_mystock_title, tv_myfoot_title, tv_mystock, tv_myfoot;
	private TextView
			tv_name;
	/**
	 * These two SVG views act as tappable icons for the manager telephone and the modify action.
	 * Their renderers and click listeners are supplied from outside.
	 */
	private SVGView
			ib_telephone, ib_modify;
	/**
	 * ll_jylogin is shown or hidden by login state. The other two rows take click listeners, and
	 * their IDs are exposed for matching.
	 */
	private LinearLayout
			ll_jylogin,
			ll_myuserstock, ll_myfootprint;
	/**
	 * These row containers are hidden as whole blocks when is_need_show_account_message is false.
	 */
	private LinearLayout
		ll_name_title, ll_yyb_title, ll_manager_title;
	public KdsPersonalInfoView(Context context) {
		super(context);
	}
	public KdsPersonalInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing attachToRoot true makes the layout's children direct children of this view,
		// which is what lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(com.fennovik.modeWO.android.phone.R.layout.kds_personal_login_info_widget_layout, this, true);

		tv_num_title = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_num_title);
		tv_telephone = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_telephone);

		tv_name_title = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_name_title);
		tv_name = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_name);

		tv_yyb_title = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_yyb_title);
		tv_yyb = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_yyb);

		tv_manager_title = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_manager_title);
		tv_manager = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_manager);
		tv_manager_telephone = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_manager_telephone);

		tv_mystock_title = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_mystock_title);
		tv_mystock = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_mystock);
		tv_myfoot_title = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_myfoot_title);
		tv_myfoot = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.tv_myfoot);


		ib_telephone = (SVGView) findViewById(com.fennovik.modeWO.android.phone.R.id.ib_telephone);
		ib_modify = (SVGView) findViewById(com.fennovik.modeWO.android.phone.R.id.ib_modify);

		ll_jylogin = (LinearLayout) findViewById(com.fennovik.modeWO.android.phone.R.id.ll_jylogin);
		ll_myuserstock = (LinearLayout) findViewById(com.fennovik.modeWO.android.phone.R.id.ll_myuserstock);
		ll_myfootprint = (LinearLayout) findViewById(com.fennovik.modeWO.android.phone.R.id.ll_myfootprint);

		ll_name_title = (LinearLayout) findViewById(com.fennovik.modeWO.android.phone.R.id.ll_name_title);
		ll_yyb_title = (LinearLayout) findViewById(com.fennovik.modeWO.android.phone.R.id.ll_yyb_title);
		ll_manager_title = (LinearLayout) findViewById(com.fennovik.modeWO.android.phone.R.id.ll_manager_title);
		// getText returns null for any attribute not set in XML. setText(null) then leaves that
		// title empty instead of failing.
		TypedArray titleTypedArray = context.obtainStyledAttributes(attrs, com.fennovik.modeWO.android.phone.R.styleable.PersonalInfoAttrs, 0, 0);
		CharSequence nameTitle = titleTypedArray.getText(com.fennovik.modeWO.android.phone.R.styleable.PersonalInfoAttrs_nameTitle);
		CharSequence yybTitle = titleTypedArray.getText(com.fennovik.modeWO.android.phone.R.styleable.PersonalInfoAttrs_yybTitle);
		CharSequence managerTitle = titleTypedArray.getText(com.fennovik.modeWO.android.phone.R.styleable.PersonalInfoAttrs_managerTitle);
		CharSequence mystockTitle = titleTypedArray.getText(com.fennovik.modeWO.android.phone.R.styleable.PersonalInfoAttrs_mystockTitle);
		CharSequence myfootTitle = titleTypedArray.getText(com.fennovik.modeWO.android.phone.R.styleable.PersonalInfoAttrs_myfootTitle);
		CharSequence numTitle = titleTypedArray.getText(com.fennovik.modeWO.android.phone.R.styleable.PersonalInfoAttrs_numTitle);
		// The TypedArray is returned to the pool here, so all attribute reads must come before
		// this line.
		titleTypedArray.recycle();
		tv_num_title.setText(numTitle);
		tv_name_title.setText(nameTitle);
		tv_yyb_title.setText(yybTitle);
		tv_manager_title.setText(managerTitle);
		tv_mystock_title.setText(mystockTitle);
		tv_myfoot_title.setText(myfootTitle);
		/***
		 * 未配置客户经理功能时隐藏相关控件
		 */
			if(!ResourceUtils.getBoolean(com.fennovik.modeWO.android.phone.R.bool.configs_isshowkhjl)){
				// INVISIBLE keeps the hidden views' space in the layout. The branch title and
				// value are hidden together with the manager views under this same flag.
				tv_manager_title.setVisibility(View.INVISIBLE);
				tv_manager.setVisibility(View.INVISIBLE);
				tv_manager_telephone.setVisibility(View.INVISIBLE);
				ib_telephone.setVisibility(View.INVISIBLE);
				tv_yyb_title.setVisibility(View.INVISIBLE);
				tv_yyb.setVisibility(View.INVISIBLE);
			}
		// This check is independent of the one above, so both can apply. Either one alone can hide
		// the branch and manager titles.
		if (!ResourceUtils.getBoolean(com.fennovik.modeWO.android.phone.R.bool.is_need_show_account_message)) {
			ll_name_title.setVisibility(View.INVISIBLE);
			ll_yyb_title.setVisibility(View.INVISIBLE);
			ll_manager_title.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * This replaces whatever titles came from XML attributes. Whichever source is applied last
	 * wins, so a call after construction overrides the attribute values.
	 */
	public void setTitlesFromResources(){
		tv_num_title.setText(ResourceUtils.getString(com.fennovik.modeWO.android.phone.R.string.kds_wo_personal_center_telephone));
		tv_name_title.setText(ResourceUtils.getString(com.fennovik.modeWO.android.phone.R.string.kds_wo_personal_center_name));
		tv_yyb_title.setText(ResourceUtils.getString(com.fennovik.modeWO.android.phone.R.string.kds_wo_personal_center_open_account_yyb));
		tv_manager_title.setText(ResourceUtils.getString(com.fennovik.modeWO.android.phone.R.string.kds_wo_personal_center_my_customer_manager));
		tv_mystock_title.setText(ResourceUtils.getString(com.fennovik.modeWO.android.phone.R.string.kds_wo_personal_center_my_userstock));
		tv_myfoot_title.setText(ResourceUtils.getString(com.fennovik.modeWO.android.phone.R.string.kds_wo_personal_center_my_foot));
	}

	/**
	 * This and the following setters write straight into their bound views, with no formatting or
	 * null checks.
	 */
	public void setTextForName(String name){
		tv_name.setText(name);
	}
	public void setTextForTelephone(String telephone){
		tv_telephone.setText(telephone);
	}
	public void setTextForYyb(String yyb){
		tv_yyb.setText(yyb);
	}
	public void setTextForManager(String manager){
		tv_manager.setText(manager);
	}
	public void setTextForMystock(String mystock){
		tv_mystock.setText(mystock);
	}

	public void setTextForManagerTelephone(String manager_telephone){
		tv_manager_telephone.setText(manager_telephone);
	}
	public void setTextForMyfoot(String myfoot){
		tv_myfoot.setText(myfoot);
	}
	/**
	 * Applies one color to all 13 text views, titles and values alike. There is no way to color
	 * titles separately through this method.
	 */
	public void setTextColorForAll(int color){
		tv_num_title.setTextColor(color);
		tv_telephone.setTextColor(color);
		tv_name_title.setTextColor(color);
		tv_name.setTextColor(color);
		tv_yyb_title.setTextColor(color);
		tv_yyb.setTextColor(color);
		tv_manager_title.setTextColor(color);
		tv_manager.setTextColor(color);
		tv_manager_telephone.setTextColor(color);
		tv_mystock_title.setTextColor(color);
		tv_mystock.setTextColor(color);
		tv_myfoot_title.setTextColor(color);
		tv_myfoot.setTextColor(color);
	}
	/**
	 * The second renderer argument is always passed as null here and in setBackGroundForModify.
	 */
	public void setBackGroundForTelephone(SVGParserRenderer renderContext){
		ib_telephone.setSVGRenderer(renderContext, null);
	}
	public void setBackGroundForModify(SVGParserRenderer renderContext){
		ib_modify.setSVGRenderer(renderContext, null);
	}
	public void setOnClickListenerForTelephoneImage(OnClickListener listener){
		ib_telephone.setOnClickListener(listener);
	}
	public void setOnClickListenerForModifyImage(OnClickListener listener){
		ib_modify.setOnClickListener(listener);
	}
	/**
	 * Returns the resource ID rather than reading the view. It equals the icon's getId() because
	 * the view was bound by this ID, so a shared listener can tell the two icons apart.
	 */
	public int getIdForTelephoneImage(){
		return com.fennovik.modeWO.android.phone.R.id.ib_telephone;
	}
	public int getIdForModifyImage(){
		return com.fennovik.modeWO.android.phone.R.id.ib_modify;
	}
	/**
	 * Reads the manager telephone view, not tv_telephone, and trims surrounding whitespace. It
	 * returns an empty string when no text has been set.
	 */
	public String getTelephoneNum(){
		return tv_manager_telephone.getText().toString().trim();
	}
	public int getIdForMyUserStockLL(){
		return com.fennovik.modeWO.android.phone.R.id.ll_myuserstock;
	}
	public int getIdForMyFootprintLL(){
		return com.fennovik.modeWO.android.phone.R.id.ll_myfootprint;
	}
	/**
	 * The false case uses INVISIBLE, so the login block keeps its space instead of collapsing.
	 */
	public void setVisibleLlJyLogin(boolean isLogined){
		if(isLogined){
			ll_jylogin.setVisibility(View.VISIBLE);
		}else{
			ll_jylogin.setVisibility(View.INVISIBLE);
		}
	}
	public void setOnClickListenerForMyUserStock(OnClickListener onClickListener){
		ll_myuserstock.setOnClickListener(onClickListener);
	}
	/**
	 * The misspelled method name is part of the public signature, and callers depend on it as
	 * written.
	 */
	public void setOnClickLisenerForMyFootprint(OnClickListener onClickListener){
		ll_myfootprint.setOnClickListener(onClickListener);
	}
}
