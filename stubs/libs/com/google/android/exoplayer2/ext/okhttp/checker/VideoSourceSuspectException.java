// Stand-in for the ExoPlayer fork's VideoSourceSuspectException (not served by Maven): a read failure raised when two different videos come back with the same bytes.
package com.google.android.exoplayer2.ext.okhttp.checker;

import java.io.IOException;

public class VideoSourceSuspectException extends IOException {
    public final Object videoInfo;
    public final Object previousVideoInfo;
    public final String md5;

    public VideoSourceSuspectException(Object videoInfo, Object previousVideoInfo, String md5) {
        super("video source suspect: md5 " + md5 + " of " + videoInfo + " was seen for " + previousVideoInfo);
        this.videoInfo = videoInfo;
        this.previousVideoInfo = previousVideoInfo;
        this.md5 = md5;
    }
}
