package com.kdslibs.card;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out cards from the provider registered under a name (the provider's simple class name,
 * e.g. "NewsCardProvider").
 */
public class CardManager {
	private static final Map<String, CardProvider> providers = new HashMap<String, CardProvider>();

	private final String providerName;

	public CardManager(String providerName) {
		this.providerName = providerName;
	}

	public static void register(CardProvider provider) {
		synchronized (providers) {
			providers.put(provider.getClass().getSimpleName(), provider);
		}
	}

	public Card card(int cardType) {
		CardProvider provider;
		synchronized (providers) {
			provider = providers.get(providerName);
		}
		if (provider == null) {
			throw new IllegalStateException("CardProvider not registered: " + providerName);
		}
		return provider.card(cardType);
	}
}
