/*
 * Runs an in-app stock-code keyboard that stands in for the system soft keyboard on bound EditText
 * fields. Binding suppresses the system input method on the field and installs a touch listener.
 * On touch-down that listener hides the system keyboard, loads mCurrentKeyboard into the shared
 * keyboard view with key and hide-button listeners, makes it visible, and scrolls contentParent so
 * the field sits above it. Key codes are handled in handleKeyCodeEvent, which switches layouts,
 * toggles letter case, edits the Editable at the given position, or hides the keyboard. mEditText,
 * mCurrentKeyboard and isupper are shared by all of these, and the last bound field replaces any
 * earlier one.
 */
package com.fennovik.stocksearch.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.stocksearch.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

@Keep
public class KDS_KeyboardManager {

  	protected Activity activity;
  	protected Kds_KeyBoardView keyboardView;
  	protected OnClickKeyboardListener mOnClickKeyboardListener;
  	protected Kds_KeyBoard mCurrentKeyboard;

  	protected InputMethodManager imm;

  	private EditText mEditText;

  	private final int ANIMATION_DURATION = 300;

  	protected Handler mHandler = new Handler();
  	protected Kds_KeyBoard keyNumber;

  	/**
  	 * Fallback hide-button handler, installed whenever a caller passes a null hide listener.
  	 */
  	private HideButtonClickListener mHideButtonListener = new HideButtonClickListener(this);
  	protected View contentParent;

  	/**
  	 * Holds the boolean returned by the last showSoftInput or hideSoftInputFromWindow call, not a
  	 * live reading of the system keyboard.
  	 */
  	protected boolean isShowSystemKeyboard = false;
  	
  	public KDS_KeyboardManager(Activity activity, View contentparent, Kds_KeyBoardView keyboardview) {
  		this.activity = activity;
  		this.contentParent = contentparent;
  		this.keyboardView = keyboardview;
  		this.imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
  	}

  	/**
  	 * Always rebuilds keyNumber. With xmlId <= 0 the number layout becomes current and is
  	 * returned; otherwise a keyboard is built from xmlId. Both paths go through
  	 * setCurrentKeyboard, which also clears the shift state.
  	 */
  	final Kds_KeyBoard initKeyboard(Context context, int xmlId) {
  		keyNumber = new Kds_KeyBoard(context, R.xml.kds_stock_keyboard_number_for_switch_abc_system);
  		if (xmlId <= 0) {
  			setCurrentKeyboard(keyNumber);
  		} else {
  			mCurrentKeyboard = new Kds_KeyBoard(context, xmlId);
  			setCurrentKeyboard(mCurrentKeyboard);
  		}
  		return mCurrentKeyboard;
  	}

  	/**
  	 * 绑定到指定的股票键盘
  	 * 
  	 * @param editText
  	 * @param xmlId
  	 */
  	public void bundingKdsKeyboard(EditText editText, int xmlId, View.OnClickListener listener) {
  		mEditText = editText;
  		// Suppressing the system input method before the touch listener is attached stops focus
  		// from also raising the system keyboard.
  		closeSoftInputMethod(editText);
  		editText.setOnTouchListener(new KdsStockKeyboardListener(editText, xmlId, listener));
  	}

  	/**
  	 * 绑定并加载键盘
  	 * 
  	 * @param editText
  	 * @param xmlId
  	 */
  	public void bundingKdsKeyboardAndLoad(EditText editText, int xmlId, View.OnClickListener listener) {
  		mEditText = editText;
  		closeSoftInputMethod(editText);
  		KdsStockKeyboardListener k = new KdsStockKeyboardListener(editText, xmlId, listener);
  		editText.setOnTouchListener(k);
  		// Shows the keyboard at once instead of waiting for a touch. Placement uses the field's
  		// current screen location and height.
  		k.showKeyboardNearField(listener);
  	}

  	/**
  	 * 加载键盘并显示
  	 * 
  	 * @param fieldY
  	 * @param xmlId
  	 * @param keyboardListener
  	 * @param hideListener
  	 */
  	public void loadKeyboardAndShow(final int fieldY, final int xmlId, final OnClickKeyboardListener keyboardListener, final View.OnClickListener hideListener) {
  		// Posted to mHandler, so the work runs on a later message of that handler's thread, not
  		// inside this call.
  		mHandler.post(new ShowKeyboardRunnable(this, fieldY, hideListener, xmlId, keyboardListener));
  	}

  	/**
  	 * 显示键盘
  	 */
  	public void showKeyboard() {
  		keyboardView.setVisibility(View.VISIBLE);
  	}

  	/**
  	 * 隐藏键盘
  	 */
  	public void hideKeyboard() {
  		// Posting defers hiding until the current callback, such as the key press that asked for
  		// it, has returned.
  		new Handler().post(new HideKeyboardRunnable(this));
  	}

  	public void setKdsKeyboardHideButtonVisibility(int visibility) {
  		keyboardView.setHideButtonVisibility(visibility);
  	}

  	public void setKdsKeyboardHeadVisibility(int visibility) {
  		keyboardView.setKeyboardHeadVisibility(visibility);
  	}

  	/**
  	 * 加载键盘到布局
  	 */
  	private void loadKeyboard(View.OnClickListener hideListener, EditText mEditText) {
  		showKeyboard();
  		// Typed keys go to an EditTextKeyListener for the given field. A null hideListener falls
  		// back to mHideButtonListener.
  		keyboardView.setKeyboardAndListener(mCurrentKeyboard, new EditTextKeyListener(this, mEditText));
  		if (hideListener == null) {
  			keyboardView.setOnClickHideButtonListener(mHideButtonListener);
  		} else {
  			keyboardView.setOnClickHideButtonListener(hideListener);
  		}
  	}

  	private void loadKeyboard(OnClickKeyboardListener keyboardListener, View.OnClickListener hideListener) {
  		// Unlike the EditText variant, this overload does not set visibility; initTypeKeyboard
  		// does that for its caller.
  		keyboardView.setKeyboardAndListener(mCurrentKeyboard, keyboardListener);
  		if (hideListener == null) {
  			keyboardView.setOnClickHideButtonListener(mHideButtonListener);
  		} else {
  			keyboardView.setOnClickHideButtonListener(hideListener);
  		}
  	}

  	@SuppressLint("NewApi")
  	protected void setCurrentKeyboard(Kds_KeyBoard currentKeyboard) {
  		mCurrentKeyboard = currentKeyboard;
  		// Each newly set keyboard starts from its XML labels. Clearing isupper keeps the next
  		// shift press converting lowercase to uppercase.
  		isupper = false;
  	}

  	public void setOnClickHideButtonListener(View.OnClickListener listener) {
  		keyboardView.setOnClickHideButtonListener(listener);
  	}

  	@Keep
  	public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
  		this.mOnClickKeyboardListener = listener;
  	}

  	/**
  	 * 处理键盘点击事件
  	 * 
  	 * @param primaryCode
  	 */
  	protected void handleKeyCodeEvent(int primaryCode, Editable editable, int start) {
  		// Each layout switch builds a fresh Kds_KeyBoard from XML, so earlier case changes are
  		// discarded.
  		if (primaryCode == 519008) {// 转换成数字键盘
  			setCurrentKeyboard(new Kds_KeyBoard(activity, R.xml.kds_stock_keyboard_number_for_switch_abc_system));
  			keyboardView.setKeyboard(mCurrentKeyboard);
  		} else if (primaryCode == 519009) { // 转换成符号键盘
  			setCurrentKeyboard(new Kds_KeyBoard(activity, R.xml.kds_stock_keyboard_symbols_for_switch_num_abc));
  			keyboardView.setKeyboard(mCurrentKeyboard);
  		} else if (primaryCode == 519007) { // 转换成字母符号键盘
  			setCurrentKeyboard(new Kds_KeyBoard(activity, R.xml.kds_stock_keyboard_abc_for_switch_num_systen));
  			keyboardView.setKeyboard(mCurrentKeyboard);
  		} else if (primaryCode == Keyboard.KEYCODE_CANCEL) { // 隐藏键盘
  			hideKeyboard();
  		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
  			if (editable != null && editable.length() > 0) {
  				// Removes the character before start, and nothing when start is 0. For example,
  				// text "6005" with start 4 runs delete(3, 4) and leaves "600".
  				if (start > 0) {
  					editable.delete(start - 1, start);
  				}
  			}
  		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
  			changeKey();
  		} else if (primaryCode == Keyboard.KEYCODE_DONE) {
  			hideKeyboard();
  		} else if (primaryCode == 51900) {
  			// Prefix keys insert several digits at start. For example, code 519010 on empty text
  			// with start 0 produces "600".
  			if (editable != null && start >= 0) {
  				editable.insert(start, "00");
  			}
  		} else if (primaryCode == 519000) {
  			if (editable != null && start >= 0) {
  				editable.insert(start, "000");
  			}
  		} else if (primaryCode == 519010) {
  			if (editable != null && start >= 0) {
  				editable.insert(start, "600");
  			}
  		} else if (primaryCode == 519011) {
  			if (editable != null && start >= 0) {
  				editable.insert(start, "601");
  			}
  		} else if (primaryCode == 519012) {
  			if (editable != null && start >= 0) {
  				editable.insert(start, "002");
  			}
  		} else if (primaryCode == 519013) {
  			if (editable != null && start >= 0) {
  				editable.insert(start, "300");
  			}
  		} else if (primaryCode == 519002) { // 切换到系统键盘
  			// Records whether the system input method accepted the request, then hides the custom
  			// keyboard.
  			isShowSystemKeyboard = showSystemKeyboard();
  			hideKeyboard();
  		} else if (primaryCode == 519003 || primaryCode == 519004 || primaryCode == 519005 || primaryCode == 519006) {
  			Toast.makeText(activity, "交易建仓键盘", Toast.LENGTH_SHORT).show();
  		} else {
  			// Any other code is inserted as the character with that value, so 65 inserts "A". Code
  			// -519 inserts nothing.
  			if (editable != null && start >= 0 && primaryCode != -519) {
  				editable.insert(start, Character.toString((char) primaryCode));
  			}
  		}
  	}

  	/**
  	 * 键盘大小写切换
  	 */
  	protected boolean isupper = false;

  	@SuppressLint({ "NewApi", "DefaultLocale" })
  	protected void changeKey() {
  		// Letter codes move by 32 because ASCII upper and lower case differ by 32. For example,
  		// 'a' (97) becomes 'A' (65), and the next press restores 97.
  		List<KeyView> keylist = mCurrentKeyboard.getKeys();
  		if (isupper) {// 大写切换小写
  			isupper = false;
  			for (KeyView key : keylist) {
  				// Only labels accepted by isword are changed. Digits and symbol keys keep their
  				// label and code.
  				if (key.keyLabel != null && isword(key.keyLabel.toString())) {
  					key.keyLabel = key.keyLabel.toString().toLowerCase();
  					key.codes += 32;
  					key.invalidate();
  				}
  			}
  		} else {// 小写切换大写
  			isupper = true;
  			for (KeyView key : keylist) {
  				if (key.keyLabel != null && isword(key.keyLabel.toString())) {
  					key.keyLabel = key.keyLabel.toString().toUpperCase();
  					key.codes -= 32;
  					key.invalidate();
  				}
  			}
  		}
  	}

  	@SuppressLint("DefaultLocale")
  	private boolean isword(String str) {
  		String wordstr = "abcdefghijklmnopqrstuvwxyz";
  		// Substring test against the alphabet, so it returns true for a single letter, for a run
  		// such as "abc", and for an empty label, since indexOf("") is 0.
  		if (wordstr.indexOf(str.toLowerCase()) > -1) {
  			return true;
  		}
  		return false;
  	}

  	@SuppressLint("NewApi")
  	private void closeSoftInputMethod(EditText mEditText) {
  		// Picks the EditText method that turns off the soft input on focus by API level and calls
  		// it through reflection with false. Below API 14, or if the method is not found, the field
  		// falls back to TYPE_NULL input. Other reflection failures are only printed.
  		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  		int currentVersion = android.os.Build.VERSION.SDK_INT;
  		String methodName = null;
  		if (currentVersion >= 16) { // 4.1 以上版本
  			methodName = "setShowSoftInputOnFocus";
  		} else if (currentVersion >= 14) { // 4.0 版本
  			methodName = "setSoftInputShownOnFocus";
  		}
  		if (null == methodName) { // 4.0 以下版本
  			mEditText.setInputType(InputType.TYPE_NULL);
  		} else {
  			Method setShowSoftInputOnFocus;
  			try {
  				setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
  				setShowSoftInputOnFocus.setAccessible(true);
  				setShowSoftInputOnFocus.invoke(mEditText, false);
  			} catch (NoSuchMethodException e) {
  				mEditText.setInputType(InputType.TYPE_NULL);
  				e.printStackTrace();
  			} catch (IllegalAccessException e) {
  				e.printStackTrace();
  			} catch (IllegalArgumentException e) {
  				e.printStackTrace();
  			} catch (InvocationTargetException e) {
  				e.printStackTrace();
  			}
  		}
  	}

  	@SuppressLint("NewApi")
  	final void initTypeKeyboard(int fieldY, int keyboardHeight) {
  		// Screen height is the full display height, and r.top is the top of the window's visible
  		// frame.
  		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
  		Rect r = new Rect();
  		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
  		int screen_content_view_top = r.top;
  		showKeyboard();
  		// Measures how far the field bottom falls below the keyboard's top edge, plus a 3-pixel
  		// margin. For example, screen 1920, keyboard 600, r.top 50 and fieldY 1500 give 50 + 1500
  		// - 1320 + 3 = 233, so content scrolls up 233. When y is 0 or less the field is already
  		// clear and nothing scrolls.
  		int y = screen_content_view_top + fieldY - (screenHeight - keyboardHeight) + 3;

  		if (y > 0) {
  			// Nothing in this class scrolls contentParent back.
  			contentParent.scrollTo(0, y);
  		}
  	}

  	public boolean isShowBoard() {
  		return keyboardView.getVisibility() == View.VISIBLE;
  	}

  	public boolean systemKeyboardIsShow() {
  		return isShowSystemKeyboard;
  	}

  	public boolean hideSystemKeyboard() {
  		// Requires mEditText to be set by a bundingKdsKeyboard call first. The stored flag becomes
  		// the return value of the hide request.
  		isShowSystemKeyboard = imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
  		return isShowSystemKeyboard;
  	}

  	public boolean showSystemKeyboard() {
  		// SHOW_IMPLICIT asks for the keyboard only as an implicit request. The result is stored
  		// and returned.
  		isShowSystemKeyboard = imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
  		return isShowSystemKeyboard;
  	}

  	@Keep
  	class KdsStockKeyboardListener implements View.OnTouchListener {
  		private EditText mEditText;
  		private View.OnClickListener hideButtonListener;

  		public KdsStockKeyboardListener(int xmlId, View.OnClickListener listener) {
  			initKeyboard(activity, xmlId);
  			this.hideButtonListener = listener;
  		}
  		public KdsStockKeyboardListener(EditText editText, int xmlId, View.OnClickListener listener) {
  			this.mEditText = editText;
  			initKeyboard(activity, xmlId);
  			this.hideButtonListener = listener;
  		}

  		@Override
  		public boolean onTouch(View v, MotionEvent event) {
  			// Passes the event to the NBSEventTrace hook before any keyboard handling.
  			NBSEventTrace.onTouchEvent(v, event);
  			if (event.getAction() == MotionEvent.ACTION_DOWN) {
  				hideSystemKeyboard();
  				showKeyboardNearField(hideButtonListener);
  			}
  			// Returning false leaves the touch to the EditText, which still takes focus and places
  			// the cursor.
  			return false;
  		}

  		protected void showKeyboardNearField(View.OnClickListener hideButtonListener) {
  			int[] location = new int[2];
  			mEditText.getLocationOnScreen(location);
  			int x = location[0];
  			// Uses the field's bottom edge in screen coordinates as the point the keyboard must
  			// clear.
  			int y = location[1] + mEditText.getHeight();
  			loadKeyboard(hideButtonListener, mEditText);
  			// The height comes from the keyboard just loaded, which is mCurrentKeyboard at this
  			// point.
  			initTypeKeyboard(y, mCurrentKeyboard.getKeyboardHeight());
  		}

  		protected void showKeyboardWithListeners(int y, OnClickKeyboardListener keyboardListener, View.OnClickListener hideButtonListener) {
  			loadKeyboard(keyboardListener, hideButtonListener);
  			// Caller supplies the screen y and the key listener instead of deriving them from a
  			// bound field.
  			initTypeKeyboard(y, mCurrentKeyboard.getKeyboardHeight());
  		}
  	}
}
