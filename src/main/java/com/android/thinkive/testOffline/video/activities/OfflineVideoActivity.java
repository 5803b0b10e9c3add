/*
 * Records a front-camera video with MediaRecorder, keeps it within a minimum and maximum length
 * taken from intent extras, and uploads it Base64-encoded. Gaining window focus opens the camera
 * through openCamer, which picks a preview size, starts the preview and unlocks the camera for the
 * recorder. startRecording then configures the recorder with that camera and size and schedules a
 * one-second tick that drives the time label and progress bar and stops at the maximum. Pausing or
 * losing focus stops recording and releases both camera and recorder. Static fields such as
 * sActivity, time_str and start_time are shared with other classes.
 */
package com.android.thinkive.testOffline.video.activities;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jalvirex.testOffline.video.controller.OfflineVideoController;
import com.android.jalvirex.testOffline.video.requests.UploadVideoRequest;
import com.example.zxjt108.request.RequestManager;
import com.example.zxjt108.video.R;
import com.jalvirex.adf.activitys.v4.BasicActivity;
import com.jalvirex.adf.core.ParamMap;
import com.jalvirex.adf.ui.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 视频录制
 */
public class OfflineVideoActivity extends BasicActivity implements
		SurfaceHolder.Callback {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at that instance, so a
	 * newer instance is not cleared by an older one's destroy.
	 */
	private static OfflineVideoActivity sActivity;
	public static OfflineVideoActivity getInstance() {
		return sActivity != null ? sActivity : null;
	}
	/**
	 * Output path chosen by the last initConfig, and the file that uploadVideo reads.
	 */
	private static String FILE_VIDEO_NAME="";
	/**
	 * Video size for setVideoSize. openCamer and surfaceChanged both write it, and whichever ran
	 * last wins.
	 */
	int mWidth;  
	int mHeight; 

	private TextView mTextView;
	private ImageView mImageView;
	private Button mStart, mDelete, mUpload,mCancel;
	private MediaRecorder mMediarecorder;
	private File fileVideo;
	private Timer mTimer;
	private RecordTimerTask mRecordTimerTask; 
	private TextView mRecordTime;
	/**
	 * Elapsed seconds. Reset by startRecording, incremented once per tick and kept across
	 * instance-state saves.
	 */
	public int mTimeCount = 0;// 时间计数

	private SurfaceHolder mSurfaceHolder;// 显示视频预览holder
	private Camera mCamera;// 照相机
	private RelativeLayout mRelativeLayout;
	private SurfaceView mSurfaceview;

	private ProgressBar progressBar;
	/**
	 * Both limits are in seconds and are compared directly with mTimeCount.
	 */
	public int recordMinTime;
	public int recordMaxTime;
	public static String time_str;// 录制总时间
	public static String jsessionid;// session值
	public static String user_name;// 用户名
	public static String idno;
	public static String start_time;// 开始录制时间
	public int playVideoFlag;// 表示视频预览状态的标志
	public String videoFlag = "1";
	public String mCancelFlag = "1";
	private boolean ifFirstRecord ;
	/**
	 * Limits openCamer's retry-on-failure to a single nested call.
	 */
	private boolean mCameraRetrying;
	private String notice_text;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("OfflineVideo","onCreate.....entended");
		sActivity = this;
		setContentView(R.layout.activity_apply_offline_video);
		RequestManager.init(this);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);// 将该界面的像素格式(PixelFormat)设置为半透明
		//获取录制时间等
		recordMaxTime = Integer.valueOf(getIntent().getStringExtra("longestTime"));
		recordMinTime = Integer.valueOf(getIntent().getStringExtra("shortestTime"));
		jsessionid = getIntent().getStringExtra("jsessionid");
		user_name = getIntent().getStringExtra("user_name");
		notice_text = getIntent().getStringExtra("text");
		idno = getIntent().getStringExtra("idno");
		//初始化控件
		findViews();
		mTextView.getBackground().setAlpha(100);
		//设置监听
		setListeners();
		if (savedInstanceState != null) {
			mTimeCount = savedInstanceState.getInt("mTimeCount");
			progressBar.setProgress(mTimeCount);
		}
	}

	public void findViews() {
		mRelativeLayout = (RelativeLayout) findViewById(R.id.linear_stop);
		mStart = (Button) findViewById(R.id.btn_video);
		mDelete = (Button) findViewById(R.id.btn_delete);
		mUpload = (Button) findViewById(R.id.btn_upload);
		mCancel = (Button) findViewById(R.id.btn_video_cancel);
		mSurfaceview = (SurfaceView) findViewById(R.id.surfaceview);
		mRecordTime = (TextView) findViewById(R.id.tv_record_time);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mTextView = (TextView)findViewById(R.id.notice_text);
		mTextView.setText(notice_text);
		mTextView.getBackground().setAlpha(100);//0~255透明度值 
		mImageView =(ImageView) findViewById(R.id.notice_img);
		// 显示
		mSurfaceHolder = mSurfaceview.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.setKeepScreenOn(true);  
		//进度条
		progressBar.setMax(recordMaxTime);
		progressBar.setProgress(0);
	}


	/**
	 * 为各按钮注册监听
	 */
	public void setListeners() {
		OfflineVideoController controller = new OfflineVideoController();
		// All four buttons share one controller instance and the same id.
		registerListener(7974913, mStart, controller);
		registerListener(7974913, mDelete, controller);
		registerListener(7974913, mUpload, controller);
		registerListener(7974913, mCancel, controller);
	}

	/**
	 * 开始录制视频时设置视频录制的各项参数
	 */
	@SuppressLint("NewApi")
	private void initConfig() {
		// MediaRecorder requires this order: camera and sources before setOutputFormat, then
		// encoders and sizes after it, all before prepare. The camera must already be unlocked by
		// openCamer.
		mMediarecorder = new MediaRecorder();// 创建mediarecorder对象
		mMediarecorder.setCamera(mCamera);
		mMediarecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
		
		mMediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mMediarecorder.setAudioEncodingBitRate(48000);
	    mMediarecorder.setAudioSamplingRate(44100);
		mMediarecorder.setOrientationHint(270);

        mMediarecorder.setVideoSize(mWidth,mHeight);  
        Log.e("OfflineVideo","use..mWidth:."+mWidth+"mHeight:"+mHeight);
		mMediarecorder.setVideoFrameRate(30);
		//存储视频
		if (Environment.getExternalStorageState().equals(  
                        Environment.MEDIA_MOUNTED))// 判断外存是否可用  
		{  
			FILE_VIDEO_NAME = Environment
					.getExternalStorageDirectory() + "/openAccount.mp4";
            	mMediarecorder.setOutputFile(FILE_VIDEO_NAME);  
           
             
        }
        else   
        {  
        	FILE_VIDEO_NAME = "../storage/sdcard0/openAccount.mp4";
        	File mDataFile= new File(FILE_VIDEO_NAME);
        	try {	
        		mMediarecorder.setOutputFile(FILE_VIDEO_NAME);
			} catch (Exception e) {
			}  
        	//如果上面的路径不行转换为sdcard1
        	if (!mDataFile.exists()) {
        		FILE_VIDEO_NAME = "../storage/sdcard1/openAccount.mp4";
        		try {
        			mMediarecorder.setOutputFile(FILE_VIDEO_NAME);
				} catch (Exception e) {
					Toast.makeText(this, "你的SdCard被锁死，无法拍照，请检查", Toast.LENGTH_SHORT).show();
				}  
			}
              
        }  

	}
	
	/**
	 * 开始录制 
	 */
	
	public void startRecording() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Public static so other classes can read the recording start time in this pattern.
		start_time = sDateFormat.format(new Date(System.currentTimeMillis())); 
		// 设置录制按钮不可点击
		mStart.setEnabled(false);
		videoFlag = "2";
		mTimeCount = 0;// 计时归零
		mRecordTime.setText("00:00");
		// 界面改变
		mSurfaceview.setVisibility(View.VISIBLE);
		mStart.setVisibility(View.GONE);
		mCancel.setVisibility(View.VISIBLE); 
		mImageView.setVisibility(View.GONE);
		mTextView.setVisibility(View.VISIBLE);
		mCancelFlag = "2";
		playVideoFlag = 0;
		try {
			// If prepare or start throws, recorder and camera are released, the preview is
			// reopened and no timer is scheduled.
			initConfig();
			mMediarecorder.prepare();
			mMediarecorder.start();
			// 开始计时
			mTimer = new Timer(true);
			mRecordTimerTask = new RecordTimerTask();
			if (mTimer != null) {
				mTimer.schedule(mRecordTimerTask, 1000L, 1000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
			releaseResource();
			mStart.setVisibility(View.VISIBLE);
			mStart.setEnabled(true);
			mCancel.setVisibility(View.GONE);
			mCancelFlag = "1";
			videoFlag = "1";
			openCamer();
		}
	}
	/**
	 * 停止录制
	 */
	public void stopRecording() {
		// Below the minimum nothing is stopped and recording goes on. Example: with recordMinTime
		// 5 and mTimeCount 3, only the toast appears.
		if (mTimeCount < recordMinTime) {
			Toast.makeText(this, "录制时间不得少于" + recordMinTime + "秒",Toast.LENGTH_SHORT).show();
		} else {
			// 释放资源
			releaseResource();
			if (mTimer != null) {
				mTimer.cancel();
			}
			mRelativeLayout.setVisibility(View.VISIBLE);
			mStart.setVisibility(View.VISIBLE);
			mCancel.setVisibility(View.GONE);
			mImageView.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);
			mCancelFlag = "1";
			playVideoFlag = 0;
			time_str = mRecordTime.getText().toString();
		}
	}
	
	/**
	 * Reads the whole file into memory. If encoding throws, a message is shown and no request
	 * is sent.
	 */
	public void uploadVideo() {
		String videoBase64 = null;
		try {
			videoBase64 = encodeBase64File(FILE_VIDEO_NAME);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "视频文件读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		LoadingDialog dialog = new LoadingDialog(this);
		dialog.show("提示", "正在上传...",false);  
		ParamMap paramMap = new ParamMap();
		// The whole file travels as one Base64 string in "file", while fileName is fixed.
		paramMap.put("file", videoBase64);
		paramMap.put("fileName", "openAccount.mp4");
		paramMap.put("idno", idno);
		startTask(new UploadVideoRequest(paramMap));
	}
	/**
	 * 文件转base64
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	public static String encodeBase64File(String filePath) throws Exception {
		File file = new File(filePath);
		FileInputStream fileInputStream = new FileInputStream(file);
		// The buffer is sized from the file length, and NO_WRAP yields a single line without line
		// breaks. A missing file makes FileInputStream throw, which uploadVideo catches.
		byte[] buffer = new byte[(int) file.length()];
		fileInputStream.read(buffer);
		fileInputStream.close();
		return Base64.encodeToString(buffer,Base64.NO_WRAP );
	}

	/**
	 * 打开相机
	 */
	@SuppressLint("NewApi")
	public void openCamer() {
		try {
			// Uses the first front-facing camera that opens. If opening one throws, a toast is
			// shown and the search continues. With no front camera, mCamera stays null and the
			// rest is skipped.
			if (Build.VERSION.SDK_INT >= 9) {  
			    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {  
			    	Camera.CameraInfo cameraInfo = new Camera.CameraInfo(); 
			    	Camera.getCameraInfo(i, cameraInfo);
			        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {  
			        	try {
			        		mCamera = Camera.open(i);
			        		break;
						} catch (Exception e) {
							Toast.makeText(this,"请打开手机照相机权限", Toast.LENGTH_SHORT).show();
						}
			            
			        }  
			    }  
			} 
			
			if (mCamera != null) {
				//调整预览方向
				if (Build.MODEL.equals("N9180")) {
				mCamera.setDisplayOrientation(270);
				} else {
					mCamera.setDisplayOrientation(90);
				}
				Camera.Parameters cameraParameters = mCamera.getParameters();	
				List<Camera.Size> cSize = cameraParameters.getSupportedPreviewSizes();  
                // A supported size with width exactly 320 fixes the preview at 320x240. Otherwise
                // surplus holds |width - 320| per index and the smallest wins, the first on ties.
                // Example: widths 176, 640 and 352 give 144, 320 and 32, so 352 is chosen. An
                // empty list makes surplus.get(0) throw, which the outer catch handles.
                Boolean J = false;  
              //找出接近完美的预览像素大小
                ArrayList<Integer> surplus = new ArrayList<Integer>();  
                for (int i=0; i<cSize.size(); i++) {  
                	if (cSize.get(i).width - 320 == 0) {  
                		cameraParameters.setPreviewSize(320, 240);  
                		mWidth = 320;
                		mHeight = 240;
                		J = true;  
                		break;
                	}  
	                else {  
	                	surplus.add(i, Math.abs(cSize.get(i).width - 320));
	                }   
                }
                //接近完美的预览像素大小设置
                if (!J) {
                	int min_num = surplus.get(0);
                	int min_i = 0;
                	for (int i = 1; i < surplus.size(); i++) {
						if (surplus.get(i) < min_num) {
							min_num = surplus.get(i);
							min_i = i;
						}
					}
                	cameraParameters.setPreviewSize(cSize.get(min_i).width, cSize.get(min_i).height);  
                	mWidth = cSize.get(min_i).width;
                	mHeight = cSize.get(min_i).height;
				} 
				mCamera.setParameters(cameraParameters);
				mCamera.setPreviewDisplay(mSurfaceHolder);
				mCamera.startPreview();
				// Unlocking hands the camera to MediaRecorder.setCamera. releaseResource locks it
				// back before stopping the preview.
				mCamera.unlock();
			}
		} catch (Exception e) {

			// Any failure cancels the timer, releases everything and calls openCamer once more.
			try {
				if (mTimer != null) {
					mTimer.cancel();
				}
			} catch (Exception ex) {
				
			}
			releaseResource();
			// The flag stays true during the nested call, so one outer call makes at most two
			// attempts.
			if (!mCameraRetrying) {
				mCameraRetrying = true;
				openCamer();
				mCameraRetrying = false;
			}
			e.printStackTrace();
		}

	}

	/**
	 * 释放资源
	 */
	public void releaseResource() {
		// stop throws when nothing was recorded. It is caught so the recorder and camera are still
		// released in finally.
		try{
		if (mMediarecorder != null) {
			mMediarecorder.stop();
			mMediarecorder.release();
			mMediarecorder = null;
		}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Runs even when stop threw, so the recorder is still released. Once both fields are
			// null, further calls do nothing.
			if (mMediarecorder != null) {
				mMediarecorder.release();
				mMediarecorder = null;
			}

			if (mCamera != null) {
				// Reclaims the camera from the recorder before the preview is stopped and the
				// camera released.
				mCamera.lock();
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}
			
		}}

	
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("OfflineVideo","onstatr...entered");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("OfflineVideo", "onRestart...entered");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.e("OfflineVideo", "onStop...entered");
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("OfflineVideo", "onDestroy...entered");
		if (sActivity == this) {
			sActivity = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("OfflineVideo", "onSonResumetop...entered");
		ifFirstRecord = true;
		
		
	}
	/**
	 * 获得焦点时打开相机，失去焦点时停止录制并释放资源
	 */
	@Override  
	public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	 Log.e("OfflineVideo", "onWindowFocusChanged...entered");
	 if (hasFocus) {
		 Log.e("OfflineVideo","hasFocus");
			ifFirstRecord = false;
		    openCamer();
	} else {
		Log.e("OfflineVideo","dontohasFocus");
		// Stopping only while mCancelFlag is "2" means recording is running. If stopRecording
		// refused because the minimum wasn't reached, the timer is cancelled and the partial file
		// deleted. releaseResource then runs in every case.
		if (mCancelFlag.equals("2")) {
			stopRecording();
			if (mTimeCount<recordMinTime) {
				if (mTimer != null) {
					mTimer.cancel();
				}
				deleteVideo();
			}
		}
		releaseResource();
	}

	}
	
	 @Override  
	 protected void onSaveInstanceState(Bundle outState) {
		 
	       Log.e("OfflineVideo", "onSaveInstanceState...entered");
	       outState.putInt("mTimeCount",mTimeCount); 
	          Log.e("OfflineVideo","saveData");
	       super.onSaveInstanceState(outState);
	 }
	
	 @Override  
	 protected void onRestoreInstanceState(Bundle savedInstanceState) {
		 super.onRestoreInstanceState(savedInstanceState);
	        Log.e("OfflineVideo", "onRestoreInstanceState...entered");
	        // The count is also restored in onCreate from the same key.
	        mTimeCount = savedInstanceState.getInt("mTimeCount");
	        progressBar.setProgress(mTimeCount);  
	 }
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("OfflineVideo", "onPause...entented");
		// stopRecording may refuse below the minimum, but releaseResource and the timer cancel
		// below stop recording regardless.
		if (mCancelFlag.equals("2")) {
			stopRecording();
		} else if (mCancelFlag.equals("1") && videoFlag.equals("2")) {
		}
		releaseResource();
		if (mTimer != null) {
			mTimer.cancel();
		}
				// Example: with recordMaxTime 30, a count of 12 resets the bar and label, while a
				// count of 30 keeps them.
				if (mTimeCount<recordMaxTime) {
					progressBar.setProgress(0);  
					mRecordTime.setText("00:00");
				}

			// 界面改变
        mSurfaceview.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.GONE);
        mStart.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Deletes openAccount.mp4 at the external storage root, resets the label, progress and both
	 * flags, then reopens the camera preview.
	 */
	public void deleteVideo() {//删除文件
		deleteFile(new File(Environment.getExternalStorageDirectory().getPath()+"/"+"openAccount.mp4"));
		mRecordTime.setText("00:00");
		progressBar.setProgress(0);  
		mCancelFlag = "1";
		videoFlag = "1";
		mTextView.setVisibility(View.VISIBLE);
		mImageView.setVisibility(View.GONE);
		Toast.makeText(this, "删除视频成功", Toast.LENGTH_SHORT).show();
		openCamer();
	}
	
	/**
	 * For a directory, its children are deleted depth-first, and the final delete removes the
	 * directory itself.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {//判断文件是否存在
	      if (file.isFile()) {//判断是否是文件
	          file.delete();//删除文件
	      } else if (file.isDirectory()) {//否则如果它是一个目录
	          File[] files = file.listFiles();//声明目录下所有的文件 files[];
	          for (int i = 0;i < files.length;i ++) {//遍历目录下所有的文件
	              deleteFile(files[i]);//把每个文件用这个方法进行迭代
	          }      
	      }
	  }
	  file.delete();//删除文件夹
	}

	// 每秒更新计时与进度的任务
	class RecordTimerTask extends TimerTask {

		/**
		 * The Handler is created when startRecording builds the task on the main thread, so
		 * handleMessage runs there and may touch views. run() on the timer thread only posts a
		 * message.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mTimeCount++;
				if (mTimeCount<60) {
					//计时
					if (mTimeCount<10) {
						mRecordTime.setText("00:0"+mTimeCount);
					} else {
						mRecordTime.setText("00:"+mTimeCount);
					}
					 
				} else {
					// Example: 65 seconds gives temp_m 1 and temp_s 5, shown as "01:05".
					int temp_s = mTimeCount % 60;
					int temp_m = mTimeCount / 60;
					if (temp_s<10) {
						mRecordTime.setText("0"+temp_m+":0"+temp_s);
					} else {
						mRecordTime.setText("0"+temp_m+":"+temp_s);
					}
					
				}
				mStart.setEnabled(true);
				// At exactly the maximum, stopRecording runs and cancels the timer, so the count
				// normally does not pass recordMaxTime.
				if (mTimeCount <= recordMaxTime) {
					progressBar.setProgress(mTimeCount);  
				}
				if (mTimeCount == recordMaxTime) {
					Toast.makeText(OfflineVideoActivity.this, "已达到最大录制时长", Toast.LENGTH_SHORT).show();
					stopRecording();
				}
			}
		};
		
		
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}

	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Overwrites the preview size chosen by openCamer with the surface size whenever the
		// surface changes.
		this.mWidth = width;  
        this.mHeight = height;  
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	
}
