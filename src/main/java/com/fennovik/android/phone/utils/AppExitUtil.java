package com.fennovik.android.phone.utils;

/** Another name of AppExitHelper. */
public class AppExitUtil extends AppExitHelper {
}
