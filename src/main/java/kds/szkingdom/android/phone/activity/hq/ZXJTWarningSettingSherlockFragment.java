/*
 * Shows the alert-settings screen for one stock. It reads the stock and any existing alert from
 * SharedBundleHolder.bundle, fetches a quote to fill the header, and offers six alert switches,
 * four of them with a price or percent field. On each resume it sends a quote request, and the
 * shared WarningResultListener handles both the quote reply and the alert-setting reply. Tapping
 * the action-bar 完成 text validates the inputs, blocks repeat submits with isRepeatClick, builds a
 * JSON array of new, edited or deleted alert entries and posts it to an alarm API path. Focus and
 * click listeners shrink the scroll area by the keyboard height while a field is being edited, and
 * restore it when the keyboard hides.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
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
import com.kdslibs.utils.DensityUtil;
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
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.abs.android.keyboard.KeyboardHolder;
import kds.szkingdom.abs.graphics.drawable.RoundedBackgroundDrawable;
import kds.szkingdom.commons.android.theme.SkinManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个股预警设置界面的Fragment
 */
public class ZXJTWarningSettingSherlockFragment extends BaseHangQingFragment {
    /**
     * Switches 1 to 4 pair in order with et_shares_rise_up, et_shares_down, et_day_rise and
     * et_day_down. Focusing a field turns its switch on, and turning a switch off clears its
     * field. Switches 5 and 6 have no input field and are sent as plain on/off entries with
     * service ids 8207 and 8310.
     */
    private KdsSlipButton mKdsSlipButton1, mKdsSlipButton2, mKdsSlipButton3, mKdsSlipButton4,
                          mKdsSlipButton5, mKdsSlipButton6;
    /**
     * Set in onAttach by casting the host activity, so the host must be a GPYJActivity. It
     * receives mHandler so the activity can post message 1 back to this fragment.
     */
    private GPYJActivity mGpyjActivity;
    private TextView tv_stock_name_code, tv_stock_name, tv_current_price, tv_zhangdie,
                     tv_zdf, tv_zg, tv_zuidi, tv_before_warningset;
    /**
     * Read in onViewCreated from the alert preferences, defaulting to true. When false, the
     * settings panel is hidden behind tv_before_warningset and the 完成 handler does nothing.
     */
    private boolean isPushed;
    private LinearLayout ll_hq_info, ll_after_warningset;
    private EditText et_shares_rise_up ,et_shares_down, et_day_rise, et_day_down;
    private SVGView svg_tougu_note;
    private ScrollView mScrollView;

    /**
     * May hold several codes separated by commas; requestStockInfo sends the number of parts as
     * the expected record count.
     */
    private String stockCode;
    private String stockType;
    /**
     * Filled only from the quote reply, with its first character dropped, and copied into every
     * JSON entry that submitWarnings builds.
     */
    private String stockName;
    /**
     * Set only when editing an existing alert. For service 8201 it is a target price. For 8202 it
     * is a fraction that applyModifiedState scales by 100 for display, and a delete entry sends it
     * back unchanged.
     */
    private String price;
    private CodeListRequest stockQuote;
    private WarningResultListener listener;
    private int marketId;
    private String serviceId;
    /**
     * One id from the bundle, reused for whichever restored row is resubmitted; new rows send "0"
     * instead.
     */
    private String orderId;
    private String productType;
    /**
     * Direction of the alert being edited: "1" selects the rise row and "2" the fall row within
     * its service.
     */
    private String up;
    /**
     * Index of the last record in the quote reply; with one record it is 0.
     */
    private int temp;

    private PriceValue latestPrice;
    private PriceValue prevClosePrice;
    /**
     * Scratch PriceValue for the change, percent, low and high fields. Each result is turned into
     * text right after setValue, before the next field is loaded into it.
     */
    private PriceValue kfTmp;

    /**
     * Placeholder until the first focus of et_shares_rise_up replaces it with the measured
     * keyboard height.
     */
    int keyBoardHeight = 300;
    /**
     * Full scroll-area height, also a placeholder until that first focus measures mScrollView.
     * Every restore sets the height back to this value, and every shrink sets it to viewHeight -
     * keyBoardHeight.
     */
    private int viewHeight = -100;
    /**
     * Taken once from mScrollView on the first focus of et_shares_rise_up. All later height
     * changes mutate this same object and reapply it.
     */
    private FrameLayout.LayoutParams scrollLayoutParams;
    private LinearLayout my_abs__root_content;
    private int my_tran_distance;
    /**
     * Cleared after the heights are measured, so the measurement happens only once per view.
     */
    private boolean isFirstSet = true;
    /**
     * Becomes true on any field click, or on the first focus of the fall or percent fields. Until
     * then, the programmatic focus from applyModifiedState does not shrink the scroll area.
     */
    private boolean isClickBefore = false;
    /**
     * True when the bundle describes an existing alert to edit. It selects which bundle keys
     * onCreateView reads, and it lets delete entries carry the original price.
     */
    private boolean isModified = false;
    //是否可以再次单击“完成”按钮请求服务器，为真时表示之前的发送请求还没有回应
    private boolean isRepeatClick = false;

    /**
     * isChecked1 to isChecked6 record which alert existed when the screen opened, and only
     * applyModifiedState sets them. They decide whether a row is sent as an edit or delete of
     * orderId, or as a new order with id "0".
     */
    private boolean isChecked1 = false;
    private boolean isChecked2 = false;
    private boolean isChecked3 = false;
    private boolean isChecked4 = false;
    private boolean isChecked5 = false;
    private boolean isChecked6 = false;

    /**
     * Handed to GPYJActivity in onAttach. Message 1 restores the full scroll height and scrolls to
     * the top, the same as the keyboard-hide button does.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    //恢复滚动区域高度并滚动到顶部
                    scrollLayoutParams.height = viewHeight;
                    // Reapplying the params is what makes the view lay out again; changing the
                    // height field alone would not resize it.
                    mScrollView.setLayoutParams(scrollLayoutParams);
                    mScrollView.smoothScrollTo(0, 0);
                    break;
            }
        }
    };


    /**
     * Reads the screen's inputs from SharedBundleHolder.bundle before inflating. In edit mode,
     * productType, orderId, serviceId, price and up come from the bundle; otherwise productType is
     * derived from the market and stock type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The caller must have filled these bundle keys before the fragment starts. Edit mode also
        // needs serviceId and up, because applyModifiedState calls equals on them.
        isModified = SharedBundleHolder.bundle.getBoolean("isModified");
        stockCode = SharedBundleHolder.bundle.getString("HQ_STOCKCODE");
        marketId = SharedBundleHolder.bundle.getInt("HQ_MARKETID");
        if (isModified) {
            productType = SharedBundleHolder.bundle.getString("productType");
            orderId = SharedBundleHolder.bundle.getString("orderId");
            serviceId = SharedBundleHolder.bundle.getString("serviceId");
            price = SharedBundleHolder.bundle.getString("price");
            up = SharedBundleHolder.bundle.getString("up");
        }
        else {
            stockType = SharedBundleHolder.bundle.getString("HQ_STOCKTYPE");
            // getMainType combines marketId with the parsed HQ_STOCKTYPE. Results 0 and 2 give
            // productType "1", and any other result gives "2". Edit mode never reads HQ_STOCKTYPE,
            // so stockType stays null there.
            int marketType = ProtocolUtils.getMainType(marketId, MarketIdParser.parse(stockType));
            if (marketType != 0 && marketType != 2) {
                productType = "2";
            }
            else {
                productType = "1";
            }
        }
        // Inflated without a parent, so the layout_ attributes on the layout's root are not
        // applied against the container.
        return inflater.inflate(R.layout.zxjt_kds_set_warning_view_layout, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds the views and chooses the panel by the push preference. It then styles the inputs,
        // binds the custom keyboard, and installs the focus, click and switch listeners that keep
        // switch state, field text and scroll height in step.
        super.onViewCreated(view, savedInstanceState);

        mKdsSlipButton1 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton1);
        mKdsSlipButton2 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton2);
        mKdsSlipButton3 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton3);
        mKdsSlipButton4 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton4);
        mKdsSlipButton5 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton5);
        mKdsSlipButton6 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton6);
        ll_after_warningset = (LinearLayout) view.findViewById(R.id.ll_after_warningset);
        tv_before_warningset = (TextView) view.findViewById(R.id.tv_before_warningset);
        // With the preference off, only the explanatory text is shown, and the 完成 handler skips
        // submitting.
        isPushed =  SharedPrefs.getBoolean(AppConfig.yuJingName, "is_user_push", true);
        if (isPushed) {
            ll_after_warningset.setVisibility(View.VISIBLE);
            tv_before_warningset.setVisibility(View.GONE);
        }
        else {
            ll_after_warningset.setVisibility(View.GONE);
            tv_before_warningset.setVisibility(View.VISIBLE);
        }

        mScrollView = (ScrollView) view.findViewById(R.id.scrollView_warning_set);
        ll_hq_info = (LinearLayout) view.findViewById(R.id.ll_hq_info);
        tv_stock_name_code = (TextView) view.findViewById(R.id.tv_stock_name_code);
        tv_stock_name = (TextView) view.findViewById(R.id.tv_stock_name);
        svg_tougu_note = (SVGView) view.findViewById(R.id.svg_yujing_note);
        // Draws the note icon from an SVG drawable resource.
        svg_tougu_note.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.tougu_create_note), null);
        tv_current_price = (TextView) view.findViewById(R.id.tv_current_price);

        tv_zhangdie = (TextView) view.findViewById(R.id.tv_zhangdie);
        tv_zg = (TextView) view.findViewById(R.id.tv_zg);
        tv_zdf = (TextView) view.findViewById(R.id.tv_zdf);
        tv_zuidi = (TextView) view.findViewById(R.id.tv_zuidi);

        et_shares_rise_up = (EditText) view.findViewById(R.id.et_shares_rise_up);
        et_shares_down = (EditText) view.findViewById(R.id.et_shares_down);
        et_day_rise = (EditText) view.findViewById(R.id.et_day_rise);
        et_day_down = (EditText) view.findViewById(R.id.et_day_down);
        LinearLayout ll_shares_rise_up = (LinearLayout) view.findViewById(R.id.ll_shares_rise_up);
        LinearLayout ll_shares_down = (LinearLayout) view.findViewById(R.id.ll_shares_down);
        LinearLayout ll_day_rise = (LinearLayout) view.findViewById(R.id.ll_day_rise);
        LinearLayout ll_day_down = (LinearLayout) view.findViewById(R.id.ll_day_down);

        LinearLayout ll_zdt = (LinearLayout) view.findViewById(R.id.ll_zdt);

        // RoundRectShape takes eight radii, an x and y pair for each of the four corners, so the
        // same integer fills all eight.
        int cornerRadius = ResourceUtils.getInteger(R.integer.keyboardElf_inputboxBg_corner);
        float[] radii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                      cornerRadius, cornerRadius, cornerRadius,};
        // One drawable instance becomes the background of all five row layouts below.
        RoundedBackgroundDrawable rbd = new RoundedBackgroundDrawable(new RoundRectShape(radii, null, null),     SkinManager.getColor("JPJLSeachInputBoxBgColor"),2);
        rbd.setCanvasColor(SkinManager.getColor("JPJLSeachInputBoxBgColor"));

        ll_shares_rise_up.setBackgroundDrawable(rbd);
        ll_shares_down.setBackgroundDrawable(rbd);
        ll_day_rise.setBackgroundDrawable(rbd);
        ll_day_down.setBackgroundDrawable(rbd);
        ll_zdt.setBackgroundDrawable(rbd);

        // The four edit fields share one GradientDrawable. Its fill follows the skin color, and
        // its stroke is a 1 dp border converted to pixels.
        GradientDrawable drawable = (GradientDrawable) getActivity().getResources().getDrawable(R.drawable.kds_yj_search_bg);
        drawable.setColor(SkinManager.getColor("JPJLSeachInputBoxBgColor"));
        int border = 1;

        int borderColor = 0xFFF2F4F8;

        border = DensityUtil.dip2px(getActivity(), border);
        drawable.setStroke(border, borderColor);
        et_shares_rise_up.setBackgroundDrawable(drawable);
        et_shares_down.setBackgroundDrawable(drawable);
        et_day_rise.setBackgroundDrawable(drawable);
        et_day_down.setBackgroundDrawable(drawable);

        // Every field uses the same keyboard layout from this XML and the same hide-button
        // listener, which restores the scroll height.
        int kdsKeyboardXMLChink = R.xml.kds_stock_keyboard_point_symbols;

        ((BaseSherlockFragmentActivity)mActivity).getSupportActionBar().
        bundingKdsKeyboard(et_shares_rise_up, kdsKeyboardXMLChink, mmHideButtonListener);

        ((BaseSherlockFragmentActivity)mActivity).getSupportActionBar().
        bundingKdsKeyboard(et_shares_down, kdsKeyboardXMLChink, mmHideButtonListener);

        ((BaseSherlockFragmentActivity)mActivity).getSupportActionBar().
        bundingKdsKeyboard(et_day_rise, kdsKeyboardXMLChink, mmHideButtonListener);

        ((BaseSherlockFragmentActivity)mActivity).getSupportActionBar().
        bundingKdsKeyboard(et_day_down, kdsKeyboardXMLChink, mmHideButtonListener);

        // Root content of the action bar. The field handlers scroll it back to 0,0 before
        // shrinking the scroll area.
        my_abs__root_content = ((BaseSherlockFragmentActivity)mActivity).
                getSupportActionBar().get_abs__root_content();

        //输入框重复点，不会调用onFocusChange，直接调用onClick，所以需要加上监听事件
        et_shares_rise_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Marks that the user has touched a field, so later focus changes on
                // et_shares_rise_up also shrink the layout.
                isClickBefore = true;
                my_abs__root_content.scrollTo(0, 0);
                // Leaves room for the custom keyboard: with viewHeight 1200 and keyBoardHeight
                // 400, the scroll area becomes 800. This uses scrollLayoutParams, which is set on
                // the first focus of et_shares_rise_up.
                scrollLayoutParams.height = viewHeight - keyBoardHeight;
                mScrollView.setLayoutParams(scrollLayoutParams);
            }
        });
        et_shares_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                isClickBefore = true;
                my_abs__root_content.scrollTo(0, 0);
                scrollLayoutParams.height = viewHeight - keyBoardHeight;
                mScrollView.setLayoutParams(scrollLayoutParams);
            }
        });
        et_day_rise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                isClickBefore = true;
                my_abs__root_content.scrollTo(0, 0);
                scrollLayoutParams.height = viewHeight - keyBoardHeight;
                mScrollView.setLayoutParams(scrollLayoutParams);
            }
        });
        et_day_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                isClickBefore = true;
                my_abs__root_content.scrollTo(0, 0);
                scrollLayoutParams.height = viewHeight - keyBoardHeight;
                mScrollView.setLayoutParams(scrollLayoutParams);
            }
        });

        // Only this listener measures the keyboard and scroll heights, so et_shares_rise_up must
        // receive focus before the other handlers resize anything. applyModifiedState requests
        // that focus first.
        et_shares_rise_up.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the field turns its switch on, even before anything is typed.
                    mKdsSlipButton1.setChecked(true);
                    if (isFirstSet) {
                        //获取到键盘和mScrollView的高度
                        keyBoardHeight = KeyboardHolder.kdef.getHeight();

                        viewHeight = mScrollView.getHeight();
                        scrollLayoutParams = (FrameLayout.LayoutParams)mScrollView.getLayoutParams();
                        isFirstSet = false;
                    }
                    // Skips the shrink for the programmatic focus that applyModifiedState makes on
                    // open, keeping the full height until the user interacts.
                    if (isClickBefore) {
                        my_abs__root_content.scrollTo(0, 0);
                        scrollLayoutParams.height = viewHeight - keyBoardHeight;
                        mScrollView.setLayoutParams(scrollLayoutParams);
                    }
                }
                else {
                    // Leaving an empty field turns its switch off, while a field with text keeps
                    // its switch on. Both branches restore the full height.
                    if (!hasFocus && StringUtils.isEmpty(et_shares_rise_up.getText().toString())) {
                        scrollLayoutParams.height = viewHeight;
                        mScrollView.setLayoutParams(scrollLayoutParams);
                        mKdsSlipButton1.setChecked(false);
                    }
                    else {
                        scrollLayoutParams.height = viewHeight;
                        mScrollView.setLayoutParams(scrollLayoutParams);
                    }
                }
            }
        });

        // 界面布局完成后再恢复已有的预警设置
        view.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the view is laid out, so mScrollView.getHeight returns the real size
                // when the focus request triggers the measurement.
                applyModifiedState();
            }
        });

        // The first focus of this field comes from applyModifiedState when it restores a fall-to
        // alert, and returning early keeps the full height then. Any later focus, or a first focus
        // with no restored alert, shrinks the area and turns switch 2 on.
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
                    scrollLayoutParams.height = viewHeight - keyBoardHeight;
                    mScrollView.setLayoutParams(scrollLayoutParams);
                    mKdsSlipButton2.setChecked(true);
                }
                else {
                    if (!hasFocus && StringUtils.isEmpty(et_shares_down.getText().toString())) {
                        scrollLayoutParams.height = viewHeight;
                        mScrollView.setLayoutParams(scrollLayoutParams);
                        mKdsSlipButton2.setChecked(false);
                    }
                    else {
                        scrollLayoutParams.height = viewHeight;
                        mScrollView.setLayoutParams(scrollLayoutParams);
                    }
                }
            }
        });
        // Same first-focus rule as the fall-to field, keyed on isChecked3 for a restored
        // daily-rise alert.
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
                    scrollLayoutParams.height = viewHeight - keyBoardHeight;
                    mScrollView.setLayoutParams(scrollLayoutParams);
                    mKdsSlipButton3.setChecked(true);
                }
                else {
                    if (!hasFocus && StringUtils.isEmpty(et_day_rise.getText().toString())) {
                        scrollLayoutParams.height = viewHeight;
                        mScrollView.setLayoutParams(scrollLayoutParams);
                        mKdsSlipButton3.setChecked(false);
                    }
                    else {
                        scrollLayoutParams.height = viewHeight;
                        mScrollView.setLayoutParams(scrollLayoutParams);
                    }
                }
            }
        });
        // Same first-focus rule, keyed on isChecked4 for a restored daily-fall alert.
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
                    scrollLayoutParams.height = viewHeight - keyBoardHeight;
                    mScrollView.setLayoutParams(scrollLayoutParams);
                    mKdsSlipButton4.setChecked(true);
                }
                else {
                    if (!hasFocus && StringUtils.isEmpty(et_day_down.getText().toString())) {
                        scrollLayoutParams.height = viewHeight;
                        mScrollView.setLayoutParams(scrollLayoutParams);
                        mKdsSlipButton4.setChecked(false);
                    }
                    else {
                        scrollLayoutParams.height = viewHeight;
                        mScrollView.setLayoutParams(scrollLayoutParams);
                    }
                }
            }
        });


        // Turning a switch off empties its field. submitWarnings then sees empty text and either
        // sends a delete for a restored row or sends nothing for a new one.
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
        // Two colors, on then off, shared by all six switches.
        int kdsHQSlipColorOnOff[] = {
                ResourceUtils.getColor(R.color.hq_slip_button_green),
                ResourceUtils.getColor(R.color.hq_slip_button_gray_warning),
        };
        mKdsSlipButton1.setOnOffBackground(kdsHQSlipColorOnOff);
        mKdsSlipButton2.setOnOffBackground(kdsHQSlipColorOnOff);
        mKdsSlipButton3.setOnOffBackground(kdsHQSlipColorOnOff);
        mKdsSlipButton4.setOnOffBackground(kdsHQSlipColorOnOff);
        mKdsSlipButton5.setOnOffBackground(kdsHQSlipColorOnOff);
        mKdsSlipButton6.setOnOffBackground(kdsHQSlipColorOnOff);
    }

    /**
     * 打开界面时，恢复要修改的预警设置状态
     */
    private void applyModifiedState() {
        // Focus goes to et_shares_rise_up first in every case, which triggers its first-focus
        // measurement. A restored fall or percent alert then moves focus to its own field.
        et_shares_rise_up.setFocusable(true);
        et_shares_rise_up.setFocusableInTouchMode(true);
        et_shares_rise_up.requestFocus();
        if (isModified) {
            // serviceId picks the row group. 8201 holds target prices and 8202 holds daily
            // percentages, each split by up into the rise or fall row; 8207 and 8310 map straight
            // to switches 5 and 6.
            if (serviceId.equals("8201")) {
                //上涨到
                if (up.equals("1")) {
                    isChecked1 = true;
                    // The restored flag is what later makes submitWarnings send this row with
                    // orderId, as an edit or, if the field is emptied, as a delete.
                    et_shares_rise_up.setText(StringUtils.formatDecimal(price));
                    mKdsSlipButton1.setChecked(true);
                }
                //下跌到
                else if (up.equals("2")) {
                    isChecked2 = true;
                    et_shares_down.setText(StringUtils.formatDecimal(price));
                    mKdsSlipButton2.setChecked(true);
                    et_shares_down.setFocusable(true);
                    et_shares_down.setFocusableInTouchMode(true);
                    et_shares_down.requestFocus();
                }
            }
            else if (serviceId.equals("8202")) {
                //日涨幅
                if (up.equals("1")) {
                    isChecked3 = true;
                    // The stored value is scaled back up, the inverse of the division by 100 in
                    // submitWarnings: a stored 0.05 is shown as 5.
                    et_day_rise.setText(StringUtils.formatDecimal(StringUtils.multiply(price, "100")));
                    mKdsSlipButton3.setChecked(true);
                    et_day_rise.setFocusable(true);
                    et_day_rise.setFocusableInTouchMode(true);
                    et_day_rise.requestFocus();
                }
                //日跌幅
                else if (up.equals("2")) {
                    isChecked4 = true;
                    et_day_down.setText(StringUtils.formatDecimal(StringUtils.multiply(price, "100")));
                    et_day_down.setFocusable(true);
                    et_day_down.setFocusableInTouchMode(true);
                    et_day_down.requestFocus();
                    mKdsSlipButton4.setChecked(true);
                }
            }
            else if (serviceId.equals("8207")) {
                // This row has no field, so only the switch is restored; switching it off later
                // sends a delete.
                isChecked5 = true;
                mKdsSlipButton5.setChecked(true);
            }
            else if (serviceId.equals("8310")) {
                isChecked6 = true;
                mKdsSlipButton6.setChecked(true);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // One listener serves both the quote request and the alert-setting request. It is built
        // here because its base class takes the activity.
        listener = new WarningResultListener(activity);
        mGpyjActivity = (GPYJActivity) activity;
        mGpyjActivity.setHandler(mHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the market again from the bundle and narrows it to short for the request. The
        // quote is requested on every resume, which refreshes the header.
        short marketId = (short)SharedBundleHolder.bundle.getInt("HQ_MARKETID");
        requestStockInfo(stockCode, marketId);
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
    }

    /**
     * 请求个股的行情信息
     * @param stockCode
     * @param marketId
     */
    private void requestStockInfo(String stockCode, short marketId) {
        // Counts comma-separated codes: a single code gives 1, and two codes joined by a comma
        // give 2.
        int resp_wCount = stockCode.split(",").length;
        // WarningResultListener hides this loading dialog on a reply or on a failure status.
        showNetReqDialog(mActivity);
        StockRequests.sendHqRequest(stockCode, resp_wCount, (byte) 0x0, -1, 0, "" + marketId,
                ProtocolFieldMask.toBitmap(ResourceUtils.getArray(R.array.hq_stocklist_protocol_bitmap)), listener);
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
        // Installs a right-side action-bar layout whose text reads 完成. Its click is the only path
        // into validation and submission.
        getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_mystock_edit_actionbar_right_layout, new ActionBarView.OnCompleteMenuLayoutListener() {

            @Override
            public void onCompleted(View rightView) {
                final TextView rightText = (TextView)rightView.findViewById(R.id.tv_right_text);
                rightText.setText("完成");
                rightText.setTextColor(ResourceUtils.getColor(R.color.abs__white_color));
                rightText.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        //只有打开了推送配置，才可以设置预警
                        if (isPushed) {
                            // The keyboard is hidden and the full height restored before
                            // validation, so this also happens when the input is rejected.
                            hideKdsKeyboard();
                            scrollLayoutParams.height = viewHeight;
                            mScrollView.setLayoutParams(scrollLayoutParams);
                            if (!validateInputs()) {
                                return;
                            }
                            // The guard comes after validation, so invalid input never blocks
                            // later clicks. It is set before submitWarnings and cleared by a guest's
                            // refusal or a failure callback.
                            if (isRepeatClick) {
                                // A request is still outstanding, so a second submit is refused
                                // with a toast.
                                ToastUtil.show(mActivity, "请求中，请勿连续点击");
                                return;
                            }
                            // Set before submitting. It is cleared on a guest refusal, when
                            // nothing changed, when the alert service reports failure, and on a
                            // failure status.
                            isRepeatClick = true;

                            submitWarnings();
                        }
                    }
                });
            }
        });
    }

    /**
     *
     * @param price，需要检查的价格字符串
     * @param point，需要用来分隔的字符串
     * @param isCheckFirstIsZero,是否需要检查首位为0
     * @return 如果price满足格式规范就返回小数点的个数，否则返回-1
     *
     */
    private int countDecimalPoints(String price, String point, boolean isCheckFirstIsZero) {
        // Traced: "12.5" passes the end checks, and the loop finds one point and leaves "5", so it
        // returns 1. "1.2.3" returns 2, which callers reject. ".5" or "5." shows a toast and
        // returns -1.
        int count = 0;
        // The string must not be empty, since substring(0, 1) throws on ""; every caller tests for
        // "" first.
        String firstElement = price.substring(0, 1);
        String lastElement = price.substring(price.length() - 1, price.length());
        if (firstElement.equals(".") || lastElement.equals(".")) {
            ToastUtil.show(mActivity, "小数点位置不对");
            return -1;
        }
        // Only price fields pass true here, so "0.5" is rejected as a price but accepted as a
        // percentage.
        if (firstElement.equals("0") && isCheckFirstIsZero) {
            ToastUtil.show(mActivity, "首位不能为0");
            return -1;
        }
        if (price.indexOf(point) != -1) {
            // Each pass counts one occurrence and cuts the string just after it, so the loop ends
            // when no separator is left.
            while (price.indexOf(point) != -1) {
                count++;
                price = price.substring(price.indexOf(point) + point.length());
            }
        }
        return count;
    }

    /**
     *
     * @return 输入内容验证,return ture表示验证通过
     */
    private boolean validateInputs(){
        // Passes when any switch is on or any alert was restored, so a restored alert whose switch
        // was turned off still reaches submitWarnings as a delete. After that, each switched-on
        // row with a field must be non-empty, have at most one decimal point, and meet its bound.
        if (!mKdsSlipButton1.isChecked()
                && !mKdsSlipButton2.isChecked()
                && !mKdsSlipButton3.isChecked()
                && !mKdsSlipButton4.isChecked()
                && !mKdsSlipButton5.isChecked()
                && !mKdsSlipButton6.isChecked()
                && !isChecked1
                && !isChecked2
                && !isChecked3
                && !isChecked4
                && !isChecked5
                && !isChecked6) {
            ToastUtil.show(mActivity, ResourceUtils.getString(R.string.kds_hq_zixuan_yujing_msg));
            return false;
        }
        // Shown when a switched-on row has an empty field. Switches 5 and 6 have no field and are
        // not checked here.
        String notEmptyMsg = ResourceUtils.getString(R.string.kds_hq_zixuan_yujing_not_null);
        String upStock = "0";
        //上涨到
        if (mKdsSlipButton1.isChecked()) {
            upStock = et_shares_rise_up.getText().toString();
            if (upStock.equals("")) {
                ToastUtil.show(mActivity, notEmptyMsg);
                return false;
            }
            int numOfPoint = countDecimalPoints(upStock, ".", true);
            if (numOfPoint == -1) {
                return false;
            }
            if (numOfPoint > 1) {
                ToastUtil.show(mActivity, "小数点多了");
                return false;
            }
            // Compares with the current-price text from the quote header, and only a strictly
            // higher target passes. With the price at 10.00, a target of 10.00 gives 0 and is
            // rejected; 10.50 gives 1 and passes.
            int upCompareResult = StringUtils.compare(upStock, tv_current_price.getText().toString());
            if (upCompareResult == -1 || upCompareResult == 0) {
                ToastUtil.show(mActivity, "上涨目标价低于最新价");
                return false;
            }
        }
        String downStock = "0";
        //下跌到
        if (mKdsSlipButton2.isChecked()) {
            downStock = et_shares_down.getText().toString();
            if (downStock.equals("")) {
                ToastUtil.show(mActivity, notEmptyMsg);
                return false;
            }
            int numOfPoint2 = countDecimalPoints(downStock, ".", true);
            if (numOfPoint2 == -1) {
                return false;
            }
            if (numOfPoint2 > 1) {
                ToastUtil.show(mActivity, "小数点多了");
                return false;
            }
            // A fall target must be strictly below the current price; a comparison result of 1 or
            // 0 rejects it.
            int downCompareResult = StringUtils.compare(downStock, tv_current_price.getText().toString());
            if (downCompareResult == 1 || downCompareResult == 0) {
                ToastUtil.show(mActivity, "下跌目标价高于最新价");
                return false;
            }
        }
        String dayUpStock = "0";
        if (mKdsSlipButton3.isChecked()) {
            dayUpStock = et_day_rise.getText().toString();
            if (dayUpStock.equals("")) {
                ToastUtil.show(mActivity, notEmptyMsg);
                return false;
            }
            int numOfPoint3 = countDecimalPoints(dayUpStock, ".", false);
            if (numOfPoint3 == -1) {
                return false;
            }
            if (numOfPoint3 > 1) {
                ToastUtil.show(mActivity, "小数点多了");
                return false;
            }
            // Only a result of 1 rejects, so exactly 100 is allowed and 100.5 is not.
            int rise = StringUtils.compare(dayUpStock, "100");
            if (rise == 1) {
                ToastUtil.show(mActivity, "涨幅过高");
                return false;
            }
        }

        if (mKdsSlipButton4.isChecked()) {
            String dayDownStock = et_day_down.getText().toString();
            if (dayDownStock.equals("")) {
                ToastUtil.show(mActivity, notEmptyMsg);
                return false;
            }
            int numOfPoint4 = countDecimalPoints(dayDownStock, ".", false);
            if (numOfPoint4 == -1) {
                return false;
            }
            if (numOfPoint4 > 1) {
                ToastUtil.show(mActivity, "小数点多了");
                return false;
            }
            // Same 100 cap for the daily fall percentage.
            int rise = StringUtils.compare(dayDownStock, "100");
            if (rise == 1) {
                ToastUtil.show(mActivity, "跌幅过高");
                return false;
            }
        }
        return true;
    }

    /**
     * 预警设置请求的校验合乎要求，发送请求，支持批量设置
     */
    private void submitWarnings() {
        //如果是游客，直接返回
        if (LoginState.isGuest()) {
            // Guests are refused before any JSON is built, and the repeat guard is cleared so the
            // button works again.
            ToastUtil.show(mActivity, "游客无设置预警权限");
            isRepeatClick = false;
            return;
        }
        //设备别名
        String alias = SharedPrefs.getString(AppConfig.yuJingName, "name_ts_alias", "");
        //服务器用于确定发送信息的用户id
        String userId = LoginState.getUserId();
        //添加到推送服务
        try {
            // One JSON object per row. Each is filled only when its row is to be sent, and the
            // array keeps the row order 1 to 6.
            JSONObject json1 = new JSONObject();
            JSONObject json2 = new JSONObject();
            JSONObject json3 = new JSONObject();
            JSONObject json4 = new JSONObject();
            JSONObject json5 = new JSONObject();
            JSONObject json6 = new JSONObject();
            //需要生成的json数组的数据合法性校验,上涨到
            boolean priceSetable1 = false;
            // For rows 1 to 4, a restored row is always sent with orderId. Its orderType is "2"
            // when the field still has text and "0" (delete) when emptied. A new row is sent with
            // orderId "0" and orderType "1", and only when its switch is on and its field has
            // text.
            String orderId1 = "";
            String orderType1 = "";
            if (isChecked1) {
                orderId1 = orderId;
                if (TextUtils.isEmpty(et_shares_rise_up.getText().toString().trim())) {
                    orderType1 = "0";
                }
                else {
                    orderType1 = "2";
                }
                priceSetable1 = true;
            }
            else {
                orderId1 = "0";
                orderType1 = "1";
                if (mKdsSlipButton1.isChecked() && !TextUtils.isEmpty(et_shares_rise_up.getText().toString().trim())) {
                    priceSetable1 = true;
                }
            }
            //上涨目标价
            String upStock = et_shares_rise_up.getText().toString();

            boolean priceSetable2 = false;
            String orderId2 = "";
            String orderType2 = "";
            if (isChecked2) {
                orderId2 = orderId;
                if (TextUtils.isEmpty(et_shares_down.getText().toString().trim())) {
                    orderType2 = "0";
                }
                else {
                    orderType2 = "2";
                }
                priceSetable2 = true;
            }
            else {
                orderId2 = "0";
                orderType2 = "1";

                if (mKdsSlipButton2.isChecked() && !TextUtils.isEmpty(et_shares_down.getText().toString().trim())) {
                    priceSetable2 = true;
                }
            }
            //下跌目标价
            String downStock = et_shares_down.getText().toString();

            //日涨幅
            boolean priceSetable3 = false;
            String orderId3 = "";
            String orderType3 = "";
            if (isChecked3) {
                orderId3 = orderId;
                if (TextUtils.isEmpty(et_day_rise.getText().toString().trim())) {
                    orderType3 = "0";
                }
                else {
                    orderType3 = "2";
                }
                priceSetable3 = true;
            }
            else {
                orderId3 = "0";
                orderType3 = "1";
                if (mKdsSlipButton3.isChecked() && !TextUtils.isEmpty(et_day_rise.getText().toString().trim())) {
                    priceSetable3 = true;
                }
            }
            // Non-empty percent text is divided by 100 before sending, so a typed 5 is sent as
            // 5/100.
            String dayRisePercent = et_day_rise.getText().toString();
            String dayRiseFinal = "";
            if(orderType3.equals("0")) {
                dayRiseFinal = "0";
            }
            else if (!dayRisePercent.equals("")){
                dayRiseFinal = StringUtils.divide(dayRisePercent, "100") +"";
            }

            //日跌幅
            boolean priceSetable4 = false;
            String orderId4 = "";
            String orderType4 = "";
            if (isChecked4) {
                orderId4 = orderId;
                if (TextUtils.isEmpty(et_day_down.getText().toString().trim())) {
                    orderType4 = "0";
                }
                else {
                    orderType4 = "2";
                }
                priceSetable4 = true;
            }
            else {
                orderId4 = "0";
                orderType4 = "1";
                if (mKdsSlipButton4.isChecked() && !TextUtils.isEmpty(et_day_down.getText().toString().trim())) {
                    priceSetable4 = true;
                }
            }
            String dayDownPercent = et_day_down.getText().toString().trim();
            String dayDownFinal = "";
            if(orderType4.equals("0")) {
                dayDownFinal = "0";
            }
            else if(!dayDownPercent.equals("")) {
                dayDownFinal = StringUtils.divide(dayDownPercent, "100") + "";
            }

            boolean priceSetable5 = false;
            String orderId5 = "";
            String orderType5 = "";

            // Rows 5 and 6 have no field. A restored row is sent only when switched off, as a
            // delete with orderId, and a restored row still on is left out. A new row is sent as
            // orderType "1" when switched on. Their entries carry an empty price and up.
            if (isChecked5) {
                orderId5 = orderId;
                //如果初始状态为选中，但后来该值被改变为未选中，需将订单类型字段置为0，即为删除
                if (!mKdsSlipButton5.isChecked()) {
                    orderType5 = "0";
                    priceSetable5 = true;
                }
            }
            else {
                orderId5 = "0";
                orderType5 = "1";
                if (mKdsSlipButton5.isChecked()) {
                    priceSetable5 = true;
                }
            }
            // These two entries are filled ahead of the check below, but they reach the array only
            // when their flag is set.
            if (priceSetable5) {
                json5.put("orderId", orderId5);
                json5.put("orderType", orderType5);
                json5.put("serviceId", "8207");
                json5.put("marketId", marketId + "");
                json5.put("productType", productType);
                json5.put("stockCode", stockCode);
                json5.put("stockName", stockName);
                json5.put("price", "");
                json5.put("up", "");
            }

            boolean priceSetable6 = false;
            String orderId6 = "";
            String orderType6 = "";
            if (isChecked6) {
                orderId6 = orderId;
                //如果初始状态为选中，但后来该值被改变为未选中，需将订单类型字段置为0，即为删除
                if (!mKdsSlipButton6.isChecked()) {
                    orderType6 = "0";
                    priceSetable6 = true;
                }
            }
            else {
                orderId6 = "0";
                orderType6 = "1";
                if (mKdsSlipButton6.isChecked()) {
                    priceSetable6 = true;
                }
            }
            if (priceSetable6) {
                json6.put("orderId", orderId6);
                json6.put("orderType", orderType6);
                json6.put("serviceId", "8310");
                json6.put("marketId", marketId + "");
                json6.put("productType", productType);
                json6.put("stockCode", stockCode);
                json6.put("stockName", stockName);
                json6.put("price", "");
                json6.put("up", "");
            }

            JSONArray dataJSONArray = new JSONArray();
            // Nothing is sent unless at least one row qualifies.
            if (priceSetable1 || priceSetable2 || priceSetable3 || priceSetable4 || priceSetable5 || priceSetable6) {
                //上涨到
                if (priceSetable1) {
                    json1.put("orderId", orderId1);
                    json1.put("orderType", orderType1);
                    json1.put("serviceId", "8201");
                    json1.put("marketId", marketId + "");
                    json1.put("productType", productType);
                    json1.put("stockCode", stockCode);
                    //股票名称需要额外加上
                    json1.put("stockName", stockName);
                    // isModified is always true when a row was restored, so a delete carries the
                    // bundle price; otherwise the typed text goes as the price.
                    if (isModified && orderType1.equals("0")) {
                        json1.put("price", price);
                    }
                    else {
                        json1.put("price", upStock);
                    }
                    json1.put("up", "1");
                }
                //下跌到
                if (priceSetable2) {
                    json2.put("orderId", orderId2);
                    json2.put("orderType", orderType2);
                    json2.put("serviceId", "8201");
                    json2.put("marketId", marketId + "");
                    json2.put("productType", productType);
                    json2.put("stockCode", stockCode);
                    json2.put("stockName", stockName);
                    //删除已有预警时传原来的价格，否则传输入的价格
                    if (isModified && orderType2.equals("0")) {
                        json2.put("price", price);
                    }
                    else {
                        json2.put("price", downStock);
                    }
                    json2.put("up", "2");
                }
                //日涨幅
                if (priceSetable3) {
                    // The daily rows put the fraction computed above into the same price key that
                    // the price rows use.
                    json3.put("orderId", orderId3);
                    json3.put("orderType", orderType3);
                    json3.put("serviceId", "8202");
                    json3.put("marketId", marketId + "");
                    json3.put("productType", productType);
                    json3.put("stockCode", stockCode);
                    json3.put("stockName", stockName);
                    if (isModified && orderType3.equals("0")) {
                        json3.put("price", price);
                    }
                    else {
                        json3.put("price", dayRiseFinal);
                    }
                    json3.put("up", "1");
                }
                //日跌幅
                if (priceSetable4) {
                    json4.put("orderId", orderId4);
                    json4.put("orderType", orderType4);
                    json4.put("serviceId", "8202");
                    json4.put("marketId", marketId + "");
                    json4.put("productType", productType);
                    json4.put("stockCode", stockCode);
                    json4.put("stockName", stockName);
                    if (isModified && orderType4.equals("0")) {
                        json4.put("price", price);
                    }
                    else {
                        json4.put("price", dayDownFinal);
                    }
                    json4.put("up", "2");
                }
                // Entries are appended in row order. The array then goes to sendWarnings with "1"
                // as both the version and the sync flag, together with the user id and the alias
                // from preferences.
                if (priceSetable1) {
                    dataJSONArray.put(json1);
                }
                if (priceSetable2) {
                    dataJSONArray.put(json2);
                }
                if (priceSetable3) {
                    dataJSONArray.put(json3);
                }
                if (priceSetable4) {
                    dataJSONArray.put(json4);
                }
                if (priceSetable5) {
                    dataJSONArray.put(json5);
                }
                if (priceSetable6) {
                    dataJSONArray.put(json6);
                }
                //将生成的json数据发送给服务器
                sendWarnings(dataJSONArray, "1", userId, alias, "1");
            }
            else {
                // No row qualified, so no request is made and the guard is cleared.
                ToastUtil.show(mActivity, "预警设置未改变");
                isRepeatClick = false;
            }
        }
        catch (Exception e) {
            // JSON-building errors are only printed.
            e.printStackTrace();
        }
    }

    /** 发送预警到推送服务
     * @param jsonArray - 输入参数，jsonarray，所有需要请求的内容
     * @param version - 输入参数，推送服务API版本
     * @param user_id - 输入参数，为了服务器能够准确定位用户
     * @param tags_alias - 输入参数，设备别名
     */
    private void sendWarnings(JSONArray jsonArray, String version,
            String user_id, String tags_alias,String ifSyncZxgGz) {
        // Hidden again by WarningResultListener when the reply or a failure status arrives.
        showNetReqDialog(mActivity);
        //根据是否使用KDS推送选择接口路径
        String path = ResourceUtils.getBoolean(R.bool.is_kds_push) ? "/api/msg-service/set_alarm" : "/api/alarm/order/";
        // The path depends on R.bool.is_kds_push: one path for the KDS push service and another
        // otherwise. The tag "hq_yujing_set" goes with the request, and the reply comes back to
        // listener.
        AlarmRequestSender.send(
                path,
                jsonArray,
                version, user_id, tags_alias,ifSyncZxgGz, listener,
                "hq_yujing_set");
    }


    @Override
    public void backHomeCallBack() {
        //恢复滚动区域高度并滚动到顶部
        scrollLayoutParams.height = viewHeight;
        // Called after the success dialog's button. It restores the scroll area and scrolls to the
        // top before finishing the host activity.
        mScrollView.setLayoutParams(scrollLayoutParams);
        mScrollView.smoothScrollTo(0, 0);
        getActivity().finish();
    }

    /**
     * 监听隐藏键盘按钮点击
     */
    public class HideKeyboardListener implements View.OnClickListener{

        /**
         * Bound to every edit field through bundingKdsKeyboard. Only the keyboard's hide button is
         * handled; it hides the keyboard and restores the full height.
         */
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch(v.getId()) {
            case R.id.abs__keyboard_hide: {
                mActionBar.hideKeyboard();
                //恢复滚动区域高度并滚动到顶部
                scrollLayoutParams.height = viewHeight;
                mScrollView.setLayoutParams(scrollLayoutParams);
                mScrollView.smoothScrollTo(0, 0);
            }
            break;
            }
        }
    }
    /**
     * Built along with the fragment, so it already exists when onViewCreated passes it to the
     * keyboard bindings.
     */
    private HideKeyboardListener mmHideButtonListener = new HideKeyboardListener();

    /**
     * 处理服务器返回的信息或者展示给用户请求失败的状态
     */
    private class WarningResultListener extends ProtocolCallback {

        /**
         * Runs against this fragment's fields and views; the base class receives the activity
         * passed in onAttach.
         */
        public WarningResultListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(ProtocolStatus s, AProtocol rsp) {
            // Every reply first dismisses the loading dialog and is then handled by its type:
            // SetAlarmResponse, WarningSetResponse or the quote reply.
            hideNetReqDialog();
            if (rsp instanceof SetAlarmResponse) {
                // Marks stockCode as having an alert in local storage, then confirms with a toast.
                StockWarningStore.saveWarningFlag(getActivity(), "1", stockCode);

                ToastUtil.show(mActivity, "预警设置成功");
                tv_stock_name_code.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                    }}, 3000);
            }
            else if(rsp instanceof WarningSetResponse) {
                // A positive count means the server accepted the batch, so the flag is stored and
                // a confirmation dialog is shown. A count of 0 or less is a failure and frees the
                // guard.
                int respCount = ((WarningSetResponse) rsp).resp_count;
                if(respCount > 0) {
                    StockWarningStore.saveWarningFlag(getActivity(), "1", stockCode);
                    DialogHelper.create(mActivity, ResourceUtils.getString(R.string.kds_hq_add_warning_condition_title), ResourceUtils.getString(R.string.kds_hq_add_warning_condition_confirm_info), 102, null, null,ResourceUtils.getString(R.string.kds_hq_add_warning_condition_confirm), new DialogButtonListener() {
                        @Override
                        public void onClickButton(View v) {
                            final Handler handler = new Handler();
                            Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    backHomeCallBack();
                                }
                            };
                            // The dialog button waits 1000 ms before backHomeCallBack closes the
                            // screen.
                            handler.postDelayed(r, 1000);
                        }
                    }).show();
                }
                else {
                    ToastUtil.show(mActivity, "服务器设置失败");
                    isRepeatClick = false;
                }
            }
            else if (rsp instanceof CodeListRequest){
                // Quote reply: fills the header with code, name, price, change, change percent,
                // low and high, colored against the previous close.
                kfTmp = new PriceValue();
                stockQuote = (CodeListRequest) rsp;

                // An empty reply leaves the header as it was.
                if(stockQuote.resp_wCount <= 0) {
                    return;
                }

                // Uses the last record; a single-code request gives resp_wCount 1 and index 0.
                temp = stockQuote.resp_wCount - 1;

                latestPrice = new PriceValue(stockQuote.resp_nZjcj_s[temp]);
                prevClosePrice = new PriceValue(stockQuote.resp_nZrsp_s[temp]);
                // compare's -1, 0 or 1 gives index 0, 1 or 2. A latest price above the previous
                // close picks 2, an equal price picks 1, and a lower price picks 0.
                int zjcjPriceColor = ColorPalette.hqDPZColors[1 +  DecimalMath.compare(latestPrice, prevClosePrice)];
                // 停牌时，使用与昨收持平时的颜色
                if (stockQuote.resp_bSuspended_s[temp] != 0) {
                    // A suspended stock uses the flat color whatever its price.
                    zjcjPriceColor = ColorPalette.hqDPZColors[1];
                }

                // The name is trimmed and its first character dropped, and that result is what
                // submitWarnings sends as stockName; the header shows the raw name.
                stockName = stockQuote.resp_pszName_s[temp].toString().trim();
                if(!stockName.equals("")) {
                    stockName = stockName.substring(1);
                }
                // 最新价
                tv_stock_name_code.setText(stockQuote.resp_pszCode_s[temp]);
                tv_stock_name.setText(stockQuote.resp_pszName_s[temp]);
                // validateInputs compares the target prices against this text.
                tv_current_price.setText(latestPrice.toString());
                tv_current_price.setTextColor(zjcjPriceColor);
                // 涨跌
                String zdText = kfTmp.setValue(stockQuote.resp_nZd_s[temp]).toString();
                // "---" is the PriceValue text for a missing value; it is shown as 0.00 instead.
                if(zdText.equals("---")) {
                    zdText = "0.00";
                }
                tv_zhangdie.setText(zdText);
                tv_zhangdie.setTextColor(zjcjPriceColor);
                // 涨跌幅
                String zdfText = kfTmp.setValue(stockQuote.resp_nZdf_s[temp]).toString();
                // A missing percent shows as 0.00%; otherwise a percent sign is appended.
                if(zdfText.equals("---")) {
                    zdfText = "0.00%";
                }
                else {
                    zdfText += "%";
                }
                tv_zdf.setText(zdfText);
                tv_zdf.setTextColor(zjcjPriceColor);
                // 最低
                PriceValue price = kfTmp.setValue(stockQuote.resp_nZdcj_s[temp]);
                // Low and high are colored by their own comparison with the previous close, not by
                // the latest price.
                int zdcjPriceColor = ColorPalette.hqDPZColors[1 +  DecimalMath.compare(price, prevClosePrice)];
                tv_zuidi.setText(price.toString());
                tv_zuidi.setTextColor(zdcjPriceColor);
                // 最高
                price = kfTmp.setValue(stockQuote.resp_nZgcj_s[temp]);
                int zgcjPriceColor = ColorPalette.hqDPZColors[1 +  DecimalMath.compare(price, prevClosePrice)];
                tv_zg.setText(price.toString());
                tv_zg.setTextColor(zgcjPriceColor);
            }
        }

        /**
         * Failure path: any non-zero status code hides the dialog, shows a retry toast and frees
         * the repeat guard; code 0 only hides the dialog.
         */
        @Override
        protected void onShowStatus(int typeCode, ProtocolStatus s) {
            super.onShowStatus(typeCode, s);
            hideNetReqDialog();
            if(typeCode != 0) {
                ToastUtil.show(mActivity, "请求失败，请重新设置");
                isRepeatClick = false;
            }
        }
    }
}
