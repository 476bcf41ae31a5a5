/*
 * Gets notified when a task, identified by an int id, starts and when it finishes.
 */
package unnamed

interface TaskCallback {

    fun onTaskStarted(taskId: Int)

    fun onTaskFinished(taskId: Int)
}
