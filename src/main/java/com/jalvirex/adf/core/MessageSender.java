/*
 * Lets code on a worker thread post a message to a Handler. The receiving Handler, such as
 * CoreApplication's main-thread one, unpacks the message and calls the attached MessageHandler.
 */
package com.jalvirex.adf.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalvirex.adf.logger.Logger2;

/**
 * 消息发送器
 *
 * <p>通过实例化的handler发送消息到主线程，由消息携带的MessageHandler处理传入的数据</p>
 */
public class MessageSender {

    /**
     * 与主线程通讯的Handler
     */
    private Handler handler;

    public MessageSender(Handler handler) {
        this.handler = handler;
    }

    /**
     * @param what 消息标识
     * @param data 要传输的数据块
     * @param taskHandler 任务处理器接口
     */
    public void send(int what, Bundle data, Task.MessageHandler taskHandler) {
        // obtainMessage stores taskHandler in msg.obj, where the receiver casts it back to
        // Task.MessageHandler; sendToTarget then queues the message on that Handler's looper.
        Message message = handler.obtainMessage(what, taskHandler);
        message.setData(data);
        message.sendToTarget();
        Logger2.info("Handler 已消息发送");
    }
}
