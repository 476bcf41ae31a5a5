/*
 * Keeps tasks in three buckets chosen by the priority passed to enqueue: positive and negative
 * ones in priority queues, and zero in arrival order. dequeue compares only the bucket heads
 * through pickEarlier, which trades each task's own priority against how long ago it was enqueued.
 * Every public method except pickEarlier synchronizes on the queue object.
 */
package unnamed;

import java.util.LinkedList;
import java.util.PriorityQueue;

public class PrioritizedTaskQueue {
   public final PriorityQueue<PrioritizedTask> positiveQueue;
   public final LinkedList<PrioritizedTask> zeroQueue;
   public final PriorityQueue<PrioritizedTask> negativeQueue;
   /**
    * Divisor that turns enqueue-time differences into priority points. The configured value is
    * used unless the config is absent or the value is zero, in which case it falls back to 10,
    * which also keeps pickEarlier from dividing by zero.
    */
   public int ratio;

   public PrioritizedTaskQueue() {
      positiveQueue = new PriorityQueue<>();
      zeroQueue = new LinkedList<>();
      negativeQueue = new PriorityQueue<>();

      ratio = 10;
      if (ConfigHolder2.getConfig() != null) {
         ratio = ConfigHolder2.getConfig().getTaskRatio();
         if (ratio == 0)
            ratio = 10;
      }

   }

   public final synchronized void enqueue(PrioritizedTask task, int priority) {
      if (priority == 0) {
         synchronized (zeroQueue) {
            zeroQueue.addLast(task);
         }
      } else if (priority > 0) {
         synchronized (positiveQueue) {
            positiveQueue.add(task);
         }
      } else {
         synchronized (negativeQueue) {
            negativeQueue.add(task);
         }
      }
   }

   public final PrioritizedTask pickEarlier(PrioritizedTask a, PrioritizedTask b) {
      if (a == null)
         return b;
      else if (b == null)
         return a;
      // the time difference, divided by ratio, is added to the priority difference
      int adjusted = b.getPriority() - a.getPriority() + (int) ((a.getEnqueueTime() - b.getEnqueueTime()) / ratio);
      return adjusted > 0 ? b : a;
   }

   public synchronized boolean isEmpty() {
      return positiveQueue.isEmpty() && zeroQueue.isEmpty() && negativeQueue.isEmpty();
   }

   public synchronized PrioritizedTask dequeue() {
      PrioritizedTask higher = positiveQueue.isEmpty() ? null : positiveQueue.peek();
      PrioritizedTask higherButOthersZero = zeroQueue.isEmpty() ? null : zeroQueue.peekFirst();
      // Order inside the positive and negative queues comes from the tasks' natural ordering,
      // since those PriorityQueues have no comparator.
      PrioritizedTask result = pickEarlier(higher, higherButOthersZero);
      if (result == null)
         return negativeQueue.poll();
      PrioritizedTask anyHigher = negativeQueue.isEmpty() ? null : negativeQueue.peek();
      result = pickEarlier(result, anyHigher);
      if (result == null)
         return null;
      else if (result == higher)
         return positiveQueue.poll();
      else if (result == higherButOthersZero)
         return zeroQueue.pollFirst();
      else
         return negativeQueue.poll();
   }

   public synchronized int size() {
      return positiveQueue.size() + negativeQueue.size() + zeroQueue.size();
   }
}
