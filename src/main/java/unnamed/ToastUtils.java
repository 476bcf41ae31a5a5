/*
 * Shows toast messages on the main thread from any thread. Each show method ignores null or empty
 * text, tries ToastBuilder first and calls Toast.makeText only when the builder's status is 3;
 * showError also logs and prints the throwable.
 */
package unnamed;

import unnamed.AppContext;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.util.concurrent.CancellationException;

public class ToastUtils {
    /**
     * On the main thread the runnable runs before this returns; on other threads it is posted and
     * runs later, so callers cannot rely on the toast being shown on return.
     */
    public static void runOnMainThread(Runnable runnable) {
        Looper looper = Looper.getMainLooper();
        boolean isMainThread = Thread.currentThread() == looper.getThread();
        if (isMainThread) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void showLongToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        runOnMainThread(() -> {
            ToastBuilder builder = ToastBuilder.create(AppContext.get(), msg, Toast.LENGTH_LONG);
            if (builder.getStatus() == 3) {
                Toast.makeText(AppContext.get(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showShortToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        runOnMainThread(() -> {
            ToastBuilder builder = ToastBuilder.create(AppContext.get(), msg, Toast.LENGTH_SHORT);
            if (builder.getStatus() == 3) {
                Toast.makeText(AppContext.get(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(String msg) {
        showShortToast(msg);
    }

    public static void showMessage(String msg) {
        showShortToast(msg);
    }

    public static void showError(Throwable e) {
        // The message is formatted for every throwable, but a CancellationException is not
        // toasted; logging and the stack trace happen in all cases.
        String msg = ErrorFormatter.format(e);
        if (!(e instanceof CancellationException)) {
            showShortToast(msg);
        }
        Logger.error("error info>>>>", e);
        e.printStackTrace();
    }

    public static void showCenterToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        runOnMainThread(() -> {
            ToastBuilder builder = ToastBuilder.create(AppContext.get(), msg, Toast.LENGTH_SHORT);
            // Gravity is set on the builder before its status is read; a plain Toast made here
            // gets no center gravity.
            if (builder.setGravity(Gravity.CENTER, 0, 0).getStatus() == 3) {
                Toast.makeText(AppContext.get(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
