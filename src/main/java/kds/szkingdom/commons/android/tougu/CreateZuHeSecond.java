/*
 * Second creation step: shows the unallocated proportion as "100.00%" and reads the portfolio name
 * passed under "TouguTitle". Tapping the add-stock row opens KdsSearchActivityForTG with that
 * name. onCreate also applies skin colours to the background, dividers, row and texts.
 * onCreateOptionsMenu hides the right-side controls and the icon and shows a white "上一步" on the
 * left.
 */
package kds.szkingdom.commons.android.tougu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.R;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.StringUtils;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.elbenix.tpsvg.SVGView;

import com.zentalix.skin.ColorConfig;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 创建组合第二步：添加组合股票
 */
public class CreateZuHeSecond extends BaseSherlockFragmentActivity {
    /**
     * Public static handle to the running instance: set in onCreate and reset to null in
     * onDestroy.
     */
    public static Activity activity;
    protected ActionBar mActionBar;
    private SVGView mTouguAdd;
    private TextView proportionView;
    /**
     * Holds the name from step one; stays "" until onCreate reads the extras, and getString yields
     * null when the key is absent.
     */
    private String title = "";
    private LinearLayout ll_tougu_addstock_layout;
    private LinearLayout ll_tougu_create_second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getSupportActionBar();
        super.setContentView(R.layout.kds_tougu_create_zuhe_second_layout);
        activity = this;

        ll_tougu_create_second = (LinearLayout) findViewById(R.id.ll_tougu_create_second);
        ll_tougu_create_second.setBackgroundColor(SkinManager.getColor("TouguZuHeBackBgColor", 0xFFF3F4F8));

        proportionView = (TextView) findViewById(R.id.tv_proportion_of_surplus);
        // Starts at 100.00%, the full proportion still left to allocate to stocks.
        proportionView.setText("100.00%");
        title = this.getIntent().getExtras().getString("TouguTitle");

        if (!StringUtils.isEmpty(title)) {
        }
        mActionBar.setTitle("创建组合");
        mTouguAdd = (SVGView) findViewById(R.id.kds_tougu_add);
        // The add icon is rendered from an SVG drawable resource, not through the skin-aware
        // SVGManager used in step one.
        mTouguAdd.setSVGRenderer(new SVGParserRenderer(this,
                R.drawable.tougu_stock_add), null);
        ll_tougu_addstock_layout = (LinearLayout) findViewById(R.id.ll_tougu_addstock_layout);
        ll_tougu_addstock_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Bundle bd = new Bundle();
                // Passes the creation flag and the name, here under the key "Title" rather than
                // the "TouguTitle" key this screen receives.
                bd.putBoolean("isCreatePortfolio", true);
                bd.putString("Title", title);
                KActivityMgr.startActivity(currentSubTabView,
                        KdsSearchActivityForTG.class, bd,
                        false);
            }
        });

        // Both dividers use the "CommonsDividerColor" skin key, falling back to the library's
        // divider colour resource.
        findViewById(R.id.v_tougu_divider1)
                .setBackgroundColor(ColorConfig.getColor(
                        "CommonsDividerColor",
                        ResourceUtils.getColor(R.color.abs__divider_color)));
        findViewById(R.id.v_tougu_divider2)
                .setBackgroundColor(
                        ColorConfig.getColor("CommonsDividerColor",
                                ResourceUtils.getColor(R.color.abs__divider_color)));
        ll_tougu_addstock_layout
                .setBackgroundColor(ColorConfig.getColor("ll_tougu_addstock_layoutBgColor",
                        0xFFFFFFFF));

        ((TextView) findViewById(R.id.tv_create_zuhe_second_tittle))
                .setTextColor(ColorConfig.getColor(
                        "kds_zhandian_LeftTextViewBgColor", 0xFF666666));
        ((TextView) findViewById(R.id.tv_create_zuhe_second_desc))
                .setTextColor(ColorConfig.getColor(
                        "kds_zhandian_LeftTextViewBgColor", 0xFF666666));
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

        mActionBar.hideRefreshButton();
        mActionBar.hideSearchButton();
        // Right text and icon are hidden, leaving the left "上一步" text as the only custom
        // action-bar label.
        mActionBar.hideRightText();
        mActionBar.hideIcon();
        mActionBar.setLeftTextColor(0xFFFFFFFF);
        mActionBar.setLeftText("上一步");

        return true;
    }

}
