/*
 * Collects memory and process figures for the device and this runtime into JSONObjects. Each
 * method needs only a Context, keeps no state, and can be called in any order.
 */
package cn.melbezo.frodo.insight.plugin

import android.app.ActivityManager
import android.content.Context

import org.json.JSONObject

/**
 * 内存信息采集器
 */
internal object InsightMemory {


    internal fun getRunningMemoryInfo(context: Context): JSONObject {
        val ret = JSONObject()
        val mAm = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        //当前正在运行的进程列表
        val listAppProcess = mAm.runningAppProcesses
        ret.put("processes", listAppProcess.size)
        // joinToString uses ", " as its separator, so pids 101 and 202 become "101, 202".
        // process_names lines up with process_ids by position.
        ret.put("process_ids", listAppProcess.joinToString { it.pid.toString() })
        ret.put("process_names", listAppProcess.joinToString { it.processName.toString() })
        return ret
    }


    internal fun getMemoryInfo2(context: Context): JSONObject {
        val ret = JSONObject()
        val outInfo = ActivityManager.MemoryInfo()
        val mAm = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        mAm.getMemoryInfo(outInfo)
        // avail_memory, threshold and total_memory are byte counts. low_memory is set when
        // available memory has fallen to the threshold.
        ret.put("avail_memory", outInfo.availMem)
        ret.put("low_memory", outInfo.lowMemory)
        ret.put("threshold", outInfo.threshold)
        ret.put("total_memory", outInfo.totalMem)
        val runtime = Runtime.getRuntime()
        // These Runtime figures describe this process's managed heap and CPU count, not the whole
        // device.
        ret.put("total_runtime_memory", runtime.totalMemory())
        ret.put("max_memory", runtime.maxMemory())
        ret.put("available_processors", runtime.availableProcessors())
        return ret
    }

}
