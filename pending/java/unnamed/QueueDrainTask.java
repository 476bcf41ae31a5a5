/*
 * When the scheduler reports pending work, run hands a TaskRunnable wrapping this task to the
 * scheduler's executor; otherwise it does nothing.
 */
package unnamed;

public class QueueDrainTask extends TaskDispatcher.Task {
  public final TaskScheduler scheduler;

  public QueueDrainTask(TaskScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override
  public String getTaskId() {
    return "100888";
  }

  @Override
  public void run() {
    if (TaskScheduler.getPendingCount(scheduler) > 0) {
      TaskScheduler.getExecutor(scheduler).execute(new TaskRunnable(this));
    }
  }
}
