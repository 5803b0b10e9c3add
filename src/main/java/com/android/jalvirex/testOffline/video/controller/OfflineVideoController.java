/*
 * Routes clicks from the offline video screen's buttons to the recording, deleting and uploading
 * operations of the shared OfflineVideoActivity instance. register makes this object the listener
 * only for id 7974913. onClick gets the activity from getInstance on each click and branches first
 * on the clicked view id, then on the activity's string videoFlag: "1" means there is no recording
 * yet, and "2" means a recording exists and may be deleted or uploaded. For any other flag value
 * the delete and upload branches do nothing. Both the upload check and the delete reset work on
 * the activity's mTimeCount and recordMinTime.
 */
package com.android.jalvirex.testOffline.video.controller;

import android.view.View;
import android.widget.Toast;

import com.android.thinkive.testOffline.video.activities.OfflineVideoActivity;
import com.example.zxjt108.video.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalvirex.adf.component.BaseTaskComponent;
import com.jalvirex.adf.core.cache.CacheManager;
import com.jalvirex.adf.core.cache.ObjectCache;

public class OfflineVideoController extends BaseTaskComponent implements View.OnClickListener
{
	private OfflineVideoActivity mActivity;
	
	private ObjectCache mCache = CacheManager.getInstance().getCache();

	@Override
	public void register(int id, View view)
	{
		switch (id)
		{
		// 点击事件
		case 7974913:
			view.setOnClickListener(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTrace.onClickEvent(v);
		mActivity = OfflineVideoActivity.getInstance();
		if (v.getId() == R.id.btn_video)
		{
			// videoFlag must be non-null at this point, or equals throws NullPointerException.
			if (mActivity.videoFlag.equals("1"))
			{
				mActivity.startRecording();
			}
			else if (mActivity.videoFlag.equals("2"))
			{
				Toast.makeText(mActivity, "您已经录制了视频",
						Toast.LENGTH_SHORT).show();
			}
		}
		else if (v.getId() == R.id.btn_video_cancel)
		{
			mActivity.stopRecording();
		}
		else if (v.getId() == R.id.btn_delete)
		{
			if (mActivity.videoFlag.equals("1"))
			{
				Toast.makeText(mActivity, "亲，您还没有录制视频，请视频录制完成再进行删除操作",
						Toast.LENGTH_SHORT).show();
			}
			else if (mActivity.videoFlag.equals("2"))
			{
				// 判断用户是否取消了录制
				if (mActivity.mCancelFlag.equals("1"))
				{
					mActivity.stopRecording();
					mActivity.deleteVideo();
					mActivity.mTimeCount = 0;
				}
				else
				{
					// Without a cancel, a count below the minimum is raised before stopping. For
					// example, with recordMinTime 5 and mTimeCount 3, mTimeCount becomes 5,
					// stopRecording and deleteVideo run, and it then drops to 0.
					if (mActivity.mTimeCount < mActivity.recordMinTime)
					{
						mActivity.mTimeCount = mActivity.recordMinTime;
					}
					mActivity.stopRecording();
					mActivity.deleteVideo();
					mActivity.mTimeCount = 0;
				}

			}
		}
		else if (v.getId() == R.id.btn_upload)
		{
			if (mActivity.videoFlag.equals("1"))
			{
				Toast.makeText(mActivity, "亲，您还没有录制视频，请视频录制完成再进行上传操作",
						Toast.LENGTH_SHORT).show();
			}
			else if (mActivity.videoFlag.equals("2"))
			{
				// Upload needs at least recordMinTime seconds. For example, 3 against a minimum of
				// 5 shows the too-short toast, while 5 or more calls uploadVideo.
				if (mActivity.mTimeCount < mActivity.recordMinTime)
				{
					Toast.makeText(mActivity, "亲，录制的视频不能少于" + mActivity.recordMinTime
							+ "秒", Toast.LENGTH_SHORT).show();
				}
				else
				{
					mActivity.uploadVideo();
				}
			}
		}
	}
}
