/*
 * Keeps no state, so one instance can be posted again for each round.
 */
package unnamed

import cn.melbezo.frodo.insight.procesor.InsightCrashProc

/**
 * One round of the insight sync: sends the next crash report that is waiting.
 */
class SyncTask : Runnable {
    override fun run() {
        InsightCrashProc.sendCrashReport()
    }
}
