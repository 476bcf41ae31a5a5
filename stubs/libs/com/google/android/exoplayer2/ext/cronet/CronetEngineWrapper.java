// Stand-in for ExoPlayer's extension-cronet CronetEngineWrapper (not served by Maven): holds the Cronet engine that data sources would use.
package com.google.android.exoplayer2.ext.cronet;

import org.chromium.net.ExperimentalCronetEngine;

public final class CronetEngineWrapper {
    private final ExperimentalCronetEngine cronetEngine;

    public CronetEngineWrapper(ExperimentalCronetEngine cronetEngine) {
        this.cronetEngine = cronetEngine;
    }

    public ExperimentalCronetEngine getCronetEngine() {
        return cronetEngine;
    }
}
