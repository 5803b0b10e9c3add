package com.kdslibs.card;

/** Base of the per-card settings read from a card's settings bundle. */
public class Settings {
}
