// Stand-in for the AnyChat SDK (com.bairuitech.anychat): user info callbacks.
package com.bairuitech.anychat;

public interface AnyChatUserInfoEvent {
	void OnAnyChatUserInfoUpdate(int dwUserId, int dwType);

	void OnAnyChatFriendStatus(int dwUserId, int dwStatus);
}
