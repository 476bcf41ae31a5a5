/*
 * Declares a handler-like interface over a Looper. Through it, callers post runnables and
 * callbacks and send, check and remove messages by their what code. The obtain methods return a
 * Callback rather than a Message.
 */
package unnamed;

import android.os.Looper;

public interface HandlerWrapper {

  interface Callback {
    void onComplete();
  }

  Looper getLooper();

  boolean postCallback(Callback callback);

  boolean post(Runnable runnable);

  boolean sendEmptyMessage(int what);

  Callback obtainMessage(int what);

  Callback obtainMessageWithObject(int what, Object obj);

  Callback obtainMessageWithArgs(int what, int arg1, int arg2);

  Callback obtainMessageWithArgsAndObject(int what, int arg1, int arg2, Object obj);

  boolean sendEmptyMessageAtTime(int what, long uptimeMs);

  boolean hasMessages(int what);

  /**
   * Takes only a what code, unlike removeCallbacksAndMessages, which matches by token.
   */
  void removeMessages(int what);

  void removeCallbacksAndMessages(Object token);
}
