/*
 * Defines a callback that a view type uses to read its styled XML attributes from a TypedArray.
 */
package kds.fennovik.abs.android.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface StyledAttributeHandler<T extends View> {
	/**
	 * 处理xml的属性
	 * 
	 * @param a
	 *            属性集
	 */
	void handleStyledAttributes(TypedArray a);
}
