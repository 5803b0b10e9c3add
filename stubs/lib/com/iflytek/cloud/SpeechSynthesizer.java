// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud): text-to-speech. The cloud engine is not
// reached, so no audio is made: a started text counts as speaking until stopped, and a listener
// hears that the engine is unavailable.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
	/** Error code of the real SDK for "no network / engine not reachable". */
	public static final int ERROR_NO_NETWORK = 20001;

	private static SpeechSynthesizer synthesizer;
	private final Map<String, String> params = new HashMap<String, String>();
	private String speaking;

	private SpeechSynthesizer() {
	}

	/** The one synthesizer; null until SpeechUtility.createUtility ran, as in the SDK. */
	public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		if (SpeechUtility.getUtility() == null) {
			return null;
		}
		if (synthesizer == null) {
			synthesizer = new SpeechSynthesizer();
		}
		if (listener != null) {
			listener.onInit(0);
		}
		return synthesizer;
	}

	public boolean setParameter(String key, String value) {
		if (value == null) {
			params.remove(key);
		} else {
			params.put(key, value);
		}
		return true;
	}

	public String getParameter(String key) {
		return params.get(key);
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		speaking = text;
		if (listener != null) {
			listener.onSpeakBegin();
			listener.onCompleted(new SpeechError(ERROR_NO_NETWORK, "语音服务不可用"));
		}
		return 0;
	}

	public void stopSpeaking() {
		speaking = null;
	}

	public boolean isSpeaking() {
		return speaking != null;
	}
}
