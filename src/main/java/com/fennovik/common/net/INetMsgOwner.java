package com.fennovik.common.net;

/**
 * Owner of network messages (a screen that sends them); callers only pass it along.
 */
public interface INetMsgOwner {
}
