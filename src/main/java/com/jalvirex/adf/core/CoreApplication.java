/*
 * Application that loads configuration, opens the log file and builds the shared TaskScheduler.
 * SenderTasks run on the scheduler's pool, and each one receives a MessageSender wrapping
 * mainHandler. Every message sent carries a MessageHandler, which mainHandler invokes on the main
 * thread with the context last passed to setMe. Activities call setMe from onStart, so handlers
 * see the most recently started activity, or null if none has started yet. onTerminate shuts the
 * pool down.
 */
package com.jalvirex.adf.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvirex.adf.logger.Logger2;
import com.jalvirex.adf.util.CommonUtils;
import com.jalvirex.adf.util.ConfigStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 应用基类,初始化配置、日志和任务线程池
 */
public class CoreApplication extends Application {

    /**
     * 和主线程Handler通讯的Handler,放在onCreate中进行赋值
     */
    private Handler mainHandler = null;
    /**
     * 当前线程调度器
     */
    private TaskScheduler scheduler = null;
    /**
     * 显示界面上下文，交给MessageHandler处理消息时使用
     */
    private Context context = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Configuration has to be loaded first. The logger and thread-pool settings below, and
        // Logger2's static block, all read from ConfigStore.
        ConfigStore.initialize(getResources().getXml(CommonUtils.getResourceId(getApplicationContext(),"xml", "configuration")));
        //初始化日志,需要外部存储权限---android.permission.WRITE_EXTERNAL_STORAGE
        String outputType = ConfigStore.getString("logger", "LOG_OUTPUT");
        // Only LOG.ALL and LOG.FILE need a stream; for any other output type no file is opened.
        if (outputType.equalsIgnoreCase(Logger2.LOG_ALL) || outputType.equalsIgnoreCase(Logger2.LOG_FILE)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // With external storage mounted, the log goes to jalvirex/app.log under the
                // storage root. This FileOutputStream is not in append mode, so the file is
                // truncated on each start.
                File logFile = new File(Environment.getExternalStorageDirectory() + "/jalvirex", "app.log");
                try {
                    File parent = logFile.getParentFile();
                    if (!parent.exists()) {
                        // mkdir creates only this one directory level and its result is not
                        // checked; if it fails, the stream constructor throws
                        // FileNotFoundException, which the catch below logs.
                        parent.mkdir();
                    }
                    Logger2.initOutputStream(new FileOutputStream(logFile));
                } catch (FileNotFoundException fe) {
                    Log.e(Logger2.TAG, "构造日志文件出错.", fe);
                }
            } else {
                try {
                    // Without external storage, the log goes to app-private storage and is opened
                    // in append mode, so earlier entries are kept.
                    Logger2.initOutputStream(openFileOutput("jalvirex.log",
                            Context.MODE_PRIVATE | Context.MODE_APPEND));
                } catch (FileNotFoundException fe) {
                    Log.e(Logger2.TAG, "构造日志文件出错.", fe);
                }
            }
        }
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread, so handleMessage runs there. msg.obj must be a Task.MessageHandler, as
        // MessageSender.send places it; what and the data Bundle are passed through unchanged.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ((Task.MessageHandler) msg.obj).handler(context, msg.what,
                        msg.getData());
            }
        };
        // MODE_TACTICS chooses the pool type. Any value other than THREAD_SINGLE, compared
        // case-insensitively, produces the fixed-size pool.
        scheduler = new TaskScheduler(
                ConfigStore.getString("threadpool", "MODE_TACTICS"), mainHandler);
    }

    /**
     * 取得当前的线程调度器
     *
     * @return TaskScheduler
     */
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    /**
     * 记录当前视图,作为主线程处理消息时的上下文。
     *
     * @param activity
     *            当前显示的Activity
     */
    public void setMe(Activity activity) {
        this.context = activity;
    }

    /**
     * Application退出时调用
     * 关闭线程池
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        scheduler.shutdown();
    }

    /**
     * 线程池，负责向主线程中分发不同的消息,它线程池两种模式(在配置文件中配置THREAD_SINGLE或THREAD_MULTI),默认为多任务模式.
     */
    public class TaskScheduler {
        /**
         * 单一任务模式
         */
        public static final String THREAD_SINGLE = "THREAD_SINGLE";
        /**
         * 多任务模式
         */
        public static final String THREAD_MULTI = "THREAD_MULTI";

        /**
         * 任务线程池
         */
        private ExecutorService ThreadPool;
        /**
         * 未配置有效线程数量时的默认线程数量
         */
        private final int THREAD_FIXED = 5;

        /**
         * 主线程Handler
         */
        private Handler mainHandler = null;

        /**
         * Private, so only the enclosing CoreApplication builds it. Example: a MAX_POOL_SIZE of 0
         * or below gives THREAD_FIXED, 5 threads, while a value of 3 gives 3 threads.
         */
        private TaskScheduler(String MODE_TACTICS, Handler mainHandler) {
            Logger2.info("开始以" + MODE_TACTICS + "模式构造" + TaskScheduler.class.getName());
            this.mainHandler = mainHandler;
            Logger2.info("mainHandler初始化为" + this.mainHandler);
            if (MODE_TACTICS
                    .equalsIgnoreCase(THREAD_SINGLE)) {
                ThreadPool = Executors.newSingleThreadExecutor();
            } else {
                int MAX_POOL_SIZE = ConfigStore.getInt("threadpool",
                        "MAX_POOL_SIZE");
                if (MAX_POOL_SIZE < 1) {
                    MAX_POOL_SIZE = THREAD_FIXED;
                }
                ThreadPool = Executors.newFixedThreadPool(MAX_POOL_SIZE);
            }
        }

        /**
         * 关闭线程池
         */
        public void shutdown() {
            if (!ThreadPool.isShutdown()) {
                // shutdownNow interrupts running tasks and discards queued ones. The isShutdown
                // check turns a repeated call into a no-op.
                ThreadPool.shutdownNow();
            }
        }

        /**
         * 执行任务线程,返回运行结果
         *
         * @param task
         *            转交给消息发送器MessageSender的处理任务
         * @return 处理结果
         */
        public Future<Integer> submit(final Task.SenderTask task) {
            // Each run creates a new MessageSender on the pool thread. The Future yields 0 once
            // task.handler returns, or an ExecutionException wrapping whatever the task threw.
            Future<Integer> result = ThreadPool.submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return execute();
                }

                public Integer execute() {
                    task.handler(new MessageSender(mainHandler));
                    return 0;
                }
            });
            // This runs on the submitting thread right after submit returns, so it logs the
            // caller's thread name, and the task may not have started yet.
            Logger2.info("任务线程:" + Thread.currentThread().getName() + "开始执行...");
            return result;
        }

    }

}
