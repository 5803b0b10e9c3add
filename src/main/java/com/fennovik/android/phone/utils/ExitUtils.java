package com.fennovik.android.phone.utils;

/** Another name of AppExitHelper. */
public class ExitUtils extends AppExitHelper {
}
