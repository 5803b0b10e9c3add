/*
 * Drives a phone-number sign-in screen: the user types an 11-digit number, asks for a code by SMS
 * or voice call, enters the code and an optional invitation code, then submits them to
 * UserLoginHelper. onViewCreated binds the views, then text watchers on the three inputs recompute
 * the flags isTelephone, isVerifyCode and isFriendID, and enable or grey the submit button from
 * them through the shared mDrawable. onClick dispatches on the tapped view; getting a code starts
 * a 60-second countdown and sends a request whose replies arrive in RegisterProtocolCallback. A
 * content observer on the SMS store is registered during setup and unregistered in onDestroy, and
 * skin colours are reapplied through onSkinChanged.
 */
package kds.szkingdom.modeinit.android.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.request.UserRequests;
import com.kdslibs.utils.DensityUtil;
import com.fennovik.android.phone.utils.AppExitUtil;
import com.fennovik.android.phone.utils.PhoneNumberUtil;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.MessageToast;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.auth.RegisterProtocol;
import com.fennovik.common.protocol.hq.VerifyCodeProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.stocksearch.keyboard.KDS_KeyboardManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;
import com.elbenix.tpsvg.SVGView;
import com.zentalix.skin.ColorConfig;
import com.zentalix.skin.res.ResourceLoader;

import java.util.Timer;
import java.util.TimerTask;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.keyboard.ZXJT_KeyboardManager;
import kds.szkingdom.modeinit.android.phone.R;
import kds.szkingdom.modeinit.android.phone.sms.SmsContentObserver;
import kds.fennovik.modeinit.android.activity.login.UserLoginHelper;

/**
 * 动态账号注册
 */
public class KdsUserLoginAndRegFragment extends BaseSherlockFragment implements
		View.OnClickListener, ColorConfig.SkinChangeListener {
	private SVGView svg_phoneIcon;/* 手机号输入框前面的图标 */
	/**
	 * Phone, code and invitation-code inputs; each has a text watcher that keeps the readiness
	 * flags in step with its contents.
	 */
	protected EditText edt_phone, edt_code,
			edt_friend_id;
	protected Button btn_reg;
	private TextView tv_register_phone,tv_register_check_num,
			tv_register_agree, txt_register_msg;
	private View v_edit_divider_view_up,v_edit_divider_view;
	private TextView txt_msg;
	private TextView txt_notice;
	private TextView txt_getCode;
	private TextView txt_friend_msg, txt_warm_prompt;
	protected String from;
	private SVGView svg_verifycodeIcon; /* 验证码前面的图标 */
	/**
	 * isTelephone is set by the phone watcher, isVerifyCode by the code watcher and isFriendID by
	 * the invitation watcher; each watcher then decides the button state from these flags.
	 */
	private boolean isPolicyChecked, isTelephone, isVerifyCode, isFriendID;
	/**
	 * True while the invitation-code row is visible; toggled by tapping txt_friend_msg, and it
	 * decides whether an empty invitation code blocks submission.
	 */
	protected boolean isShowFriendID;
	/**
	 * Trimmed snapshots of the inputs, refreshed at the start of every onClick and by the handler;
	 * register sends the telephone value captured there.
	 */
	private String telephone, pwd, friendID;
	/**
	 * Rounded background of btn_reg; some watcher branches recolour it in place and others replace
	 * it with a new ShapeDrawable, so later recolouring acts on whichever instance is current.
	 */
	protected ShapeDrawable mDrawable;
	private LinearLayout ll_register_friend_id; // 邀请码layout
	/**
	 * Started by registerMobilePhone; it shows the seconds left on txt_getCode and makes that view
	 * clickable again when it ends.
	 */
	private CountDownTimer mTimer;

	/**
	 * Fills all eight outer-radius values of each RoundRectShape, giving four equal corners of
	 * radius 10 pixels.
	 */
	private int mCorner = 10;

	private RelativeLayout rl_yuyin_yanzheng; // 语音验证码layout
	private FrameLayout fl_yuyin_layout;

	private RelativeLayout rl_parent; // 根布局
	private FrameLayout fr_keyboard_parent;// 键盘父窗体
	private KDS_KeyboardManager keyboardManager; // 键盘管理器
	private Kds_KeyBoardView kdsKeyBoardView; // 键盘布局
	// 短信
	private SmsContentObserver mSmsContent;
	/**
	 * On message 0 it rereads both inputs and shows a toast for a blank phone, for a malformed
	 * phone, or for a valid phone with an empty code; it is handed to SmsContentObserver together
	 * with edt_code.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				telephone = edt_phone.getText().toString().trim();
				pwd = edt_code.getText().toString().trim();
				if (StringUtils.isEmpty(telephone)) {
					ToastUtil.show(mActivity, ResourceUtils.getString(R.string.blank_tel));
				} else if (telephone.length() == 11&&MarketIdParser.isNumeric(telephone)){
					// 号码是否有效验证
					if (StringUtils.isEmpty(pwd))
						ToastUtil.show(mActivity,
								ResourceUtils.getString(R.string.invalid_pwd));
				} else {
					ToastUtil.show(mActivity,
							ResourceUtils.getString(R.string.invalid_tel));
				}
			}
		}
	};

	/**
	 * 初始化键盘
	 */
	private void initKeyBoard() {
		// Creates the custom keyboard view once, hidden and full-width, inside fr_keyboard_parent;
		// that parent and rl_parent are looked up only when the 2.0 keyboard flag is on, so this
		// runs only in that mode.
		if (kdsKeyBoardView == null) {
			// 键盘布局
			kdsKeyBoardView = new Kds_KeyBoardView(getActivity());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			kdsKeyBoardView.setLayoutParams(layoutParams);
			kdsKeyBoardView.setVisibility(View.GONE);
			fr_keyboard_parent.addView(kdsKeyBoardView);
		}
		// The manager is built over the root layout and the keyboard view, so the view must exist
		// before this point.
		if (keyboardManager == null) {
			// 键盘显示隐藏管理器
			keyboardManager = new ZXJT_KeyboardManager(getActivity(),
					rl_parent, kdsKeyBoardView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.kds_phone_register_layout, container,
				false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Registering here pairs with the removal in onDestroy, so the fragment gets skin changes
		// only while it lives.
		super.onViewCreated(view, savedInstanceState);
		// 设置监听皮肤切换
		ColorConfig.setOnSkinChangeListener(this);
		// 如果是2.0键盘，找到根布局和键盘父窗体，后面初始化键盘将要用到
		if (ResourceUtils.getBoolean(R.bool.is_use_2_0_keyboard)) {
			// These two lookups serve only initKeyBoard, which onInitContentView calls under the
			// same flag.
			rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
			fr_keyboard_parent = (FrameLayout) view
					.findViewById(R.id.fl_keyboard_parent);
		}
		onInitContentView(view);
	}

	private void onInitContentView(View view) {
		svg_phoneIcon = ((SVGView) view
				.findViewById(R.id.svg_phone_icon));
		svg_phoneIcon.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity,
				R.drawable.icon_phone), null);
		edt_phone = (EditText) view.findViewById(R.id.edt_phone);
		edt_code = (EditText) view.findViewById(R.id.edt_register_verify_code);
		tv_register_phone = (TextView)view.findViewById(R.id.tv_register_phone);
		tv_register_check_num = (TextView)view.findViewById(R.id.tv_register_check_num);
		tv_register_agree = (TextView) view.findViewById(R.id.tv_register_agree);
		txt_register_msg = (TextView) view.findViewById(R.id.txt_register_msg);
		v_edit_divider_view_up = view.findViewById(R.id.v_edit_divider_view_up);
		v_edit_divider_view = view.findViewById(R.id.v_edit_divider_view);

		// Each hint is rewrapped with a 14 dip AbsoluteSizeSpan so the hint has that size whatever
		// the typed text size; the same span object is set on both hints.
		String hintPhone = edt_phone.getHint().toString();
		SpannableString spPhone = new SpannableString(hintPhone);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
		spPhone.setSpan(ass, 0, spPhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		edt_phone.setHint(new SpannableString(spPhone));
		String hintCode = edt_code.getHint().toString();
		SpannableString spCode = new SpannableString(hintCode);
		spCode.setSpan(ass, 0, spCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		edt_code.setHint(new SpannableString(spCode));

		edt_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Only exactly 11 characters accepted by MarketIdParser.isNumeric count as a
				// phone; 10 digits, or 11 characters with a letter, leave isTelephone false and
				// give the get-code view the grey stroke.
				if (arg0 != null && arg0.length() == 11 && MarketIdParser.isNumeric(arg0.toString())) {
					txt_getCode.setTextColor(ResourceUtils.getColor(R.color.login_get_verifycode_color));
					isTelephone = true;
					Drawable blueDrawable = mActivity.getResources().getDrawable(
							R.drawable.kds_red_corner_bg);
					txt_getCode.setBackgroundDrawable(blueDrawable);
				} else {
					txt_getCode.setTextColor(ColorConfig.getColor("BtnRegisterUnBgColorNew",
							0xFF999999));
					isTelephone = false;
					// 设置未激活状态的背景
					GradientDrawable grayDrawable = (GradientDrawable) mActivity.getResources()
							.getDrawable(R.drawable.kds_gray_corner_bg);
					// Stroke width is 1 dp converted to pixels, in the skin's inactive colour with
					// a grey fallback.
					grayDrawable.setStroke(DensityUtil.dip2px(mActivity, 1), ColorConfig.getColor("BtnRegisterUnBgColorNew",
							0xFF999999));
					txt_getCode.setBackgroundDrawable(grayDrawable);
				}
				// Submission needs a valid phone, a code of at least four characters, and an
				// invitation state matching the row: row shown with isFriendID true, or row hidden
				// with isFriendID false.
				if (isTelephone && isVerifyCode
						&& ((isShowFriendID && isFriendID)|| (!isShowFriendID && !isFriendID)) ) {
					btn_reg.setEnabled(true);
					mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterBgColorNew"));
					btn_reg.setBackgroundDrawable(mDrawable);
				} else {
					// The disabled path builds a new drawable, so the enabled branch on a later
					// call recolours this new instance.
					mDrawable = new ShapeDrawable(new RoundRectShape(
							new float[] { mCorner, mCorner, mCorner, mCorner,
									mCorner, mCorner, mCorner, mCorner },
							null, null));
					mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColorNew"));
					btn_reg.setBackgroundDrawable(mDrawable);
					btn_reg.setEnabled(false);
				}
			}
		});

		edt_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Fewer than four characters, for example 3, counts as no code; length 4 or more
				// counts as entered, with no digit check.
				if (TextUtils.isEmpty(arg0.toString()) || arg0.length() < 4) {
					isVerifyCode = false;
				} else {
					isVerifyCode = true;
				}
				if (isTelephone && isVerifyCode
						&& ((isShowFriendID && isFriendID)|| (!isShowFriendID && !isFriendID)) ) {
					btn_reg.setEnabled(true);
					mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterBgColorNew"));
					btn_reg.setBackgroundDrawable(mDrawable);
				} else {
					// This branch recolours the current mDrawable instead of creating a new one as
					// the other watchers do.
					mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColorNew"));
					btn_reg.setBackgroundDrawable(mDrawable);
					btn_reg.setEnabled(false);
				}
			}
		});
		txt_friend_msg = (TextView) view
				.findViewById(R.id.txt_register_friend_msg);
		// A boolean resource can hide the invitation link; the click listener is still attached.
		if(!ResourceUtils.getBoolean(R.bool.kds_config_login_isShow_friend_Recommend)) {
			txt_friend_msg.setVisibility(View.GONE);
		}
		txt_friend_msg.setOnClickListener(this);
		edt_friend_id = (EditText) view
				.findViewById(R.id.edt_register_friend_id);
		ll_register_friend_id = (LinearLayout) view
				.findViewById(R.id.ll_register_friend_id);
		edt_friend_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// isFriendID becomes true for a numeric entry while the row is shown, or at any
				// time the row is hidden; a non-numeric entry in a visible row makes it false.
				if (arg0 != null
						&& MarketIdParser.isNumeric(arg0.toString())&&isShowFriendID) {
					isFriendID = true;
				}else if(!isShowFriendID){
					isFriendID = true;
				} else {
					isFriendID = false;
				}
				// This watcher tests only the three flags, without the row-visibility pairing used
				// by the phone and code watchers.
				if (isTelephone && isVerifyCode  && isFriendID) {
					btn_reg.setEnabled(true);
					mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterBgColorNew"));
					btn_reg.setBackgroundDrawable(mDrawable);
				} else {
					mDrawable = new ShapeDrawable(new RoundRectShape(
							new float[] { mCorner, mCorner, mCorner, mCorner,
									mCorner, mCorner, mCorner, mCorner },
							null, null));
					mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColorNew"));
					btn_reg.setBackgroundDrawable(mDrawable);
					btn_reg.setEnabled(false);
				}
			}
		});

		// One of four keyboard setups is chosen from boolean resources: the 2.0 keyboard through
		// keyboardManager on phone and code, a keyboard with a point key, a delayed system
		// keyboard, or a keyboard that can switch to QWERTY.
		if (ResourceUtils.getBoolean(R.bool.is_use_2_0_keyboard)) {
			// 2.0键盘样式的绑定
			initKeyBoard();
			// 将系统键盘替换成为的手机开户APP键盘
			keyboardManager.bundingKdsKeyboardAndLoad(edt_code,
					R.xml.kds_stock_keyboard_number, null);
			keyboardManager.bundingKdsKeyboardAndLoad(edt_phone,
					R.xml.kds_stock_keyboard_number, null);
		} else {
			if (ResourceUtils.getBoolean(R.bool.login_is_show_point_keyboard)) {
				// 将系统键盘替换成为的手机开户APP键盘(带点)
				mActionBar.bundingKdsKeyboardAndLoad(edt_friend_id,
						R.xml.kds_stock_keyboard_point_symbols, null);
				mActionBar.bundingKdsKeyboard(edt_code,
						R.xml.kds_stock_keyboard_point_symbols, null);
				mActionBar.bundingKdsKeyboardAndLoad(edt_phone,
						R.xml.kds_stock_keyboard_point_symbols, null);
			} else if(ResourceUtils.getBoolean(R.bool.login_is_show_system_keyboard)){
				// java.util.Timer runs this 500 ms later on its own thread, asking the input
				// method service to show the system keyboard on edt_phone.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						// 延时弹出系统键盘
						InputMethodManager m = (InputMethodManager) edt_phone.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						m.showSoftInput(edt_phone, 0);
					}
				}, 500);
			}else {
				// 将系统键盘替换成为的手机开户APP键盘
				mActionBar.bundingKdsKeyboardAndLoad(edt_friend_id,
						R.xml.kds_stock_keyboard_to_qwerty, null);
				mActionBar.bundingKdsKeyboard(edt_code,
						R.xml.kds_stock_keyboard_to_qwerty, null);
				mActionBar.bundingKdsKeyboardAndLoad(edt_phone,
						R.xml.kds_stock_keyboard_to_qwerty, null);
			}
		}

		svg_verifycodeIcon = (SVGView) view
				.findViewById(R.id.svg_verifycode_icon);
		svg_verifycodeIcon.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity,
				R.drawable.icon_identifing_code), null);
		// txt_getCode starts in the grey inactive style; the phone watcher switches it to the
		// red-corner style once the number is valid.
		txt_getCode = (TextView) view.findViewById(R.id.txt_register_getcode);
		// 设置未激活状态的背景
		GradientDrawable grayDrawable = (GradientDrawable) mActivity.getResources()
				.getDrawable(R.drawable.kds_gray_corner_bg);
		grayDrawable.setStroke(DensityUtil.dip2px(mActivity, 1),ColorConfig.getColor("BtnRegisterUnBgColorNew",
				0xFF999999));
		txt_getCode.setBackgroundDrawable(grayDrawable);
		txt_getCode.setOnClickListener(this);

		// The button always starts disabled in the inactive colour; only the watchers and the
		// invitation toggle enable it.
		btn_reg = (Button) view.findViewById(R.id.btn_register);
		mDrawable = new ShapeDrawable(new RoundRectShape(new float[] { mCorner,
				mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner },
				null, null));
		mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColorNew"));
		btn_reg.setBackgroundDrawable(mDrawable);
		btn_reg.setEnabled(false);
		btn_reg.setOnClickListener(this);

		// Counts 60000 ms down in 1000 ms ticks; with 42500 ms left, integer division shows 42秒.
		mTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				txt_getCode.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				// Restores the label and clickability, and when voice verification is configured
				// swaps the prompt for the voice-call entry.
				txt_getCode.setText(ResourceUtils.getString(R.string.kds_init_get_code));
				txt_getCode.setEnabled(true);
				if (ResourceUtils.getBoolean(R.bool.kconfigs_isSupportLoginVoiceVerify)) {
					// 显示语音验证码入口
					txt_warm_prompt.setVisibility(View.INVISIBLE);
					rl_yuyin_yanzheng.setVisibility(View.VISIBLE);
				}
			}
		};

		// 获取短信验证码
		mSmsContent = new SmsContentObserver(mActivity, handler, edt_code, 6);
		// Watches the SMS content URI and its descendants; the observer gets the handler and
		// edt_code and is unregistered in onDestroy.
		mActivity.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, mSmsContent);
		// Resolves the same view id as txt_register_msg.
		txt_msg = (TextView) view.findViewById(R.id.txt_register_msg);
		Intent intent = mActivity.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A missing "from" extra becomes an empty string so the equals checks cannot
				// throw; a value not listed below leaves the layout's text unchanged.
				from = bundle.getString("from") == null ? "" : bundle
						.getString("from");
				if (from.equals("wo") || from.equals("hq_zx")) {
					txt_msg.setText(ResourceUtils.getString(R.string.kds_login_msg2));
				} else if (from.equals("jy_home") || from.equals("jymode_rzrq")
						|| from.equals("third_web_ptjy")
						|| from.equals("third_web_rzrq")
						|| from.equals("third_action_ptjy")
						|| from.equals("third_web_ptjy_risk")
						|| from.equals("third_web_rzrq_risk")) {
					txt_msg.setText(ResourceUtils.getString(R.string.kds_login_msg1));
				}
			}
		}

		txt_notice = (TextView) view.findViewById(R.id.txt_register_notice);
		// The notice ends with a tel: anchor on AppConfig.serviceHotline; Html.fromHtml with
		// LinkMovementMethod makes that anchor tappable.
		String notice = ResourceUtils.getString(R.string.kds_login_notice)
				+ String.format("<a  href='tel:%s'>%s</a>",
						AppConfig.serviceHotline, AppConfig.serviceHotline);
		txt_notice.setText(Html.fromHtml(notice));
		txt_notice.setMovementMethod(LinkMovementMethod.getInstance());

		// When both are set the bind phone wins, being written last; each setText runs the phone
		// watcher, which is why txt_getCode, btn_reg and mDrawable are set up above.
		if (!StringUtils.isEmpty(LoginState.getLoginPhone())) {
			edt_phone.setText(LoginState.getLoginPhone());
		}
		if (!StringUtils.isEmpty(LoginState.getBindPhone())) {
			edt_phone.setText(LoginState.getBindPhone());
		}

		// Looked up after the timer is created; the timer's onFinish, registerMobilePhone and the
		// voice branch of onClick read these views.
		rl_yuyin_yanzheng = (RelativeLayout) view
				.findViewById(R.id.rl_yuyin_yanzheng);
		fl_yuyin_layout = (FrameLayout) view
				.findViewById(R.id.fl_yuyin_layout);
		txt_warm_prompt = (TextView) view.findViewById(R.id.txt_warm_prompt);
		view.findViewById(R.id.btn_yuyin_getCode).setOnClickListener(this);

	}

	/**
	 * Every click first snapshots the three trimmed inputs, then branches on the view id.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		telephone = edt_phone.getText().toString().trim();
		pwd = edt_code.getText().toString().trim();
		friendID = edt_friend_id.getText().toString().trim();
		// Validation order: blank phone, then 11 numeric characters, then a non-empty code, then
		// an invitation code if its row is shown.
		if (id == R.id.btn_register) {
			if (StringUtils.isEmpty(telephone)) {
				ToastUtil.show(mActivity, ResourceUtils.getString(R.string.blank_tel));
			} else if (telephone.length() == 11 && MarketIdParser.isNumeric(telephone)){
				// 号码是否有效验证
				if (StringUtils.isEmpty(pwd)) {
					ToastUtil.show(mActivity,
							ResourceUtils.getString(R.string.invalid_pwd));
				} else if (isShowFriendID && StringUtils.isEmpty(friendID)) {
					ToastUtil.show(mActivity,
							ResourceUtils.getString(R.string.invalid_friendID));
				} else {
					// Both keyboard kinds are hidden and the button disabled before
					// UserLoginHelper.login, which receives this fragment and the current from
					// value.
					mActionBar.hideKeyboard();
					if (keyboardManager != null) {
						keyboardManager.hideKeyboard();
					}
					mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColorNew"));
					btn_reg.setBackgroundDrawable(mDrawable);
					btn_reg.setEnabled(false);
					// 提交手机号和验证码登录
					UserLoginHelper loginHelper = new UserLoginHelper(this);
					loginHelper.setFrom(from);
					loginHelper.login(telephone, pwd,friendID);
				}
			} else {
				ToastUtil.show(mActivity, ResourceUtils.getString(R.string.invalid_tel));
			}
			// Whatever validation found, a register tap leaves the button disabled in the inactive
			// colour; editing an input re-enables it through the watchers.
			mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColorNew"));
			btn_reg.setBackgroundDrawable(mDrawable);
			btn_reg.setEnabled(false);
		} else if (id == R.id.txt_register_getcode) {
			if (StringUtils.isEmpty(telephone)) {
				ToastUtil.show(mActivity, ResourceUtils.getString(R.string.blank_tel));
			} else if (telephone.length() != 11|| !MarketIdParser.isNumeric(telephone)) {
				ToastUtil.show(mActivity, ResourceUtils.getString(R.string.invalid_tel));
			} else {
				// Numbers that pass the length check but fail PhoneNumberUtil.isMobileNumber go
				// through a non-cancelable confirm dialog whose first listener clears the phone
				// input and whose second proceeds with registerMobilePhone.
				if (PhoneNumberUtil.isMobileNumber(telephone)) {
					registerMobilePhone();
				} else {
					Dialog dialog = DialogHelper
							.create(mActivity,
									"您输入的号码不属于有效手机号, 确认要注册验证吗?",
									103,
									null,
									new DialogButtonListener() {

										@Override
										public void onClickButton(View v) {
											edt_phone.setText("");
										}
									}, null, new DialogButtonListener() {

										@Override
										public void onClickButton(View v) {
											registerMobilePhone();
										}
									});
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		} else if (id == R.id.txt_register_friend_msg) {
			// Tapping the invitation link toggles the row; hiding it also clears the input, which
			// runs the invitation watcher.
			if (!isShowFriendID) {
				isShowFriendID = true;
				ll_register_friend_id.setVisibility(View.VISIBLE);
			}else{
				edt_friend_id.setText("");
				friendID = "";
				isShowFriendID = false;
				ll_register_friend_id.setVisibility(View.GONE);
			}
			// Readiness here is judged from the friendID text rather than isFriendID: a shown row
			// needs a non-empty code, a hidden row an empty one, which the toggle has just
			// ensured.
			if (isTelephone && isVerifyCode
					&& ((isShowFriendID && !(StringUtils.isEmpty(friendID)))
					|| (!isShowFriendID && StringUtils.isEmpty(friendID))) ) {
				btn_reg.setEnabled(true);
				mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterBgColorNew"));
				btn_reg.setBackgroundDrawable(mDrawable);
			} else {
				mDrawable = new ShapeDrawable(new RoundRectShape(
						new float[] { mCorner, mCorner, mCorner, mCorner,
								mCorner, mCorner, mCorner, mCorner }, null,
						null));
				mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColorNew"));
				btn_reg.setBackgroundDrawable(mDrawable);
				btn_reg.setEnabled(false);
			}
		} else if (id == R.id.btn_yuyin_getCode) {
			if (StringUtils.isEmpty(telephone)) {
				ToastUtil.show(mActivity, ResourceUtils.getString(R.string.blank_tel));
			} else if (telephone.length() != 11|| !MarketIdParser.isNumeric(telephone)) {
				ToastUtil.show(mActivity, ResourceUtils.getString(R.string.invalid_tel));
			} else {
				// The voice request uses the same callback class as the SMS request, and the call
				// notice toast appears right after sending, before any reply.
				UserRequests.requestVoiceVerifyCode(telephone,"kds_init_yuyin_getCode", mActivity, new RegisterProtocolCallback(
						mActivity));
				MessageToast.show(mActivity,
						ResourceUtils.getString(R.string.kds_init_meke_call));
				if (ResourceUtils.getBoolean(R.bool.kconfigs_isSupportLoginVoiceVerify)) {
					// 显示语音验证码入口
					txt_warm_prompt.setVisibility(View.INVISIBLE);
					rl_yuyin_yanzheng.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	//注册手机号码
	private void registerMobilePhone() {
		// Starts the countdown, shows the prompt in place of the voice entry, disables the
		// get-code view until onFinish, hides both keyboards, then sends the request with the
		// telephone snapshot taken by onClick.
		mTimer.start();
		txt_warm_prompt.setVisibility(View.VISIBLE);
		rl_yuyin_yanzheng.setVisibility(View.INVISIBLE);
		txt_getCode.setEnabled(false);
		mActionBar.hideKeyboard();
		if (keyboardManager != null) {
			keyboardManager.hideKeyboard();
		}
		register(telephone);
	}

	@Override
	public void onResumeInit() {
		// Resets the action bar to this screen's title and hides refresh, search and the bottom
		// bar; onSkinChanged(null) reapplies colours on each resume.
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(ResourceUtils.getString(R.string.kds_init_phone_check_title));
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
		mActionBar.hideBottomBar();
		onSkinChanged(null);
	}

	@Override
	public void onResume() {
		// Rereads from on each resume; unlike setup, a missing key stores null here, which goTo
		// and backHomeCallBack tolerate because they test StringUtils.isEmpty first.
		super.onResume();
		Intent intent = mActivity.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
		}
	}

	private void register(String telephone) {
		// The optional network dialog is hidden again by onShowStatus in the callback.
		if (ResourceUtils.getBoolean(R.bool.kds_config_login_isShowNetReqDialog)) {
			showNetReqDialog(mActivity);
		}
		UserRequests.requestVerifyCode(telephone,"register_get_verify_code", mActivity, new RegisterProtocolCallback(
				mActivity));
	}

	@Override
	public void backHomeCallBack() {
		// 键盘显示时先隐藏键盘，否则执行回退事件
		try {
			// Priority order: hide the action bar keyboard, else hide the 2.0 keyboard, each only
			// when the hide-to-exit flag is set; then confirm exit when entered from init, else
			// finish the activity.
			if (mActivity != null && mActivity.getSupportActionBar() != null
					&& mActivity.getSupportActionBar().getKeyboardVisibility() != View.GONE && ResourceUtils.getBoolean(R.bool.kconfigs_isHideKeyboard_to_exit)) {
				mActivity.getSupportActionBar().hideKeyboard();
			} else if (mActivity != null && keyboardManager != null
					&& keyboardManager.isShowBoard() && ResourceUtils.getBoolean(R.bool.kconfigs_isHideKeyboard_to_exit)) {
				keyboardManager.hideKeyboard();
			} else if (mActivity!=null&&!StringUtils.isEmpty(from) && from.equals("init")) {
				// 隐藏 或 不需要隐藏的时候，执行退回事件
				AppExitUtil.confirmExit(mActivity);
			} else {
				getActivity().finish();
			}
		} catch (Exception ex) {
			// Any exception from the checks above falls back to the exit confirmation.
			if (mActivity != null) {
				AppExitUtil.confirmExit(mActivity);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button goes through backHomeCallBack; false is returned in every case.
		if (item.getItemId() == android.R.id.home) {
			backHomeCallBack();
		}
		return false;
	}

	/**
	 * Handles replies for both the SMS and voice code requests, telling them apart by protocol
	 * class.
	 */
	private class RegisterProtocolCallback extends ProtocolCallback {
		public RegisterProtocolCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status,
				AProtocol aprotocol) {
			super.onSuccess(status, aprotocol);
			if(aprotocol instanceof RegisterProtocol){
				RegisterProtocol protocol = (RegisterProtocol) aprotocol;
				// A non-zero serverErrCode shows the status message; otherwise a returned
				// resp_secCode fills edt_code, which runs the code watcher, and an empty one shows
				// the kds_login_get_verify_code toast.
				if (protocol.serverErrCode != 0) {
					MessageToast.show(activity, status.getMessage());
				} else {
					// 验证码获取成功
					if (!StringUtils.isEmpty(protocol.resp_secCode)) {
						edt_code.setText(protocol.resp_secCode);
					}else {
						MessageToast.show(mActivity,
								ResourceUtils.getString(R.string.kds_login_get_verify_code));
					}
				}
			} else if(aprotocol instanceof VerifyCodeProtocol){
				VerifyCodeProtocol protocol = (VerifyCodeProtocol) aprotocol;
				if (protocol.serverErrCode != 0) {
					MessageToast.show(activity, status.getMessage());
				}
			}
		}
		@Override
		protected void onConnError(ProtocolStatus status) {
			super.onConnError(status);
		}

		@Override
		protected void onShowStatus(int code, ProtocolStatus status) {
			super.onShowStatus(code, status);
			// Runs for every status shown, pairing with showNetReqDialog in register.
			hideNetReqDialog();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering the SMS observer and the skin listener ends what onInitContentView and
		// onViewCreated registered.
		mActivity.getContentResolver().unregisterContentObserver(mSmsContent);
		ColorConfig.removeOnSkinChangeListener(this);
	}

	public void goTo() {
		// 判断从哪里进来
		if (!StringUtils.isEmpty(from) && from.equals("init")) {
			KActivityMgr.switchActivity(
					(ActivityHost) mActivity,
					ResourceUtils.getString(R.string.Package_Class_UserMainActivity),
					null, true);
		} else {
			// 其他页面退回到该页面，实现返回效果
			backHomeCallBack();
		}

	}

	/**
	 * Builds arrays of empty strings sized by defaultStockCode and passes them with the default
	 * stock and market codes to StockWarningStore.insertStocks; synchronized so concurrent calls
	 * on this fragment run one at a time.
	 */
	public synchronized void insertZXDataToDB() throws Exception {
		int len = AppConfig.defaultStockCode.length;
		String[] code = AppConfig.defaultStockCode;
		String[] mc = AppConfig.defaultMarketCode;
		String[] stockName = new String[len];
		String[] sNum = new String[len];
		String[] date = new String[len];
		String[] price = new String[len];
		String[] loss = new String[len];
		for (int i = 0; i < len; i++) {
			stockName[i] = "";
			sNum[i] = "";
			date[i] = "";
			price[i] = "";
			loss[i] = "";
		}
		StockWarningStore.insertStocks(mActivity, stockName, code, mc, sNum, date,
				price, loss);
		com.fennovik.commons.log.Logger.debug("zxgtb", "添加到数据库成功");
	}

	@Override
	public void onSkinChanged(String skinName) {
		// The action bar colours and back icon change only when the personalised action-bar flag
		// is set; the other views are recoloured every time from ColorConfig keys with fallback
		// ARGB defaults.
		if(ResourceUtils.getBoolean(R.bool.kconfigs_isShowPersonaliseActionBarBgColor)){
			mActionBar.setBackgroundColor(ColorConfig.getColor("newActionBarBackgoundColor", ResourceUtils.getColor(R.color.abs__action_bar_background_color)));
			mActionBar.setTitleColor(ColorConfig.getColor("newLightActionBarTitleColor",0xFFFFFFFF));
			mActionBar.setLeftSvgIcon(ResourceLoader.getSvgIcon(getActivity(), "yt_actionbar_navigation_back", R.drawable.abs__navigation_back));
		}
		tv_register_phone.setTextColor(ColorConfig.getColor("kds_tv_register_phoneTxtColor",0xFF333333));
		tv_register_check_num.setTextColor(ColorConfig.getColor("kds_tv_register_phoneTxtColor",0xFF333333));
		tv_register_agree.setTextColor(ColorConfig.getColor("kds_tv_privacy_policyTxtColor",0xFF999999));
		txt_register_msg.setTextColor(ColorConfig.getColor("kds_tv_privacy_policyTxtColor",0xFF666666));
		v_edit_divider_view_up.setBackgroundColor(ColorConfig.getColor("kds_v_edit_divider_view_upBgColor",0xFFE6E9F1));
		v_edit_divider_view.setBackgroundColor(ColorConfig.getColor("kds_v_edit_divider_view_upBgColor",0xFFE6E9F1));
		edt_phone.setHintTextColor(ColorConfig.getColor("kds_et_register_TxtHintColor", 0xFFBAC0C5));
		edt_code.setHintTextColor(ColorConfig.getColor("kds_et_register_TxtHintColor", 0xFFBAC0C5));

		edt_phone.setBackgroundColor(ColorConfig.getColor("kds_et_register_TxtBgColor",0xFFffffff));
		edt_code.setBackgroundColor(ColorConfig.getColor("kds_et_register_TxtBgColor",0xFFffffff));

		edt_phone.setTextColor(ColorConfig.getColor("kds_et_register_TxtColor", 0xFF333333));
		edt_code.setTextColor(ColorConfig.getColor("kds_et_register_TxtColor", 0xFF333333));
		// The window background follows the skin's content colour, falling back to the
		// activity_bg_color resource.
		setWindowBackgroundColor(ColorConfig.getColor("contentBackgroundColor", ResourceUtils.getColor(R.color.activity_bg_color)));
	}
}
