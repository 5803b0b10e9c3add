package com.kdslibs.card;

/** Events a card host sends to its cards. */
public enum CardEvent {
	REFRESH
}
