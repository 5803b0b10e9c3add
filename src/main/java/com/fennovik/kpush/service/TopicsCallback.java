/*
 * Empty base type held by PushMessageReceiver's msetTopicsCallback field.
 */
package com.fennovik.kpush.service;

public abstract class TopicsCallback {
}
