/*
 * Reuses TouguShowH5Activity unchanged under this package's own class name.
 */
package com.fennovik.android.phone.activity;

import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;

public class ZXJTTouguShowH5Activity extends TouguShowH5Activity{
}
