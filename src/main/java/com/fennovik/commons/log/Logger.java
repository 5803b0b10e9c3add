package com.fennovik.commons.log;

/**
 * The older name of the app's log; same output as Logger2.
 */
public class Logger extends Logger2 {
}
