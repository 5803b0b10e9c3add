package com.fennovik.common.net;

/**
 * Priority of a network message; every caller of the first commit sends at {@link #normal}.
 */
public enum EMsgLevel {
	normal,
	high,
	low
}
