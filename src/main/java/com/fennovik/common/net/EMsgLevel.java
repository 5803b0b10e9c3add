package com.fennovik.common.net;

/**
 * Priority of a network message; the app's messages all go at {@link #normal}.
 */
public enum EMsgLevel {
	normal,
	high,
	low
}
