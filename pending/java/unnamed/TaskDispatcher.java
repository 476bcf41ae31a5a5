/*
 * Routes tasks to one shared static TaskExecutor, either immediately, after a delay, or by
 * wrapping a plain Runnable in a RunnableTask.
 */
package unnamed;

public class TaskDispatcher {
    /**
     * Being public and non-final, replacing this field redirects all later calls.
     */
    public static TaskExecutor executor = new TaskExecutor(true, 20);

    public static void enqueue(TaskExecutor.Task task) {
        executor.submit(task);
    }

    public static void enqueueDelayed(TaskExecutor.Task task, long delayMillis) {
        executor.submitDelayed(task, delayMillis);
    }

    public static void post(Runnable block){
        executor.submit(new RunnableTask(block));
    }
}
