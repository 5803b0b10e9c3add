/*
 * Callback contracts for the task framework. A SenderTask runs on a pool thread and posts through
 * a MessageSender; a MessageHandler receives the posted data on the main thread.
 */
package com.jalvirex.adf.core;

import android.content.Context;
import android.os.Bundle;

/**
 * 定制任务组件
 */
public interface Task {
    /**
     * Task的消息发送接口
     */
    public static interface SenderTask {
        public void handler(MessageSender sender);
    }

    /**
     * Task的消息接收响应接口
     */
    public static interface MessageHandler {
        public void handler(Context context, int what, Bundle data);
    }

    public void handler(Object... objs);
}
