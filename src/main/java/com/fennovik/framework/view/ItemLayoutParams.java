package com.fennovik.framework.view;

/**
 * The layout place of one item of a grid of shortcut items (ChildLayoutParams of that child).
 */
public class ItemLayoutParams extends ChildLayoutParams {
}
