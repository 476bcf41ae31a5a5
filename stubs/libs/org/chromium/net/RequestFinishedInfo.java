// Stand-in for Cronet's RequestFinishedInfo (not served by Maven): the outcome and timings of one finished request.
package org.chromium.net;

import java.util.Date;
import java.util.concurrent.Executor;

public abstract class RequestFinishedInfo {

    public abstract String getUrl();

    public abstract int getFinishedReason();

    public abstract UrlResponseInfo getResponseInfo();

    public abstract Metrics getMetrics();

    public abstract static class Metrics {
        public abstract Date getRequestStart();

        public abstract Date getDnsStart();

        public abstract Date getDnsEnd();

        public abstract Date getConnectStart();

        public abstract Date getConnectEnd();

        public abstract Date getSslStart();

        public abstract Date getSslEnd();

        public abstract Date getSendingEnd();
    }

    /** Told of each finished request, on its executor. */
    public abstract static class Listener {
        private final Executor executor;

        public Listener(Executor executor) {
            this.executor = executor;
        }

        public Executor getExecutor() {
            return executor;
        }

        public abstract void onRequestFinished(RequestFinishedInfo requestInfo);
    }
}
