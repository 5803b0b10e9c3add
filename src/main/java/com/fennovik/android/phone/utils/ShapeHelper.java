package com.fennovik.android.phone.utils;

/** The older name of DrawableUtils. */
public class ShapeHelper extends DrawableUtils {
}
