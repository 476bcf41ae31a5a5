// Stand-in for Cronet's ExperimentalCronetEngine (not served by Maven): Cronet's native library is not here, so no engine can be built and callers take their HTTP fallback.
package org.chromium.net;

import android.content.Context;

public abstract class ExperimentalCronetEngine {

    public abstract int getHttpRttMs();

    public abstract int getTransportRttMs();

    public abstract int getDownstreamThroughputKbps();

    public abstract void addThroughputListener(NetworkQualityThroughputListener listener);

    public abstract void addRequestFinishedListener(RequestFinishedInfo.Listener listener);

    /**
     * Each setter ignores its argument, unlike Cronet's builder, which keeps the setting for the
     * engine it builds.
     */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder enableNetworkQualityEstimator(boolean value) {
            return this;
        }

        public Builder setThreadPriority(int priority) {
            return this;
        }

        public Builder enableHttp2(boolean value) {
            return this;
        }

        public Builder enableQuic(boolean value) {
            return this;
        }

        /** Always fails: there is no Cronet engine in this build. */
        public ExperimentalCronetEngine build() {
            throw new UnsupportedOperationException("Cronet is not available in this build");
        }
    }
}
