/*
 * Adds a privacy-policy agreement checkbox to the inherited phone login and registration screen,
 * and blocks registration until the box is ticked. After the parent builds the view, onViewCreated
 * calls initPrivacyPolicy, which sets the starting tick from a stored login count and wires the
 * checkbox and policy-link taps. The register tap checks the phone, the code, the optional friend
 * ID and then the agreement. Only then does it disable the button and pass the inputs to
 * UserLoginHelper. Taps on any other view go to the parent's handler.
 */
package com.fennovik.android.phone.fragment;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.activity.KdsSimpleFragmentActivity;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.commons.util.MobilePhoneUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.android.phone.widget.ToastUtil;
import com.elbenix.tpsvg.SVGView;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;
import kds.szkingdom.modeinit.android.activity.login.KdsUserLoginAndRegFragment;
import kds.fennovik.modeinit.android.activity.login.UserLoginHelper;

import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * 手机用户注册
 */
public class ZXJTKdsUserLoginAndRegFragment extends KdsUserLoginAndRegFragment {

    /**
     * The starting value is replaced in initPrivacyPolicy, so only code that runs before
     * onViewCreated sees true.
     */
    private boolean isAgreePrivacyPolicy = true;
    private SVGView agreeView;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPrivacyPolicy(view);
    }

    protected void initPrivacyPolicy(View rootView) {
        // The stored count defaults to 0, so on a first run with nothing stored the box starts
        // unticked; a count of 1 or more starts it ticked.
        isAgreePrivacyPolicy = SharedPrefs.getValue("user_data", "mobile_login_number", 0) >= 1;

        View ll_agree_privacy_policy = rootView.findViewById(R.id.ll_agree_privacy_policy);

        ll_agree_privacy_policy.setVisibility(View.VISIBLE);

        agreeView = rootView.findViewById(com.fennovik.stocknews.R.id.svg_agree_view);

        if (isAgreePrivacyPolicy) {
            agreeView.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "icon_user_stock_checked"), null);
        } else {
            agreeView.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "icon_user_stock_unchecked"), null);
        }

        ((View) agreeView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The tick lives only in this field and is never written back to SharedPrefs, so
                // the stored count alone decides the next starting state.
                isAgreePrivacyPolicy = !isAgreePrivacyPolicy;
                if (isAgreePrivacyPolicy) {
                    agreeView.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "icon_user_stock_checked"), null);
                } else {
                    agreeView.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "icon_user_stock_unchecked"), null);
                }
            }
        });

        rootView.findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Opens the privacy policy page, hosted in KdsSimpleFragmentActivity, on top of
                // this screen.
                KActivityMgr.startActivity((ActivityHost) mActivity, KdsSimpleFragmentActivity.class, KdsSimpleFragmentActivity.createIntentBundle(PrivacyPolicySherlockFragment.class), false);
            }
        });
    }

    /**
     * 注册按钮
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The three inputs are read and trimmed before the view ID is checked, so these fields
        // must exist even when the tap is forwarded to super.
        final int id = v.getId();
        final String phone = edt_phone.getText().toString().trim();
        final String code = edt_code.getText().toString().trim();
        final String fdid = edt_friend_id.getText().toString().trim();
        if (id == R.id.btn_register) {
            // 空值检查
            if (StringUtils.isEmpty(phone)) {
                ToastUtil.show(
                        mActivity,
                        ResourceUtils
                                .getString(com.fennovik.android.phone.R.string.blank_tel));
            } else if (phone.length() == 11 && MobilePhoneUtils.isMobileNumber(phone)) {
                // 输入正确性检测
                if (StringUtils.isEmpty(code)) {
                    // Reached only after the phone passes both checks: exactly 11 characters and
                    // accepted by MobilePhoneUtils.isMobileNumber.
                    ToastUtil.show(
                            mActivity,
                            ResourceUtils
                                    .getString(com.fennovik.android.phone.R.string.invalid_pwd));
                } else if (isShowFriendID && StringUtils.isEmpty(fdid)) {
                    // The friend ID is required only when isShowFriendID is set; otherwise an
                    // empty value is passed on as is.
                    ToastUtil.show(
                            mActivity,
                            ResourceUtils
                                    .getString(R.string.invalid_friendID));
                } else {
                    // The agreement is checked after all inputs are valid. This early return skips
                    // the button reset below and leaves the button as it was.
                    if (!isAgreePrivacyPolicy) {
                        ToastUtil.show(mActivity, ResourceUtils
                                .getString(R.string.kds_register_privacy_policy_msg));
                        return;
                    }
                    mActionBar.hideKeyboard();

                    // Recolours and disables the button so that repeated taps cannot start a
                    // second request while this one runs.
                    mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterBgColorNew"));
                    btn_reg.setBackgroundDrawable(mDrawable);
                    btn_reg.setEnabled(false);
                    // 注册
                    final UserLoginHelper userLoginHelper = new UserLoginHelper(this);
                    userLoginHelper.setFrom(from);
                    // Registration goes through the login call with the phone, the code and the
                    // friend ID, and the helper reports back to this fragment.
                    userLoginHelper.login(phone, code, fdid);
                    // Returns so that the re-enable below does not undo the disabled state.
                    return;
                }
            } else {
                // Shown for a non-empty phone of the wrong length or format, such as a 10-digit
                // number.
                ToastUtil.show(
                        mActivity,
                        ResourceUtils
                                .getString(com.fennovik.android.phone.R.string.invalid_tel));
            }
            // Reached after any of the three input toasts: restores the button colour and enables
            // it again.
            mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterBgColorNew"));
            btn_reg.setBackgroundDrawable(mDrawable);
            btn_reg.setEnabled(true);
        } else {
            super.onClick(v);
        }

    }
}
