package com.fennovik.android.phone.utils;

import com.fennovik.commons.util.MobilePhoneUtils;

/** Another name of MobilePhoneUtils. */
public class PhoneNumberUtil extends MobilePhoneUtils {
}
