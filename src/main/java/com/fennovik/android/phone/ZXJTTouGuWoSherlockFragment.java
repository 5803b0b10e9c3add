/*
 * Adjusts the personal-center header to the login state. Once the user is logged in, the login
 * text shows the formatted account in a fixed color, and the title shows the user's name when one
 * is known. The original login text colors are captured in onViewCreated and restored at the start
 * of each onResume, so the logged-out state does not keep the logged-in color.
 */
package com.fennovik.android.phone;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennovik.android.phone.utils.H5Launcher;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.user.UserInfoSelectProtocol;
import com.fennovik.commons.util.StringUtils;
import com.zentalix.skin.ColorConfig;

import kds.szkingdom.abs.android.pulltozoomview.PullToZoomScrollViewEx;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;
import kds.szkingdom.wo.android.phone.theme.TouGuWoSherlockFragment;

public class ZXJTTouGuWoSherlockFragment extends TouGuWoSherlockFragment {

    /**
     * Text colors tv_login_at_once has right after the inherited view setup; only onViewCreated
     * writes this field.
     */
    protected ColorStateList mLoginTextColor;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoginTextColor = tv_login_at_once.getTextColors();
    }

    @Override
    public void onResume() {
        super.onResume();
        tv_login_at_once.setTextColor(mLoginTextColor);
        // Logged out: the login prompt and the personal-center title. Logged in: the formatted
        // account in the login color, with the stored name as title only when it is non-empty;
        // otherwise the title stays as it was.
        if (LoginState.isNotLoggedIn()) {
            tv_login_at_once.setText(ResourceUtils.getString(zhongxinjiantou.fennovik.android.newphone.R.string.kds_wo_login_at_once));
            tv_title.setText(ResourceUtils.getString(zhongxinjiantou.fennovik.android.newphone.R.string.kds_wo_personal_center));
        } else {
            tv_login_at_once.setText(H5Launcher.formatAccount(LoginState.getAccount()));
            tv_login_at_once.setTextColor(ResourceUtils.getColor(zhongxinjiantou.fennovik.android.newphone.R.color.kds_tg_login_phone_text_color));
            if(!StringUtils.isEmpty(TouguUserInfo.getName())){
                tv_title.setText(TouguUserInfo.getName());
            }
        }
    }

    @Override
    protected void setupScrollView(View view) {
        super.setupScrollView(view);
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) view.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.scroll_view);
        // Fixes the zoom header at full width and 600 units scaled by screen width.
        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(600));
        scrollView.setHeaderLayoutParams(layoutParams);
    }


    @Override
    protected void applyUserInfo(UserInfoSelectProtocol resp) {
        super.applyUserInfo(resp);
        // A literal "null" name from the response counts as empty; both branches show the account,
        // and only the title differs.
        if (!StringUtils.isEmpty(resp.resp_name) && !"null".equals(resp.resp_name)) {
            tv_login_at_once.setText(H5Launcher.formatAccount(LoginState.getAccount()));
            tv_login_at_once.setTextColor(ResourceUtils.getColor(zhongxinjiantou.fennovik.android.newphone.R.color.kds_tg_login_phone_text_color));
            tv_title.setText(resp.resp_name);

        } else {
            tv_login_at_once.setText(H5Launcher.formatAccount(LoginState.getAccount()));
            tv_login_at_once.setTextColor(ResourceUtils.getColor(zhongxinjiantou.fennovik.android.newphone.R.color.kds_tg_login_phone_text_color));
            tv_title.setText(ResourceUtils.getString(zhongxinjiantou.fennovik.android.newphone.R.string.kds_wo_personal_center));
        }
    }


    @Override
    public void onLanguageChange() {
        super.onLanguageChange();
        // After the inherited language handling, a logged-in user's non-empty name is written back
        // as the title.
        if (!LoginState.isNotLoggedIn()) {
            if (!StringUtils.isEmpty(TouguUserInfo.getName())) {
                tv_title.setText(TouguUserInfo.getName());
            }
        }
    }

    @Override
    public void onSkinChanged(String skinId) {
        super.onSkinChanged(skinId);
        // Opaque white is passed as the fallback color; this color holds until the next onResume
        // restores mLoginTextColor.
        tv_login_at_once.setTextColor(ColorConfig.getColor("mystock_tittle_textColor", Color.parseColor("#ffffffff")));
    }
}
