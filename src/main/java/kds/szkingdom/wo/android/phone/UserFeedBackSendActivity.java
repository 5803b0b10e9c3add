/*
 * Collects feedback text, a phone number and an optional edt_qq_number value, checks them, and
 * sends them with device details through RequestSender. SendClickListener validates in order:
 * feedback present, phone present, then phone length. It stops at the first failure with a toast.
 * Only when all three checks pass is the request sent with FeedbackSendCallback. On success the
 * callback shows a non-cancellable dialog, picks its message by serverErrCode, and clears the
 * feedback text from the dialog's button. onSkinChanged recolours the views and reloads both
 * icons, once in onCreate and again on each skin change while registered.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.squareup.picasso.Picasso;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.RequestSender;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.ToastHelper;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.user.FeedbackRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.modeWO.android.phone.R;
import com.zentalix.image.ImageLoader;
import com.zentalix.skin.ColorConfig;

import kds.szkingdom.commons.android.theme.SkinManager;

public class UserFeedBackSendActivity extends BaseSherlockActivity implements ColorConfig.SkinChangeListener {

	/**
	 * Corner size taken from an integer resource and scaled to the screen width by AutoUtils when
	 * the activity is constructed.
	 */
	protected int mCorner = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(ResourceUtils.getInteger(R.integer.kds_dialog_layout_btn_corner));

	private Button btn_send;

	/** 用户意见 */
	private EditText edt_user_feedback;

	/** 联系方式 */
	private EditText edt_moblie_phone;

	/** QQ号 */
	private EditText edt_qq_number;

	private LinearLayout ll_feedback_bgColor;

	private ImageView svg_moblie_phone;

	private ImageView svg_qq_number;

	private RelativeLayout rl_qq_number;

	private RelativeLayout rl_moblie_phone;

	/**
	 * Asset URL prefix that loadThemeImage extends with the theme folder path.
	 */
	public static final String ASSET_DIR = "file:///android_asset/";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_user_feedback_send_layout);
		// Registered here and removed in onDestroy.
		ColorConfig.setOnSkinChangeListener(this);

		edt_user_feedback = (EditText) findViewById(R.id.edt_user_feedback);
		edt_moblie_phone = (EditText) findViewById(R.id.edt_moblie_phone);
		edt_qq_number = (EditText) findViewById(R.id.edt_qq_number);
		svg_moblie_phone = (ImageView) findViewById(R.id.svg_moblie_phone);
		svg_qq_number = (ImageView) findViewById(R.id.svg_qq_number);
		ll_feedback_bgColor = (LinearLayout) findViewById(R.id.ll_feedback_bgColor);
		rl_qq_number = (RelativeLayout) findViewById(R.id.rl_qq_number);
		rl_moblie_phone = (RelativeLayout) findViewById(R.id.rl_moblie_phone);

		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new SendClickListener());
		// Runs after every findViewById above, because it recolours and loads images into those
		// views.
		onSkinChanged(null);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Title, bar colour and back icon are reapplied on each resume, reading the colour from
		// SkinManager at that moment.
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setTitle(ResourceUtils.getString(R.string.kds_UeedBack_Title));
			// 更新主题颜色
			// des:设置标题栏颜色
			bar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
			bar.setLeftSvgIcon(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.abs__navigation_back));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ColorConfig.removeOnSkinChangeListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home item closes the activity, and the call still passes to the superclass
		// afterwards.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	public class SendClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Acts only when the clicked view is the send button.
			if (btn_send.equals(v)) {
				String user_feedback = edt_user_feedback.getText().toString();
				String moblie_phone = edt_moblie_phone.getText().toString();
				String qq_number = edt_qq_number.getText().toString();

				if (TextUtils.isEmpty(user_feedback)) {
					ToastHelper.showToast(UserFeedBackSendActivity.this, "请输入反馈意见");
				} else if (TextUtils.isEmpty(moblie_phone)) {
					ToastHelper.showToast(UserFeedBackSendActivity.this, "请输入手机号码");
				} else if (moblie_phone.length() < 11) {
					ToastHelper.showToast(UserFeedBackSendActivity.this, "手机号码位数错误");
				} else {
					// Model and OS version are read from android.os.Build when the send happens.
					String phone_type = Build.MODEL; // 型号
					String phone_sys_version = Build.VERSION.RELEASE; // 操作系统版本
					String acct_type = ResourceUtils.getString(R.string.config_apptype);
					String app_version = ResourceUtils.getString(R.string.kds_app_version);

					// edt_qq_number is sent as typed and may be empty. The platform is the fixed
					// string "android", and "feedbackadd" is passed along with the callback.
					RequestSender.send(AppConfig2.DEVICE_ID, user_feedback, phone_type, "android", phone_sys_version, acct_type,
							app_version, moblie_phone, qq_number, new FeedbackSendCallback(UserFeedBackSendActivity.this),
							"feedbackadd", true);
				}
			}
		}
	}

	@Override
	public void onSkinChanged(String newSkinName) {
		// Each call passes a colour key and a default colour. The three containers share one
		// background key, and the three inputs share the text and hint keys.
		ll_feedback_bgColor.setBackgroundColor(ColorConfig.getColor("kds_ll_feedback_bgColor", 0xFFF2F4F8));
		edt_user_feedback.setBackgroundColor(ColorConfig.getColor("kds_edt_user_feedback_BgColor", 0xFFFFFFFF));
		rl_moblie_phone.setBackgroundColor(ColorConfig.getColor("kds_edt_user_feedback_BgColor", 0xFFFFFFFF));
		rl_qq_number.setBackgroundColor(ColorConfig.getColor("kds_edt_user_feedback_BgColor", 0xFFFFFFFF));
		edt_user_feedback.setTextColor(ColorConfig.getColor("kds_edt_user_feedback_textColor", 0xFF333333));
		edt_moblie_phone.setTextColor(ColorConfig.getColor("kds_edt_user_feedback_textColor", 0xFF333333));
		edt_qq_number.setTextColor(ColorConfig.getColor("kds_edt_user_feedback_textColor", 0xFF333333));
		edt_user_feedback.setHintTextColor(ColorConfig.getColor("kds_edt_user_feedback_hintTextColor", 0xFFBAC0C5));
		edt_moblie_phone.setHintTextColor(ColorConfig.getColor("kds_edt_user_feedback_hintTextColor", 0xFFBAC0C5));
		edt_qq_number.setHintTextColor(ColorConfig.getColor("kds_edt_user_feedback_hintTextColor", 0xFFBAC0C5));

		loadThemeImage(this, svg_moblie_phone, "kds_feedback_phone",
				R.drawable.kds_feedback_phone_day);
		// Both icons pass the same default drawable.
		loadThemeImage(this, svg_qq_number, "kds_feedback_qq",
				R.drawable.kds_feedback_phone_day);

	}

	/**
	 * 说明：加载主题的图片资源
	 * @param context 上下文
	 * @param iv 显示图片的控件
	 * @param imgName 主题中的图片名
	 * @param defRes 无主题或加载失败时使用的资源
	 */
    public static void loadThemeImage(Context context, ImageView iv, String imgName, int defRes) {
        try {
            String themeName = ColorConfig.getThemeName();
            if (!TextUtils.isEmpty(themeName)) {
                StringBuffer sb = new StringBuffer();
                sb.append(ASSET_DIR).append("themeFolder").append("/").append(themeName)
                        .append("/drawable/").append(imgName).append(".png");
                String svgFile = sb.toString();
                Picasso.with(context).load(svgFile).into(iv);
            } else {
                ImageLoader.loadResource(context, iv, defRes);
            }
        } catch (Exception e) {
            // Any exception is logged by message only, and the view falls back to defRes rather
            // than staying empty.
            Logger2.error("loadImageBitmap", e.getMessage());
            ImageLoader.loadResource(context, iv, defRes);
        }
    }
    
	/**
	 * 用户反馈回调
	 */
	private class FeedbackSendCallback extends ProtocolCallback {

		public FeedbackSendCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onShowStatus(int dialogType, ProtocolStatus status) 
		{
			// The base class shows its status first. For any nonzero dialogType, auto refresh is
			// then turned off on this activity.
			super.onShowStatus(dialogType, status);
			if (dialogType != 0) {
				UserFeedBackSendActivity.this.setCanAutoRefresh(false);
			}
		}

		@Override
		protected void onSuccess(ProtocolStatus request, AProtocol response) {
			// Responses of any other type are ignored, and the user sees no dialog.
			if (response instanceof FeedbackRequest) {
				FeedbackRequest feedbackRequest = (FeedbackRequest) response;
				// Code 0 selects the success title and fixed message. Any other code shows the
				// fail title with the server's own serverMsg.
				if (feedbackRequest.serverErrCode == 0) {
					Dialog dialog = DialogHelper.create(UserFeedBackSendActivity.this,
							ResourceUtils.getString(R.string.kds_user_feed_back_dialog_title),
							ResourceUtils.getString(R.string.kds_wo_feed_back_context), 100, null,
							null, null, new DialogButtonListener() {

								@Override
								public void onClickButton(View v) {
									// Clears only the feedback text. Phone and edt_qq_number keep
									// their values for another send.
									edt_user_feedback.setText("");
								}
							});
					// Not cancellable, so the back key cannot dismiss it.
					dialog.setCancelable(false);
					dialog.show();
				} else {
					Dialog dialog = DialogHelper.create(UserFeedBackSendActivity.this,
							ResourceUtils.getString(R.string.kds_user_feed_back_dialog_fail_title), feedbackRequest.serverMsg,
							101, null, null, null, new DialogButtonListener() {

								@Override
								public void onClickButton(View v) {
									edt_user_feedback.setText("");
								}
							});
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		}
	}
}
