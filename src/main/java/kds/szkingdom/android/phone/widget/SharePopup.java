/*
 * Shows a bottom-anchored popup of share targets and, when one is tapped, captures the current
 * screen and hands it to the share helper for that target. The constructor creates the share
 * helpers first, inflates and measures the layout so its height is known, and routes every target
 * row and the close control to onClick. showAtLocation positions the popup using that stored
 * height. onClick dispatches on the tapped view's id and then dismisses the popup, and the
 * helper-based targets report back through one shared listener.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.kdslibs.share.InitWeixinQQWeiboShare;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.image.DimmingPopupWindow;
import com.fennovik.android.phone.image.ShareManager;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.file.FileUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.utils.ScreenshotUtils;

import java.io.File;

public class SharePopup implements View.OnClickListener {
    private PopupWindow popupWindow;
    private Activity mActivity;
    private ShareManager share;
    /**
     * Natural height of the inflated layout, set once in the constructor; showAtLocation subtracts
     * it from the visible frame's bottom so the popup rests on that edge.
     */
    private int mPopViewHeight;

    public SharePopup(Activity mActivity) {
        this.mActivity = mActivity;

        // Must run before any click can arrive, since the ll_share_qq, ll_share_qzone and
        // ll_share_sinaweibo branches call these helpers.
        initShareSdks();
        View contentView = LayoutInflater.from(this.mActivity).inflate(R.layout.kds_share_pop_layout, null);
        // UNSPECIFIED on both axes yields the content's unconstrained height before the popup is
        // ever shown.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mPopViewHeight = contentView.getMeasuredHeight();

        // A resource flag chooses the dimming subclass or a plain PopupWindow; both span the full
        // width and wrap their content's height.
        if (ResourceUtils.getBoolean(R.bool.kconfigs_popupWindow_isShowDimBgAnimaton)) {
            popupWindow = new DimmingPopupWindow(this.mActivity, contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A transparent background lets the window draw no frame of its own; on older platform
        // versions a PopupWindow without a background also ignores outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        contentView.findViewById(R.id.ll_share_wx).setOnClickListener(this);
        contentView.findViewById(R.id.ll_share_pyq).setOnClickListener(this);
        contentView.findViewById(R.id.ll_share_qq).setOnClickListener(this);
        contentView.findViewById(R.id.ll_share_qzone).setOnClickListener(this);
        contentView.findViewById(R.id.ll_share_sinaweibo).setOnClickListener(this);

        SVGView clodSvg = (SVGView) contentView.findViewById(R.id.svg_share_close);
        clodSvg.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.kds_hq_btn_fenshi_land_closed), null);
        // the close icon's parent acts as the close button
        ((View) clodSvg.getParent()).setOnClickListener(this);

        share = new ShareManager(mActivity);
    }

    @SuppressLint("NewApi")
    @TargetApi(3)
    public void showAtLocation(View parent) {
        Rect r = new Rect();
        // The visible frame leaves out areas such as a shown soft keyboard, so with r.bottom =
        // 1800 and a height of 400 the popup's top lands at y = 1400.
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        popupWindow.showAtLocation(parent, Gravity.TOP, 0, r.bottom - mPopViewHeight);
        // These settings are applied after showing, so update() is needed for the open window to
        // take them on.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        // Most targets write the capture to the same screenTemp.png in the image storage dir, so
        // each share overwrites the last file; ll_share_wx passes the in-memory capture instead.
        if (v.getId() == R.id.ll_share_pyq) {
            File targetF = new File(FileUtils.getStorageDir(mActivity, "image"), "screenTemp.png");
            ScreenshotUtils.saveScreenshot(mActivity, targetF);
            share.shareToWeixin(1, targetF.getAbsolutePath());

        } else if (v.getId() == R.id.ll_share_wx) {
            share.shareToWeixin(0, ScreenshotUtils.takeScreenshot(mActivity));
        } else if (v.getId() == R.id.ll_share_qq) {
            File targetF = new File(FileUtils.getStorageDir(mActivity, "image"), "screenTemp.png");
            ScreenshotUtils.saveScreenshot(mActivity, targetF);
            qqShare.shareImage("qq", 0, null, targetF.getAbsolutePath(), qqShareListener);
        } else if (v.getId() == R.id.ll_share_qzone) {
            File targetF = new File(FileUtils.getStorageDir(mActivity, "image"), "screenTemp.png");
            ScreenshotUtils.saveScreenshot(mActivity, targetF);
            qqShare.shareText("qq", 1, "", targetF.getAbsolutePath(), qqShareListener);
        } else if (v.getId() == R.id.ll_share_sinaweibo) {
            File targetF = new File(FileUtils.getStorageDir(mActivity, "image"), "screenTemp.png");
            ScreenshotUtils.saveScreenshot(mActivity, targetF);
            // ARGB_4444 uses two bytes per pixel instead of four: a 1080x1920 capture drops from
            // about 8.3 MB to about 4.1 MB.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_4444; // 默认是Bitmap.Config.ARGB_8888
            Bitmap abc = BitmapFactory.decodeFile(targetF.getAbsolutePath(), options);
            sinaweiboShare.shareImageAndUrl("weibo", 1, "sfds", "hhhhh", "", abc,
                    ResourceUtils.getString(R.string.app_name), "", qqShareListener);
        }
        // Runs for every id; the close control's parent matches no branch, so it only dismisses.
        popupWindow.dismiss();
    }

    /**
     * onCancel does nothing, while onError and onComplete show a long toast on mActivity, with the
     * SDK's error message or a fixed success text.
     */
    private IUiListener qqShareListener = new IUiListener() {

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError arg0) {
            Toast.makeText(mActivity, arg0.errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete(Object arg0) {
            Toast.makeText(mActivity, "分享成功", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Both helpers are created by initShareSdks with the "qq" and "weibo" keys and stay null until
     * it runs.
     */
    private InitWeixinQQWeiboShare qqShare;
    private InitWeixinQQWeiboShare sinaweiboShare;
    private String title;
    private String url;
    private String description;

    /** Title, link and summary of what is shared (a news article). */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Called first in the constructor, so each helper is built once per popup.
     */
    private void initShareSdks() {
        qqShare = new InitWeixinQQWeiboShare(mActivity, "qq");
        sinaweiboShare = new InitWeixinQQWeiboShare(mActivity, "weibo");
    }
}
