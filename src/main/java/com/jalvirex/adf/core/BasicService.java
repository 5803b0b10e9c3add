/*
 * Base service whose startTask submits a SenderTask to the scheduler held by CoreApplication. The
 * cast succeeds only when the application object is a CoreApplication.
 */
package com.jalvirex.adf.core;

import android.app.Service;

/**
 * 项目级基础Service抽象类
 */
public abstract class BasicService extends Service {

    /**
     * 取得当前的任务线程池管理器
     * @return TaskScheduler
     */
    private CoreApplication.TaskScheduler getTaskScheduler() {
        return ((CoreApplication)getApplication()).getScheduler();
    }

    /**
     * 由自定义Service的业务子类指定具体的业务
     */
    public void startTask(Task.SenderTask sTask) {
        getTaskScheduler().submit(sTask);
    }

}
