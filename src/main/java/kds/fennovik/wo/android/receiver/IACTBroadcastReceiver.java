/*
 * Handles two broadcast actions. For a chat-message broadcast, it checks the foreground activity's
 * name and the intent's isChatting extra to decide whether to build a message notice from the
 * contact and message counts. For a logout broadcast, it shows a toast and ends the session
 * through SessionManager. Both actions are matched by exact string comparison.
 */
package kds.fennovik.wo.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennovik.common.android.resources.TopActivityHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import kds.szkingdom.wo.android.data.SessionManager;

public class IACTBroadcastReceiver extends BroadcastReceiver {

    public IACTBroadcastReceiver() {

    }

    public static final int num = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With the chat activity on top, the notice path runs only when isChatting is false, and a
        // missing extra counts as false. With the home activity on top nothing runs. On any other
        // screen the notice path always runs.
        if (intent.getAction().equals("ACTION_IACT_CHAT_MSG")) {
            if(TopActivityHelper.getTopActivityName(context).equals("com.fennovik.android.phone.iact.activity.IACTChatActivity")){
                boolean isChatting = intent.getBooleanExtra("isChatting", false);
                if(!isChatting){
                    //如果不是正在聊天
                    showMessageNotice(context, intent);
                }
            } else if (!TopActivityHelper.getTopActivityName(context).equals("com.fennovik.android.phone.iact.activity.IACTHomeActivity")) {
                //其它界面
                showMessageNotice(context, intent);
            }
        } else if (intent.getAction().equals("ACTION_IACT_LOGOUT")) {
            // The toast says the account may be logged in elsewhere and asks for a new login. It
            // is shown before SessionManager's logout() runs.
            ToastUtil.show(context, "该账号可能在别处登录，请重新登录");
            SessionManager.getInstance().logout();
        }
    }


    private void showMessageNotice(Context context, Intent intent) {
        // getIdentifier returns 0 when no drawable named kds_notification_icon exists in this
        // app's package.
        int smallIconResId = context.getResources().getIdentifier("kds_notification_icon", "drawable", context.getPackageName());
        // Missing all_people or all_count extras default to 0. For example, all_people=2 and
        // all_count=5 build "2位联系人发来5条消息".
        int all_person = intent.getIntExtra("all_people", 0);
        int all_count = intent.getIntExtra("all_count", 0);
        StringBuffer sb = new StringBuffer();
        sb.append(all_person);
        sb.append("位联系人发来");
        sb.append(all_count);
        sb.append("条消息");
    }

}
