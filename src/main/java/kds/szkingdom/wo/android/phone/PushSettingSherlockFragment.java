/*
 * Shows two switches, push notifications and night do-not-disturb, backed by boolean prefs in the
 * AppConfig.yuJingName store. On view creation it reads the stored values, sets the switches, then
 * attaches listeners that write each change back; the push switch also stops or resumes JPush. A
 * first-run flag makes the first view show both switches on and is cleared right away, so later
 * views show the stored choices.
 */
package kds.szkingdom.wo.android.phone;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.framework.view.KdsSlipButton;
import com.fennovik.modeWO.android.phone.R;

public class PushSettingSherlockFragment extends BaseSherlockFragment {
    private boolean isFirstPushSetting;//是否是第一次运行该程序
    private boolean isUserPush;//是否点击推送开关
    private boolean isUserNoDisturb;//是否点击夜间免打扰开关
    Context context;
    private KdsSlipButton ksb_push_switch;
    private KdsSlipButton ksb_good_night_switch;

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        mActionBar.resetTitleToDefault();
        mActionBar.setTitle(ResourceUtils.getString(R.string.kds_wo_systemsetting_push_setting));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kds_push_setting_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // All three prefs default to true, so with nothing stored yet both switches read as on.
        isFirstPushSetting = SharedPrefs.getBoolean(AppConfig.yuJingName, "is_first_push_setting", true);
        isUserPush = SharedPrefs.getBoolean(AppConfig.yuJingName, "is_user_push", true);
        isUserNoDisturb = SharedPrefs.getBoolean(AppConfig.yuJingName, "isUserNoDisturb", true);

        //根据资源文件，给KdsSlipButton设置背景颜色，统一页面风格
        int[] bgColors = new int[]{ResourceUtils.getColor(R.color.slip_button_blue), ResourceUtils.getColor(R.color.slip_button_gray)};
        ksb_push_switch = (KdsSlipButton) view.findViewById(R.id.ksb_push_switch);
        ksb_push_switch.setOnOffBackground(bgColors);
        ksb_good_night_switch = (KdsSlipButton) view.findViewById(R.id.ksb_good_night_switch);
        ksb_good_night_switch.setOnOffBackground(bgColors);

        // On first run both switches are forced on regardless of stored values, and the flag is
        // written false so this branch runs once per pref store.
        if (isFirstPushSetting) {
            ksb_push_switch.setChecked(true);
            ksb_good_night_switch.setChecked(true);
            SharedPrefs.putBoolean(AppConfig.yuJingName, "is_first_push_setting", false);
        } else {
            ksb_push_switch.setChecked(isUserPush);
            ksb_good_night_switch.setChecked(isUserNoDisturb);
        }

        // Listeners are attached only after the initial setChecked calls above, so restoring the
        // saved state cannot reach them, show a toast, write prefs or touch JPush.
        ksb_push_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Toast.makeText(mActivity, isChecked ? "推送开关-开启" : "推送开关-关闭", Toast.LENGTH_LONG).show();
                // Writing the pref and calling JPush together keeps the stored choice and the push
                // service in step; the application context is passed so JPush holds no reference
                // to this activity.
                if (isChecked) {
                    SharedPrefs.putBoolean(AppConfig.yuJingName, "is_user_push", true);
                    JPushInterface.resumePush(mActivity.getApplicationContext());
                } else if (!isChecked) {
                    SharedPrefs.putBoolean(AppConfig.yuJingName, "is_user_push", false);
                    JPushInterface.stopPush(mActivity.getApplicationContext());
                }
            }
        });

        // The night switch only stores its pref; nothing in this code calls JPush for it.
        ksb_good_night_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the push toast, this text ends with the boolean itself, so it reads e.g.
                // the on label followed by true.
                Toast.makeText(mActivity, isChecked ? "夜间免打扰-开启" + isChecked : "夜间免打扰-关闭" + isChecked, Toast.LENGTH_LONG).show();
                if (isChecked) {
                    SharedPrefs.putBoolean(AppConfig.yuJingName, "isUserNoDisturb", true);
                } else {
                    SharedPrefs.putBoolean(AppConfig.yuJingName, "isUserNoDisturb", false);
                }
            }
        });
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

}
