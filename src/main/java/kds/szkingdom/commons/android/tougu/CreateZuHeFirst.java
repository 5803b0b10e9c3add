/*
 * Collects a portfolio name and an agreement tick, asks the server to check the name for sensitive
 * words, and opens the second creation step only if the check passes. onCreate applies skin
 * colours and focuses the name field, then shows either the app's own keyboard or the system one.
 * It also filters typed text and lets taps on the agreement row toggle its icon.
 * onCreateOptionsMenu wires the action-bar "下一步" button, which checks the name and the agreement
 * before sending the request with a Listener callback. Listener.onSuccess reads the server's error
 * code and, on "0", starts CreateZuHeSecond with the name under "TouguTitle".
 */
package kds.szkingdom.commons.android.tougu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.kdslibs.utils.DensityUtil;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.tougu.CreateZuheProtocol;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.elbenix.tpsvg.SVGView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zentalix.skin.ColorConfig;
import kds.szkingdom.abs.graphics.drawable.RoundedBackgroundDrawable;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 创建组合第一步：填写组合名称并同意协议
 */
public class CreateZuHeFirst extends BaseSherlockFragmentActivity {
    /**
     * Public static handle to the running instance: assigned in onCreate and reset to null in
     * onDestroy, so it is null whenever no instance is alive.
     */
    public static Activity activity;
    protected ActionBar mActionBar;
    private EditText ZuHeName;
    /**
     * Agreement state: starts false, is flipped by taps on the agreement row, and must be true
     * before the sensitive-word request is sent.
     */
    private boolean isClick = false;
    private SVGView agreeView;
    private LinearLayout ll_tougu_create_first;
    private LinearLayout ll_edit_head;
    private SVGView ll_tougu_note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getSupportActionBar();
        super.setContentView(R.layout.kds_tougu_create_zuhe_layout);
        activity = this;
        ll_tougu_create_first = (LinearLayout) findViewById(R.id.ll_tougu_create_first);
        ll_tougu_create_first.setBackgroundColor(SkinManager.getColor(
                "TouguZuHeBackBgColor", 0xFFF3F4F8));
        ((TextView) findViewById(R.id.tv_create_zuhe_first_title))
                .setTextColor(ColorConfig.getColor(
                        "kds_zhandian_LeftTextViewBgColor", 0xFF666666));
        ((TextView) findViewById(R.id.tv_create_zuhe_first_desc))
                .setTextColor(ColorConfig.getColor(
                        "kds_zhandian_LeftTextViewBgColor", 0xFF666666));

        mActionBar.setTitle("创建组合");

        ZuHeName = (EditText) findViewById(R.id.kds_tougu_zuhe_name_edit);

        ll_edit_head = (LinearLayout) findViewById(R.id.ll_edit_head);
        // All eight corner radii are zero, so the header behind the name field gets square corners
        // filled with the search-box skin colour.
        RoundedBackgroundDrawable RbDrawable = new RoundedBackgroundDrawable(
                new RoundRectShape(
                        new float[]{0, 0, 0, 0, 0, 0, 0, 0}, null,
                        null), SkinManager.getColor("JPJLSeachInputBoxBgColor"),
                0.0f);
        RbDrawable.setCanvasColor(SkinManager
                .getColor("JPJLSeachInputBoxBgColor"));
        ll_edit_head.setBackgroundDrawable(RbDrawable);

        GradientDrawable gradientDrawable = (GradientDrawable) getResources()
                .getDrawable(R.drawable.kds_search_bg);
        gradientDrawable.setColor(SkinManager
                .getColor("JPJLSeachInputBoxBgColor"));
        // The stroke is 1 dp converted to pixels, and its colour is the same skin key as the fill,
        // with a dark fallback when the key is absent.
        gradientDrawable.setStroke(DensityUtil.dp2px(this, 1f), SkinManager
                .getColor("JPJLSeachInputBoxBgColor", 0xFF1F262E));

        ZuHeName.setBackgroundDrawable(gradientDrawable);
        ZuHeName.setTextColor(ColorConfig.getColor("SearchTextColor",
                0xFFFFFFFF));
        ZuHeName.setHintTextColor(ColorConfig.getColor(
                "kds_edt_user_feedback_hintTextColor",
                0xFFBAC0C5));

        // The field is made focusable and focused first, so the keyboard bound below targets it.
        ZuHeName.setFocusable(true);
        ZuHeName.setFocusableInTouchMode(true);
        ZuHeName.requestFocus();
        if (ZuHeName.isFocusable()) {

            // A boolean resource chooses between binding the app's own keyboard to the field and
            // showing the system keyboard.
            boolean bUseSystemKeyboard = ResourceUtils
                    .getBoolean(R.bool.JPJL_is_use_system_keyboard);
            if (!bUseSystemKeyboard) {
                mActionBar.bundingKdsKeyboardAndLoad(ZuHeName,
                        -1, null);
            } else {
                // 邦定系统键盘
                new Timer().schedule(new TimerTask() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) ZuHeName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(ZuHeName, 0);
                    }

                }, 500);
            }

        }
        ZuHeName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // 只保留字母、数字和汉字
                String temp = ZuHeName.getText().toString();

                // The negated class strips everything except ASCII letters, digits and CJK
                // ideographs U+4E00–U+9FA5; for example "My Fund-1" becomes "MyFund1". Spaces are
                // already removed, so trim has nothing left to cut.
                String tmp = "[^a-zA-Z0-9\u4E00-\u9FA5]";
                Pattern p = Pattern.compile(tmp);
                Matcher m = p.matcher(temp.toString());
                String result = m.replaceAll("").trim();
                // The text is rewritten only when filtering changed it. setText fires
                // onTextChanged again, and that second call finds nothing to strip, so the loop
                // stops. The cursor is then moved to the end of the cleaned text.
                if (!temp.equals(result)) {
                    ZuHeName.setText(result);
                    ZuHeName.setSelection(result.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        agreeView = (SVGView) findViewById(R.id.svg_agree_view);
        // isClick is still false at this point, so the unchecked icon is what first appears.
        if (isClick) {
            agreeView.setSVGRenderer(SVGManager.getSVGParserRenderer(
                    this, "icon_user_stock_checked"), null);
        } else {
            agreeView.setSVGRenderer(SVGManager.getSVGParserRenderer(
                    this, "icon_user_stock_unchecked"), null);
        }
        // The click target is the icon's parent view, so a tap anywhere on the agreement row
        // toggles the state and swaps the icon.
        View agreeViewPanel = (View) (agreeView.getParent());
        agreeViewPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (isClick) {
                    agreeView.setSVGRenderer(SVGManager
                            .getSVGParserRenderer(CreateZuHeFirst.this,
                                    "icon_user_stock_unchecked"), null);
                    isClick = false;
                } else {
                    isClick = true;
                    agreeView.setSVGRenderer(SVGManager
                            .getSVGParserRenderer(CreateZuHeFirst.this,
                                    "icon_user_stock_checked"), null);
                }
            }
        });
        // 查看组合协议
        findViewById(R.id.tv_create_zuhe_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Opens the agreement text screen, which is named by its class-name string.
                KActivityMgr.startActivity(CreateZuHeFirst.this, "kds.szkingdom.commons.android.tougu.TouguCreateZuheProtocolActivity", null, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // 设置menu
        ActionBarView abv = mActionBar.getActionBarView();
        abv.setMenuDefaultLayout(R.layout.kds_common_actionbar_right_layout);
        mActionBar
                .setOnLoadMenuActionListener(new ActionBarView.OnLoadMenuActionListener() {
                    @Override
                    public void onLoadMenuAction(View v) {
                        // Only the right-hand text button reacts. The empty-name check runs before
                        // the agreement check, so when both fail only the name message is shown.
                        if (v.getId() == R.id.tv_rightBtn) {
                            if (StringUtils.isEmpty(ZuHeName.getText().toString())) {
                                ToastUtil.show(CreateZuHeFirst.this, "请先输入组合名字");
                                return;
                            }
                            if (!isClick) {
                                ToastUtil.show(CreateZuHeFirst.this, "创建组合需要先阅读并签署协议");
                                return;
                            }
                            // Sends the current name together with AppConfig2.APPID; the last
                            // argument is a label. The result arrives in Listener.
                            GroupProtocolSender.sendSensitiveCheck(
                                    ZuHeName.getText().toString(),
                                    AppConfig2.APPID, new Listener(CreateZuHeFirst.this),
                                    "敏感词判断");
                        }
                    }
                });

        // The right text is hidden, relabelled and shown again, so the only visible action-bar
        // control on the right is a white "下一步".
        mActionBar.hideRefreshButton();
        mActionBar.hideSearchButton();
        mActionBar.hideRightText();
        mActionBar.setRightText("下一步");
        mActionBar.showRightText();
        mActionBar.setRightTextColor(0xFFFFFFFF);

        return true;
    }

    /**
     * Callback for the sensitive-word request. onShowStatus logs non-zero statuses, and onSuccess
     * decides whether to move on to step two.
     */
    private class Listener extends ProtocolCallback {

        public Listener(Activity context) {
            super(context);
        }

        @Override
        protected void onShowStatus(int status, ProtocolStatus protocolStatus) {
            super.onShowStatus(status, protocolStatus);
            // Status 0 is passed through silently; any other status is logged together with its
            // message.
            if (status != 0) {

                Logger2.log("CreateZuHeFirst", "status = " + status);
                Logger2.log("CreateZuHeFirst", "msg = " + protocolStatus.getMessage());

            }
        }

        @Override
        protected void onSuccess(ProtocolStatus protocolStatus, AProtocol data) {
            super.onSuccess(protocolStatus, data);
            // 敏感词判断通过后进入第二步
            CreateZuheProtocol mProtocol;
            // The response is cast to CreateZuheProtocol. Comparing with the constant first means
            // a null resp_errCode falls through to the error branch instead of throwing.
            mProtocol = (CreateZuheProtocol) data;
            if ("0".equals(mProtocol.resp_errCode)) {
                Bundle bd = new Bundle();
                // The name is read from the field again when the response arrives, not taken from
                // the value that was sent.
                bd.putString("TouguTitle", ZuHeName.getText().toString());
                KActivityMgr.startActivity(currentSubTabView, CreateZuHeSecond.class, bd, false);
            } else {
                // A non-zero code shows the server's message only when one is present; otherwise
                // nothing is shown.
                if (!StringUtils.isEmpty(mProtocol.resp_errMsg))
                    ToastUtil.show(CreateZuHeFirst.this, mProtocol.resp_errMsg);
            }

        }
    }
}
