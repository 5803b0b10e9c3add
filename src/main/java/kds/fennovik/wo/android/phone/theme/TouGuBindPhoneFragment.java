/*
 * Binds a phone number to an account in two steps: the user requests a verification code, then
 * registers with the number and that code. Both buttons share onClick, which checks the input and
 * sends RegisterRequest calls. Every reply goes to LoginProtocolCallback, which picks its action
 * from the type of protocol returned. A successful registration stores the login state and syncs
 * the stock watchlist. The sync downloads first, calls insertDefaultStocks when nothing is stored,
 * uploads, and then a login broadcast is sent.
 */
package kds.fennovik.wo.android.phone.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.config.UserStockConfig;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.request.RegisterRequest;
import com.fennovik.android.phone.sync.HqDataManager;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.android.phone.utils.JYModeHelper;
import com.fennovik.android.phone.utils.StockSyncHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.VerifyCodeProtocol;
import com.fennovik.common.protocol.auth.LoginProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.LogUtil;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.Toaster;
import com.fennovik.modeWO.android.phone.R;

public class TouGuBindPhoneFragment extends BaseSherlockFragment implements View.OnClickListener{
	
	private EditText edt_phone;
	private EditText edt_code;
	private Button btn_get_code;
	private Button btn_confirm;
	/**
	 * Read again on every click and used later by LoginProtocolCallback, so the username stored is
	 * the number typed at the last click.
	 */
	private String phone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_tg_bind_phone, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		edt_phone = (EditText) view.findViewById(R.id.edt_phone);
		edt_code = (EditText) view.findViewById(R.id.edt_code);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_get_code = (Button) view.findViewById(R.id.btn_get_code);
		btn_confirm.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
		
		// 键盘类型由配置决定
		if (ResourceUtils.getBoolean(R.bool.login_is_show_point_keyboard)) {
			mActionBar.bundingKdsKeyboard(edt_code,
					R.xml.kds_stock_keyboard_point_symbols, null);
			mActionBar.bundingKdsKeyboardAndLoad(edt_phone,
					R.xml.kds_stock_keyboard_point_symbols, null);
		}else {
			mActionBar.bundingKdsKeyboard(edt_code,
					R.xml.kds_stock_keyboard_qwerty, null);
			mActionBar.bundingKdsKeyboardAndLoad(edt_phone,
					R.xml.kds_stock_keyboard_to_qwerty, null);
		}
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		
		// Set here rather than in onViewCreated, so the title and hidden buttons are applied again
		// each time onResumeInit runs.
		mActionBar.setTitle(ResourceUtils.getString(R.string.kds_wo_bind_phone_num));
		mActionBar.hideSearchButton();
		mActionBar.hideRefreshButton();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		phone = edt_phone.getText().toString();
		String securityCode = edt_code.getText().toString();
		// Hidden before any check, so the keyboard closes even when a toast rejects the input.
		mActionBar.hideKeyboard();
		if(R.id.btn_get_code == v.getId()){
			
			if (StringUtils.isEmpty(phone)) {
				Toaster.show(mActivity, ResourceUtils.getString(R.string.blank_tel));
				return;
			}
			// A number must have exactly 11 characters and also pass MarketIdParser; a 10-digit
			// entry, for example, shows invalid_tel and sends no request.
			if (phone.length() != 11 || !MarketIdParser.isValidMobile(phone)) {
				Toaster.show(mActivity, ResourceUtils.getString(R.string.invalid_tel));
				return;
			}
			// The reply comes back as a VerifyCodeProtocol, which may fill the code field
			// directly.
			RegisterRequest.requestVerifyCode(phone,
					"register_get_verify_code", mActivity,
					new LoginProtocolCallback(mActivity));
		}else if (R.id.btn_confirm == v.getId()) {
			if (StringUtils.isEmpty(phone)) {
				Toaster.show(mActivity, ResourceUtils.getString(R.string.blank_tel));
				return;
			}
			if (phone.length() != 11 || !MarketIdParser.isValidMobile(phone)) {
				Toaster.show(mActivity, ResourceUtils.getString(R.string.invalid_tel));
				return;
			}
			// The phone checks are repeated because confirm can be pressed without first
			// requesting a code; this step also needs a non-empty code.
			if (StringUtils.isEmpty(securityCode)) {
				Toaster.show(mActivity, ResourceUtils.getString(R.string.kds_wo_invalid_code));
				return;
			}
			// 注册之前要清空交易状态
			LogUtil.log("JavascriptInterface","[交易状态]:清空操作");
			AccountLoginHelper helper = new AccountLoginHelper(mActivity, true);
			helper.clearTradeState();
			AccountLoginHelper.isClearLoginInfo = true;
			String jycHomePageUrl = PageRefresher.buildPageUrl(mActivity,"/kds519/view/"+
				    ResourceUtils.getString(R.string.mode_jy_homepage));
			// Each action name includes the package name, so for package com.example this becomes
			// action.com.example.jiaoyi.homepage.resetLoadUrl; both intents carry a rebuilt page
			// URL and resetLoadFlag true.
			Intent intent = new Intent("action."+mActivity.getPackageName()+".jiaoyi.homepage.resetLoadUrl");
			intent.putExtra("resultUrl", jycHomePageUrl);
			intent.putExtra("resetLoadFlag", true);
			mActivity.sendBroadcast(intent);
				String rzrqHomePageUrl = PageRefresher.buildPageUrl(mActivity,"/kds519/view/rzrq/home/rzrq_header.html");
				Intent rzrqIntent = new Intent("action."+mActivity.getPackageName()+".rzrq.homepage.resetLoadUrl");
				rzrqIntent.putExtra("resultUrl", rzrqHomePageUrl);
				rzrqIntent.putExtra("resetLoadFlag", true);
				mActivity.sendBroadcast(rzrqIntent);
				
			// Sends the fixed values "0" and an empty string along with the phone and code; the
			// reply comes back as a LoginProtocol.
			RegisterRequest.requestRegister(phone, securityCode,
					"0",
					"", "register_login", mActivity,
					new LoginProtocolCallback(mActivity));
		}
	}
	
	/**
	 * Used for both requests; onSuccess tells them apart by the protocol's runtime type, and in
	 * either case a non-zero serverErrCode only shows the server message.
	 */
	private class LoginProtocolCallback extends ProtocolCallback {
		public LoginProtocolCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, final AProtocol protocol) {
			super.onSuccess(status, protocol);
			if (protocol instanceof VerifyCodeProtocol) {
				VerifyCodeProtocol getVerifyCodeProtocol = (VerifyCodeProtocol) protocol;
				if (getVerifyCodeProtocol.serverErrCode != 0) {
					ToastUtil.show(activity, getVerifyCodeProtocol.serverMsg);
				}else {
					// An empty resp_secCode leaves the field as it is and shows a hint toast
					// instead.
					if (!StringUtils.isEmpty(getVerifyCodeProtocol.resp_secCode)) {
						edt_code.setText(getVerifyCodeProtocol.resp_secCode);
					}else {
						ToastUtil.show(mActivity, ResourceUtils.getString(R.string.kds_login_get_verify_code));
					}
				}
			}else if (protocol instanceof LoginProtocol) {
				LoginProtocol loginProtocol = (LoginProtocol) protocol;
				if (loginProtocol.serverErrCode != 0) {
					ToastUtil.show(activity, loginProtocol.serverMsg);
				}else {
					// The number goes to the JY mode and is saved with the returned sign token
					// before any stock sync starts.
					JYModeHelper jyModeHelper = new JYModeHelper(mActivity);
					jyModeHelper.sendTelephoneToJYMode(phone);
					
					LoginState.setUsername(phone);
					LoginState.setSignToken(loginProtocol.resp_sign_token);
					
					StockSyncHelper helper = new StockSyncHelper(mActivity);
					helper.syncStocks();
					
					LogUtil.log("zxgtb", "自选股[注册同步]:同步自选股类型:" + AppConfig.getStockSyncType());
					LogUtil.log("zxgtb", "自选股[注册同步]:手机号码同步自选股");
					// 注册时恢复自选股,先下载
					final HqDataManager userStockTBServer = new HqDataManager(activity);
					userStockTBServer
							.startTBDownload(
									true,
									new HqDataManager.SyncCallback() {
										// The onError handlers are empty, so an error stops the
										// chain without calling backHomeCallBack.
										@Override
										public void onError() {
										}
										@Override
										public void onDone() {
											if (StringUtils
													.isEmpty(StockWarningStore
															.getStoredStocks(activity))) {
												// An error while inserting defaults is only printed,
												// so the upload still runs.
												try {
													if (UserStockConfig.isNeedInsertDefault()) {
														insertDefaultStocks();
														LogUtil.log("zxgtb",
																"自选股[注册同步下载成功]没有数据，插入默认数据并同步上传");
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												userStockTBServer
														.startTBUpload(new HqDataManager.SyncCallback() {
															@Override
															public void onError() {
															}
															@Override
															public void onDone() {
																backHomeCallBack();
															}
														});
											} else {
												backHomeCallBack();
											}
										}
									});
					//更新登录状态
					Intent loginDataIntent=new Intent("action.reglogin.onSuccess");
					activity.sendBroadcast(loginDataIntent);
				}
			}
		}
	}
	
	/**
	 * Builds seven parallel arrays for StockWarningStore.insertStocks, where index i describes one
	 * stock: the code and market id come from AppConfig and the other fields are blank. With three
	 * default codes, each of the five blank arrays holds three empty strings. The method is
	 * synchronized on the fragment, so concurrent calls insert one after another.
	 */
	public synchronized void insertDefaultStocks() throws Exception {
		final int length = AppConfig.defaultStockCode.length;
		// 插入默认股票之前 默认字符串都置空
		final String[] defaultStockCode = AppConfig.defaultStockCode;
		final String[] defaultMarketId = AppConfig.defaultMarketCode;
		final String[] name = new String[length];
		final String[] thirdinfo1 = new String[length];
		final String[] thirdinfo2 = new String[length];
		final String[] thirdinfo3 = new String[length];
		final String[] thirdinfo4 = new String[length];
		for (int i = 0; i < length; i++) {
			name[i] = "";
			thirdinfo1[i] = "";
			thirdinfo2[i] = "";
			thirdinfo3[i] = "";
			thirdinfo4[i] = "";
		}
		StockWarningStore.insertStocks(mActivity, name, defaultStockCode,
				defaultMarketId, thirdinfo1, thirdinfo2, thirdinfo3, thirdinfo4);
		LogUtil.log("zxgtb", "添加到数据库成功");
	}
}
