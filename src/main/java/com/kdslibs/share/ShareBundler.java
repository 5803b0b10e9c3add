package com.kdslibs.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/** The share-target chooser: WeChat targets, plus QQ and Weibo when enabled. */
public class ShareBundler {
	private final Activity activity;
	private final List<ShareItem> items = new ArrayList<ShareItem>();
	private boolean showQQAndSinaWeibo;
	private AlertDialog dialog;
	private ListView listView;
	private AdapterView.OnItemClickListener itemClickListener;

	public ShareBundler(Activity activity) {
		this.activity = activity;
	}

	public void setShowQQAndSinaWeiboShare(boolean show) {
		this.showQQAndSinaWeibo = show;
	}

	public void init(Activity activity) {
		items.clear();
		items.add(new ShareItem("wechat", "微信好友", "com.tencent.mm"));
		items.add(new ShareItem("wechatFriend", "微信朋友圈", "com.tencent.mm"));
		if (showQQAndSinaWeibo) {
			items.add(new ShareItem("sinaWeibo", "新浪微博", "com.sina.weibo"));
			items.add(new ShareItem("qqFriend", "QQ好友", "com.tencent.mobileqq"));
			items.add(new ShareItem("qqZone", "QQ空间", "com.tencent.mobileqq"));
		}
		List<String> titles = new ArrayList<String>();
		for (ShareItem item : items) {
			titles.add(item.title);
		}
		listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (itemClickListener != null) {
					itemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
		dialog = new AlertDialog.Builder(activity).setTitle("分享到").setView(listView).create();
	}

	public void show() {
		dialog.show();
	}

	public void setItemOnClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public ShareItem getItem(int position) {
		return items.get(position);
	}

	/** True when the target's app is installed; otherwise tells the user and answers false. */
	public boolean isInstallback(ShareItem item, String appName) {
		try {
			activity.getPackageManager().getPackageInfo(item.packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(activity, "您还未安装" + appName, Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
