// Stand-in for the ExoPlayer fork's CocoCronetProvider (not served by Maven): tells whether Cronet's native library can be used; it is not part of this build, so never.
package com.google.android.exoplayer2.ext.okhttp;

import android.content.Context;

public final class CocoCronetProvider {
    public CocoCronetProvider(Context context) {
    }

    public boolean isCronetAvailable() {
        return false;
    }

    /** Version of the Cronet library looked for; there is none. */
    public String getVersion() {
        return "none";
    }
}
