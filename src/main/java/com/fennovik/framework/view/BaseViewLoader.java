package com.fennovik.framework.view;

import android.content.Context;

/**
 * A page loader of a paged quotes screen (a BaseContentView).
 */
public abstract class BaseViewLoader extends BaseContentView {

	public BaseViewLoader(Context context) {
		super(context);
	}
}
