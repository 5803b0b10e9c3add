/*
 * Builds the system settings screen from a JSON config string and handles what each row does.
 * buildSettingList reads a list of groups, then reads each group's item array, drops items
 * isItemEnabled rejects, and creates one row per item: seek-bar rows for the quote refresh
 * interval and the trade timeout, toggle rows for favorite stocks and night mode, and tap rows for
 * everything else. bindItemView then loads each row's current value and wires its listener, and
 * ItemClickListener sends taps on tap rows to dialogs, popups, fragments, activities or H5 pages.
 * The fragment registers as a ColorConfig skin listener in onViewCreated and removes itself in
 * onDestroy. onResume and every skin change call onSkinChanged, which recolors the screen and
 * rebuilds the whole list, so rows always show current settings.
 */
package kds.szkingdom.wo.android.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.init.InitImageGuideActivity;
import com.fennovik.android.phone.service.DownloadService;
import com.fennovik.android.phone.timer.CurrentFragmentHolder;
import com.fennovik.android.phone.timer.TimerManager;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.android.phone.utils.BitmapUtil;
import com.fennovik.android.phone.utils.HqRefreshSetting;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.commons.util.file.FileUtils;
import com.fennovik.commons.log.Logger;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.PreferenceItemBottomView;
import com.fennovik.modeWO.android.phone.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.zentalix.skin.ColorConfig;
import kds.szkingdom.abs.graphics.drawable.RoundedBackgroundDrawable;
import kds.szkingdom.wo.android.me.CacheCleaner;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.fennovik.modeinit.android.phone.KdsInitActivity;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.ThemeInfo;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.fennovik.wo.android.widget.KdsTimeSetProgressItemView;
import kds.fennovik.wo.android.widget.KdsToggleButtonItemView;

/**
 * The skin-listener registration made in onViewCreated is removed in onDestroy, so ColorConfig
 * only calls onSkinChanged while the fragment's views exist.
 */
public class SystemSettingSherlockFragment extends BaseSherlockFragment implements ColorConfig.SkinChangeListener {

    /**
     * Only set when the language row is bound, and LanguageClickListener is only attached to views
     * created in that same branch, so it is set before any language tap can use it.
     */
    private LanguageUtils languageUtils;

    /**
     * Language popup with the simplified and traditional options; a new one is built each time the
     * language row is bound, which is on every rebuild of the list.
     */
    private PopupWindow mPopupWindow;

    /**
     * Created on the first push-settings tap and reused after that, so later taps switch back to
     * the same fragment instance.
     */
    private PushSettingSherlockFragment mPushSettingSherlockFragment;

    private ServerSelectFragment mServerSelectFragment;

    /**
     * Root view kept from onViewCreated; both popups use it as the anchor for showAtLocation.
     */
    private View parentView;

    /**
     * Container that buildSettingList clears and refills on every rebuild.
     */
    private LinearLayout ll_parent;

    /**
     * LanguageClickListener compares the tapped view against this field and txt_traditional by
     * identity; each rebuild reassigns both, so they always belong to the popup currently shown.
     */
    private TextView txt_simplified;

    private TextView txt_traditional;

    /**
     * Kept so the clear-cache dialog can put the current size shown on this row into its message,
     * and so the row can show the new size after clearing.
     */
    private PreferenceItemBottomView pibv_clear_cache;

    private PreferenceItemBottomView pibv_version_upgrade;

    /**
     * Created in onViewCreated, before any row exists, so the clear-cache confirm button always
     * has it.
     */
    private CacheCleaner mCacheUtils;

    private View popView;

    /**
     * Popup listing every theme from SkinManager; skinChange dismisses it, and it is only non-null
     * once a skin row has been bound.
     */
    private PopupWindow mSkinWindow;

    private PullToRefreshScrollView pull_refresh_scrollview;

    private String skinTypeKey;

    /**
     * Tinted right arrow used by tap rows. It stays null until onSkinChanged finds a non-empty
     * Me_Center_LogoFillColor, and it is left as it was when that string is empty.
     */
    private Bitmap arrowRightBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing false leaves attaching the inflated view to the fragment machinery instead of
        // adding it to container here.
        return inflater.inflate(R.layout.kds_system_setting_layout, container, false);
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        pull_refresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        parentView = view;
        // Must exist before any clear-cache tap, since the confirm button calls clearAppCache on
        // it.
        mCacheUtils = new CacheCleaner(mActivity);
        // First build. arrowRightBitmap is normally still null here; onResume calls onSkinChanged,
        // which tints the arrow and rebuilds the list with it.
        buildSettingList(ll_parent);
        // Paired with removeOnSkinChangeListener in onDestroy.
        ColorConfig.setOnSkinChangeListener(this);
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // Resets the action bar and hides the bottom bar; the settings title is applied in
        // onResume and buildSettingList.
        mActionBar.resetTitleToDefault();
        mActionBar.hideBottomBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        mActionBar.setTitle(ResourceUtils.getString(R.string.kds_wo_systemsetting_systemsetting));
        // The argument is not read by onSkinChanged. This recolors the screen and rebuilds every
        // row, so values changed elsewhere, such as the cache size or toggle states, show fresh on
        // each resume.
        onSkinChanged(null);
    }

    @SuppressLint("NewApi")
    private void buildSettingList(ViewGroup layout) {
        mActionBar.setTitle(ResourceUtils.getString(R.string.kds_wo_systemsetting_systemsetting));
        // Clearing first lets resume, skin and language changes call this again without
        // duplicating rows.
        ll_parent.removeAllViews();

        // With a null or empty config the list stays empty after the clear above.
        if (OtherPageConfigsManager.getInstance().getConfig() != null
                && !OtherPageConfigsManager.getInstance().getConfig().equals("")) {

            List<Map<String, String>> systemSetList = JsonConfigsParser
                    .getJsonConfigInfo(
                            OtherPageConfigsManager.getInstance().getConfig(),
                            "KDS_SystemSet_FunctionList", new String[] {
                                    "functionCode", "simpleName",
                                    "traditionalName" });
            for (Map<String, String> systemSet : systemSetList) {
                String functionCode = systemSet.get("functionCode");
                // The group's functionCode doubles as the JSON key of its items: a group whose
                // code is "X" gets its rows from the array under "X". Items also carry webUrl and
                // webViewLoginFlag, which the H5 fallback in ItemClickListener uses.
                List<Map<String, String>> itemList = JsonConfigsParser
                        .getJsonConfigInfo(
                                OtherPageConfigsManager.getInstance()
                                        .getConfig(),
                                functionCode, new String[] {
                                        "functionCode", "simpleName",
                                        "traditionalName", "webUrl", "webViewLoginFlag" });
                // 中台配置的条目如果终端不支持，则隐藏
                List<Map> removeList = new ArrayList<Map>();
                // Rejected items are only collected here and removed in a second loop, because
                // removing from itemList inside this for-each would throw
                // ConcurrentModificationException.
                for (Map itemMap : itemList) {
                    if (!isItemEnabled(itemMap)) {
                        // The warning toast naming the rejected item only appears when Logger is
                        // in debug mode; otherwise the item is dropped silently.
                        if (Logger.isDebug()) {
                            Toast.makeText(mActivity,
                                    "[debug]:该版本不支持[ " + (String) itemMap.get("simpleName")
                                            + " ]或中台配置错误！", Toast.LENGTH_LONG).show();
                        }
                        removeList.add(itemMap);
                    }
                }
                for (Map removeMap : removeList) {
                    if (removeMap != null) {
                        itemList.remove(removeMap); //删除无效条目项
                    }
                }

                // A group left empty after filtering gets no header and no spacer, and the row
                // loop below adds nothing for it.
                if (itemList.size() > 0) {
                    // A boolean resource picks the header style: a title text view with the group
                    // name, or a blank spacer between groups.
                    if (ResourceUtils.getBoolean(R.bool.configs_isShowFunctionListTitle)) {
                        TextView tvTitle = (TextView) LayoutInflater.from(
                                mActivity).inflate(
                                R.layout.kds_wo_setting_title, null);
                        // traditionalName is used only when getCurrentLocale returns the
                        // TRADITIONAL_CHINESE constant itself; every other locale shows
                        // simpleName. The same choice is made for every row title below.
                        tvTitle.setText(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? systemSet
                                .get("traditionalName") : systemSet
                                .get("simpleName"));
                        layout.addView(tvTitle);
                    } else {
                        // The first group gets no spacer. The index counts all configured groups,
                        // including ones emptied by filtering, so if the first group ends up empty
                        // the second still gets a spacer above it.
                        if (systemSetList.indexOf(systemSet) > 0) {
                            View lineView = new View(mActivity);
                            // Spacer height comes from AutoUtils scaling 20 layout units to the
                            // screen.
                            lineView.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    com.zhy.autolayout.utils.AutoUtils.getPercentHeightSizeBigger(20)));
                            layout.addView(lineView);
                        }
                    }
                }
                for (Map<String, String> item : itemList) {
                    View itemView = null;
                    int pos = itemList.indexOf(item);
                    // isLast hides the bottom divider on the final row of each group. For a group
                    // of three rows, only the row at index 2 loses it.
                    boolean isLast = pos == itemList.size() - 1;

                    // Both time settings share the seek-bar row type; bindItemView later gives
                    // each its own unit, current value and save logic.
                    if (item.get("functionCode").equals(
                            "SystemSet_BaseSet_HQRefresh")
                            || item.get("functionCode").equals(
                            "SystemSet_BaseSet_TradeOutTime")) {
                        KdsTimeSetProgressItemView ktspiv = new KdsTimeSetProgressItemView(
                                mActivity);
                        ktspiv
                                .setTitleText(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? item
                                        .get("traditionalName") : item
                                        .get("simpleName"));
                        ktspiv.setVisibilityLeftIcon(View.GONE);
                        ktspiv.setTitleTextColor(ColorConfig.getColor("system_setting_item_text_color", ResourceUtils.getColor(R.color.text_gray)));
                        ktspiv.setRightTextColor(ColorConfig.getColor("system_setting_item_text_color", ResourceUtils.getColor(R.color.text_gray)));
                        ktspiv.setBackgroundColor(ColorConfig.getColor("tv_wo_mItems_background_color", Color.WHITE));
                        ktspiv.setColorDividerBottom(ColorConfig.getColor("system_setting_item_divider_color", ResourceUtils.getColor(R.color.abs__divider_color)));
                        // The night seek-bar drawable is applied only when the current skin type
                        // is NIGHT_MODE, ignoring case; other skins keep the view's default
                        // drawable.
                        if ("NIGHT_MODE".equalsIgnoreCase(ColorConfig.getCurSkinType())) {
                            ktspiv.setSeekBarProgressDrawable(ResourceUtils.getDrawable(R.drawable.task_music_seekbar_style_night));
                        }

                        if (isLast)
                            ktspiv.setVisibilityDividerBottom(View.GONE);
                        layout.addView(ktspiv);
                        itemView = ktspiv;
                    } else if (item.get("functionCode").equals(
                            "SystemSet_BaseSet_CollectStock")) {
                        // Toggle row for favorite stocks; bindItemView loads its checked state
                        // from AppConfig.isSCStock.
                        KdsToggleButtonItemView pibv_hq_collectstock = new KdsToggleButtonItemView(
                                mActivity);
                        pibv_hq_collectstock
                                .setTitleText(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? item
                                        .get("traditionalName") : item
                                        .get("simpleName"));
                        pibv_hq_collectstock
                                .setVisibilityLeftIcon(View.GONE);
                        pibv_hq_collectstock.setTitleTextColor(ColorConfig.getColor("system_setting_item_text_color", ResourceUtils.getColor(R.color.text_gray)));
                        pibv_hq_collectstock.setRightTextColor(ColorConfig.getColor("system_setting_item_text_color", ResourceUtils.getColor(R.color.text_gray)));
                        pibv_hq_collectstock.setBackgroundColor(ColorConfig.getColor("tv_wo_mItems_background_color", Color.WHITE));
                        pibv_hq_collectstock.setColorDividerBottom(ColorConfig.getColor("system_setting_item_divider_color", ResourceUtils.getColor(R.color.abs__divider_color)));
                        if (isLast)
                            pibv_hq_collectstock.setVisibilityDividerBottom(View.GONE);
                        layout.addView(pibv_hq_collectstock);
                        itemView = pibv_hq_collectstock;
                    } else if (item.get("functionCode").equals(
                            "SystemSet_BaseSet_SwitchNightMode")) {
                        // Toggle row for night mode; bindItemView wires it to skinChange.
                        KdsToggleButtonItemView switchSkinNightMode = new KdsToggleButtonItemView(
                                mActivity);
                        switchSkinNightMode
                                .setTitleText(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? item
                                        .get("traditionalName") : item
                                        .get("simpleName"));
                        switchSkinNightMode.setVisibilityLeftIcon(View.GONE);
                        switchSkinNightMode.setTitleTextColor(ColorConfig.getColor("system_setting_item_text_color", ResourceUtils.getColor(R.color.text_gray)));
                        switchSkinNightMode.setRightTextColor(ColorConfig.getColor("system_setting_item_text_color", ResourceUtils.getColor(R.color.text_gray)));
                        switchSkinNightMode.setBackgroundColor(ColorConfig.getColor("tv_wo_mItems_background_color", Color.WHITE));
                        switchSkinNightMode.setColorDividerBottom(ColorConfig.getColor("system_setting_item_divider_color", ResourceUtils.getColor(R.color.abs__divider_color)));
                        if (isLast)
                            switchSkinNightMode
                                    .setVisibilityDividerBottom(View.GONE);
                        layout.addView(switchSkinNightMode);
                        itemView = switchSkinNightMode;
                    } else {
                        // Generic tap row. It is the only row type that gets an ItemClickListener
                        // and the tinted arrow.
                        PreferenceItemBottomView pibv = new PreferenceItemBottomView(mActivity);
                        pibv.setTitleText(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? item
                                .get("traditionalName") : item
                                .get("simpleName"));
                        pibv.setVisibilityLeftIcon(View.GONE);
                        pibv.setTitleTextColor(ColorConfig.getColor("system_setting_item_text_color", ResourceUtils.getColor(R.color.text_gray)));
                        pibv.setRightTextColor(ColorConfig.getColor("system_setting_item_text_color", ResourceUtils.getColor(R.color.text_gray)));
                        pibv.setBackgroundColor(ColorConfig.getColor("tv_wo_mItems_background_color", Color.WHITE));
                        pibv.setColorDividerBottom(ColorConfig.getColor("system_setting_item_divider_color", ResourceUtils.getColor(R.color.abs__divider_color)));
                        if (arrowRightBitmap != null) {
                            pibv.setRightImageBitmap(arrowRightBitmap);
                        }
                        if (isLast)
                            pibv.setVisibilityDividerBottom(View.GONE);

                        // The listener keeps the item map, so a tap dispatches on the functionCode
                        // and webUrl this row was built from.
                        pibv.setOnClickListener(new ItemClickListener(item));
                        layout.addView(pibv);
                        itemView = pibv;
                    }
                    // bindItemView casts itemView according to functionCode, so the type chosen
                    // here for each code must match the cast there, or the cast throws
                    // ClassCastException.
                    bindItemView(itemView, item);
                }
            }
        }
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
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "SystemSet_BaseSet_HQRefresh");
        AnalyticsHelper.onEvent(mActivity,
                "mode_wo_SystemSet_BaseSet_HQRefresh", map,
                AppConfig.hqRefreshTimes);
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("type", "SystemSet_BaseSet_TradeOutTime");
        AnalyticsHelper.onEvent(mActivity,
                "mode_wo_SystemSet_BaseSet_TradeOutTime", map1,
                AppConfig.getJyOutTimes());
        // Without this, ColorConfig would keep calling onSkinChanged on a destroyed fragment whose
        // views are gone.
        ColorConfig.removeOnSkinChangeListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    private void bindItemView(View itemView, Map<String, String> itemMap) {
        if (itemMap.get("functionCode").equals("SystemSet_BaseSet_HQRefresh")) {
            // 准备数据，时间。
            final KdsTimeSetProgressItemView ktspiv_hq_refresh_time = (KdsTimeSetProgressItemView) itemView;
            // The stored interval is in milliseconds and the bar works in seconds: 5000 ms shows
            // as 5.
            ktspiv_hq_refresh_time
                    .setProgressWithUnit(30, AppConfig.hqRefreshTimes / 1000,
                            ResourceUtils.getString(R.string.kds_wo_systemsetting_unit_second));
            ktspiv_hq_refresh_time
                    .setOnChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Saved only when the drag ends, not on each step: progress 8 becomes
                            // 8000 ms in AppConfig, while HqRefreshSetting is given the raw 8
                            // seconds.
                            AppConfig.setHqRefreshTimes(seekBar
                                    .getProgress() * 1000);
                            HqRefreshSetting hqSetting = new HqRefreshSetting(
                                    mActivity);
                            hqSetting.setHQRefreshOuttime(seekBar
                                    .getProgress());
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Updates the right-hand label live while dragging, before anything is
                            // saved.
                            ktspiv_hq_refresh_time
                                    .setRightTextWithUnit(progress,
                                            ResourceUtils.getString(R.string.kds_wo_systemsetting_unit_second));
                        }
                    });
        } else if (itemMap.get("functionCode").equals(
                "SystemSet_BaseSet_TradeOutTime")) {
            final KdsTimeSetProgressItemView ktspiv_jy_outtime_time = (KdsTimeSetProgressItemView) itemView;
            // The stored timeout is read back in minutes by dividing by 60000, so 1,800,000 shows
            // as 30. The listener below passes the raw progress to setJyOutTimes.
            ktspiv_jy_outtime_time
                    .setProgressWithUnit(30, AppConfig.getJyOutTimes() / 60000,
                            ResourceUtils.getString(R.string.kds_wo_systemsetting_unit_minute));
            ktspiv_jy_outtime_time
                    .setOnChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // 设置交易超时时间，为进度值
                            AppConfig.setJyOutTimes(seekBar.getProgress());

                            Logger.debug("定时器", "普通交易-定时重置");
                            // Both timers are restarted right after the new timeout is saved:
                            // ordinary trading, then margin trading, per the log tags. This makes
                            // the new value take effect now rather than at the next restart.
                            TimerManager.getInstance().resumeTimer();
                            Logger.debug("定时器", "融资融券-定时重置");
                            CurrentFragmentHolder.getInstance().resumeTimer();
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            ktspiv_jy_outtime_time
                                    .setRightTextWithUnit(progress,
                                            ResourceUtils.getString(R.string.kds_wo_systemsetting_unit_minute));
                        }
                    });
        } else if (itemMap.get("functionCode").equals(
                "SystemSet_BaseSet_CollectStock")) {
            final KdsToggleButtonItemView pibv_hq_collectstock = (KdsToggleButtonItemView) itemView;
            // The toggle starts from the saved AppConfig value; each click writes the toggle's
            // checked state back.
            pibv_hq_collectstock.setIsChecked(AppConfig.isSCStock());
            pibv_hq_collectstock.setOnChangeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    AppConfig.setSCStock(pibv_hq_collectstock.getIsChecked());
                }
            });

        } else if (itemMap.get("functionCode").equals(
                "SystemSet_BaseSet_SwitchNightMode")) {
            final KdsToggleButtonItemView switchSkinNightMode = (KdsToggleButtonItemView) itemView;
            switchSkinNightMode.setIsChecked(AppConfig.isNightMode());
            switchSkinNightMode.setOnChangeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    boolean isNightMode = switchSkinNightMode.getIsChecked();
                    // Unchecked goes to the default skin named by the kconfigs_defaultSkin
                    // resource, not to the skin in use before night mode was turned on.
                    skinChange(isNightMode ? "NIGHT_MODE"
                            : ResourceUtils.getString(R.string.kconfigs_defaultSkin));
                }
            });
        } else if (!itemMap.get("functionCode").equals(
                "SystemSet_BaseSet_SwithSite")) {
            if (itemMap.get("functionCode")
                    .equals("SystemSet_BaseSet_Language")) {

                PreferenceItemBottomView pibv_language = (PreferenceItemBottomView) itemView;
                languageUtils = new LanguageUtils(mActivity);
                // SIMPLIFIED_CHINESE, CHINA and CHINESE all show the simplified label and
                // TRADITIONAL_CHINESE shows the traditional one; any other locale leaves the right
                // text unset.
                if (LanguageUtils.getCurrentLocale().equals(Locale.SIMPLIFIED_CHINESE)
                        || LanguageUtils.getCurrentLocale().equals(Locale.CHINA)
                        || LanguageUtils.getCurrentLocale().equals(Locale.CHINESE)) {
                    pibv_language.setRightText("简体中文");
                } else if (LanguageUtils.getCurrentLocale().equals(
                        Locale.TRADITIONAL_CHINESE)) {
                    pibv_language.setRightText("繁體中文");
                }

                // The popup content is inflated again on each bind; both options get a
                // LanguageClickListener, which tells them apart by view identity.
                popView = LayoutInflater.from(mActivity).inflate(
                        R.layout.kds_language_setting_pop_layout, null);

                txt_simplified = (TextView) popView
                        .findViewById(R.id.txt_simplified_chinese);
                txt_simplified.setOnClickListener(new LanguageClickListener());

                txt_traditional = (TextView) popView
                        .findViewById(R.id.txt_traditional_chinese);
                txt_traditional.setOnClickListener(new LanguageClickListener());

                // All four corners get radius 10: RoundRectShape takes eight values, one x and one
                // y radius per corner. The border color and width are passed to
                // RoundedBackgroundDrawable, and the fill is set on the next line.
                ShapeDrawable sd = new RoundedBackgroundDrawable(
                        new RoundRectShape(
                                new float[]{10.0f, 10.0f, 10.0f, 10.0f,
                                        10.0f, 10.0f, 10.0f, 10.0f},
                                null, null), 0xFFC5C5C5, 2f);
                sd.getPaint().setColor(0xFFFFFFFF);

                mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setBackgroundDrawable(sd);
                // Focusable and outside-touchable, together with the background drawable set
                // above, let a tap outside the popup close it.
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.update();
            } else if (itemMap.get("functionCode").equals(
                    "SystemSet_BaseSet_CleanCashe")) {
                pibv_clear_cache = (PreferenceItemBottomView) itemView;
                try {
                    // Shows the formatted size of the app cache directory; if reading it fails,
                    // the trace is printed and the row has no size text.
                    pibv_clear_cache.setRightText((CacheCleaner
                            .getFormattedDirSize(mActivity
                                    .getCacheDir())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (itemMap.get("functionCode").equals(
                    "SystemSet_BaseSet_Skin")) {
                final PreferenceItemBottomView pibv_skin = (PreferenceItemBottomView) itemView;

                ShapeDrawable sd = new RoundedBackgroundDrawable(
                        new RoundRectShape(
                                new float[]{10.0f, 10.0f, 10.0f, 10.0f,
                                        10.0f, 10.0f, 10.0f, 10.0f},
                                null, null), 0xFFC5C5C5, 2f);
                sd.getPaint().setColor(0xFFFFFFFF);
                LinearLayout root = (LinearLayout) LayoutInflater.from(mActivity).inflate(
                        R.layout.kds_skin_setting_pop_layout, null);
                // The current skin's display name comes from its config file under
                // themeFolder/<skin type>/config; the ThemeInfo object only holds the parsed
                // SkinName.
                List<ThemeInfo>themeList = SkinManager.getThemeList(mActivity);
                //首次显示皮肤名称
                String rightText =  FileUtils.readFile(mActivity, "themeFolder/" + SkinManager.getCurSkinType() + "/config");
                ThemeInfo theme = new ThemeInfo();
                theme.SkinName = JsonConfigsParser.getSimpleJson(rightText, "SkinName");
                pibv_skin.setRightText(theme.SkinName);
                // One text row per theme, with a 2-pixel divider between neighbors but none after
                // the last: three themes give three rows and two dividers.
                for(int i=0;i<themeList.size();i++){
                    TextView skinText = (TextView) LayoutInflater.from(mActivity).inflate(
                            R.layout.kds_wo_skin_setting_item, null);
                    skinText.setText(themeList.get(i).SkinName);
                    root.addView(skinText);

                    // The listener carries the theme's SkinKey, not its display name; skinChange
                    // works on that key.
                    skinText.setOnClickListener(new SkinClickListener(themeList.get(i).SkinKey));
                    if(i!=themeList.size()-1){
                        View view = new View(mActivity);
                        view.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 2));
                        view.setBackgroundColor(ColorConfig.getColor("system_setting_item_divider_color", ResourceUtils.getColor(R.color.abs__divider_color)));
                        root.addView(view);
                    }
                }

                mSkinWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mSkinWindow.setBackgroundDrawable(sd);
                mSkinWindow.setFocusable(true);
                mSkinWindow.setOutsideTouchable(true);
                mSkinWindow.update();
            } else if (itemMap.get("functionCode").equals(
                    "SystemSet_Help_SoftUpgrade")) {
                // The upgrade row shows the app's version string from resources.
                pibv_version_upgrade = (PreferenceItemBottomView) itemView;
                try {
                    pibv_version_upgrade
                            .setRightText(ResourceUtils.getString(R.string.kds_app_version));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (itemMap.get("functionCode").equals(
                    "SystemSet_BaseSet_SetKLineMALine")) {

            }
        }
    }

    /**
     * Applies a skin by key, from either the night-mode toggle or the skin popup. It logs an
     * analytics event named with the key, closes the skin popup if one exists, then sets the type
     * on SkinManager before reloading ColorConfig. The trade login module gets "night" for
     * NIGHT_MODE or BLACK_SKIN, ignoring case, and "day" for any other key.
     */
    public void skinChange(String skinType) {
        AnalyticsHelper.onEvent(mActivity, "mode_wo_SystemSet_BaseSet_Skin_" + skinType);
        if (mSkinWindow != null) {
            mSkinWindow.dismiss();
        }
        SkinManager.getInstance(mActivity).setCurSkinType(skinType);
        SkinManager.getInstance(mActivity).updateCurSkin();
        ColorConfig.setCurSkinType(skinType);
        ColorConfig.reload(mActivity);

        if ("NIGHT_MODE".equalsIgnoreCase(skinType) || "BLACK_SKIN".equalsIgnoreCase(skinType)) {
            AccountLoginHelper.changeJYModeSkin("night");
        } else {
            AccountLoginHelper.changeJYModeSkin("day");
        }
    }

    /**
     * Click handler for generic tap rows. It dispatches on the item's functionCode and falls back
     * to opening the item's webUrl in an H5 page.
     */
    public class ItemClickListener implements View.OnClickListener {
        private Map<String, String> itemMap;

        public ItemClickListener(Map<String, String> itemMap) {
            this.itemMap = itemMap;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (!isItemEnabled(itemMap)) {
                ToastUtil.show(mActivity, ResourceUtils.getString(R.string.abs__function_enable_toast));
            } else {
                // The analytics event name is "mode_wo_" plus the function code, e.g.
                // mode_wo_SystemSet_Help_AboutUs.
                if (!StringUtils.isEmpty(itemMap.get("functionCode"))) {
                    AnalyticsHelper.onEvent(mActivity, "mode_wo_" + itemMap.get("functionCode"));
                }
                // Picks which upgrade check to run. A user who is not logged in always gets the
                // release check. A logged-in user also gets it when both beta version fields are
                // empty, or when the kds_upgrade_flag preference is "0" or "1"; the preference
                // defaults to "0". For example, a logged-in user with upgradeVersion_beta "2.1"
                // and flag "2" gets the beta check.
                if (itemMap.get("functionCode").equals(
                        "SystemSet_Help_SoftUpgrade")) {
                    if (StringUtils.isEmpty(LoginState.getLoginCode())) {
                        showReleaseUpgradeDialog();
                    } else {
                        if (StringUtils.isEmpty(AppConfig.upgradeVersion_beta) && StringUtils.isEmpty(AppConfig.h5_versionNum_beta)) {
                            showReleaseUpgradeDialog();
                        } else {
                            // 升级标志为"0"或"1"时按正式版本检查
                            String kds_upgrade_flag = SharedPrefs.getString(
                                    "user_data",
                                    "kds_upgrade_flag", "0");
                            if ("0".equals(kds_upgrade_flag)
                                    || "1".equals(kds_upgrade_flag)) {
                                showReleaseUpgradeDialog();
                            } else {
                                showBetaUpgradeDialog();
                            }
                        }
                    }
                } else if (itemMap.get("functionCode").equals(
                        "SystemSet_Help_AboutUs")) {
                    KActivityMgr.startActivity((ActivityHost) mActivity,
                            AboutUsActivity.class, null, -1, false);
                } else if (itemMap.get("functionCode").equals(
                        "SystemSet_BaseSet_CleanCashe")) {
                    // The message wraps the size currently shown on the cache row between two
                    // resource strings. The first button's listener does nothing; the second
                    // clears the cache and then refreshes the size shown on the row.
                    DialogHelper.create(mActivity, ResourceUtils
                            .getString(R.string.kds_clean_cashe_dialog_title), ResourceUtils
                            .getString(R.string.kds_wo_systemsetting_clean_context1)
                            + pibv_clear_cache.getRightTextView()
                            .getText().toString()
                            + ResourceUtils
                            .getString(R.string.kds_wo_systemsetting_clean_context2), 103, null,
                            new DialogButtonListener() {
                                @Override
                                public void onClickButton(View v) {

                                }
                            }, null, new DialogButtonListener() {// 清除缓存
                                @Override
                                public void onClickButton(View v) {
                                    mCacheUtils.clearAppCache();
                                    try {
                                        pibv_clear_cache
                                                .setRightText(CacheCleaner
                                                        .getFormattedDirSize(mActivity
                                                                .getCacheDir()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).show();
                } else if (itemMap.get("functionCode").equals(
                        "SystemSet_BaseSet_Push")) {
                    // Lazy creation, so repeated taps reuse one push-settings fragment.
                    if (mPushSettingSherlockFragment == null) {
                        mPushSettingSherlockFragment = new PushSettingSherlockFragment();
                    }
                    switchFragmentForStack(mPushSettingSherlockFragment);
                } else if (itemMap.get("functionCode").equals(
                        "SystemSet_BaseSet_Language")) {
                    // Shows the popup built when this row was bound, at the bottom of the screen
                    // 20 pixels up; it relies on bindItemView having run for the language row.
                    mPopupWindow
                            .showAtLocation(parentView, Gravity.BOTTOM, 0, 20);
                } else if (itemMap.get("functionCode").equals(
                        "SystemSet_BaseSet_Skin")) {

                    mSkinWindow
                            .showAtLocation(parentView, Gravity.BOTTOM, 0, 20);
                } else if (itemMap.get("functionCode").equals(
                        "SystemSet_BaseSet_SwithSite")) {
                    // Unlike push settings, a fresh server-select fragment is created on every
                    // tap.
                    mServerSelectFragment = new ServerSelectFragment();
                    switchFragmentForStack(mServerSelectFragment);
                } else if (itemMap.get("functionCode").equals(
                        "SystemSet_Help_OperateGuide")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "systemSetting");
                    KActivityMgr.startActivity((ActivityHost) mActivity,
                            InitImageGuideActivity.class, bundle, -1, false);
                } else if (itemMap.get("functionCode").equals(
                        "SystemSet_BaseSet_SetKLineMALine")) {

                    // FQType is written into the shared static bundle before the activity is
                    // started by class name with that bundle, so the activity reads the support
                    // flag from it.
                    SharedBundleHolder.bundle.putBoolean("FQType", ResourceUtils.getBoolean(R.bool.hq_stockinfo_is_support_fuquan));
                    KActivityMgr.startActivity((ActivityHost) mActivity,
                            "kds.fennovik.android.phone.view.AvgLineCusTomActivity",
                            SharedBundleHolder.bundle, false);
                } else if (itemMap.get("functionCode").equals("SystemSet_Help_Disclaimer")) { // 免责声明（入口点）
                    // 反射调用。
                    try {
                        // 1.获取类。
                        Class c_KdsSimpleFragmentActivity = Class.forName("com.fennovik.android.phone.activity.KdsSimpleFragmentActivity");

                        // 2.反射获取方法

                        Method setCurFragment = c_KdsSimpleFragmentActivity.getMethod(
                                "createIntentBundle",
                                Class.class
                        );

                        // 3.反射调用方法。
                        Bundle bundle = (Bundle) setCurFragment.invoke(
                                null,
                                Class.forName("com.fennovik.android.phone.fragment.PrivacyPolicySherlockFragment")
                        );

                        // The bundle comes from calling
                        // KdsSimpleFragmentActivity.createIntentBundle statically, through
                        // reflection, with the privacy-policy fragment class. The "from" tag is
                        // added before the activity starts. If any of the reflective steps fails,
                        // the trace is printed and nothing opens.
                        bundle.putString("from", "systemSetting");
                        KActivityMgr.startActivity((ActivityHost) mActivity, c_KdsSimpleFragmentActivity, bundle, false);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Fallback for config-driven items. A URL that does not contain "http" is
                    // treated as relative and resolved under /kds519/: "help.html" becomes
                    // getFullUrl(..., "/kds519/help.html"). An item with no URL only gets the
                    // not-enabled toast.
                    String url = itemMap.get("webUrl");
                    String functionCode = itemMap.get("functionCode");
                    String webViewLoginFlag = itemMap.get("webViewLoginFlag");
                    if (!StringUtils.isEmpty(url)) {
                        if (!url.contains("http")) {
                            url = PageRefresher.getFullUrl(mActivity, "/kds519/" + url);
                        }
                        KActivityMgr.startH5Activity(mActivity, TouguShowH5Activity.class, functionCode, webViewLoginFlag, url);
                    } else
                        ToastUtil.show(mActivity, ResourceUtils.getString(R.string.abs__function_enable_toast));
                }
            }
        }
    }

    /**
     * Handles both language options. It closes the popup, applies the chosen locale through
     * languageUtils, and rebuilds the list so every title switches language at once.
     */
    public class LanguageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (v == txt_simplified) {
                // 简体中文
                AnalyticsHelper.onEvent(mActivity, "mode_wo_SystemSet_BaseSet_Language_Simplified_Chinese");
                mPopupWindow.dismiss();
                languageUtils.setLanguage(Locale.SIMPLIFIED_CHINESE);
                buildSettingList(ll_parent);
            } else if (v == txt_traditional) {
                // 繁体中文
                mPopupWindow.dismiss();
                AnalyticsHelper.onEvent(mActivity, "mode_wo_SystemSet_BaseSet_Language_Traditional_Chinese");
                languageUtils.setLanguage(Locale.TRADITIONAL_CHINESE);
                buildSettingList(ll_parent);
            }
        }

    }

    /**
     * Handles one theme row in the skin popup; a separate instance is built per theme, holding
     * that theme's key.
     */
    public class SkinClickListener implements View.OnClickListener {
        private String skinTypeKey;

        public SkinClickListener(String key) {
            this.skinTypeKey = key;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            skinChange(skinTypeKey);
        }
    }

    /**
     * An item with a non-empty webUrl is enabled whatever its code, because ItemClickListener can
     * always open it as an H5 page. Without a URL, only the listed function codes, which this
     * fragment handles itself, are enabled. For example, code "Foo" with webUrl "a.html" is kept,
     * while "Foo" with no URL is dropped from the list.
     */
    private boolean isItemEnabled(Map<String, String> itemMap) {
        if (!StringUtils.isEmpty(itemMap.get("webUrl"))) {
            // 根据webUrl的值，是否为空设置item enable状态
            return true;
        }
        String functionCode = itemMap.get("functionCode");
        if (functionCode.equals("SystemSet_Help_SoftUpgrade")//升级
                || functionCode.equals("SystemSet_Help_AboutUs")//关于我们
                || functionCode.equals("SystemSet_BaseSet_CleanCashe")//清除缓存
                || functionCode.equals("SystemSet_BaseSet_Push")//推送设置
                || functionCode.equals("SystemSet_BaseSet_Language")//语言版本
                || functionCode.equals("SystemSet_BaseSet_Skin")//皮肤
                || functionCode.equals("SystemSet_BaseSet_SwithSite")//切换主站
                || functionCode.equals("SystemSet_Help_OperateGuide")//快速操作指南
                || functionCode.equals("SystemSet_BaseSet_HQRefresh")//行情刷新频率
                || functionCode.equals("SystemSet_BaseSet_TradeOutTime")//交易账户超时设置
                || functionCode.equals("SystemSet_BaseSet_SetKLineMALine")//KLine均线设置
                || functionCode.equals("SystemSet_BaseSet_SwitchNightMode")//切换白天/夜晚
                || functionCode.equals("SystemSet_Help_Disclaimer")//免责声明
                || functionCode.equals("SystemSet_BaseSet_CollectStock")//收藏股票
                ) {
            return true;
        } else {
            return false;
        }

    }

    // 比较服务端正式版本号与客户端版本号，服务端版本号较大时提示更新，否则提示已是最新版本
    private void showReleaseUpgradeDialog() {
        // An empty server release version skips the comparison and goes straight to the
        // already-latest dialog with a close button. A newer version shows a two-button dialog
        // with upgradeMsg_release; its second button starts the release download.
        if (!StringUtils.isEmpty(AppConfig.upgradeVersion_release)) {
            Logger.debug("SystemSettingSherlockFragment", "APP服务端版本号：" + AppConfig.upgradeVersion_release + " 客户端版本号：" + AppConfig.getAppVersion(mActivity));
            // Versions are compared part by part as numbers, so "1.10.0" is newer than "1.9.0".
            // An equal or older server version shows the "already latest" dialog.
            if (KdsInitActivity.compareVersion(AppConfig.upgradeVersion_release, AppConfig.getAppVersion(mActivity)) > 0) {
                int dialogType = 106;
                String detailText1 = ResourceUtils.getString(R.string.kds_wo_systemsetting_do_it_later); // 稍后更新按钮
                DialogButtonListener listener1 = new DialogButtonListener() {
                    @Override
                    public void onClickButton(View v) {
                    }
                };
                String detailText2 = ResourceUtils.getString(R.string.kds_wo_systemsetting_update_now);
                DialogButtonListener listener2 = new DialogButtonListener() {
                    @Override
                    public void onClickButton(View v) {
                        startUpgradeDownload("release");
                    }
                };
                DialogHelper.create(mActivity, ResourceUtils.getString(R.string.kds_wo_systemsetting_version_update),
                        AppConfig.upgradeMsg_release, dialogType, detailText1, listener1, detailText2,
                        listener2).show();

            } else {
                // The already-latest dialog reached here passes no button texts, only a no-op
                // second listener.
                int dialogType = 110;
                String detailText1 = null;
                DialogButtonListener listener1 = null;
                String detailText2 = null;
                DialogButtonListener listener2 = new DialogButtonListener() {

                    @Override
                    public void onClickButton(View v) {
                    }
                };
                DialogHelper.create(mActivity, ResourceUtils.getString(R.string.kds_wo_systemsetting_version_update),
                        ResourceUtils.getString(R.string.kds_wo_currentVersionIsTheLatest), dialogType,
                        detailText1, listener1, detailText2, listener2).show();
            }
        } else {
            int dialogType = 110;
            String detailText1 = null;
            DialogButtonListener listener1 = null;
            String detailText2 = ResourceUtils.getString(R.string.kds_wo_close); // 关闭按钮
            DialogButtonListener listener2 = new DialogButtonListener() {

                @Override
                public void onClickButton(View v) {
                }
            };
            DialogHelper.create(mActivity, ResourceUtils.getString(R.string.kds_wo_systemsetting_version_update),
                    ResourceUtils.getString(R.string.kds_wo_currentVersionIsTheLatest), dialogType,
                    detailText1, listener1, detailText2, listener2).show();
        }
    }

    // 比较服务端测试版本号与客户端版本号；无测试版本号时按正式版本检查
    private void showBetaUpgradeDialog() {
        // When a beta version exists and is newer, the dialog uses the new-version title with
        // upgradeMsg_beta, and its second button downloads the beta. Otherwise the already-latest
        // dialog with a close button is shown.
        if (!StringUtils.isEmpty(AppConfig.upgradeVersion_beta)) {
            Logger.debug("SystemSettingSherlockFragment", "APP服务端版本号：" + AppConfig.upgradeVersion_beta + " 客户端版本号：" + AppConfig.getAppVersion(mActivity));
            // Same part-by-part comparison as the release check.
            if (KdsInitActivity.compareVersion(AppConfig.upgradeVersion_beta, AppConfig.getAppVersion(mActivity)) > 0) {
                int dialogType = 106;
                String detailText1 = ResourceUtils.getString(R.string.kds_wo_systemsetting_do_it_later); // 稍后更新按钮
                DialogButtonListener listener1 = new DialogButtonListener() {
                    @Override
                    public void onClickButton(View v) {
                    }
                };
                String detailText2 = ResourceUtils.getString(R.string.kds_wo_systemsetting_update_now);
                DialogButtonListener listener2 = new DialogButtonListener() {
                    @Override
                    public void onClickButton(View v) {
                        startUpgradeDownload("beta");
                    }
                };
                DialogHelper.create(mActivity, ResourceUtils.getString(R.string.kds_wo_systemsetting_new_version_update),
                        AppConfig.upgradeMsg_beta, dialogType, detailText1, listener1, detailText2,
                        listener2).show();
            } else {
                int dialogType = 110;
                String detailText1 = null;
                DialogButtonListener listener1 = null;
                String detailText2 = ResourceUtils.getString(R.string.kds_wo_close); // 关闭按钮
                DialogButtonListener listener2 = new DialogButtonListener() {

                    @Override
                    public void onClickButton(View v) {
                    }
                };
                DialogHelper.create(mActivity, ResourceUtils.getString(R.string.kds_wo_systemsetting_version_update),
                        ResourceUtils.getString(R.string.kds_wo_currentVersionIsTheLatest), dialogType,
                        detailText1, listener1, detailText2, listener2).show();
            }
        } else {
            showReleaseUpgradeDialog();
        }
    }

    // 下载更新
    private void startUpgradeDownload(String upgradeType) {
        // Starts DownloadService with the upgrade type, "release" or "beta", under the extra
        // KDS_UPGRADE_TYPE.
        Intent intent = new Intent(mActivity, DownloadService.class);
        intent.putExtra("KDS_UPGRADE_TYPE", upgradeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startService(intent);
    }

    @Override
    public void onSkinChanged(String skinType) {
        mActionBar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
        pull_refresh_scrollview.setBackgroundColor(ColorConfig.getColor("system_setting_contentBgColor",
                R.color.abs__background_white2));
		//right arrow img
		String arrowRightColor = ColorConfig.getString("Me_Center_LogoFillColor", null);
	    if (!TextUtils.isEmpty(arrowRightColor)) {
	    	Bitmap arrorBitmap = BitmapUtil.drawableToBitmap(ResourceUtils.getDrawable(R.drawable.abs__kds_icon_arrow_right));
	    	arrowRightBitmap = BitmapUtil.tintBitmap(arrorBitmap, Color.parseColor(arrowRightColor));
	    }
        buildSettingList(ll_parent);
    }

}
