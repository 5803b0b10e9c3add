/*
 * Hosts one of four news screens, chosen by the intent's int extra "activityType", which defaults
 * to the topic screen when absent. onCreate builds the matching view, makes it the content and
 * sets the title. onResume, onPause, onDestroy and skin changes are then forwarded to that same
 * view. The title bar colour is reread from the current skin on resume and on each skin change.
 */
package com.fennovik.stocknews.activity;

import android.os.Bundle;

import com.kdslibs.ui.KDS_BaseActivity;
import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.utils.Res;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.mainview.KDS_BasebaseFavoritesView;
import com.fennovik.stocknews.mainview.KDS_BasebaseNewsView;
import com.fennovik.stocknews.mainview.KDS_BasebaseTZRLView;
import com.fennovik.stocknews.mainview.KDS_BasebaseTopicView;
import com.zentalix.skin.ColorConfig;

public class YT_NewsCommonActivity extends KDS_BaseActivity {
    public static final int ACTIVITY_TYPE_TOPIC = 0;
    public static final int ACTIVITY_TYPE_FAVORITE = 1;
    public static final int ACTIVITY_TYPE_NEWSLIST = 2;
    public static final int ACTIVITY_TYPE_TZRL = 3;

    private KdsBaseBaseView basebaseView;

    protected boolean isSupportAlpha = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the title bar style is chosen before the base activity's
        // own setup runs.
        applyActionBarAlpha();
        super.onCreate(savedInstanceState);

        String title = "";
        // A value outside 0 to 3 matches no case, leaving basebaseView null and the title empty.
        switch (getIntent().getIntExtra("activityType", ACTIVITY_TYPE_TOPIC)) {
            case ACTIVITY_TYPE_TOPIC:
                // The topic view gets init() before it reads the intent, while the favourites and
                // TZRL views only read the intent.
                basebaseView = new KDS_BasebaseTopicView(this);
                ((KDS_BasebaseTopicView) basebaseView).init();
                basebaseView.onIntentChanged(getIntent());
                title = "资讯专题";
                break;
            case ACTIVITY_TYPE_FAVORITE:
                title = "我的收藏";
                basebaseView = new KDS_BasebaseFavoritesView(this);
                basebaseView.onIntentChanged(getIntent());
                break;
            case ACTIVITY_TYPE_NEWSLIST:
                title = getIntent().getStringExtra("title");
                boolean isVisibility = getIntent().getBooleanExtra("isVisibility", true);
                // The news list view is the only one handed the intent through its constructor
                // instead of onIntentChanged.
                basebaseView = new KDS_BasebaseNewsView(this, getIntent());
                break;
            case ACTIVITY_TYPE_TZRL:
                title = Res.getString(R.string.cpbb_tzrl);
                basebaseView = new KDS_BasebaseTZRLView(this);
                basebaseView.onIntentChanged(getIntent());
                break;
        }

        setContentView(basebaseView);
        setTitle(title);
    }

    /**
     * Does nothing unless the config flag is on. isSupportAlpha becomes true if the intent's
     * "funType" equals any configured type, ignoring case. A missing funType matches nothing, so
     * the style is then set with false.
     */
    protected void applyActionBarAlpha() {
        if (Res.getBoolean(R.bool.kconfigs_isSupportNewsListActionBarAlpha)) {
            String funType = getIntent().getStringExtra("funType");

            String[] supportFuntypes = Res.getStringArray(R.array.supportNewsListActionBarAlphaTypes);
            for (String supportFuntype : supportFuntypes) {
                if (supportFuntype.equalsIgnoreCase(funType)) {
                    isSupportAlpha = true;
                    break;
                }
            }
            //设置是否支持透明度渐变效果
            setTitleBarStyle(isSupportAlpha);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title colour is reread from ColorConfig after the view resumes, falling back to the
        // resource colour when the skin has none.
        basebaseView.onResume();
        setTitleBackgroundColor(ColorConfig.getColor("actionBarBackgoundColor", Res.getColor(R.color.actionBarBackgoundColor)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        basebaseView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        basebaseView.onDestroy();
    }

    @Override
    public void onRegisterSkinListener() {
        super.onRegisterSkinListener();
        // Registers this activity so ColorConfig calls onSkinChanged below, which recolours both
        // the hosted view and the title bar.
        ColorConfig.setOnSkinChangeListener(this);
    }

    @Override
    public void onUnRegisterSkinListener() {
        super.onUnRegisterSkinListener();
        ColorConfig.removeOnSkinChangeListener(this);
    }

    @Override
    public void onSkinChanged(String newSkinName) {
        super.onSkinChanged(newSkinName);
        basebaseView.onSkinChanged(newSkinName);
        setTitleBackgroundColor(ColorConfig.getColor("actionBarBackgoundColor", Res.getColor(R.color.actionBarBackgoundColor)));
    }
}
