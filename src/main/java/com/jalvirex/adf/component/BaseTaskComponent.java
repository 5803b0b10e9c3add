/*
 * Base for custom components that store the scheduler and context handed to them through
 * TaskBinder, for example by BasicActivity.registerListener. Both fields stay null until those
 * setters run, and subclasses read them back through the getters.
 */
package com.jalvirex.adf.component;

import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;

/**
 * 自定义任务组件基类
 *
 * <p>保存用于执行异步任务的线程池和界面上下文</p>
 */
public abstract class BaseTaskComponent implements TaskBinder {

    /**
     * 用于调用异步任务的线程池
     */
    private CoreApplication.TaskScheduler scheduler = null;
    /**
     * 界面对象
     */
    private Context context = null;

    /**
     * 获取调度的线程池
     * @return TaskScheduler
     */
    public CoreApplication.TaskScheduler getTaskScheduler() {
        return scheduler;
    }

    /**
     * 设定调度的线程池
     */
    @Override
    public void setTaskScheduler(CoreApplication.TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * 获取界面
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * 设置 显示上下文
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
    }
}
