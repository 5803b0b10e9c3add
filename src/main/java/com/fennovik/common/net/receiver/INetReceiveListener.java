package com.fennovik.common.net.receiver;

import com.fennovik.common.net.ANetMsg;

/**
 * Hears the outcome of a sent message. Called on the thread that did the network work;
 * implementations move to the main thread themselves.
 */
public interface INetReceiveListener {
	/** status 0: the reply was received and decoded; otherwise one of the error codes. */
	void onReceive(int status, ANetMsg msg);
}
