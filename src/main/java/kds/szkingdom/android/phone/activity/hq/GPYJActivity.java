/*
 * Hosts the stock warning screens in one activity, and picks the fragment from an int read out of
 * a shared static bundle during onCreate. Flag 1 shows the reminder settings page, in the new or
 * old layout chosen by a boolean resource. Flag 2 shows the user's warnings and flag 3 the message
 * centre, each with a matching action bar title. Any other value sets no title and adds no
 * fragment. A fragment may register a Handler, which is then sent message 1 on every options item
 * selection. onClickItem, from the switch view, swaps in the settings or warnings fragment for the
 * current flag.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.framework.view.KdsSwitchTowView;

import custom.szkingdom2014.android.phone.R;
import kds.fennovik.android.phone.activity.hq.PreWarningInfoSherlockFragment;
import kds.fennovik.android.phone.activity.hq.WarningShowSherlockFragment;

/**
 * 股盘预警模块
 * 
 */
public class GPYJActivity extends BaseSherlockFragmentActivity implements
		KdsSwitchTowView.OnSwitchListener {

	/**
	 * Old-layout settings page: created at start-up when the resource is false, or lazily on the
	 * first click, then reused.
	 */
	private WarningSettingSherlockFragment mWarningSettingSherlockFragment = null;
	/**
	 * Set only when the new-layout resource is true; onClickItem never switches to this instance.
	 */
	private ZXJTWarningSettingSherlockFragment mZXJTWarningSettingSherlockFragment = null;
	private WarningShowSherlockFragment mWarningShowSherlockFragment = null;
	private InfoCenterSherlockFragment infoCenterSherlockFragment = null;

	private PreWarningInfoSherlockFragment preWarningInfoSherlockFragment = null;
	private ActionBar mActionBar;
	/**
	 * Screen selector: 1 reminder settings, 2 my warnings, 3 message centre.
	 */
	private int fragmentFlag;
	/**
	 * Stays null until setHandler is called; while it is null, notifyHandler sends nothing.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupFragmentByFlag();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void notifyHandler() {
		Message message = new Message();
		message.what = 1;
		if (mHandler != null) {
			mHandler.sendMessage(message);
		}
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Sent for whatever item was chosen, before the superclass handles it.
		notifyHandler();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClickItem(int index) {
		// Only flags 1 and 2 react to a click; for any other flag the current fragment stays.
		if (this.fragmentFlag == 1) { // 提醒设置
			if (null == mWarningSettingSherlockFragment) {
				mWarningSettingSherlockFragment = new WarningSettingSherlockFragment();
			}
			mWarningSettingSherlockFragment.setWindowBackgroundColor(16711680);
			this.switchFragmentForStackNull(mWarningSettingSherlockFragment);
		} else if (this.fragmentFlag == 2) { // 我的提醒
			if (null == mWarningShowSherlockFragment) {
				mWarningShowSherlockFragment = new WarningShowSherlockFragment();
			}
			this.switchFragmentForStackNull(mWarningShowSherlockFragment);
		}
	}

	/**
	 * 设置fragment
	 */
	public void setupFragmentByFlag() {
		// Bundle.getInt gives 0 for a missing key, so neither the title chain nor the fragment
		// chain below matches.
		fragmentFlag = SharedBundleHolder.bundle.getInt("warningFlag");
		mActionBar = this.getSupportActionBar();
		if (this.fragmentFlag == 1) { // 提醒设置
			mActionBar.setTitle("提醒设置");
		} else if (this.fragmentFlag == 2) { // 我的提醒
			mActionBar.setTitle("我的提醒");
		} else if (this.fragmentFlag == 3) { // 消息中心
			mActionBar.setTitle("消息中心");
		}
		if (this.fragmentFlag == 1) { // 提醒设置
			// The new layout's fragment is kept in its own field, apart from the old one.
			if (ResourceUtils.getBoolean(R.bool.Warning_isUseNewView)) { // 判断是否使用新UI样式
				mZXJTWarningSettingSherlockFragment = new ZXJTWarningSettingSherlockFragment();
				this.initFragmentForStack(mZXJTWarningSettingSherlockFragment);
			} else { // 老UI
				mWarningSettingSherlockFragment = new WarningSettingSherlockFragment();
				this.initFragmentForStack(mWarningSettingSherlockFragment);
			}

		} else if (this.fragmentFlag == 2) { // 我的提醒
			mWarningShowSherlockFragment = new WarningShowSherlockFragment();
			this.initFragmentForStack(mWarningShowSherlockFragment);
		} else if (this.fragmentFlag == 3) { // 消息中心
			infoCenterSherlockFragment = new InfoCenterSherlockFragment();
			this.initFragmentForStack(infoCenterSherlockFragment);
		}
	}

}
