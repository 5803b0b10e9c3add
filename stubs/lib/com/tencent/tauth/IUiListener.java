// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): result callback of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
