/*
 * Lets the user add, change or delete alerts on one stock through four text inputs, each paired
 * with a slip switch, plus two alerts that have only a switch. onCreateView reads the stock from
 * SharedBundleHolder.bundle, and in edit mode the stored alert too. onViewCreated wires the
 * inputs, switches and keyboard, and focusPriceInput then refills the edited alert once layout is
 * done. onResume asks for a quote, and WarningQuoteCallback fills the header and stockName from
 * it. The action bar "完成" button runs validateInputs, then submitWarningSettings builds a JSON
 * array that sendWarningRequest posts; the reply comes back to the same callback.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.warning.WarningSetResponse;
import com.fennovik.common.protocol.xt.SetAlarmResponse;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.KdsSlipButton;
import com.fennovik.android.phone.widget.ToastUtil;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.abs.android.keyboard.KeyboardHolder;
import kds.szkingdom.commons.android.theme.SkinManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置预警页面Fragment
 */
public class WarningSettingSherlockFragment extends BaseHangQingFragment {

	/**
	 * Switches 1 to 4 pair in order with the rise price, fall price, day rise percent and day fall
	 * percent inputs. Switches 5 and 6 have no input and become service ids 8207 and 8310 in
	 * submitWarningSettings. Turning any of switches 1 to 4 off clears its input.
	 */
	private KdsSlipButton mKdsSlipButton1;
	private KdsSlipButton mKdsSlipButton2;
	private KdsSlipButton mKdsSlipButton3;
	private KdsSlipButton mKdsSlipButton4;
	private KdsSlipButton mKdsSlipButton5;
	private KdsSlipButton mKdsSlipButton6;

	private EditText et_shares_rise_up;// 上涨价格目标
	private EditText et_shares_down;// 下跌价格目标
	/**
	 * The two percent inputs hold whole percents: submitWarningSettings divides them by 100 before
	 * sending, and focusPriceInput multiplies a stored value by 100 when it refills one.
	 */
	private EditText et_day_rise;// 当日涨幅
	private EditText et_day_down;// 当日跌幅
	/**
	 * Exactly one of ll_after_warningset and tv_before_warningset is visible, chosen by isPushed
	 * in onViewCreated.
	 */
	private LinearLayout ll_after_warningset;
	private LinearLayout ll_hq_info;
	// 设置预警的时候，根据isPushed判断该用户是否打开了推送开关
	private boolean isPushed;
	private TextView tv_before_warningset;

	/**
	 * Set in onAttach by casting the host, so this fragment must be hosted by a GPYJActivity; that
	 * activity also receives mHandler.
	 */
	private GPYJActivity mGpyjActivity;
	private TextView tv_stock_name_code;
	private TextView tv_current_price;
	private TextView tv_zhangdie;
	private TextView tv_zuidi;
	private TextView tv_zg;
	private TextView tv_zdf;

	/**
	 * One PriceValue is reused for the change, change-rate, low and high fields in onSuccess. Each
	 * result is turned into text, or compared, before the next setValue call, so keep that order
	 * when adding fields.
	 */
	private PriceValue kfTmp;
	private PriceValue latestPriceValue;
	private PriceValue prevClosePriceValue;
	/**
	 * Index of the last entry in the quote response, which is index 0 when a single code was
	 * requested.
	 */
	private int temp;
	private CodeListRequest quoteResponse;

	/**
	 * Read from the bundle in onCreateView and sent in every alert entry.
	 */
	private String stockCode;
	/**
	 * Filled only when a quote arrives in onSuccess, so it is unset until the quote request
	 * answers.
	 */
	private String stockName;
	private String stockType;
	/**
	 * price, up, orderId and serviceId describe the alert being edited and are read only in edit
	 * mode.
	 */
	private String price;
	private String up;
	private int marketId;
	/**
	 * Either "1" or "2": taken from the bundle when editing, otherwise derived from the market's
	 * main type.
	 */
	private String productType;
	private String orderId;
	private String serviceId;

	/**
	 * Fallback value, replaced by the real keyboard height the first time the rise price input
	 * gains focus.
	 */
	int keyBoardHeight = 300;

	/** 键盘按钮 ： 隐藏button */
	private HideKeyboardClickListener mmHideButtonListener = new HideKeyboardClickListener();

	/**
	 * Root content of the action bar layout; it is scrolled back to the top before the scroll view
	 * is shrunk, so the shrunken view starts at the top.
	 */
	private LinearLayout my_abs__root_content;
	private ScrollView mScrollView;
	/**
	 * Stays null until the rise price input first gains focus. Every other height change uses it,
	 * so that first focus, which focusPriceInput triggers, must come before any of them.
	 */
	private FrameLayout.LayoutParams lp;

	private int my_tran_distance;

	/**
	 * Starts at -100 and is replaced by the scroll view's measured height on the first focus. It
	 * is the full height that every handler restores.
	 */
	private int viewHeight = -100;

	/**
	 * Makes the measurement in the rise price focus listener run only once.
	 */
	private boolean isFirstSet = true;
	// 标识位，用来记录是否点击过输入框
	private boolean isClickBefore = false;

	/**
	 * A single callback serves both the quote request and the alert request and tells them apart
	 * by response type.
	 */
	private WarningQuoteCallback listener;

	/** 是否为修改预警 */
	private boolean isModified = false;

	/** 请求接口 ，控制重复点击使用 */
	private boolean isRepeatClick = false;

	/**
	 * True only for the slot of the alert being edited, set by focusPriceInput. Submit then sends
	 * the stored orderId with type "2" (change) or "0" (delete) for that slot instead of a new
	 * type "1" entry.
	 */
	private boolean isChecked1 = false;
	private boolean isChecked2 = false;
	private boolean isChecked3 = false;
	private boolean isChecked4 = false;
	private boolean isChecked5 = false;
	private boolean isChecked6 = false;

	/**
	 * Given to the host activity in onAttach. Message what 1 restores the full scroll view height
	 * and scrolls it to the top; any other message is ignored.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				lp.height = viewHeight;
				mScrollView.setLayoutParams(lp);
				mScrollView.smoothScrollTo(0, 0);
				break;

			default:
				break;
			}

		};

	};

	/**
	 * Reads the stock code and market id in both modes. Edit mode also loads the stored alert
	 * fields; new mode derives productType from the main market type, where 0 or 2 gives "1" and
	 * any other type gives "2". For example main type 2 gives "1" and main type 1 gives "2".
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		isModified = SharedBundleHolder.bundle.getBoolean("isModified");
		stockCode = SharedBundleHolder.bundle.getString("HQ_STOCKCODE");
		marketId = SharedBundleHolder.bundle.getInt("HQ_MARKETID");
		if (isModified) {
			productType = SharedBundleHolder.bundle.getString("productType");
			orderId = SharedBundleHolder.bundle.getString("orderId");
			serviceId = SharedBundleHolder.bundle.getString("serviceId");
			price = SharedBundleHolder.bundle.getString("price");
			up = SharedBundleHolder.bundle.getString("up");
		} else {
			stockType = SharedBundleHolder.bundle.getString("HQ_STOCKTYPE");
			int marketType = ProtocolUtils.getMainType(marketId, MarketIdParser.parse(stockType));
			productType = (marketType == 0 || marketType == 2) ? "1" : "2";
		}

		// Inflated with no parent; the fragment framework attaches the returned view.
		View view = inflater.inflate(R.layout.kds_set_warning_view_layout, null, false);

		return view;
	}

	/**
	 * Binds views, shows the form or the push-off notice, and installs the click, focus and switch
	 * listeners. It ends by posting focusPriceInput so that sizes exist before the first focus.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mKdsSlipButton1 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton1);
		mKdsSlipButton2 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton2);
		mKdsSlipButton3 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton3);
		mKdsSlipButton4 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton4);
		mKdsSlipButton5 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton5);
		mKdsSlipButton6 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton6);

		ll_after_warningset = (LinearLayout) view.findViewById(R.id.ll_after_warningset);
		tv_before_warningset = (TextView) view.findViewById(R.id.tv_before_warningset);
		// Push is treated as on when the preference was never written.
		isPushed = SharedPrefs.getBoolean(AppConfig.yuJingName, "is_user_push", true);

		if (isPushed) {
			ll_after_warningset.setVisibility(View.VISIBLE);
			tv_before_warningset.setVisibility(View.GONE);

		} else {
			ll_after_warningset.setVisibility(View.GONE);
			tv_before_warningset.setVisibility(View.VISIBLE);
		}

		mScrollView = (ScrollView) view.findViewById(R.id.scrollView_warning_set);

		ll_hq_info = (LinearLayout) view.findViewById(R.id.ll_hq_info);
		tv_stock_name_code = (TextView) view.findViewById(R.id.tv_stock_name_code);
		tv_current_price = (TextView) view.findViewById(R.id.tv_current_price);
		tv_zhangdie = (TextView) view.findViewById(R.id.tv_zhangdie);
		tv_zg = (TextView) view.findViewById(R.id.tv_zg);
		tv_zdf = (TextView) view.findViewById(R.id.tv_zdf);
		tv_zuidi = (TextView) view.findViewById(R.id.tv_zuidi);

		et_shares_rise_up = (EditText) view.findViewById(R.id.et_shares_rise_up);
		et_shares_down = (EditText) view.findViewById(R.id.et_shares_down);
		et_day_rise = (EditText) view.findViewById(R.id.et_day_rise);
		et_day_down = (EditText) view.findViewById(R.id.et_day_down);

		// All four inputs share one keyboard layout and the same hide-button listener.
		int kds_stock_keyboard_point_symbols = R.xml.kds_stock_keyboard_point_symbols;
		((BaseSherlockFragmentActivity) mActivity).getSupportActionBar().bundingKdsKeyboard(et_shares_rise_up,
				kds_stock_keyboard_point_symbols, mmHideButtonListener);
		((BaseSherlockFragmentActivity) mActivity).getSupportActionBar().bundingKdsKeyboard(et_shares_down,
				kds_stock_keyboard_point_symbols, mmHideButtonListener);
		((BaseSherlockFragmentActivity) mActivity).getSupportActionBar().bundingKdsKeyboard(et_day_rise,
				kds_stock_keyboard_point_symbols, mmHideButtonListener);
		((BaseSherlockFragmentActivity) mActivity).getSupportActionBar().bundingKdsKeyboard(et_day_down,
				kds_stock_keyboard_point_symbols, mmHideButtonListener);

		/** 绑定布局（后期用于调整键盘与布局的距离） */
		my_abs__root_content = ((BaseSherlockFragmentActivity) mActivity).getSupportActionBar().get_abs__root_content();

		// Tapping an input shrinks the scroll view by the keyboard height so the field stays above
		// the keyboard. For example a 1200 high view with a 500 high keyboard becomes 700. The tap
		// also sets isClickBefore, so later focus changes shrink the view as well.
		et_shares_rise_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isClickBefore = true;
				my_abs__root_content.scrollTo(0, 0);
				lp.height = viewHeight - keyBoardHeight;
				mScrollView.setLayoutParams(lp);

			}
		});

		et_shares_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isClickBefore = true;
				my_abs__root_content.scrollTo(0, 0);
				lp.height = viewHeight - keyBoardHeight;
				mScrollView.setLayoutParams(lp);

			}
		});

		et_day_rise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isClickBefore = true;
				my_abs__root_content.scrollTo(0, 0);
				lp.height = viewHeight - keyBoardHeight;
				mScrollView.setLayoutParams(lp);

			}
		});

		et_day_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isClickBefore = true;
				my_abs__root_content.scrollTo(0, 0);
				lp.height = viewHeight - keyBoardHeight;
				mScrollView.setLayoutParams(lp);

			}
		});

		// Only this listener measures sizes. Its first focus, triggered by focusPriceInput, stores
		// the keyboard height, the scroll view height and the layout params that the other
		// handlers then reuse.
		et_shares_rise_up.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {

					// Gaining focus always turns switch 1 on, even when the focus comes from code.
					mKdsSlipButton1.setChecked(true);

					if (isFirstSet) {

						keyBoardHeight = KeyboardHolder.kdef.getHeight();
						viewHeight = mScrollView.getHeight();

						lp = (FrameLayout.LayoutParams) mScrollView.getLayoutParams();
						isFirstSet = false;

					}

					// Before any tap, the focus from code keeps the full height, so the page opens
					// without a shrunken view.
					if (isClickBefore) {
						my_abs__root_content.scrollTo(0, 0);
						lp.height = viewHeight - keyBoardHeight;
						mScrollView.setLayoutParams(lp);

					}

				} else if (!hasFocus && StringUtils.isEmpty(et_shares_rise_up.getText().toString())) {
					// Losing focus with empty text turns the switch off. With text present the
					// switch keeps its state; in both cases the full height is restored.
					lp.height = viewHeight;
					mScrollView.setLayoutParams(lp);
					mKdsSlipButton1.setChecked(false);
				} else {
					lp.height = viewHeight;
					mScrollView.setLayoutParams(lp);
				}
			}
		});

		// 布局完成后设置焦点，修改预警时回填已有内容
		view.post(new Runnable() {

			@Override
			public void run() {
				// Runs after layout, so getHeight in the rise price focus listener returns a
				// measured size.
				focusPriceInput();
			}
		});

		// The first focus while isClickBefore is false sets that flag. If this field holds the
		// refilled alert (isChecked2), the listener returns without shrinking, so the focus
		// requested by focusPriceInput leaves the layout full height. Any other focus shrinks the
		// view and turns switch 2 on.
		et_shares_down.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {

					if (!isClickBefore) {
						isClickBefore = true;
						if (isChecked2) {
							return;
						}
					}

					my_abs__root_content.scrollTo(0, 0);
					lp.height = viewHeight - keyBoardHeight;
					mScrollView.setLayoutParams(lp);

					mKdsSlipButton2.setChecked(true);
				} else if (!hasFocus && StringUtils.isEmpty(et_shares_down.getText().toString())) {
					lp.height = viewHeight;
					mScrollView.setLayoutParams(lp);
					mKdsSlipButton2.setChecked(false);
				} else {
					lp.height = viewHeight;
					mScrollView.setLayoutParams(lp);
				}
			}
		});

		// Same pattern as the fall price input, with isChecked3 and switch 3.
		et_day_rise.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!isClickBefore) {
						isClickBefore = true;
						if (isChecked3) {
							return;
						}
					}
					my_abs__root_content.scrollTo(0, 0);
					lp.height = viewHeight - keyBoardHeight;
					mScrollView.setLayoutParams(lp);

					mKdsSlipButton3.setChecked(true);

				} else if (!hasFocus && StringUtils.isEmpty(et_day_rise.getText().toString())) {
					lp.height = viewHeight;
					mScrollView.setLayoutParams(lp);
					mKdsSlipButton3.setChecked(false);
				} else {
					lp.height = viewHeight;
					mScrollView.setLayoutParams(lp);
				}
			}
		});

		// Same pattern, with isChecked4 and switch 4.
		et_day_down.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!isClickBefore) {
						isClickBefore = true;
						if (isChecked4) {
							return;
						}
					}
					my_abs__root_content.scrollTo(0, 0);
					lp.height = viewHeight - keyBoardHeight;
					mScrollView.setLayoutParams(lp);

					mKdsSlipButton4.setChecked(true);

				} else if (!hasFocus && StringUtils.isEmpty(et_day_down.getText().toString())) {
					lp.height = viewHeight;
					mScrollView.setLayoutParams(lp);
					mKdsSlipButton4.setChecked(false);
				} else {
					lp.height = viewHeight;
					mScrollView.setLayoutParams(lp);
				}
			}
		});

		// Only switching off acts: it clears the input. Switching on leaves any text as it is.
		mKdsSlipButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (!isChecked) {
					et_shares_rise_up.setText("");
				}

			}
		});

		mKdsSlipButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (!isChecked) {
					et_shares_down.setText("");
				}
			}
		});

		mKdsSlipButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (!isChecked) {
					et_day_rise.setText("");
				}
			}
		});

		mKdsSlipButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (!isChecked) {
					et_day_down.setText("");
				}
			}
		});

		// 滑动开关的开、关背景色
		int[] onOffbackground = new int[] {
				ResourceUtils.getColor(R.color.hq_slip_button_green),
				ResourceUtils.getColor(R.color.hq_slip_button_gray_warning) };
		// The same colour pair is shared by all six switches.
		mKdsSlipButton1.setOnOffBackground(onOffbackground);
		mKdsSlipButton2.setOnOffBackground(onOffbackground);
		mKdsSlipButton3.setOnOffBackground(onOffbackground);
		mKdsSlipButton4.setOnOffBackground(onOffbackground);
		mKdsSlipButton5.setOnOffBackground(onOffbackground);
		mKdsSlipButton6.setOnOffBackground(onOffbackground);
	}

	/**
	 * 获取焦点；修改预警时回填已有预警内容并打开对应的slipButton
	 */
	private void focusPriceInput() {

		// The rise price input always takes focus first, because its focus listener is what
		// measures the layout. In edit mode a refilled field may then take focus away from it.
		et_shares_rise_up.setFocusable(true);
		et_shares_rise_up.setFocusableInTouchMode(true);
		et_shares_rise_up.requestFocus();

		if (isModified) {

			// 8201 entries carry a price from the rise or fall price input, with up "1" for the
			// rise input and "2" for the fall input. 8202 entries carry a fraction for the percent
			// inputs. 8207 and 8310 only switch on.
			if (serviceId.equals("8201")) {

				if (up.equals("1")) {
					isChecked1 = true;
					et_shares_rise_up.setText(StringUtils.format(price));

					mKdsSlipButton1.setChecked(true);

				} else if (up.equals("2")) {
					isChecked2 = true;

					et_shares_down.setText(StringUtils.format(price));
					mKdsSlipButton2.setChecked(true);

					et_shares_down.setFocusable(true);
					et_shares_down.setFocusableInTouchMode(true);
					et_shares_down.requestFocus();
				}
			} else if (serviceId.equals("8202")) {

				if (up.equals("1")) {
					isChecked3 = true;

					// The stored value is a fraction, shown as a percent; for example "0.05" times
					// 100 gives 5 before formatting.
					et_day_rise.setText(StringUtils.format(StringUtils.multiply(price, "100")));
					mKdsSlipButton3.setChecked(true);

					et_day_rise.setFocusable(true);
					et_day_rise.setFocusableInTouchMode(true);
					et_day_rise.requestFocus();

				} else if (up.equals("2")) {

					isChecked4 = true;

					et_day_down.setText(StringUtils.format(StringUtils.multiply(price, "100")));

					et_day_down.setFocusable(true);
					et_day_down.setFocusableInTouchMode(true);
					et_day_down.requestFocus();

					mKdsSlipButton4.setChecked(true);
				}
			} else if (serviceId.equals("8207")) {

				// Switch-only alerts are restored just by switching them on and marking the slot
				// as existing.
				isChecked5 = true;
				mKdsSlipButton5.setChecked(true);

			} else if (serviceId.equals("8310")) {

				isChecked6 = true;
				mKdsSlipButton6.setChecked(true);

			}

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Built here so the callback exists before onResume sends the first request.
		listener = new WarningQuoteCallback(activity);

		mGpyjActivity = (GPYJActivity) activity;
		mGpyjActivity.setHandler(mHandler);

	}

	@Override
	public void onResume() {
		super.onResume();

		// A fresh quote is requested on every resume, with the market id read again from the
		// bundle.
		requestStockQuote(stockCode, SharedBundleHolder.bundle.getInt("HQ_MARKETID"));

	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Background colour is taken from the current skin.
		setWindowBackgroundColor(SkinManager.getColor("warningSetBackgroundColor"));

	}

	/**
	 * The code string is split on commas only to count the codes, so a single code gives a count
	 * of 1. The loading dialog shown here is hidden in onSuccess or onShowStatus.
	 */
	private void requestStockQuote(String stockStr, int marketId) {

		String[] stockStrs = stockStr.split(",");
		int stockCount = stockStrs.length;

		showNetReqDialog(mActivity);
		StockRequests.sendHqRequestOnChannel(stockStr, stockCount, (byte) 0, 0, 0, marketId + "",
				ProtocolFieldMask.toBitmap(ResourceUtils.getArray(R.array.hq_stocklist_protocol_bitmap)),
				listener, "hqzx",false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Installs the right-side action bar text "完成", which starts validation and submission.
		getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_mystock_edit_actionbar_right_layout,
				new ActionBarView.OnCompleteMenuLayoutListener() {

					@Override
					public void onCompleted(View menuView) {

						TextView tvComplete = (TextView) menuView.findViewById(R.id.tv_right_text);

						tvComplete.setText("完成");
						tvComplete.setTextColor(ResourceUtils.getColor(R.color.abs__white_color));
						tvComplete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);

								// With push off the page shows only the notice, and tapping does
								// nothing.
								if (isPushed) {// 判断推送开关是否开启

									// The keyboard is hidden and the full height restored before
									// validating, so error toasts appear on an uncovered page.
									hideKdsKeyboard();

									lp.height = viewHeight;
									mScrollView.setLayoutParams(lp);

									if (validateInputs()) {

										// isRepeatClick is set before the request is sent. It is
										// cleared when nothing is sent, by a server-side failure
										// (resp_count 0) or by a non-zero status in onShowStatus. After a success the
										// page finishes instead.
										if (isRepeatClick) {
											ToastUtil.show(mActivity,"请求中，请勿连续点击");
										} else {
											isRepeatClick = true;
											submitWarningSettings();
										}
									}

								} else {
									return;
								}

							}

						});

					}
				});

	}

	/**
	 * 返回字符串中特定字符的个数，首位或末尾为小数点（或reversal为true且首位为0）时返回-1
	 * 
	 * @param chars
	 * @param pointChar
	 * @param reversal
	 * @return
	 */
	private int countDecimalPoints(String chars, String pointChar, boolean reversal) {

		// Counts matches by repeatedly cutting the string just past the next match. For example
		// "12.5.3" gives 2, ".5" or "5." gives -1, and "0.5" gives -1 only when reversal is true.
		// Callers reject empty text first; the string must have at least one character for the
		// first and last character checks.
		int mCount = 0;
		int pIndex = 0;

		String priceStrT = chars.substring(0, 1);
		String priceStrT2 = chars.substring(chars.length() - 1, chars.length());

		// 首位或者末尾为点
		if (priceStrT.equals(".") || priceStrT2.equals(".")) {

			ToastUtil.show(mActivity,"小数点位置不对");
			return -1;

		} else if (priceStrT.equals("0") && reversal) {
			ToastUtil.show(mActivity, "首位不能为0");
			return -1;
		} else {
			if (chars.indexOf(pointChar) != -1) {
				while (chars.indexOf(pointChar) != -1) {
					pIndex = chars.indexOf(pointChar) + pointChar.length();
					chars = chars.substring(pIndex);
					mCount++;
				}

			}
		}

		return mCount;
	}

	/**
	 * 验证输入信息
	 * 
	 * @return
	 */
	private boolean validateInputs() {

		// Returns false after showing a toast at the first failing check. It returns true only
		// when every switched-on input passes; switches 5 and 6 need no checks.
		boolean isSuccess = false;

		// At least one switch must be on, or one slot must be an existing alert. Because the
		// isChecked flags count, an edit that turns everything off still passes and leads to a
		// delete.
		if (!mKdsSlipButton1.isChecked() && !mKdsSlipButton2.isChecked() && !mKdsSlipButton3.isChecked()
				&& !mKdsSlipButton4.isChecked() && !mKdsSlipButton5.isChecked() && !mKdsSlipButton6.isChecked()
				&& !isChecked1 && !isChecked2 && !isChecked3 && !isChecked4 && !isChecked5 && !isChecked6) {

			ToastUtil.show(mActivity, ResourceUtils.getString(R.string.kds_hq_zixuan_yujing_msg));

		} else {

			int decimalPointsCount = 0;
			int equalsCount1 = 0;
			int equalsCount2 = 0;

			String shares_rise = "";
			String shares_down = "";
			String day_rise_percent = "";
			String day_down_percent = "";

			String notNull = ResourceUtils.getString(R.string.kds_hq_zixuan_yujing_not_null);

			if (mKdsSlipButton1.isChecked()) {

				shares_rise = et_shares_rise_up.getText().toString();

				if (shares_rise.equals("")) {

					ToastUtil.show(mActivity, notNull);
					return isSuccess;
				}

				decimalPointsCount = countDecimalPoints(shares_rise, ".", true);

				if (decimalPointsCount == -1) {
					return isSuccess;
				} else {

					if (decimalPointsCount > 1) {

						ToastUtil.show(mActivity,"小数点多了");
						return isSuccess;
					}

					// Only the outcomes -1, 0 and 1 are checked here. The rise target must be
					// strictly above the shown latest price; with a price of 10.00, a target of
					// 10.00 compares as 0 and is rejected.
					equalsCount1 = StringUtils.compare(shares_rise, tv_current_price.getText().toString());
					if (equalsCount1 == -1 || equalsCount1 == 0) {
						ToastUtil.show(mActivity,  "上涨目标价低于最新价");
						return isSuccess;
					}

				}

			}

			if (mKdsSlipButton2.isChecked()) {

				shares_down = et_shares_down.getText().toString();

				if (shares_down.equals("")) {

					ToastUtil.show(mActivity, notNull);
					return isSuccess;
				}

				decimalPointsCount = countDecimalPoints(shares_down, ".", true);

				if (decimalPointsCount == -1) {
					return isSuccess;
				} else {

					if (decimalPointsCount > 1) {
						ToastUtil.show(mActivity,"小数点多了");
						return isSuccess;
					}

					// The fall target must be strictly below the shown latest price; equal is
					// rejected.
					equalsCount2 = StringUtils.compare(shares_down, tv_current_price.getText().toString());
					if (equalsCount2 == 1 || equalsCount2 == 0) {
						ToastUtil.show(mActivity, "下跌目标价高于最新价");
						return isSuccess;
					}

				}

			}

			if (mKdsSlipButton3.isChecked()) {

				day_rise_percent = et_day_rise.getText().toString();

				if (day_rise_percent.equals("")) {

					ToastUtil.show(mActivity, notNull);
					return isSuccess;
				}

				decimalPointsCount = countDecimalPoints(day_rise_percent, ".", false);

				if (decimalPointsCount == -1) {
					return isSuccess;
				} else {

					if (decimalPointsCount > 1) {
						ToastUtil.show(mActivity,"小数点多了");
						return isSuccess;
					}
					// Anything above 100 percent is rejected; exactly 100 is allowed.
					equalsCount1 = StringUtils.compare(day_rise_percent, "100");
					if (equalsCount1 == 1) {
						ToastUtil.show(mActivity, "涨幅过高");
						return isSuccess;
					}

				}
			}

			if (mKdsSlipButton4.isChecked()) {

				day_down_percent = et_day_down.getText().toString();

				if (day_down_percent.equals("")) {

					ToastUtil.show(mActivity, notNull);
					return isSuccess;
				}

				decimalPointsCount = countDecimalPoints(day_down_percent, ".", false);

				if (decimalPointsCount == -1) {
					return isSuccess;
				} else {

					if (decimalPointsCount > 1) {
						ToastUtil.show(mActivity,"小数点多了");
						return isSuccess;
					}
					equalsCount2 = StringUtils.compare(day_down_percent, "100");
					if (equalsCount2 == 1) {
						ToastUtil.show(mActivity, "跌幅过高");
						return isSuccess;
					}
				}

			}

			isSuccess = true;

		}

		return isSuccess;

	}

	/**
	 * 提交设置预警内容
	 */
	private void submitWarningSettings() {

		// Guests are refused, and isRepeatClick is reset so that a later tap can try again.
		if (LoginState.isGuest()) {
			ToastUtil.show(mActivity, "游客无设置预警权限");
			isRepeatClick = false;
			return;
		}

		// The push alias defaults to empty when it was never stored.
		String reg_alias = SharedPrefs.getString(AppConfig.yuJingName, "name_ts_alias", "");

		String noisekey = LoginState.getNoiseKey();

		JSONObject map1 = null;
		JSONObject map2 = null;
		JSONObject map3 = null;
		JSONObject map4 = null;
		JSONObject map5 = null;
		JSONObject map6 = null;

		String shares_rise = "";
		String shares_down = "";
		String day_rise_percent = "";
		String day_down_percent = "";

		try {
			map1 = new JSONObject();
			map2 = new JSONObject();
			map3 = new JSONObject();
			map4 = new JSONObject();
			map5 = new JSONObject();
			map6 = new JSONObject();

			// All six maps are built, but only those whose isAdd flag is true go into the request.
			boolean isAdd1 = false;
			boolean isAdd2 = false;
			boolean isAdd3 = false;
			boolean isAdd4 = false;
			boolean isAdd5 = false;
			boolean isAdd6 = false;

			// orderType：修改预警时输入为空为"0"（删除预警），否则为"2"；新增预警为"1"
			String orderId1;
			String orderType1;
			// An existing slot is always sent. Turning its switch off clears the text, so its type
			// becomes "0" and the alert is deleted.
			if (isChecked1) {

				orderId1 = this.orderId;

				if (TextUtils.isEmpty(et_shares_rise_up.getText().toString().trim())) {
					orderType1 = "0";
				} else {
					orderType1 = "2";
				}
				isAdd1 = true;

			} else {
				orderId1 = "0";
				orderType1 = "1";
				// 打开了开关但输入为空则不上传
				if (mKdsSlipButton1.isChecked() && !TextUtils.isEmpty(et_shares_rise_up.getText().toString().trim())) {
					isAdd1 = true;
				} else {
					isAdd1 = false;
				}
			}

			shares_rise = et_shares_rise_up.getText().toString();

			if (isAdd1) {

				map1.put("orderId", orderId1);
				map1.put("orderType", orderType1);
				map1.put("serviceId", "8201");
				map1.put("marketId", marketId + "");
				map1.put("productType", productType);
				map1.put("stockCode", stockCode);
				map1.put("stockName", stockName);
				// A delete sends the stored price instead of the now empty input.
				if (isModified && orderType1.equals("0")) {
					map1.put("price", price);
				} else {
					map1.put("price", shares_rise);
				}
				map1.put("up", "1");
			}

			String orderId2;
			String orderType2;
			if (isChecked2) {
				orderId2 = this.orderId;

				if (TextUtils.isEmpty(et_shares_down.getText().toString().trim())) {
					orderType2 = "0";
				} else {
					orderType2 = "2";
				}
				isAdd2 = true;

			} else {
				orderId2 = "0";
				orderType2 = "1";
				if (mKdsSlipButton2.isChecked() && !TextUtils.isEmpty(et_shares_down.getText().toString().trim())) {
					isAdd2 = true;
				} else {
					isAdd2 = false;
				}
			}

			shares_down = et_shares_down.getText().toString();

			if (isAdd2) {
				map2.put("orderId", orderId2);
				map2.put("orderType", orderType2);
				map2.put("serviceId", "8201");
				map2.put("marketId", marketId + "");
				map2.put("productType", productType);

				map2.put("stockCode", stockCode);
				map2.put("stockName", stockName);
				if (isModified && orderType2.equals("0")) {
					map2.put("price", price);
				} else {
					map2.put("price", shares_down);
				}
				map2.put("up", "2");
			}

			String orderId3;
			String orderType3;
			if (isChecked3) {
				orderId3 = this.orderId;
				orderType3 = TextUtils.isEmpty(et_day_rise.getText().toString().trim()) ? "0" : "2";
				isAdd3 = true;

			} else if (mKdsSlipButton3.isChecked() && !TextUtils.isEmpty(et_day_rise.getText().toString().trim())) {
				isAdd3 = true;
				orderId3 = "0";
				orderType3 = "1";
			} else {
				isAdd3 = false;
				orderId3 = "0";
				orderType3 = "1";
			}

			day_rise_percent = et_day_rise.getText().toString();

			// Type "0" happens only for an existing slot, and then the stored price is sent
			// anyway. Otherwise the percent is divided by 100, so "5" becomes 0.05.
			if (orderType3.equals("0")) {
				day_rise_percent = "0";
			} else {
				if (day_rise_percent.equals("")) {
					day_rise_percent = "";
				} else {
					day_rise_percent = StringUtils.divide(day_rise_percent, "100") + "";
				}
			}

			if (isAdd3) {
				map3.put("orderId", orderId3);
				map3.put("orderType", orderType3);
				map3.put("serviceId", "8202");
				map3.put("marketId", marketId + "");
				map3.put("productType", productType);
				map3.put("stockCode", stockCode);
				map3.put("stockName", stockName);
				if (isModified && orderType3.equals("0")) {
					map3.put("price", price);
				} else {
					map3.put("price", day_rise_percent);
				}
				map3.put("up", "1");
			}

			String orderId4;
			String orderType4;
			if (isChecked4) {
				orderId4 = this.orderId;
				orderType4 = TextUtils.isEmpty(et_day_down.getText().toString().trim()) ? "0" : "2";
				isAdd4 = true;

			} else if (mKdsSlipButton4.isChecked() && !TextUtils.isEmpty(et_day_down.getText().toString().trim())) {
				isAdd4 = true;
				orderId4 = "0";
				orderType4 = "1";
			} else {
				isAdd4 = false;
				orderId4 = "0";
				orderType4 = "1";
			}
			// Here the text is trimmed before dividing, unlike the day rise value.
			day_down_percent = et_day_down.getText().toString().trim();

			if (orderType4.equals("0")) {
				day_down_percent = "0";
			} else {
				if (day_down_percent.equals("")) {
					day_down_percent = "";
				} else {
					day_down_percent = StringUtils.divide(day_down_percent, "100") + "";
				}
			}

			if (isAdd4) {
				map4.put("orderId", orderId4);
				map4.put("orderType", orderType4);
				map4.put("serviceId", "8202");
				map4.put("marketId", marketId + "");
				map4.put("productType", productType);
				map4.put("stockCode", stockCode);
				map4.put("stockName", stockName);
				if (isModified && orderType4.equals("0")) {
					map4.put("price", price);
				} else {
					map4.put("price", day_down_percent);
				}
				map4.put("up", "2");
			}

			String orderId5 = "";
			String orderType5 = "";
			// For switch-only slots, an existing alert with its switch still on sends nothing (no
			// change); with its switch off it sends a delete "0"; a new slot switched on sends an
			// add "1".
			if (isChecked5) {
				orderId5 = this.orderId;
				if (mKdsSlipButton5.isChecked()) {
					isAdd5 = false;
				} else {
					orderType5 = "0";
					isAdd5 = true;
				}

			} else if (mKdsSlipButton5.isChecked()) {
				orderId5 = "0";
				orderType5 = "1";
				isAdd5 = true;
			} else {
				isAdd5 = false;
			}
			if (isAdd5) {
				map5.put("orderId", orderId5);
				map5.put("orderType", orderType5);
				map5.put("serviceId", "8207");
				map5.put("marketId", marketId + "");
				map5.put("productType", productType);
				map5.put("stockCode", stockCode);
				map5.put("stockName", stockName);
				map5.put("price", "");
				map5.put("up", "");
			}

			String orderId6 = "";
			String orderType6 = "";
			if (isChecked6) {
				orderId6 = this.orderId;
				if (mKdsSlipButton6.isChecked()) {
					isAdd6 = false;
				} else {
					orderType6 = "0";
					isAdd6 = true;
				}

			} else if (mKdsSlipButton6.isChecked()) {
				orderId6 = "0";
				orderType6 = "1";
				isAdd6 = true;
			} else {
				isAdd6 = false;
			}
			if (isAdd6) {

				map6.put("orderId", orderId6);
				map6.put("orderType", orderType6);
				map6.put("serviceId", "8310");
				map6.put("marketId", marketId + "");
				map6.put("productType", productType);
				map6.put("stockCode", stockCode);
				map6.put("stockName", stockName);
				map6.put("price", "");
				map6.put("up", "");
			}

			// Entries are added in slot order 1 to 6.
			JSONArray jsonArray = new JSONArray();

			// Nothing is sent when no entry qualifies. isRepeatClick is then cleared.
			if (isAdd1 || isAdd2 || isAdd3 || isAdd4 || isAdd5 || isAdd6) {

				if (isAdd1) {
					jsonArray.put(map1);
				}
				if (isAdd2) {
					jsonArray.put(map2);
				}
				if (isAdd3) {
					jsonArray.put(map3);
				}
				if (isAdd4) {
					jsonArray.put(map4);
				}
				if (isAdd5) {
					jsonArray.put(map5);
				}
				if (isAdd6) {
					jsonArray.put(map6);
				}

				// Sent with alarm type "1" and push code "1".
				sendWarningRequest(jsonArray, "1", noisekey, reg_alias, "1");

			} else {
				isRepeatClick = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送预警设置请求
	 * 
	 * @param array
	 * @param alarmType
	 * @param noiseKey
	 * @param reg_alias
	 * @param alarm_push_code
	 */
	private void sendWarningRequest(JSONArray array, String alarmType, String noiseKey, String reg_alias,
			String alarm_push_code) {

		// Shows the loading dialog, which the callback hides. The path depends on the boolean
		// resource is_kds_push, and the reply reaches the shared callback under the tag
		// "hq_yujing_set".
		showNetReqDialog(mActivity);

		String reqInterface = "";
		boolean isKdsPush = ResourceUtils.getBoolean(R.bool.is_kds_push);
		if (isKdsPush) {
			reqInterface = "/api/msg-service/set_alarm";
		} else {
			reqInterface = "/api/alarm/order/";
		}

		AlarmRequestSender.sendAlarmOrder(reqInterface, array, alarmType, noiseKey, reg_alias, alarm_push_code,
				listener, "hq_yujing_set");

	}

	@Override
	public void backHomeCallBack() {
		// Restores the full height and scroll position before the host activity finishes.
		lp.height = viewHeight;
		mScrollView.setLayoutParams(lp);
		mScrollView.smoothScrollTo(0, 0);
		getActivity().finish();

	}

	/**
	 * Handles three response types: the two alert replies and the quote. Status failures arrive
	 * through onShowStatus.
	 */
	private class WarningQuoteCallback extends ProtocolCallback {

		public WarningQuoteCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus ps, AProtocol p) {

			// The loading dialog is hidden first, whatever the response type.
			hideNetReqDialog();
			if (p instanceof SetAlarmResponse) {

				// On this reply the stock's alert flag is saved and a toast shown; the page stays
				// open and isRepeatClick stays set.
				StockWarningStore.saveWarningFlag(getActivity(), "1", stockCode);
				ToastUtil.show(mActivity,"预警设置成功");
				tv_stock_name_code.postDelayed(new Runnable() {

					@Override
					public void run() {

					}
				}, 3000);
			} else if (p instanceof WarningSetResponse) {

				int respCount = ((WarningSetResponse) p).resp_count;

				// A positive count counts as success: the flag is saved, and the dialog's button
				// closes the page one second later. Zero or fewer resets isRepeatClick so the user
				// can resubmit.
				if (respCount > 0) {
					StockWarningStore.saveWarningFlag(getActivity(), "1", stockCode);
					DialogHelper.create(mActivity, ResourceUtils
							.getString(R.string.kds_hq_add_warning_condition_title), ResourceUtils
							.getString(R.string.kds_hq_add_warning_condition_confirm_info),
							102, null, null, ResourceUtils
									.getString(R.string.kds_hq_add_warning_condition_confirm),
							new DialogButtonListener() {

								@Override
								public void onClickButton(View mView) {
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											backHomeCallBack();
										}
									}, 1000);
								}
							}).show();
				} else {
					ToastUtil.show(mActivity,"服务器设置失败");
					isRepeatClick = false;
				}
			} else if (p instanceof CodeListRequest) {
				// Only the last returned entry is shown. With a count of 0 nothing is displayed
				// and stockName stays unset.
				kfTmp = new PriceValue();
				quoteResponse = (CodeListRequest) p;

				if (quoteResponse.resp_wCount > 0) {

					temp = quoteResponse.resp_wCount - 1;
					latestPriceValue = new PriceValue(quoteResponse.resp_nZjcj_s[temp]);
					prevClosePriceValue = new PriceValue(quoteResponse.resp_nZrsp_s[temp]);
					// The comparison result plus one indexes the colour table, so -1 picks index
					// 0, 0 picks index 1 and 1 picks index 2.
					int compareResult = DecimalMath.compare(latestPriceValue, prevClosePriceValue);

					int hqColor = ColorPalette.hqDPZColors[compareResult + 1];
					int Normal = ColorPalette.hqDPZColors[1];

					// A suspended stock always uses the index 1 colour, whatever its price
					// movement.
					if (quoteResponse.resp_bSuspended_s[temp] != 0) {// 停牌
						hqColor = Normal;
					}
					stockName = quoteResponse.resp_pszName_s[temp].toString().trim();

					tv_stock_name_code.setText(quoteResponse.resp_pszName_s[temp] + "("
							+ quoteResponse.resp_pszCode_s[temp] + ")");
					tv_current_price.setText(latestPriceValue.toString());
					tv_current_price.setTextColor(hqColor);

					String  nZdText =  kfTmp.setValue(quoteResponse.resp_nZd_s[temp]).toString();
					// A "---" text is shown as 0.00, and as 0.00% for the change rate below.
					tv_zhangdie.setText(nZdText.equals("---")?"0.00":nZdText);
					tv_zhangdie.setTextColor(hqColor);

					String nZdfText=kfTmp.setValue(quoteResponse.resp_nZdf_s[temp]).toString();
					tv_zdf.setText(nZdfText.equals("---")?"0.00%":nZdfText+"%");
					tv_zdf.setTextColor(hqColor);

					// 最低价
					PriceValue zuidi_priceValue = kfTmp.setValue(quoteResponse.resp_nZdcj_s[temp]);
					// The low and high are each coloured by their own comparison with the previous
					// close, not by the latest price's colour.
					int compareResult5 = DecimalMath.compare(zuidi_priceValue, prevClosePriceValue);
					int hqColor5 = ColorPalette.hqDPZColors[compareResult5 + 1];
					tv_zuidi.setText(zuidi_priceValue.toString());
					tv_zuidi.setTextColor(hqColor5);

					// 最高价
					PriceValue zg_priceValue = kfTmp.setValue(quoteResponse.resp_nZgcj_s[temp]);
					int compareResult4 = DecimalMath.compare(zg_priceValue, prevClosePriceValue);
					int hqColor4 = ColorPalette.hqDPZColors[compareResult4 + 1];
					tv_zg.setText(zg_priceValue.toString());
					tv_zg.setTextColor(hqColor4);

				}

			}

		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus ps) {
			super.onShowStatus(status, ps);
			hideNetReqDialog();

			// Any non-zero status shows a retry toast and clears isRepeatClick so that a resubmit
			// is allowed.
			if (status != 0) {
				ToastUtil.show(mActivity,"请求失败，请重新设置");
				isRepeatClick = false;
			}

		}

	}

	/**
	 * Reacts only to the keyboard's hide button: it hides the keyboard, restores the full scroll
	 * view height and scrolls back to the top.
	 */
	public class HideKeyboardClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			int i = v.getId();
			if (i == R.id.abs__keyboard_hide) {

				mActionBar.hideKeyboard();
				lp.height = viewHeight;
				mScrollView.setLayoutParams(lp);
				mScrollView.smoothScrollTo(0, 0);

			}
		}

	}

}
