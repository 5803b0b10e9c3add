/*
 * Shows and edits the signed-in user's profile: nickname, phone number and avatar are fetched with
 * a "user_info_select" protocol request on each resume. Taps route to nickname editing, phone
 * binding, or a personal-info page reached through an account-login check. An avatar change runs
 * through a chain of activity results: a gallery pick or camera capture, then a system crop into a
 * fixed temp file, then a copy into app files and a multipart upload, after which the profile is
 * reloaded. The popup, fileDir, fileName and tempFileUri carry state between these steps, so the
 * crop result depends on startCrop having set tempFileUri earlier in the same instance.
 */
package kds.fennovik.wo.android.phone.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.request.ProtocolRequests;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.android.phone.utils.AsyncImageLoader;
import com.fennovik.android.phone.utils.MultipartUploader;
import com.fennovik.android.phone.widget.ToastHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.user.UserInfoUpdateProtocol;
import com.fennovik.common.protocol.user.UserInfoSelectProtocol;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger;
import com.fennovik.commons.util.file.FileUtils;
import com.fennovik.commons.util.DateUtil;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.CircleImageView;
import com.fennovik.modeWO.android.phone.R;
import com.zentalix.skin.ColorConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kds.szkingdom.commons.android.tougu.TouguUserInfo;

import org.json.JSONException;

public class TouGuUserInfoEditFragment extends BaseSherlockFragment implements View.OnClickListener, ColorConfig.SkinChangeListener {
    private LinearLayout ll_parent;
	private RelativeLayout rl_touxiang;
	private RelativeLayout rl_nick_name;
	private RelativeLayout rl_my_message;
	private RelativeLayout rl_bind_phone;
	private CircleImageView img_touxiang;
	private View parentView;
	private PopupWindow popupWindow;
	private TextView txt_choice;
	private TextView txt_take;
	private TextView txt_cancle;
	private AsyncImageLoader mAsyncImageLoader;
	private BroadcastReceiver mBroadcastReceiver;
	private File fileDir;
	private TextView txt_nick_name;
	private TextView txt_phone_num;
	private TextView mTv_touxiang;
	private View mV_woinfo_divider;
	private TextView mTv_nichen;
	private TextView mTv_woinfo_kaihu;
	/**
	 * Output location handed to the crop activity; handleCropResult reads the cropped image back
	 * from this path.
	 */
	private Uri tempFileUri;

	/**
	 * Request codes that onActivityResult tells apart; camera and gallery results both lead to a
	 * crop, which comes back as REQUESTCODE_CUTTING.
	 */
	private final static int REQUESTCODE_CAMERA = 0;
	private final static int REQUESTCODE_PHOTO = 1;
	private final static int REQUESTCODE_CUTTING = 2;
	/**
	 * Name of the camera output file inside fileDir; each capture tap replaces it with a
	 * date-based name, and onActivityResult rebuilds the same path from it when the camera returns
	 * no URI.
	 */
	private String fileName = "kds_user.jpg";

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_tg_userinfo_edit, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		ColorConfig.setOnSkinChangeListener(TouGuUserInfoEditFragment.this);
		// Kept as the anchor for showing the avatar-source popup at the bottom of the screen.
		parentView = view;
		
		ColorConfig.setOnSkinChangeListener(this);
		
		rl_touxiang = (RelativeLayout) view.findViewById(R.id.rl_touxiang);
		rl_nick_name = (RelativeLayout) view.findViewById(R.id.rl_nick_name);
		rl_my_message = (RelativeLayout) view.findViewById(R.id.rl_my_message);
		rl_bind_phone = (RelativeLayout) view.findViewById(R.id.rl_bind_phone);
		
		img_touxiang = (CircleImageView) view.findViewById(R.id.img_touxiang);
		mTv_touxiang = (TextView) view.findViewById(R.id.kds_woinfo_touxiang);
		mV_woinfo_divider = view.findViewById(R.id.kds_woinfo_divider);
		mTv_nichen = (TextView) view.findViewById(R.id.kds_woinfo_nichen);
		mTv_woinfo_kaihu = (TextView) view.findViewById(R.id.kds_woinfo_kaihu);
		
		rl_touxiang.setOnClickListener(this);
		rl_nick_name.setOnClickListener(this);
		rl_my_message.setOnClickListener(this);
		rl_bind_phone.setOnClickListener(this);
		
		this.txt_nick_name = (TextView) view.findViewById(R.id.txt_nick_name);
		this.txt_phone_num = (TextView) view.findViewById(R.id.txt_phone_num);
			
		// Builds the popup and wires its options to onClick, but does not display it; it appears
		// only when the avatar row is tapped.
		showPopupWindow();
		// Directory for camera captures and the crop temp file.
		fileDir = FileUtils.getDir(mActivity, "images_tg");
		mAsyncImageLoader = new AsyncImageLoader();
		// Applies the current skin colors to the views just looked up.
		onSkinChanged(null);
	}
	
	@SuppressLint("NewApi")
	private void showPopupWindow() {
		final View contentView = LayoutInflater.from(mActivity).inflate(R.layout.kds_tg_userinfo_edit_popup_window, null);
		txt_choice = (TextView)contentView.findViewById(R.id.txt_choice_from_photo);
		txt_take = (TextView)contentView.findViewById(R.id.txt_take_a_photo);
		txt_cancle = (TextView)contentView.findViewById(R.id.txt_cancle);
		ll_parent = (LinearLayout) contentView.findViewById(R.id.ll_parent);
		txt_choice.setOnClickListener(this);
		txt_take.setOnClickListener(this);
		txt_cancle.setOnClickListener(this);
		ll_parent.setOnClickListener(this);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(ResourceUtils.getString(R.string.kds_wo_userinfo));
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume lets a nickname changed in TouGuModifyNickNameActivity, or an
		// avatar just uploaded, appear on return.
		loadUserInfo();
	}
	
	/**
	 * Dispatches by view id for both the fragment's rows and the popup's options, since both
	 * register this fragment as their listener.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if(R.id.rl_touxiang == v.getId()) {
			popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		} else if(R.id.rl_nick_name == v.getId()) {
			KActivityMgr.startActivity((ActivityHost) mActivity, TouGuModifyNickNameActivity.class, null, false);
		} else if(R.id.rl_my_message == v.getId()) {
			// Result 1 means the account is already logged in; the next page then depends on the
			// is_person_info_h5 flag, posted as message 2 for the H5 page or 1 for
			// TouGuUserInfoFragment and handled by handler.
			AccountLoginHelper accountLoginHelper = new AccountLoginHelper(mActivity, true);
			accountLoginHelper.setOnLoginAccountListener(new AccountLoginHelper.LoginAccountListener() {
				@Override
				public void onLoginAccount(int result, String desc) {
					if (result == 1) {
						if(ResourceUtils.getBoolean(R.bool.is_person_info_h5)){
							Message msg = Message.obtain();
							msg.what = 2;
							handler.sendMessage(msg);
						}else{
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}else{
						// Any receiver left from an earlier tap is unregistered before the new one
						// is made, so at most one listens for the login page's broadcast.
						if (mBroadcastReceiver != null) {
							mActivity.unregisterReceiver(mBroadcastReceiver);
						}
						mBroadcastReceiver = new BroadcastReceiver() {
							@Override
							public void onReceive(Context context, Intent intent) {
								if (intent.getAction().equals("action.broadcast.KDS_TG_UserInfoCenter")) {
									if(ResourceUtils.getBoolean(R.bool.is_person_info_h5)){
										Message msg = Message.obtain();
										msg.what = 2;
										handler.sendMessage(msg);
									}else{
										Message msg = Message.obtain();
										msg.what = 1;
										handler.sendMessage(msg);
									}
								}
							}
						};
						IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction("action.broadcast.KDS_TG_UserInfoCenter");
						// Unregistered in onDestroy, or when a later tap replaces it.
						mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
						
						// Opens the login page by class name; fromAct carries the same tag that
						// the receiver above matches in its broadcast action.
						Bundle args = new Bundle();
						args.putString("url", "ptjy/login/ptjy_login.html");
						args.putInt("hasRefresh", 4);
						args.putString("fromAct", "KDS_TG_UserInfoCenter");
						KActivityMgr.startActivity((ActivityHost)mActivity, "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeActivity",
								args, false);
					}
				}
				});
		} else if(R.id.rl_bind_phone == v.getId()) {
			switchFragmentForStack("kds.szkingdom.modeinit.android.activity.login.KdsUserLoginAndRegFragment");
		} else if(R.id.txt_choice_from_photo == v.getId()) {
			// Gallery pick; the chosen image comes back as the URI in the result intent.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("image/*");
			startActivityForResult(intent, REQUESTCODE_PHOTO);
			popupWindow.dismiss();
		} else if(R.id.txt_take_a_photo == v.getId()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A new date-based name per capture keeps earlier shots, and the camera writes to this
			// file through EXTRA_OUTPUT.
			fileName = DateUtil.format(new Date()) + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileDir, fileName)));
			startActivityForResult(intent, REQUESTCODE_CAMERA);
			popupWindow.dismiss();
		} else if(R.id.txt_cancle == v.getId()){
			popupWindow.dismiss();
		} else if(R.id.ll_parent == v.getId()) {
			popupWindow.dismiss();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ColorConfig.removeOnSkinChangeListener(this);
		if (mBroadcastReceiver != null){
			mActivity.unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver =null;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("TouGuUserInfoEditFragment", "get result and resultCode = " + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_PHOTO:  //直接从相册获取   
				startCrop(data.getData());
				break;
			case REQUESTCODE_CAMERA:    //调用照相机   
				// A camera given EXTRA_OUTPUT may return no intent or no URI, so the fallback
				// crops the file written to fileDir under fileName.
				if (data != null && data.getData() != null) {
					startCrop(data.getData());
					Logger.debug("TouGuUserInfoEditFragment", "get photo uri from intent");
				} else {
					startCrop(Uri.fromFile(new File(fileDir, fileName)));
					Logger.debug("TouGuUserInfoEditFragment", "get photo uri from file");
				}
				break;
			case REQUESTCODE_CUTTING:  //取得裁剪后的图片  
				handleCropResult(data);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Asks the system crop activity for a 1:1 square scaled to 150x150, written to
	 * kds_tg_user_temp.jpg rather than returned inline, since return-data is false. Deleting any
	 * old file first keeps a leftover from an earlier crop from passing handleCropResult's exists
	 * and length checks.
	 */
	private void startCrop(Uri uri) {
		File cropFile = new File(fileDir, "kds_tg_user_temp.jpg");
		if (cropFile.exists()) {
			cropFile.delete();
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);    
		intent.putExtra("aspectY", 1);    
		intent.putExtra("outputX", 150);    
		intent.putExtra("outputY", 150);   
		intent.putExtra("return-data", false);  
		tempFileUri = Uri.fromFile(cropFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);//输出存取为file也可以返回到data，判断是由data还是file的根据  
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}
	
	/**
	 * Reads the cropped file back from tempFileUri, shows it at once as the avatar, then saves and
	 * uploads it. A missing or empty file is skipped without notice, and the stream is closed in
	 * finally whether or not decoding succeeds.
	 */
	private void handleCropResult(Intent data) {
		if (data != null) {
			FileInputStream fis = null;
			try {
				File file = new File(tempFileUri.getPath());
				if (file.exists() && file.isFile() && file.length() > 0) {
					fis = new FileInputStream(file);
					Drawable drawable = Drawable.createFromStream(fis, "src");
					img_touxiang.setImageDrawable(drawable);
					saveAvatarLocally(file);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Copies the crop into a fixed-name file in the app's files dir and uploads that copy, leaving
	 * the temp file in fileDir free for the next crop.
	 */
	private void saveAvatarLocally(File file) {
		File dstFile = new File(mActivity.getFilesDir(), "kds_tg_user.jpg");
		FileUtils.copyFile(file, dstFile, true);
		uploadAvatar(dstFile);
	}
	
	/**
	 * Posts the user_id cookie as userId and the file as the "avatar" part to tgAvatarIpAndPort
	 * plus the upload path. In a debug build an empty base URL only shows a configuration toast
	 * and nothing is sent. On a response status of 0 the progress dialog is not hidden here: the
	 * profile is reloaded on the UI thread and UserInfoCallback hides the dialog in onShowStatus.
	 * Any other status, a JSON error, or onFailure hides it immediately.
	 */
	private void uploadAvatar(File file) {
		Map<String, String> params = new HashMap<String, String>();
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mActivity);
		String userId = mCookieStore.getValue("user_id");
		params.put("userId", userId);
		Map<String, File> filesForUpload = new HashMap<String, File>();
		filesForUpload.put("avatar", file);
		
		String urlTg = AppConfig.getConfigValue("tgAvatarIpAndPort");
		if (Logger.isDebug() && StringUtils.isEmpty(urlTg)) {
			Toast.makeText(mActivity, "请进入【参数配置管理】配置IP和端口参数!", Toast.LENGTH_LONG).show();
		} else {
			showNetReqDialog(getActivity());
			MultipartUploader.getInstance().upload(urlTg + "/api/system/user/avatar/upload/", params, filesForUpload, new MultipartUploader.UploadListener() {
				
				@Override
				public void onSuccess(String result) {
					try {
						Logger.debug("TouGuUserInfoEditFragment", "uploadFile and result = " + result);
						int status = NBSJSONObjectInstrumentation.init(result).optInt("status");
						if (status == 0) {
							getSherlockActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loadUserInfo();
								}
							});
						} else {
							hideNetReqDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						hideNetReqDialog();
					}
				}
				
				@Override
				public void onFailure() {
					Logger.debug("TouGuUserInfoEditFragment", "uploadFile failure ");
					ToastHelper.showToast(mActivity, ResourceUtils.getString(R.string.kds_wo_head_portrait_upload_error));
					hideNetReqDialog();
				}
			});
		}
		
	}
	
	/**
	 * Parses the stored user_id cookie into an int with MarketIdParser and sends it as a
	 * user_info_select request; the reply goes to UserInfoCallback.
	 */
	private void loadUserInfo() {
		int userId = MarketIdParser.parseMarketId(new PersistentCookieStore(AppContextHolder.get()).getValue("user_id"));
		ProtocolRequests.sendProtocolRequest(userId, new UserInfoCallback(mActivity), "user_info_select");
	}
	
	/**
	 * Handles both profile query replies and profile update replies, telling them apart by
	 * protocol type.
	 */
	private class UserInfoCallback extends ProtocolCallback {
		
		public UserInfoCallback(Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol result) {
			super.onSuccess(status, result);
			if (result instanceof UserInfoSelectProtocol) {
				UserInfoSelectProtocol resp = (UserInfoSelectProtocol) result;
				// Only a reply whose status and return code are both 0 refreshes the cached
				// TouguUserInfo and the views; any other reply leaves them unchanged.
				if (resp.resp_status == 0 && resp.resp_returnCode==0) {
					TouguUserInfo.setLevel(resp.resp_level);
					TouguUserInfo.setFundId(resp.resp_fundId);
					TouguUserInfo.setUserId(resp.resp_userId);
					TouguUserInfo.setMobildId(resp.resp_mobileId);
					TouguUserInfo.setAvaRar(resp.resp_avatar);
					
					txt_phone_num.setText(resp.resp_mobileId);
					// The cached name is cleared first, so a missing, blank or literal "null" name
					// does not leave an older name cached, and the row shows the 未设置 placeholder
					// instead.
					TouguUserInfo.setName("");
					if (!("null".equals(resp.resp_name)) && !StringUtils.isEmpty(resp.resp_name) && !StringUtils.isEmpty(resp.resp_name.trim())) {
						TouguUserInfo.setName(resp.resp_name);
						txt_nick_name.setText(resp.resp_name);
					} else {
						txt_nick_name.setText("未设置");
					}
					loadAvatar(resp.resp_avatar);
				} 
			} else if (result instanceof UserInfoUpdateProtocol ) {
				UserInfoUpdateProtocol resultProtocol = (UserInfoUpdateProtocol)result;
				// A failed update shows the server's message; a successful one goes back through
				// backHomeCallBack.
				if(resultProtocol.resp_status != 0 ){
					ToastUtil.show(mActivity, resultProtocol.resp_message);
				}else{
					backHomeCallBack();
				}
			}
		}
		
		@Override
		protected void onShowStatus(int statusCode, ProtocolStatus status) {
			super.onShowStatus(statusCode, status);
			hideNetReqDialog();
		}
		
	}
	
	/**
	 * Falls back to the kds_tg_user drawable both when the URL is empty and when the loader yields
	 * no drawable, so the avatar is reset instead of keeping an old image.
	 */
	private void loadAvatar(String url) {
		if (StringUtils.isEmpty(url)) {
			img_touxiang.setImageResource(R.drawable.kds_tg_user);
		} else {
			mAsyncImageLoader.loadImage(url, new AsyncImageLoader.ImageLoadCallback() {
				
				@Override
				public void onImageLoaded(Drawable avatarDrawable, String imageUrl) {
					if (avatarDrawable != null) {
						img_touxiang.setImageDrawable(avatarDrawable);
					} else {
						img_touxiang.setImageResource(R.drawable.kds_tg_user);
					}
				}
			});
		}
	}
	
	/**
	 * Receives the message codes sent by the login flow in onClick: 1 pushes TouGuUserInfoFragment
	 * onto the fragment stack, 2 opens the H5 personal-info page in a separate activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1){
				switchFragmentForStack(new TouGuUserInfoFragment());
			}else if(msg.what==2){
				Bundle args = new Bundle();
				args.putString("url", "ptjy/grxx/grxx.html");
				args.putInt("hasRefresh", 4);
				KActivityMgr.startActivity((ActivityHost)mActivity, "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeForOpenAccountInfoActivity",
						args, false);
			}
		};
	};

	@Override
	public void onSkinChanged(String skinName) {
		mTv_touxiang.setTextColor(ColorConfig.getColor("woinfo_tv_touxiangTextColor", -12632257));
		mTv_nichen.setTextColor(ColorConfig.getColor("woinfo_tv_touxiangTextColor", -12632257));
		mTv_woinfo_kaihu.setTextColor(ColorConfig.getColor("woinfo_tv_touxiangTextColor", -12632257));
		mV_woinfo_divider.setBackgroundColor(ColorConfig.getColor("woinfo_tv_diviederBgColor", -1183499));
		rl_touxiang.setBackgroundColor(ColorConfig.getColor("woinfo_rl_listItemsBgColor", -1));
		rl_nick_name.setBackgroundColor(ColorConfig.getColor("woinfo_rl_listItemsBgColor", -1));
		rl_my_message.setBackgroundColor(ColorConfig.getColor("woinfo_rl_listItemsBgColor", -1));
		setWindowBackgroundColor(ColorConfig.getColor("contentBackgroundColor", -1));
	};
}
