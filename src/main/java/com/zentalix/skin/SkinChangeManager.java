package com.zentalix.skin;

/** Another name of ColorConfig: the same skin colours, images and listeners. */
public class SkinChangeManager extends ColorConfig {
}
