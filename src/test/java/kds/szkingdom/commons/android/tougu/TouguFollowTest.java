package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.protocol.group.GroupListProtocol;
import com.fennovik.common.protocol.request.GroupProtocolSender;

import kds.fennovik.commons.android.tougu.TouguGZSQLMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Following and unfollowing from the portfolio square: the server's followers and the local follow table. */
@RunWith(RobolectricTestRunner.class)
public class TouguFollowTest extends TouguTestBase {
	static GroupListProtocol followed(String user) throws Exception {
		return send(new Reply(), r -> GroupProtocolSender.requestGroupList(user, "3", "1", "20", AppConfig2.APPID, r, "关注")).await();
	}

	@Test
	public void followThenUnfollowChangesTheServersFollowersAndTheLocalTable() throws Exception {
		signIn("1005");
		final TouguActivity a = show(TouguActivity.class, new Intent(app, TouguActivity.class));
		await(new Check() {
			public boolean ok() {
				return row(a, "新能源成长") != null;
			}
		}, a);
		row(a, "新能源成长").findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.svg_guanzhu_icon).performClick();
		await(new Check() {
			public boolean ok() throws Exception {
				return followed("1005").resp_groupList.size() == 1;
			}
		}, a);
		assertEquals("新能源成长", followed("1005").resp_groupList.get(0).getGroupName());
		String gid = followed("1005").resp_groupList.get(0).getGroupId();
		await(new Check() {
			public boolean ok() {
				String[][] row = TouguGZSQLMgr.queryAllByGroupId(a, gid);
				return row != null && row.length == 1 && "1".equals(row[0][2]) && "2".equals(row[0][3]);
			}
		}, a);

		// unfollowing asks first
		row(a, "新能源成长").findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.svg_guanzhu_icon).performClick();
		assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		await(new Check() {
			public boolean ok() throws Exception {
				return followed("1005").resp_groupList.isEmpty();
			}
		}, a);
	}
}
