// Stand-in for Cronet's NetworkQualityThroughputListener (not served by Maven): told of throughput observations, on its executor.
package org.chromium.net;

import java.util.concurrent.Executor;

public abstract class NetworkQualityThroughputListener {
    private final Executor executor;

    public NetworkQualityThroughputListener(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public abstract void onThroughputObservation(int throughputKbps, long whenMs, int source);
}
