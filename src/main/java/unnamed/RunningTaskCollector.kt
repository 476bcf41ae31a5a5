/*
 * Reads the app's task list fresh on each call and returns a JSON object whose tasks array holds
 * one entry per task, in appTasks order.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's own tasks: for each, its base and top activity and how many activities it holds.
 */
object RunningTaskCollector {

    fun collectTasks(context: Context): JSONObject {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = JSONArray()
        manager.appTasks.forEach { task ->
            val info = task.taskInfo
            tasks.put(JSONObject().apply {
                // JSONObject.put with a null value removes the key, so a task without a base or
                // top activity simply lacks that field.
                put("base_activity", info.baseActivity?.className)
                put("top_activity", info.topActivity?.className)
                put("activities", info.numActivities)
            })
        }
        return JSONObject().put("tasks", tasks)
    }
}
