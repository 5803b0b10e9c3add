package com.kdslibs.card;

/** Builds the card of a given type. */
public interface CardProvider {
	Card card(int cardType);
}
