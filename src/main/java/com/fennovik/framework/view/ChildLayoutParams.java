package com.fennovik.framework.view;

/**
 * Where a child of a grid-like view is laid out: its left/top position and its size, px.
 */
public class ChildLayoutParams {
	public int x;
	public int y;
	public int width;
	public int height;
}
