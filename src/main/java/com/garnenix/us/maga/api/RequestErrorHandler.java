/*
 * Handles failed network requests by restoring the auth session, then shows the error on the top
 * activity. onError restores the session at once on an HTTP 401. onException sends client error
 * codes -11 and 401 to retryAuth. retryAuth restores at once on the first failure in a window;
 * after that it schedules one delayed restore on the io scheduler with a growing wait. The retry
 * count, last failure time and isRetrying flag carry over between calls.
 */
package com.garnenix.us.maga.api;

import android.app.Activity;

import com.garnenix.us.maga.ui.auth.AuthManager;
import com.solvevio.network.ClientErrorException;

import unnamed.ActivityTracker;
import unnamed.DebugLogUtil;
import okhttp3.Request;
import retrofit2.Response;
import rx.Scheduler;
import unnamed.ErrorHandler;
import unnamed.Logger;
import unnamed.Schedulers;

public class RequestErrorHandler implements ErrorHandler {
    private static final int MaxResetRetryTimes = 6;
    /**
     * Equals 2^6 × 1000 + 5000 = 69000 ms, the longest possible delay. A gap at least this long
     * since the previous failure resets the count.
     */
    private static final long RetryMaxTimeWait = ((long) (Math.pow(2.0d, 6.0d) * 1000.0d)) + 5000;
    private final String TAG = "RequestError";
    private final int AUTH_FAIL_ERROR_CODE = -11;
    private boolean isRetrying = false;
    private int retryTimeCount = 0;
    private long lastAuthFailedTime = 0;

    private void retryAuth(Request request, Throwable e) {
        long currentTime = System.currentTimeMillis();
        // A failure arriving 69000 ms or more after the previous one starts a fresh window, so its
        // restore happens with no delay.
        if (currentTime - this.lastAuthFailedTime >= RetryMaxTimeWait) {
            this.retryTimeCount = 0;
        }
        this.lastAuthFailedTime = currentTime;
        Logger.log("RequestError", "request = " + request + " auth fail e = " + e + " start retry count = " + this.retryTimeCount);
        // The first failure in a window restores immediately and raises the count to 1.
        if (this.retryTimeCount <= 0) {
            this.retryTimeCount++;
            AuthManager.INSTANCE.restoreSession();
            return;
        }
        // The count is capped at 6. For example, the second failure gives count 2 and a delay of
        // 4000 + 5000 = 9000 ms, while the cap gives 69000 ms.
        this.retryTimeCount = Math.min(this.retryTimeCount + 1, MaxResetRetryTimes);
        // Exponential backoff: 2^count seconds plus a fixed 5 seconds.
        long delay = ((long) (Math.pow(2.0d, this.retryTimeCount) * 1000.0d)) + 5000;
        DebugLogUtil.i("RequestError", "delay time = " + delay);
        // Only one delayed restore may be pending. Later failures still raise the count above but
        // schedule nothing.
        if (this.isRetrying) {
            Logger.log("RequestError", "is in retrying, skip this time");
            return;
        }
        Scheduler scheduler = Schedulers.io();
        // The io scheduler is used even when called on the main thread, so Thread.sleep never
        // blocks that thread.
        this.isRetrying = true;
        // isRetrying is set before scheduling, so a failure that arrives during the wait sees it
        // and skips.
        scheduler.createWorker().schedule(() -> {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                Logger.log("RequestError", "delay retry failed e = " + ex);
                this.isRetrying = false;
            }
            // The session is restored even after an interrupt, and the flag ends up false either
            // way.
            AuthManager.INSTANCE.restoreSession();
            this.isRetrying = false;
        });
    }

    @Override
    public void onError(Response<?> response) {
        if (response.code() == 401) {
            Logger.log("RequestError", "401:http request error: token auth fail");
            AuthManager.INSTANCE.restoreSession();
        }
    }

    @Override
    public void onException(Request request, Throwable e) {
        if ((e instanceof ClientErrorException) && ((ClientErrorException) e).errCode() == this.AUTH_FAIL_ERROR_CODE) {
            Logger.log("RequestError", ((ClientErrorException) e).errCode() + ":request error: token auth fail");
            retryAuth(request, e);
        }
        if ((e instanceof ClientErrorException) && ((ClientErrorException) e).errCode() == 401) {
            Logger.log("RequestError", ((ClientErrorException) e).errCode() + ":request error: token auth fail");
            retryAuth(request, e);
        }
        // Every exception reaches ErrorDispatch when an activity is on top, whether or not it was
        // an auth failure.
        final Activity activity = ActivityTracker.getTopActivity();
        if (activity != null) {
            ErrorDispatch.dispatch(activity, e, false);
        }
    }
}
