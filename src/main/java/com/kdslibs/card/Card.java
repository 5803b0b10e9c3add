package com.kdslibs.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One reusable piece of UI made by a CardProvider: it builds its view, then takes data through push.
 */
public interface Card {
	View inView(LayoutInflater inflater);

	/** The int is the layout id for list cards, or the maximum width for the 50x cards. */
	View inView(LayoutInflater inflater, int value);

	void push(Bundle pushDataBundle, Bundle settingsBundle);

	void onResume();

	void onPause();

	void onEvent(CardEvent cardEvent);
}
