/*
 * Shows a form for editing one group's name, options text and hidden flag, and sends the changes
 * to the server. onViewCreated binds the views and reads GroupID and Title from the intent. It
 * then posts a detail request, and GroupInfoDetailListener fills the form from the entry whose id
 * matches GroupID. Both text fields are filtered as the user types. The action-bar button sends
 * the modify request, and Listener returns the new name to the caller and finishes the activity.
 * isHide is shared by the toggle, the detail callback and the submit handler. The skin listener is
 * registered in onViewCreated and removed in onDestroy.
 */
package kds.fennovik.commons.android.tougu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.response.GroupInfoDetailProtocol;
import com.fennovik.common.protocol.response.ModifyGroupInfoProtocol;
import com.fennovik.common.protocol.response.bean.GroupInfoBean;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.ToggleButton;
import com.zentalix.skin.ColorConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**投顾 修改组合信息
 */
public class TouguEditGroupFragment extends BaseSherlockFragment
 implements ColorConfig.SkinChangeListener{

	private TextView tv_BJzuhe_name,tv_BJzuhe_yiJian;
	private TextView txt_options_length,txt_group_name_length;
	private EditText txt_groupName,txt_options;
	private View rl_edtGr_YCZH;//编辑组合>隐藏组合
	private TextView tv_BJzuhe_name_YCZH;//编辑组合>隐藏组合>标题
	private ToggleButton tb_hide;

	/**
	 * Holds "1" for hidden or "0" for visible and is sent as is in the modify request; the toggle
	 * listener and the detail response both update it.
	 */
	private String isHide="0";
	/**
	 * Taken from the "GroupID" intent extra; it picks the matching entry in the detail list, and
	 * an empty value is sent as "1" in the modify request.
	 */
	private String GroupID="";
	private String Name="";
	private View tv_BJzuhe_name_divide_up,tv_BJzuhe_name_divide_mid;
	private View tv_BJzuhe_name_divide_down,tv_BJzuhe_name_divide_down1;
	private View tv_BJzuhe_name_divide_down2;
	private View tv_BJzuhe_name_divide_down3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.tougu_edit_group_info, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered before the direct onSkinChanged call below; onDestroy unregisters it.
		ColorConfig.setOnSkinChangeListener(this);
		txt_groupName = (EditText)view.findViewById(R.id.txt_group_name);
		txt_options = (EditText)view.findViewById(R.id.txt_main_person_options);
		
		txt_group_name_length = (TextView)view.findViewById(R.id.txt_group_name_length);
		txt_options_length = (TextView)view.findViewById(R.id.txt_options_length);
		tb_hide = (ToggleButton)view.findViewById(R.id.tb_hide_group);
		//***** 隐藏组合
		tv_BJzuhe_name=(TextView)view.findViewById(R.id.tv_BJzuhe_name);
		tv_BJzuhe_yiJian=(TextView)view.findViewById(R.id.tv_BJzuhe_yiJian);
		tv_BJzuhe_name_YCZH = (TextView)view.findViewById(R.id.tv_BJzuhe_name_YCZH);
		tv_BJzuhe_name_divide_up = view.findViewById(R.id.tv_BJzuhe_name_divide_up);
		tv_BJzuhe_name_divide_mid = view.findViewById(R.id.tv_BJzuhe_name_divide_mid);
		tv_BJzuhe_name_divide_down=view.findViewById(R.id.tv_BJzuhe_name_divide_down);
		tv_BJzuhe_name_divide_down1=view.findViewById(R.id.tv_BJzuhe_name_divide_down1);
		
		tv_BJzuhe_name_divide_down2=view.findViewById(R.id.tv_BJzuhe_name_divide_down2);
		tv_BJzuhe_name_divide_down3=view.findViewById(R.id.tv_BJzuhe_name_divide_down3);
		rl_edtGr_YCZH = view.findViewById(R.id.rl_edtGr_YCZH);
		
		Intent intent = this.getIntent();
		GroupID = intent.getStringExtra("GroupID");
		Name = intent.getStringExtra("Title");
		// Applies the current skin once every view field is bound, since onSkinChanged writes to
		// all of them and would fail on an unbound one.
		onSkinChanged(ColorConfig.getCurrentSkin());
		// The name field starts disabled, and no code in this class enables it again, so only the
		// loaded name is shown there.
		txt_groupName.setEnabled(false);//默认不可编辑
		
		tb_hide.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
			@Override
			public void onToggle(boolean on) {
				// Copies the switch state into isHide, which the submit handler sends later.
				if(on){
					isHide="1";
					tb_hide.invalidate();
				}else{
					isHide="0";
					tb_hide.invalidate();
				}
			}
		});

		//textListener
		txt_groupName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {  
				
				// Removes every character that is not an ASCII letter, a digit or a CJK ideograph
				// in U+4E00 to U+9FA5; for example "ab c!" becomes "abc".
				String editTextStr=txt_groupName.getText().toString();
				//只允许汉字、字母、数字
				Pattern p= Pattern.compile("[^a-zA-Z0-9\u4e00-\u9fa5]");
				Matcher m = p.matcher(editTextStr.toString());
				String str = m.replaceAll("").trim();//.trim()去除空格
							
				// setText runs this watcher again, but the second pass finds the text already
				// clean, so the equality check stops the recursion.
				if(!editTextStr.equals(str)){  
					txt_groupName.setText(str);  
					// Puts the cursor at the end, so a character stripped from the middle of the
					// text also moves the cursor to the end.
					txt_groupName.setSelection(str.length());//设置光标在最后  
				}
		    }
			@Override
			public void afterTextChanged(Editable s) { 
			}
		});
		txt_options.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {  
				String editTextStr=txt_options.getText().toString();
				//只允许汉字、字母、数字 
				Pattern p= Pattern.compile("[^a-zA-Z0-9\u4e00-\u9fa5]");
				Matcher m = p.matcher(editTextStr.toString());
				String str = m.replaceAll("").trim();
				if(!editTextStr.equals(str)){  
					txt_options.setText(str);  
					txt_options.setSelection(str.length());//设置光标在最后  
				}
				// The counter uses the filtered length, so typing "ab!" shows "2/20个字".
				txt_options_length.setText(str.length()+"/20个字");
		    }
			@Override
			public void afterTextChanged(Editable s) { 
			}
		});
		
		//获取组合信息详情
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				showNetReqDialog(mActivity);
				GroupProtocolSender.getGroupInfoDetail(GroupID, 
						AppConfig2.APPID, new GroupInfoDetailListener(mActivity), "获取组合信息");
			}
		}, 50);
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.hideBottomBar();
		mActionBar.setTitle(ResourceUtils.getString(R.string.tougu_modify_group_info));
		mActionBar.setLeftText(ResourceUtils.getString(R.string.kds_actionbar_close));
		mActionBar.setLeftTextColor(0xFFFFFFFF);
		mActionBar.setLeftTextSize(15);
		int blueColor = ColorConfig.getColor("txt_group_edtLeftTitleColor", 0xffffffff);
		// This skin color replaces the white left-text color set two lines above.
		mActionBar.setLeftTextColor(blueColor);
		mActionBar.setBackgroundColor(ColorConfig.getColor("actionBarBackgoundColor", 0xffec1919));
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		// The right button exists only after the menu layout is inflated, so its color and click
		// handler are set in the completion callback.
		getSherlockActivity().getSupportActionBar().setMenuLayout(
			R.layout.tougu_edit_group_title, new ActionBarView.OnCompleteMenuLayoutListener() {

			@Override
			public void onCompleted(View menuLayout) {
				TextView txt_actionbar_right = (TextView) menuLayout.findViewById(R.id.txt_actionbar_right);
				int blueColor = ColorConfig.getColor(
						"txt_group_edtLeftTitleColor", 0xffffffff);
				txt_actionbar_right.setTextColor(blueColor);
				txt_actionbar_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
							PersistentCookieStore store=new PersistentCookieStore(mActivity);
							// The user id is read from the persistent cookie store under the key
							// "user_id".
							String UserID= store.getValue("user_id");
							String new_GrName = txt_groupName.getText().toString().trim();
							String new_Options = txt_options.getText().toString().trim();
							// An empty name after trimming shows a toast and focuses the field,
							// and no request is sent.
							if(StringUtils.isEmpty(new_GrName)){
								ToastUtil.show(mActivity, ResourceUtils.getString(R.string.tougu_modify_group_name_isnull));
								txt_groupName.requestFocus();
							}else{
								showNetReqDialog(mActivity);
								// Sends the trimmed name and options with the current isHide; an
								// empty GroupID is sent as "1".
								GroupProtocolSender.modifyGroupInfo(UserID,
										StringUtils.isEmpty(GroupID)?"1":GroupID, new_GrName,
										isHide, new_Options, AppConfig2.APPID, 
										new Listener(mActivity), "modify_group_info");
							}
					}
				});
				
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ColorConfig.removeOnSkinChangeListener(this);
	}

	@Override
	public void onSkinChanged(String newSkinName) {
		// Night mode applies only when the skin name equals "NIGHT_MODE", ignoring case; in that
		// mode every divider is hidden.
		boolean isNight = "NIGHT_MODE".equalsIgnoreCase(newSkinName);
		tv_BJzuhe_name.setTextColor(ColorConfig.getColor("tougu_edtGrTitleTxtColor", 0xff666666));
		tv_BJzuhe_yiJian.setTextColor(ColorConfig.getColor("tougu_edtGrTitleTxtColor", 0xff666666));
		txt_group_name_length.setTextColor(ColorConfig.getColor("txt_group_name_lengthTxtColor", 0xffbac0c5));
		txt_options.setHintTextColor(ColorConfig.getColor("txt_group_name_lengthTxtColor", 0xffbac0c5));
		txt_options.setTextColor(ColorConfig.getColor("txt_group_nameTxtColor", 0xff1b1b1b));
		txt_options_length.setTextColor(ColorConfig.getColor("txt_group_name_lengthTxtColor", 0xffbac0c5));
		txt_groupName.setTextColor(ColorConfig.getColor("txt_group_nameTxtColor", 0xff1b1b1b));
		
		tv_BJzuhe_name_YCZH.setTextColor(ColorConfig.getColor("txt_group_nameTxtColor", 0xff1b1b1b));
		
		// Each color comes from the skin by key, with the second argument used as the fallback.
		rl_edtGr_YCZH.setBackgroundColor(ColorConfig.getColor(
				"txt_group_nameItemsBgColor", 0xffffffff));
		txt_options.setBackgroundColor(ColorConfig.getColor(
				"txt_group_nameItemsBgColor", 0xffffffff));
		txt_groupName.setBackgroundColor(ColorConfig.getColor(
				"txt_group_nameItemsBgColor", 0xffffffff));
		
		// 夜间模式下隐藏分割线
		tv_BJzuhe_name_divide_up.setVisibility(isNight ? View.GONE:View.VISIBLE);
		tv_BJzuhe_name_divide_mid.setVisibility(isNight ? View.GONE:View.VISIBLE);
		tv_BJzuhe_name_divide_down.setVisibility(isNight ? View.GONE:View.VISIBLE);
		tv_BJzuhe_name_divide_down1.setVisibility(isNight ? View.GONE:View.VISIBLE);
		
		tv_BJzuhe_name_divide_down2.setVisibility(isNight ? View.GONE:View.VISIBLE);
		tv_BJzuhe_name_divide_down3.setVisibility(isNight ? View.GONE:View.VISIBLE);
	

		// The window background also follows the skin, so the space around the form matches.
		setWindowBackgroundColor(ColorConfig.getColor(
				"contentBackgroundColor", 0xffffffff));
	}
	
	/**修改组合信息回调监听
	 * */
	private class Listener extends ProtocolCallback{
		
		public Listener(Activity context) {
			super(context);
		}
		/**
		 * Handles the modify-group response. The dialog is hidden in both onSuccess and
		 * onShowStatus.
		 */
		@Override
		protected void onSuccess(ProtocolStatus procedureStatus, AProtocol protocol) {
			super.onSuccess(procedureStatus, protocol);
			hideNetReqDialog();
			
			// A resp_errCode of "0" means success; any other code, null included, counts as
			// failure. Both branches toast resp_errMsg when it is present.
			ModifyGroupInfoProtocol taskResponse = (ModifyGroupInfoProtocol)protocol;
			String respCode = taskResponse.resp_errCode;
			if(!"0".equals(respCode)){//失败
				// 协议返回toast提示
				if (!StringUtils.isEmpty(taskResponse.resp_errMsg)) {
					ToastUtil.show(mActivity, taskResponse.resp_errMsg);
				}
			}else{//成功
				if (!StringUtils.isEmpty(taskResponse.resp_errMsg)) {
					ToastUtil.show(mActivity, taskResponse.resp_errMsg);
				}
				Intent mIntent = new Intent();
				// The caller gets result code 1 with the trimmed text from the name field in the
				// "GroupName" extra.
				mIntent.putExtra("GroupName", txt_groupName.getText().toString().trim());
				mActivity.setResult(1, mIntent);
				mActivity.finish();
			}
		}
		@Override
		protected void onShowStatus(int doStatus, ProtocolStatus procedureStatus) {
			super.onShowStatus(doStatus, procedureStatus);
			hideNetReqDialog();
			// 协议请求失败或解析失败时导致procedureStatus == null
			if (doStatus != 0 && procedureStatus != null) {
				String tips = ResourceUtils.getString(R.string.tougu_modify_group_req_info);
				ToastUtil.show(mActivity, tips);
			}
		}
		
	} 
	
	/**获取组合信息的
	 * */
	private class GroupInfoDetailListener extends ProtocolCallback{
		public GroupInfoDetailListener(Activity context) {
			super(context);
		}
		@Override
		protected void onSuccess(ProtocolStatus procedureStatus, AProtocol protocol) {
			// Handles the group-detail response and copies the matching entry into the form, the
			// switch and isHide.
			super.onSuccess(procedureStatus, protocol);
			hideNetReqDialog();
			GroupInfoDetailProtocol taskResponse = (GroupInfoDetailProtocol)protocol;
			
			// Replaces the list field with the server's list; when it is null, nothing is filled
			// and no message is shown.
			list = taskResponse.getGroupInfoList();
			if(list != null){
				boolean found = false;
				for (int i = 0; i < list.size(); i++) {
					// Every entry is checked. The matching one fills the form, and a failure toast
					// shows once if no entry's id matches GroupID.
					if(!StringUtils.isEmpty(list.get(i).getGroupId()) && list.get(i).getGroupId().equals(GroupID)){
						found = true;
						txt_groupName.setText(list.get(i).getGroupName());
						// Puts the cursor after the loaded name.
						txt_groupName.setSelection(list.get(i).getGroupName().length());
						
						txt_options.setText(list.get(i).getOptions());
		    			
		    			// Only "1" turns the switch on. isHide is also set here, so a submit
		    			// without touching the switch sends the loaded value.
		    			if(list.get(i).getIsHide().equals("1")){
		    				tb_hide.setToggleOn(true);
		    				isHide="1";
		    			}else{
		    				tb_hide.setToggleOff(true);
		    				isHide="0";
		    			}
					}
				}
				// The failure toast needs a non-empty list with no match; an empty list stays
				// silent.
				if(!found && list.size() > 0){
					ToastUtil.show(mActivity, "获取组合信息失败");
				}
			}
		}
		@Override
		protected void onShowStatus(int doStatus, ProtocolStatus procedureStatus) {
			super.onShowStatus(doStatus, procedureStatus);
			hideNetReqDialog();
			// A nonzero status is only logged, with no toast, unlike the modify callback.
			if (doStatus != 0) {
				Logger2.logInfo("TAG", "status = " + doStatus);
			}
		} 
	}
	
	/**
	 * Holds the last detail response; it starts empty and is replaced in
	 * GroupInfoDetailListener.onSuccess.
	 */
	List<GroupInfoBean> list = new ArrayList<GroupInfoBean>();
}
