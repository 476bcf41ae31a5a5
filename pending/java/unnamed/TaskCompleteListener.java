package unnamed;

import java.util.concurrent.Executor;

/**
 * 单个任务完成监听包装类，组合上 Executor 将 onComplete 回调投递到指定线程执行。
 */
public final class TaskCompleteListener<TResult> implements OnCompleteListener<TResult> {
    /**
     * 同步锁。
     */
    public final Object lock = new Object();

    /**
     * 任务完成监听。
     */
    public TaskDelegate<TResult> listener;

    /**
     * onComplete 的回调执行器。
     */
    public Executor executor;

    /**
     * @param executor    任务完成回调执行器。
     * @param taskDelegate 任务完成回调。
     */
    public TaskCompleteListener(Executor executor, TaskDelegate<TResult> taskDelegate) {
        // The lock field is not used by anything shown here.
        listener = taskDelegate;
        this.executor = executor;
    }

    @Override
    public final void onComplete(TaskResult<TResult> task) {
        // The delegate is never called directly. The task is handed to the executor, so the
        // callback thread depends on the executor passed in.
        executor.execute(new TaskCompleteRunnable(this, task));
    }
}
