/*
 * Base activity that hands work to the application-wide task scheduler and connects custom
 * components to it. The scheduler is fetched from CoreApplication on every call, so the app's
 * Application class must be CoreApplication or the cast fails. onStart records this activity as
 * the context that main-thread message handlers receive. Starts and stops are reported to the NBS
 * state monitor by simple class name.
 */
package com.jalvirex.adf.activitys.v4;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalvirex.adf.component.TaskBinder;
import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.core.Task;

/**
 * 基础Activity，提供任务提交和组件事件注册。
 */
@NBSInstrumented
public class BasicActivity extends FragmentActivity implements TraceFieldInterface {

    private CoreApplication.TaskScheduler getTaskScheduler() {
        return ((CoreApplication)getApplication()).getScheduler();
    }

    /**
     * 提交任务到线程池执行
     * 由自己的业务子类指定具体的业务
     */
    public void startTask(Task.SenderTask sTask) {
        getTaskScheduler().submit(sTask);
    }

    /**
     * 对传入的组件进行事件注册
     * 该方法由自定义组件内自己实现调用
     */
    public void registerListener(int componentType, View component, TaskBinder taskBinder) {
        // The binder gets the shared scheduler before register runs. setContext comes last, so
        // this activity becomes the binder's context only after register returns.
        taskBinder.setTaskScheduler(getTaskScheduler());       //**1设定传入的业务组件的任务线程池
        taskBinder.register(componentType, component);               //**2绑定
        taskBinder.setContext(this);            //**3设定显示界面
    }

    /**
     * 界面开始
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
        //2:记录当前视图指向
        ((CoreApplication)getApplication()).setMe(this);
    }

    /**
     * 界面结束
     */
    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
    }
}
