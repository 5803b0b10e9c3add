/*
 * Shows a risk-warning text with a title and subtitle, and a bottom area that goes back through
 * backHomeCallBack. onViewCreated binds the views and loads the text, and onResumeInit resets the
 * action bar title and applies skin colors by calling onSkinChanged directly. The views must
 * therefore be bound before that call, since onSkinChanged sets their colors. Each color read
 * passes a fallback, which is used when the skin has no value for the key.
 */
package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.R;
import com.fennovik.common.android.resources.ResourceUtils;
import com.zhy.autolayout.utils.AutoUtils;
import com.zentalix.skin.ColorConfig;
import com.zentalix.skin.res.ResourceLoader;

public class TouguRiskWarningFragment extends BaseSherlockFragment implements ColorConfig.SkinChangeListener {

    private LinearLayout ll_zuhe_risk_bottom;
    private TextView tv_title;
    private TextView tv_subTitle;
    private TextView tv_detail;
    @Override
    public void onResumeInit() {
        super.onResumeInit();
        mActionBar.resetTitleToDefault();
        // The skin name is not used by onSkinChanged, so null only triggers a full recolor.
        onSkinChanged(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.kds_tougu_risk_warning_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        tv_detail = (TextView) view.findViewById(R.id.tv_risk_detail);
        ll_zuhe_risk_bottom = (LinearLayout) view.findViewById(R.id.ll_zuhe_risk_bottom);
        // Adds AutoUtils.getPercentHeightSizeBigger(10) of extra space between lines, with a multiplier of 1.0.
        setLineSpacing(new TextView[]{tv_detail});
        // The body text comes from a string resource and is not part of the layout.
        tv_detail.setText(ResourceUtils.getString(R.string.kds_zuhe_risk_warning_context));
        ll_zuhe_risk_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                backHomeCallBack();
            }
        });
    }

    private void setLineSpacing(TextView[] views){
        // A null or empty array does nothing.
        if(views != null && views.length>0){
            for(TextView v : views){
                v.setLineSpacing(AutoUtils.getPercentHeightSizeBigger(10),1.0f);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getSherlockActivity().getSupportActionBar().setMenuLayout(-1, null);
    }

    @Override
    public void onSkinChanged(String skinName) {
        // A config flag picks the action bar keys: when it is true the "newActionBar…" keys are
        // used, otherwise the standard background key and the news title key; both paths use the
        // same fallbacks.
        if(ResourceUtils.getBoolean(R.bool.kconfigs_isShowPersonaliseActionBarBgColor)) {
            mActionBar.setBackgroundColor(ColorConfig.getColor("newActionBarBackgoundColor", ResourceUtils.getColor(R.color.actionBarBackgoundColor)));
            mActionBar.setTitleColor(ColorConfig.getColor("newActionBarTitleColor", 0xff5a6773));
        }else {
            mActionBar.setBackgroundColor(ColorConfig.getColor("actionBarBackgoundColor", ResourceUtils.getColor(R.color.actionBarBackgoundColor)));
            mActionBar.setTitleColor(ColorConfig.getColor("news_Title_TextColor", 0xff5a6773));
        }
        mActionBar.setLeftSvgIcon(ResourceLoader.loadDrawable(mActivity, "yt_actionbar_navigation_back", R.drawable.abs__navigation_back));
        // The bottom area below reads the same key and fallback, so it matches the page
        // background.
        setWindowBackgroundColor(ColorConfig.getColor("news_MainView_BackgroundColor",0xFFFFFFFF));
        // The title and subtitle share one color key, so they are always colored alike.
        tv_title.setTextColor(ColorConfig.getColor("news_longTextDetails_titleColor",0xFF000000));
        tv_subTitle.setTextColor(ColorConfig.getColor("news_longTextDetails_titleColor",0xFF000000));
        tv_detail.setTextColor(ColorConfig.getColor("news_longTextDetails_textColor",0xFF333333));
        ll_zuhe_risk_bottom.setBackgroundColor(ColorConfig.getColor("news_MainView_BackgroundColor",0xFFFFFFFF));
    }
}
