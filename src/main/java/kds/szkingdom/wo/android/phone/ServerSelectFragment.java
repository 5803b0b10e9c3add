/*
 * Shows the configured sites as a radio list, lets the user time a request to each site, and saves
 * the chosen site's servers as defaults. refreshServerList builds one radio button per entry of
 * ServerInfoMgr's site list and uses the list index as the view id and as the key into
 * mapSpeedFeedbackData. pingAllServers stamps a start time and sends a request tagged "ping_" plus
 * that index. PingCallback parses the index back out of the tag to find the same entry and write
 * the result. Confirm walks the same indexes to find the checked button. Because everything is
 * keyed by position, the site list must keep its order between building, pinging and saving.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.request.StationPingRequest;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.KdsRadioButton;
import com.fennovik.framework.view.KdsRadioGroup;
import com.fennovik.modeWO.android.phone.R;
import com.zentalix.skin.ColorConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点选择页面
 */
public class ServerSelectFragment extends BaseSherlockFragment implements View.OnClickListener, ColorConfig.SkinChangeListener {

	private Button btn_confirm;
	private Button btn_test;

	private RelativeLayout mRl_parent;

	private View scv_scrollView;
	private KdsRadioGroup rg_server_list;

	/**
	 * Per-site state keyed by list position. getSpeedFeedback creates entries lazily, and they
	 * survive list rebuilds, so a rebuild reattaches new buttons to the existing entries.
	 */
	private Map<Integer, SiteSpeedInfo> mapSpeedFeedbackData = new HashMap<Integer, SiteSpeedInfo>();

	private static final String DATA_STATION_SELECT = "DATA_STATION_SELECT";
	private static final String CURRENT_STATION = "CURRENT_STATION";
	/**
	 * Index saved on the last confirm, loaded in onViewCreated. It is 0 when nothing was saved,
	 * which preselects the first site.
	 */
	private int currentStation = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.kds_server_select_layout, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Paired with removeOnSkinChangeListener in onDestroy, so skin changes stop reaching this
		// fragment once it is destroyed.
		ColorConfig.setOnSkinChangeListener(this);
		
		rg_server_list = (KdsRadioGroup) view.findViewById(R.id.rg_server_list);
		scv_scrollView = view.findViewById(R.id.scv_scrollView);
		mRl_parent = (RelativeLayout) view.findViewById(R.id.rl_ser_sel_parent);

		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		btn_test = (Button) view.findViewById(R.id.btn_test);
		btn_test.setOnClickListener(this);

		currentStation = SharedPrefs.get(DATA_STATION_SELECT, CURRENT_STATION, 0);
		// Must run after currentStation is loaded, because that index decides which button starts
		// checked.
		refreshServerList();
		// Applies the current skin once. It uses the views looked up above, so it must stay after
		// them.
		onSkinChanged(null);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.setTitle(ResourceUtils.getString(R.string.kds_wo_systemsetting_server_select));
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}

	private void refreshServerList() {
		int station = currentStation;
		// Clears the old rows so repeated calls don't duplicate them. Map entries are kept, and
		// only their button and name are replaced below.
		rg_server_list.removeAllViews();
		List<ServerInfo> list = ServerInfoMgr.getInstance().getSiteList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				KdsRadioButton rb = new KdsRadioButton(mActivity);
				rb.getRadioButton().setChecked(false);
				// The id equals the list index, so check(i), the ping tag and saveSelectedServer
				// all point at the same site.
				rb.setId(i);
				rb.setLeftText(list.get(i).getSiteName());
				SiteSpeedInfo ssi = getSpeedFeedback(i);
				ssi.setSiteName(list.get(i).getSiteName());
				ssi.setRadioButton(rb);
				rg_server_list.addView(rb);
				// A lone site is checked even when the saved index doesn't match it, e.g. saved 2
				// with only one site listed.
				if (list.size() == 1) {
					rg_server_list.check(i);
				}
				// If the saved index is at or past the list size, no button matches and nothing
				// starts checked.
				if (i == station) {
					rg_server_list.check(i);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		if (id == R.id.btn_confirm) {
			saveSelectedServer();
			backHomeCallBack();
		} else if (id == R.id.btn_test) {
			pingAllServers();
		}
	}

	/**
	 * Sends every ping at once, and each row shows "..." until its callback replaces it.
	 * getRadioButton is used here, so refreshServerList must already have built the rows.
	 */
	private void pingAllServers() {
		List<ServerInfo> list = ServerInfoMgr.getInstance().getSiteList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				SiteSpeedInfo ssi = getSpeedFeedback(i);
				// Stamped before sending, so handlePingResult measures from here. For example, a
				// start of 1000 and a reply at 1085 gives 85ms.
				ssi.setStartTime(System.currentTimeMillis());
				ssi.getRadioButton().setRightText("...");
				pingServer(i, list.get(i));
			}
		}
	}

	private void pingServer(int index, ServerInfo site) {
		PingCallback pb = new PingCallback(mActivity);
		// The tag is the only link back to the site. handlePingResult strips "ping_" from it, so
		// "ping_3" resolves to index 3.
		StationPingRequest.send(pb, site, String.format("ping_%s", index));		
	}

	/**
	 * Finds the checked site by asking each index's button, stores that index, then makes each
	 * child server of the site's address the default. When the superuser site-control flag is on,
	 * a child becomes the default only if its test-address key in "kds_configs" is empty.
	 */
	private void saveSelectedServer() {
		List<ServerInfo> list = ServerInfoMgr.getInstance().getSiteList();
		String targetKey = "";
		// A null or empty list saves nothing and leaves the defaults unchanged.
		for (int i = 0; list != null && i < list.size(); i++) {
			if (getSpeedFeedback(i).getRadioButton().isChecked()) {
				//记录前台显示的服务器
				SharedPrefs.put(DATA_STATION_SELECT, CURRENT_STATION, i);
				ServerInfo site = list.get(i);
				List<ServerInfo> child = ServerInfoMgr.getInstance().getServerInfos(site.getAddress());
				for (int j = 0; j < child.size(); j++) {
					int sitteType = child.get(j).getSiteType();
					ServerInfo info = child.get(j);
					if (ResourceUtils.getBoolean(R.bool.kconfigs_isSupport_superUser_controlSite)) {
						// Reset for each child, so a type outside the four listed looks up the
						// empty key rather than the previous child's key.
						targetKey = "";
						// 201:交易 202:行情 203:资讯 204:认证
						if (sitteType == 201) {
							targetKey = "Test_tradeAddress";
						} else if (sitteType == 202) 
						{
							targetKey = "Test_HangqingAddress";
						} else if (sitteType == 203) {
							targetKey = "Test_zixunAddress";
						} else if (sitteType == 204) {
							targetKey = "Test_AuthAddress";
						}
						
						//测试模式配置中未配置该类站点的地址时,才设置默认站点
						String key = SharedPrefs.get("kds_configs", targetKey, "");
						if (TextUtils.isEmpty(key)) {
							ServerInfoMgr.getInstance().setDefaultServerInfo(info);
						}
					} else {
						//设置默认站点				
						ServerInfoMgr.getInstance().setDefaultServerInfo(info);
					}					
					// Trade-type servers mark both AccountLoginHelper trade URLs as changed,
					// whether or not the test-mode check above replaced the default.
					if (info.getSiteType() == 201) {
						Logger2.debug("ServerSelectFragment", "---change trade url to:" + info.getAddress());
						//标记交易地址已修改
						AccountLoginHelper.isChangePTJYUrl = true;
						AccountLoginHelper.isChangeRZRQUrl = true;
					}
				}
			}
		}
	}

	/**
	 * Never returns null. The first use of an index stores a new entry with no button, no name and
	 * a start time of 0.
	 */
	private SiteSpeedInfo getSpeedFeedback(int key) {
		SiteSpeedInfo feedback = mapSpeedFeedbackData.get(key);
		if (feedback == null) {
			feedback = new SiteSpeedInfo();
			mapSpeedFeedbackData.put(key, feedback);
		}
		return feedback;
	}

	/**
	 * Links a site's row button to its name and to the time its last ping was sent.
	 */
	private class SiteSpeedInfo {
		private KdsRadioButton mRadioButton;
		private long startTime;
		private String siteName;
		
		public KdsRadioButton getRadioButton() {
			return mRadioButton;
		}

		public void setRadioButton(KdsRadioButton rb) {
			mRadioButton = rb;
		}

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public String getSiteName() {
			return siteName;
		}

		public void setSiteName(String siteName) {
			this.siteName = siteName;
		}
	}

	/**
	 * Every failure callback routes to the error label, and only onSuccess routes to an elapsed
	 * time.
	 */
	private class PingCallback extends ProtocolCallback {
		public PingCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onServerError(ProtocolStatus e) {
			handlePingResult(e, true);
		}

		@Override
		protected void onParseError(ProtocolStatus e) {
			handlePingResult(e, true);
		}

		@Override
		protected void onConnError(ProtocolStatus e) {
			handlePingResult(e, true);
		}

		@Override
		protected void onNetError(ProtocolStatus e) {
			handlePingResult(e, true);
		}

		@Override
		protected void onSentTimeout(ProtocolStatus e) {
			handlePingResult(e, true);
		}

		@Override
		protected void onSuccess(ProtocolStatus e, AProtocol protocol) {
			handlePingResult(e, false);
		}

		private void handlePingResult(ProtocolStatus e, boolean reportError) {
			// The tag must carry the "ping_" prefix built in pingServer, and the remainder is
			// parsed back to the site index.
			String keyString = e.getTag().substring("ping_".length());
			int key = MarketIdParser.parse(keyString);
			SiteSpeedInfo ssi = getSpeedFeedback(key);
			KdsRadioButton rb = ssi.getRadioButton();
			// A null name means no row was built for this index, since getSpeedFeedback just
			// created the entry. The result is then dropped.
			if (ssi.getSiteName() != null) {
				if (reportError && ssi != null) {
					rb.setRightText("超时");
				} else {
					rb.setRightText(String.format("%sms", System.currentTimeMillis() - ssi.getStartTime()));
				}
			}
		}
	}

	@Override
	public void onSkinChanged(String newSkinName) {
		// The scroll view and the parent layout share one colour key and one default value.
		scv_scrollView.setBackgroundColor(ColorConfig.getColor("ser_sel_scv_scrollView_BgColor", 0xFFF2F4F8));
        mRl_parent.setBackgroundColor(ColorConfig.getColor("ser_sel_scv_scrollView_BgColor", 0xFFF2F4F8));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ColorConfig.removeOnSkinChangeListener(this);
	}
}
