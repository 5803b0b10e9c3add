// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud): speaking progress callback.
package com.iflytek.cloud;

public interface SynthesizerListener {
	void onSpeakBegin();

	void onCompleted(SpeechError error);
}
