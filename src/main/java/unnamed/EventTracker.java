/*
 * Builds analytics events and processes them on the handler of StatDispatcher. Each public entry
 * point funnels into sendEvent, which fills a StatHolder on the caller's thread and posts the rest
 * to the handler. The posted work merges common params, fills page names, the timestamp and the
 * log id, and passes the event to StatSink. It then does debug logging and recording, caches the
 * event and triggers an upload. Actions listed in priorityPages get an immediate upload, and all
 * others a delayed one.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solvevio.analytics.StatHolder;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class EventTracker {

    // Events whose action is in this list are uploaded right away instead of on the regular schedule
    public static volatile List<String> priorityPages;

    public static List getPriorityPages() {
        return priorityPages;
    }

    public static void track(StatContext statContext, String action, String objectType, String source, Map<String, Object> params) {
        sendEvent(statContext, action, objectType, source, null, null, params);
    }

    public static void trackFromContext(Context context, String action, String objectType, String source, Map<String, Object> params) {
        // Uses the context's StatContext only when the context implements StatContextOwner;
        // otherwise the event carries null.
        track((context instanceof StatContextOwner) ? ((StatContextOwner) context).getStatContext() : null, action, objectType, source, params);
    }

    public static void trackFromFragment(Fragment fragment, String action, String objectType, String source, Map<String, Object> params) {
        track((fragment instanceof StatContextOwner) ? ((StatContextOwner) fragment).getStatContext() : null, action, objectType, source, params);
    }

    /**
     * Takes explicit from and current page names, with no StatContext.
     */
    public static void trackCustom(String action, String objectType, String source, String fromPage, String curPage, Map<String, Object> params) {
        sendEvent(null, action, objectType, source, fromPage, curPage, params);
    }

    public static void sendEvent(StatContext statContext, String action, String objectType, String source, String fromPage, String curPage, Map<String, Object> params) {
        final StatHolder statHolder = new StatHolder();
        statHolder.action = action;
        statHolder.objectType = objectType;
        statHolder.source = source;
        statHolder.fromPage = fromPage;
        statHolder.curPage = curPage;
        getTracker();
        StatDispatcher.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (params != null) {
                        // putAll writes the common params into the caller's own map, so any key
                        // shared with it takes the common value.
                        params.putAll(StatConfig.getCommonParams());
                        statHolder.data = new JSONObject(params);
                    } else {
                        // 数据集完全未设置
                        statHolder.data = new JSONObject(StatConfig.getCommonParams());
                    }

                    String fromPageLocation = statHolder.data.optString("from_page");
                    // An explicit fromPage wins; the from_page entry in the data is used only when
                    // the argument is null or empty.
                    if (TextUtils.isEmpty(fromPage) && !TextUtils.isEmpty(fromPageLocation)) {
                        statHolder.fromPage = fromPageLocation;
                    }

                    String curPageLocation = statHolder.data.optString("cur_page");
                    if (TextUtils.isEmpty(curPage) && !TextUtils.isEmpty(curPageLocation)) {
                        statHolder.curPage = curPageLocation;
                    }

                    // 补充头部事件相关数据
                    if (!(statHolder.data.opt("st") instanceof Long)) {
                        // 注意这是埋点事件打点的时间，需要Long型
                        statHolder.data.put("st", System.currentTimeMillis());
                    }

                    // 补充头部日志
                    if (statHolder.data.opt("log_id") instanceof String) {
                        statHolder.extra = statHolder.data.getString("log_id");
                    } else {
                        statHolder.extra = IdGenerator.getInstance().nextId();
                    }
                    // Writing log_id back makes the data and the holder's extra carry the same ID,
                    // which is also the cache key below.
                    statHolder.data.put("log_id", statHolder.extra);

                    StatSink.accept(statHolder);

                    if (StatConfig.isDebugEnabled()) {
                        if (StatConfig.isVerboseLogEnabled()) {
                            DebugLogUtil.i("Stat-Analytic", Thread.currentThread().getName() + " stat:" + statHolder.toLogString());
                        }
                        // This only warns in debug mode; the overflow check that blocks caching
                        // comes later.
                        if (EventCache.size() > EventCache.maxSize()) {
                            Toast.makeText(AppContext.get(), "AnalyticCache is full!!! MAX_CACHE_EVENTS_SIZE:" + EventCache.maxSize(), Toast.LENGTH_LONG).show();
                        }
                        try {
                            // 记埋点
                            StatRecorder.record(statContext, action, objectType, source, statHolder);
                        } catch (final Exception e) {
                            // A recording failure is only logged and shown as a toast, so the
                            // event still goes on to the cache.
                            DebugLogUtil.e("Stat-Analytic", e);
                            MainThreadPoster.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AppContext.get(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }

                    // 保存入缓存
                    if (EventCache.size() > EventCache.maxSize()) {
                        Logger.error("Stat-Analytic", "AnalyticCache is full!!! MAX_CACHE_EVENTS_SIZE:" + EventCache.maxSize());
                    } else {
                        // An event is cached only while the cache size does not exceed maxSize;
                        // past that, it is logged, not cached, and no upload is scheduled.
                        EventCache.put(statHolder.extra, statHolder);

                        // 保存后判断是否需要上报
                        if (EventTracker.getPriorityPages() != null && EventTracker.getPriorityPages().contains(action)) {
                            StatDispatcher.getInstance().uploadNow();
                        } else {
                            StatDispatcher.getInstance().scheduleUpload(StatDispatcher.uploadDelay);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the posted task, including JSON errors, is caught and
                    // logged, so it does not propagate out of the handler callback.
                    e.printStackTrace();
                    Logger.error("Stat-Analytic", e);
                }
            }
        });
    }

    public static TaskHandler getTracker() {
        return null;
    }

    public static void setPriorityPages(List<String> priorityPages) {
        EventTracker.priorityPages = priorityPages;
    }
}
