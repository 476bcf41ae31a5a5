/*
 * Picks the first usable source in order: the server message, then the network hint, then the
 * exception's message. A null error gives the empty string.
 */
package unnamed;

import android.text.TextUtils;

import com.solvevio.network.ClientErrorException;
import com.xunzhijishu.ciyuanmao.R;

import java.io.IOException;

/**
 * The text shown to the user for an error: the server's own message, a network hint for failed
 * connections, else the error's message (empty when it has none).
 */
public final class ErrorFormatter {
    public static String format(Throwable e) {
        if (e instanceof ClientErrorException) {
            String message = ((ClientErrorException) e).errMessage();
            // A ClientErrorException with an empty message falls through to the later checks.
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
        }
        if (e instanceof IOException) {
            return AppContext.get().getString(R.string.error_net);
        }
        String message = e == null ? null : e.getMessage();
        return message == null ? "" : message;
    }
}
