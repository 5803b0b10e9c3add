// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud): engine set-up callback.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
