/*
 * Polls a server for one push message from a WorkManager worker and shows it as a notification.
 * doWork sends a once-a-day start report, then, only from 07:00 to 23:59 with network and below
 * the pull limit, sends expired ids through fetchPushData, parses the "pushdata" object into a
 * PushMessage, and checks PushFilterDbService for duplicates. It then either shows the message or
 * only reports it. Every path returns Result.success(), so WorkManager never retries a run.
 */
package com.garnenix.us.maga.util.pull

import android.content.Context
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import cn.melsania.push.PushMessage
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.pull.PullPushService
import com.garnenix.us.maga.util.pull.db.PushFilterDbService
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject
import unnamed.DebugLogUtil
import unnamed.Logger
import unnamed.NetworkMonitor2
import unnamed.PushImageLoader
import unnamed.PushManager
import unnamed.PushShowFlagStore

class PullPushWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    companion object {
        private const val LOG_TAG = "FCMPush-PullPushWorker"
    }

    override fun doWork(): Result {
        PushShowFlagStore.refreshFlag()//先刷新一下再做处理
        if (!PushShowFlagStore.hasPulledToday()) {//PULL次数
            PushManager.getInstance().pushTracker.reportWorkManagerPush(
                    "wm_pull_push_data", "", true, ""
            )
            // Marking right after the report means later runs skip it while hasPulledToday stays
            // true.
            PushShowFlagStore.markPulled()
        }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // HOUR_OF_DAY is 0..23, so hour <= 23 always holds and only hours 0 to 6 are skipped; at
        // 06:59 hour is 6 and the run ends without fetching.
        val hour = calendar[Calendar.HOUR_OF_DAY]
        if(hour <= 23&& hour >= 7) {
            //如果发现网络不可用，直接跳过

            if(!NetworkMonitor2.getInstance().isNetworkAvailable) {
                return Result.success()
            }
            if(PushShowFlagStore.hasReachedPullLimit()) {
                return Result.success()
            }
            //如果去拉取数据
            PushManager.getInstance().pushTracker.reportWorkManagerPush(
                    "wm_pull_push_data", "push_fetch_data", false, ""
            )
            // These ids go to the server as the "pids" array in the request body.
            val pidList = PushFilterDbService.getExpiredIds()
            val pushObject = fetchPushData(pidList)
            //如果成功，解析成一个pullpush对象
            pushObject ?: return Result.success()
            if(pushObject.has("pushdata")) {
                val pushData = pushObject.optJSONObject("pushdata")
                if (pushData == null) {
                    Logger.d(LOG_TAG, "get data by pushdata key is null")
                    return Result.success()
                }
                val message = PushMessage.fromJson(pushData, "fcm")
                message.setSource("work_pull")
                val pid = message.id
                if (TextUtils.isEmpty(pid)) {
                    Logger.d(LOG_TAG, "bad push data id is empty")
                    return Result.success()
                }
                //在此处做保存一次，然后显示
                PushShowFlagStore.recordPushReceived()
                PushManager.getInstance().handleNotice(pushData)
                PushManager.getInstance().pushTracker.reportWorkManagerPush(
                    "wm_pull_push_data", "push_data_receive", false, pid
                )
                PushManager.getInstance().pushTracker.reportNotificationEvent(message, 0, 0, null)
                //判断是否已经显示过了
                if (PushFilterDbService.exists(pid)) {
                    Logger.d(LOG_TAG, "msgId: $pid have been shown")
                    PushManager.getInstance().pushTracker.reportWorkManagerPush(
                        "wm_pull_push_data", "push_data_duplicate", false, pid
                    )
                    return Result.success()
                } else {
                    //显示并且入库
                    Logger.d(LOG_TAG, "msg id: ${message.id} first show, write in db")
                    // The row is written before showing, so if showing later throws, the id still
                    // counts as shown and the next pull of it takes the duplicate branch.
                    PushFilterDbService.existAndInsert(
                        message.id, message.filterTag, pushData.toString()
                    )
                    try {
                        PushManager.getInstance().pushTracker.reportWorkManagerPush(
                            "wm_pull_push_data", "push_data_pre_show", false, pid
                        )
                        Logger.d(LOG_TAG, "will show the push notification")
                        // Both branches report event 1. The else branch runs when the network is
                        // down or message.shouldShow is false, and it adds event 2 with -1 instead
                        // of showing.
                        if (NetworkMonitor2.getInstance().isNetworkAvailable && message.shouldShow) {
                            Logger.d(LOG_TAG, "now in background, show and report data")
                            //显示
                            PushManager.getInstance().pushTracker.reportNotificationEvent(message, 1, 0, null)
                            PushImageLoader.showPushNotification(pid, message, pushData.toString())
                        } else {
                            Logger.d(LOG_TAG, "now in foreground, only report data")
                            PushManager.getInstance().pushTracker.reportNotificationEvent(message, 1, 0, null)
                            //打点但是不显示
                            PushManager.getInstance().pushTracker.reportNotificationEvent(message, 2, -1, null)
                        }
                    } catch (ex: Exception) {
                        // Errors from reporting or showing are printed and swallowed, and the run
                        // still returns success.
                        ex.printStackTrace()
                    }

                }
                return Result.success()
            } else {
                return Result.success()

            }
        } else {
            //不在规定时间内，直接返回
            return Result.success()
        }

    }

    /**
     * Builds {"pids":[...]}; for example [3, 7] gives {"pids":[3,7]}, and a null or empty list
     * gives {"pids":[]}. It returns the response body only on a successful HTTP status and null
     * otherwise.
     */
    fun fetchPushData(pidList: List<Long>?): JSONObject? {
        try {
            val allPid = JSONObject()
            val pidArray = JSONArray()
            if(!pidList.isNullOrEmpty()) {
                pidList.forEach {
                    pidArray.put(it)
                }
            }
            allPid.put("pids", pidArray)
            try {
                val service = HttpEngine.create(PullPushService::class.java)
                // execute() blocks, which works because Worker.doWork runs off the main thread.
                val response = service.loadPushData(allPid).execute()
                if (response.isSuccessful) {
                    // success
                    return response.body()
                }
            } catch (e: java.lang.Exception) {
                // Network or conversion failures are only logged here, so they never reach the
                // error report below.
                DebugLogUtil.logException(e)
            }
        } catch (e: Exception) {
            // Only failures while building the request JSON reach this report.
            PushManager.getInstance().pushTracker.reportWorkManagerPush(
                "wm_pull_push_data", "push_fetch_data_error", false, e.toString()
            )
        }

        return null
    }

}
