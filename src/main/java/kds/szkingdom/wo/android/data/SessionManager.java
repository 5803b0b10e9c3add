/*
 * Keeps app-wide session state in one shared instance, created on the first getInstance call: a
 * login flag, the current sub-tab host and a chat message list. The trade account and password are
 * static fields, set without an instance.
 */
package kds.szkingdom.wo.android.data;

import android.content.Context;

import com.fennovik.common.android.base.ActivityHost;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.wo.android.adapter.ChatMessage;

public class SessionManager {
	private static SessionManager mgr = null;
	private boolean isLogin;
	private ActivityHost currentSubTabView;

    /**
     * Static, so the values belong to no instance and start as empty strings.
     */
    private static String _tradeAccount = "";
    private static String _tradePwd = "";
    List<ChatMessage> list;
	
	public static SessionManager getInstance() {
        if (mgr == null) {
        	mgr = new SessionManager();
        }
        return mgr;
    }
	
	public void initChatList(int historySize){
		// Replaces any earlier list with a new empty one; historySize is not used.
		list = new ArrayList<ChatMessage>();
	}
	
	public void initChatDB(Context context){
	}
	
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	
	public void setCurrentSubTabView(ActivityHost currentSubTabView) {
		this.currentSubTabView = currentSubTabView;
	}

	public void logout(){
		// Only clears the login flag; account, password and chat list keep their values.
		setLogin(false);
	}

	/**
	 * 设置交易账户
	 * @param tradeAccount 交易账户
	 */
	public static void SetUserAccount(String tradeAccount){
		_tradeAccount = tradeAccount;
	}
	/**
	 * 设置交易密码
	 * @param tradePwd 交易密码
	 */
	public static void SetUserPwd(String tradePwd){
		_tradePwd = tradePwd;
	}
}
