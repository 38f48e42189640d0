/*
 * Runs network tasks one at a time from two queues, high and normal priority, under a single
 * shared instance. enqueue numbers each task and starts the queue when it is idle. coreExecute
 * takes the next task, high priority first, and calls its doTask. The task must report back
 * through onSuccess, which moves on, or onFail, which retries until maxFail is reached. A watchdog
 * started with the instance restarts a queue stuck for over a minute, but only while inRequest is
 * set.
 */
package calremex.zallavia.com.module_local.model.remote;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import calremex.zallavia.com.module_local.protocol.requestManager.RequestMgr;

public class HttpConnService {
    private Date lastDate;
    private Disposable mCollDisposable;

    private ArrayDeque<BaseSyncTask> pendingQueue = new ArrayDeque<>();
    private ArrayDeque<BaseSyncTask> highPendingQueue = new ArrayDeque<>();

    private BaseSyncTask currentTask;

    private static HttpConnService mService;
    /**
     * Ids start at 1 and grow by one with each enqueue.
     */
    private final AtomicInteger count = new AtomicInteger(1); //id生成器
    private int failCount = 0;       //失败计数器
    /**
     * At 0, doWork runs the task at once on the calling thread. A positive value posts it to the
     * main thread after that delay, and a negative value never runs it.
     */
    private long delayMillisecond = 0L;    //延迟执行毫秒数
    private int maxFail = 3;         //最大失败次数
    private boolean inRequest;       //控制项，请求是否已经开始
    private boolean isPause = false; //是否暂停

    private volatile Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * The first call creates the instance and starts its watchdog, and later calls return the same
     * one.
     */
    public static HttpConnService getInstance() {
        if (mService == null) {
            synchronized (HttpConnService.class) {
                mService = new HttpConnService();
                mService.setupDogHander();
            }
        }
        return mService;
    }

    /**
     * Fires every 180000 ms (3 minutes) on the io scheduler.
     */
    public void setupDogHander() {
        mCollDisposable = Flowable.interval(180000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!inRequest) return;//请求未开始
                        if (isPause) return;//暂停期间
                        if ((highPendingQueue != null && highPendingQueue.size() != 0)
                                || (pendingQueue != null && pendingQueue.size() != 0)) {//有等待的任务
                            if (lastDate == null) {
                                coreExecute();
                            } else {
                                // A task started over 60000 ms ago that has not reported back is
                                // dropped, and the next one is started.
                                long diff = new Date().getTime() - lastDate.getTime();
                                if (diff > 60 * 1000) {
                                    coreExecute();
                                }
                            }
                        } else {
                            // With both queues empty, the request cycle is restarted instead.
                            RequestMgr.getInstance().initRequest();//没有排队的任务 则重新初始化请求
                        }
                    }
                });
    }

    public void enqueue(BaseSyncTask syncTask) {
        enqueue(syncTask, 2);
    }

    /**
     * level 1 goes to the high queue. Any other value, including the default 2, goes to the normal
     * queue.
     */
    public void enqueue(BaseSyncTask syncTask, int level) {
        syncTask.setId(count.getAndIncrement());
        if (level == 1) {
            highPendingQueue.offer(syncTask);
        } else {
            pendingQueue.offer(syncTask);
        }

        // A null currentTask means nothing is running, so the new task starts right away.
        if (currentTask == null) {
            coreExecute();           //直接执行
        } else {
            if (!isPause) {
                // lastDate stays null until a task has run, in which case the queue is started
                // here. A new enqueue also pre-empts a task that has been stuck for more than 60 s.
                if (lastDate == null || new Date().getTime() - lastDate.getTime() > 60 * 1000) {
                    coreExecute();
                    return;
                }
            }
        }
    }

    /**
     * Polling happens even while paused, which only skips running a task from the normal queue.
     * That task stays in currentTask, is put back at the head of the normal queue, and does not
     * run until a later trigger.
     */
    private void coreExecute() {
        // The high queue is polled first, so every queued high-priority task runs before any
        // normal one. If both queues are empty, currentTask becomes null, which marks the service
        // idle for the next enqueue.
        currentTask = highPendingQueue.poll();
        if (currentTask == null) {
            currentTask = pendingQueue.poll();
            if (isPause) {
                if (currentTask != null) pendingQueue.offerFirst(currentTask);
                return;
            }
        }
        // Each newly started task gets a fresh failure count and a new start time for the 60 s
        // checks. The start time is also reset when nothing was taken.
        failCount = 0;
        lastDate = new Date();
        doWork();
    }

    //失败重连 return true顺利走完了
    private boolean reCoreExecute() {
        // With maxFail 3, the first and second failures rerun the same task. The third moves on
        // and returns true, so a task runs at most three times.
        failCount++;
        if (currentTask == null || failCount >= maxFail) {
            coreExecute();           //直接执行
            return true;
        }
        doWork();
        return false;
    }

    public void pauseWork() {
        isPause = true;
    }

    public void resumeWork() {
        isPause = false;
    }

    private void doWork() {
        if (currentTask != null) {
            if (!(delayMillisecond < 0)) {
                if (delayMillisecond == 0) {
                    doWork(30); //直接执行
                } else {
                    mMainThreadHandler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    doWork(30); //延迟执行
                                }
                            },
                            delayMillisecond);
                }
            }
        }
    }

    /**
     * Calls doTask synchronously. The queue advances only through onSuccess, onFail, or the 60 s
     * rule in enqueue and the watchdog.
     */
    private void doWork(int timeout) {
        currentTask.doTask();
        currentTask.getId();
    }

    public void onSuccess() {
        coreExecute();
    }

    public boolean onFail() {
        return reCoreExecute();
    }

    /**
     * Leaves isPause, inRequest and lastDate as they are. Because currentTask is cleared, the next
     * enqueue runs its task at once.
     */
    public void clear() {
        highPendingQueue.clear();
        pendingQueue.clear();
        currentTask = null;
    }

    public boolean isInRequest() {
        return inRequest;
    }

    /**
     * Only the watchdog reads this flag.
     */
    public void setInRequest(boolean inRequest) {
        this.inRequest = inRequest;
    }


}
