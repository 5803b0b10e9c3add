package com.fennovik.commons.log;

/** Another name of the app's log; same output as Logger2. */
public class LogUtil extends Logger2 {
}
