/*
 * Shows a chat-style history of this device's feedback messages and the service's replies, and
 * sends new feedback. onResume requests the history. SendClickListener adds the typed message to
 * the shared messageList at once and then sends it. FeedbackProtocolListener handles both
 * responses: it rebuilds the list from the history or appends a reply, then refreshes the adapter
 * and scrolls to the last row. addedSinceHistoryRequest links the two flows, so rows added locally
 * survive a history that arrives after them.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.request.RequestSender;
import com.kdslibs.utils.DensityUtil;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.user.DeviceAppRequest;
import com.fennovik.common.protocol.user.FeedbackRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.DateUtil;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.modeWO.android.phone.R;
import com.elbenix.tpsvg.SVGParserRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.wo.android.adapter.ChatMessage;
import kds.szkingdom.wo.android.adapter.IACTChatAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedBackSherlockActivity extends BaseSherlockActivity {

	private PullToRefreshListView mPullRefreshListView;
	private IACTChatAdapter adapter;
	/**
	 * Backing list of the adapter; each change to it below is followed by notifyDataSetChanged.
	 */
	private List<ChatMessage> messageList;

	private EditText edt_chat;
	private Button btn_send;
	private SendClickListener mMyOnClickListener;
	private SendButtonTextWatcher mMyTextWatcher;
	private FeedbackProtocolListener mUserStockHQListener;
	private ListView actualListView;

	private LinearLayout kds_userback_layout;
	private LinearLayout ll_chat_bottom;
	private LinearLayout ll_chat_bottom_edt;
	
	private String currentDate;
	// Messages and replies added to the list since the history request went out.
	private int addedSinceHistoryRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_iact_chat);

		kds_userback_layout = (LinearLayout) this.findViewById(R.id.kds_userback_layout);
		kds_userback_layout.setBackgroundColor(SkinManager.getColor("UserFeedBackBgColor"));
		ll_chat_bottom = (LinearLayout) this.findViewById(R.id.ll_chat_bottom);
		ll_chat_bottom_edt = (LinearLayout) this.findViewById(R.id.ll_chat_bottom_edt);
		ll_chat_bottom.setBackgroundColor(SkinManager.getColor("UserFeedBackBottomBgColor"));
		// The input box background is recoloured only when this bool resource is true; fill and
		// stroke use the same skin colour, and dipToPx turns the 1dp stroke width into pixels.
		if (ResourceUtils.getBoolean(R.bool.kds_UserBack_edit_isSelf)) {
			GradientDrawable gd = (GradientDrawable) getResources().getDrawable(R.drawable.kds_user_feedback);
			gd.setColor(SkinManager.getColor("JPJLSeachInputBoxBgColor"));
			gd.setStroke(DensityUtil.dipToPx(this, 1.0f), SkinManager.getColor("JPJLSeachInputBoxBgColor"));
			ll_chat_bottom_edt.setBackgroundDrawable(gd);
		}
		edt_chat = (EditText) this.findViewById(R.id.edt_chat);
		btn_send = (Button) this.findViewById(R.id.btn_send);
		btn_send.setBackgroundColor(ResourceUtils.getColor(R.color.kds_user_feedBack_seed_btn_bg));

		if (mMyOnClickListener == null) {
			mMyOnClickListener = new SendClickListener();
		}
		btn_send.setOnClickListener(mMyOnClickListener);
		// Starts disabled because the field is empty; SendButtonTextWatcher enables it once text
		// is entered.
		btn_send.setEnabled(false);
		if (mMyTextWatcher == null) {
			mMyTextWatcher = new SendButtonTextWatcher();
		}
		edt_chat.addTextChangedListener(mMyTextWatcher);

		mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);

		messageList = new ArrayList<ChatMessage>();
		adapter = new IACTChatAdapter(this, messageList);

		actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
		actualListView.setAdapter(adapter);

		// One listener instance serves both the history request and the send request, so onSuccess
		// tells them apart by protocol type.
		if (mUserStockHQListener == null) {
			mUserStockHQListener = new FeedbackProtocolListener(UserFeedBackSherlockActivity.this);
		}
		Date date = new Date();
		String currentDate_yyyyMMdd = DateUtil.formatDate(date);
		String currentDate_hhmmss = DateUtil.formatTime(date);
		// Computed once per onCreate; messages sent and replies received in this session carry
		// their own time instead.
		currentDate = String.valueOf(date.getTime()); // the rows read their times as epoch milliseconds (IACTChatAdapter)
	}

	@Override
	public void onResume() {

		super.onResume();

		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(ResourceUtils.getString(R.string.kds_UeedBack_Title));
			actionBar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
			actionBar.setLeftSvgIcon(new SVGParserRenderer(this, R.drawable.abs__navigation_back));
		}

		// Load the feedback history for this device
		addedSinceHistoryRequest = 0;
		// The counter is zeroed just before this request, so only rows added while it is in flight
		// are kept after the history; onResume runs on every return to the screen and reloads the
		// history each time.
		RequestSender.send(AppConfig2.DEVICE_ID, mUserStockHQListener, "feedbackselect", true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			UserFeedBackSherlockActivity.this.finish();
			break;

		default:
			break;
		}

		// The home item still reaches the superclass after finish().
		return super.onOptionsItemSelected(item);
	}

	private class FeedbackProtocolListener extends ProtocolCallback {

		public FeedbackProtocolListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {

			// A DeviceAppRequest carries the whole history as a JSON array; a FeedbackRequest
			// carries the reply to one sent message.
			if (protocol instanceof DeviceAppRequest) {

				DeviceAppRequest p = (DeviceAppRequest)protocol;
				JSONArray resp_jsonArray = p.resp_jsonArray;
				// A null array leaves the list and the counter untouched and skips the refresh.
				if(resp_jsonArray == null) {
					return;
				}
				// The history replaces what the list held when it was requested; messages added
				// since then stay after it.
				List<ChatMessage> added = new ArrayList<ChatMessage>(messageList.subList(messageList.size() - addedSinceHistoryRequest, messageList.size()));
				// Example: the list holds 5 rows and the user sends one message while the history
				// loads, giving 6 rows and a counter of 1. The last row is copied, the list is
				// cleared, say 4 history rows are added, and the copy is appended, giving 5.
				// subList needs the counter to be at most the list size; this holds because each
				// increment comes with an add, and the rows copied here are always re-added after
				// the clear.
				messageList.clear();
				for (int i = 0; i < resp_jsonArray.length(); i++) {
					try {
						JSONObject obj = resp_jsonArray.getJSONObject(i);
						
						// getString throws JSONException when a key is missing, so that entry is
						// skipped and the loop goes on with the next one.
						String FEEDBACK_CONTENT = obj.getString("FEEDBACK_CONTENT");
						String FEEDBACK_TIME = obj.getString("FEEDBACK_TIME");
						String REPLY_CONTENT = obj.getString("REPLY_CONTENT");
						String REPLY_OPERATOR = obj.getString("REPLY_OPERATOR");
						String REPLY_TIME = obj.getString("REPLY_TIME");
						
						ChatMessage msg = new ChatMessage(FEEDBACK_CONTENT, FEEDBACK_TIME, REPLY_CONTENT, REPLY_OPERATOR, REPLY_TIME);
						messageList.add(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				messageList.addAll(added);
			} else if (protocol instanceof FeedbackRequest) {
				
				FeedbackRequest p = (FeedbackRequest)protocol;
				String resp_replyContent = p.resp_replyContent;

				// The reply becomes its own row with empty feedback fields, stamped with the local
				// receive time in epoch milliseconds.
				ChatMessage msg = new ChatMessage("", "", resp_replyContent, "", String.valueOf(new Date().getTime()));
				messageList.add(msg);
				addedSinceHistoryRequest++;
			}
			adapter.notifyDataSetChanged();
			// Scrolls to the newest row after either kind of response.
			actualListView.setSelection(adapter.getCount() - 1);
		}

		@Override
		protected void onShowStatus(int type, ProtocolStatus status) {
			super.onShowStatus(type, status);
			// Any nonzero status type turns off the activity's auto refresh; type 0 leaves it as
			// it is.
			if (type != 0) {
				UserFeedBackSherlockActivity.this.setCanAutoRefresh(false);
			}
		}
	}

	public class SendButtonTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Enabled only while the text is non-empty as StringUtils.isEmpty judges it; clearing
			// the field after a send disables the button again through this path.
			if (s != null && !StringUtils.isEmpty(s.toString())) {
				btn_send.setEnabled(true);
			} else {
				btn_send.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	public class SendClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);

			// Only clicks that come from the send button are handled.
			if (btn_send.equals(v)) {

				String content = edt_chat.getText().toString();
				// The text is read before the field is cleared; clearing fires the text watcher,
				// which disables the button until new text is typed.
				edt_chat.setText("");
				
				
				String time = String.valueOf(new Date().getTime());

				// The message is shown at once, before the server answers, with empty reply
				// fields; its reply arrives later as a separate row.
				ChatMessage msg = new ChatMessage(content, time, "", "", "");
				messageList.add(msg);
				addedSinceHistoryRequest++;
				adapter.notifyDataSetChanged();
				actualListView.setSelection(adapter.getCount() - 1);

				String deviceModel = Build.MODEL;
				String deviceVersion = Build.VERSION.RELEASE;
				String apptype = ResourceUtils.getString(R.string.config_apptype);
				String appVersion = ResourceUtils.getString(R.string.kds_app_version);
				// Sends the device model, OS release, app type and app version from resources, on
				// the same listener as the history request.
				RequestSender.send(AppConfig2.DEVICE_ID, content, deviceModel, "android", deviceVersion, apptype, appVersion, mUserStockHQListener, "feedbackadd", true);

			}
		}

	}

}
