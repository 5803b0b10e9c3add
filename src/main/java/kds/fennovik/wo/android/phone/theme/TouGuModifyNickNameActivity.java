/*
 * Builds its screen in code, not from a layout file: a vertical LinearLayout holding the name
 * field, filled with the current name, and a save button. A tap trims the field and passes the
 * text to save. save sends the request and returns at once. The callback runs when the reply
 * arrives and either stores the name and closes the screen or shows the server's error.
 */
package kds.fennovik.wo.android.phone.theme;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.MessageSender;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.user.UserInfoUpdateProtocol;
import com.fennovik.commons.db.PersistentCookieStore;

import kds.szkingdom.commons.android.tougu.TouguUserInfo;
import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * Edits the nickname: the new name is sent as a user-info update for the signed-in user (cookie user_id); on
 * success it becomes TouguUserInfo's name and the screen closes. An empty name is refused with a hint.
 */
public class TouGuModifyNickNameActivity extends BaseSherlockActivity {
	/**
	 * Assigned in onCreate before the button exists, so the click handler always finds it set.
	 */
	EditText edt_nick_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		edt_nick_name = new EditText(this);
		edt_nick_name.setId(R.id.login_edt_nick_name);
		edt_nick_name.setText(TouguUserInfo.getName());
		Button save = new Button(this);
		save.setId(R.id.login_btn_save_nick_name);
		save.setText(R.string.login_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means a name of only spaces becomes empty and is refused.
				save(edt_nick_name.getText().toString().trim());
			}
		});
		root.addView(edt_nick_name);
		root.addView(save);
		setContentView(root);
		// Guarded because this activity may have no action bar.
		if (getSupportActionBar() != null) getSupportActionBar().setTitle(R.string.login_modify_nick_name);
	}

	void save(final String name) {
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, getString(R.string.login_nick_name_empty));
			return;
		}
		UserInfoUpdateProtocol p = new UserInfoUpdateProtocol("user_info_update");
		// The user id comes from the stored cookies, not from TouguUserInfo.
		p.req_userId = new PersistentCookieStore(this).getValue("user_id");
		p.req_name = name;
		MessageSender.sendMsg(new ProtocolStatus("user_info_update", EMsgLevel.normal, p,
				ConnInfo.create(204, p.subFunUrl), false, new ProtocolCallback(this) {
					@Override
					protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
						super.onSuccess(status, protocol);
						// An error code of 0 means the update succeeded. On any other code the
						// screen stays open with the typed name, so the user can edit it and save
						// again.
						if (protocol.getErrorCode() == 0) {
							TouguUserInfo.setName(name);
							finish();
						} else {
							ToastUtil.show(TouGuModifyNickNameActivity.this, protocol.getErrorMessage());
						}
					}
				}));
	}
}
