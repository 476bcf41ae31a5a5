/*
 * Adapts an Android Handler to HandlerWrapper. The obtainMessage overloads take a framework
 * Message from the handler and wrap it in a PooledMessage drawn from one static pool shared by
 * every instance; the remaining calls pass straight to the handler. Sending a wrapper through
 * sendToTarget or sendMessageAtFrontOfQueue clears it and returns it to the pool, so a wrapper
 * must not be touched after it has been sent.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** A {@link HandlerWrapper} backed by a {@link Handler}, reusing pooled message wrappers. */
public final class MessagePoolHandler implements HandlerWrapper {
  /**
   * Upper bound on pooled wrappers; once 50 are held, further recycled ones are dropped and left
   * for the garbage collector.
   */
  private static final int MAX_POOL_SIZE = 50;

  /**
   * Every access synchronizes on the list itself, so obtaining and recycling from different
   * threads do not interleave.
   */
  public static final List<PooledMessage> messagePool = new ArrayList<>(MAX_POOL_SIZE);

  public final Handler handler;

  public MessagePoolHandler(Handler handler) {
    this.handler = handler;
  }

  public static PooledMessage obtainPooled() {
    synchronized (messagePool) {
      // Takes from the end, which is constant time for an ArrayList; an empty pool yields a fresh
      // wrapper instead.
      PooledMessage pooledMessage =
          messagePool.isEmpty() ? new PooledMessage() : messagePool.remove(messagePool.size() - 1);
      return pooledMessage;
    }
  }

  public static void addToPool(PooledMessage pooledMessage) {
    synchronized (messagePool) {
      if (messagePool.size() < MAX_POOL_SIZE) {
        messagePool.add(pooledMessage);
      }
    }
  }

  @Override
  public HandlerWrapper.Message obtainMessage(int what) {
    return obtainPooled().init(handler.obtainMessage(what), this);
  }

  @Override
  public boolean hasMessages(int what) {
    Checks2.checkArgument(what != 0);
    return handler.hasMessages(what);
  }

  @Override
  public HandlerWrapper.Message obtainMessage(int what, int arg1, int arg2, Object obj) {
    return obtainPooled().init(handler.obtainMessage(what, arg1, arg2, obj), this);
  }

  @Override
  public HandlerWrapper.Message obtainMessage(int what, Object obj) {
    return obtainPooled().init(handler.obtainMessage(what, obj), this);
  }

  @Override
  public HandlerWrapper.Message obtainMessage(int what, int arg1, int arg2) {
    return obtainPooled().init(handler.obtainMessage(what, arg1, arg2), this);
  }

  @Override
  public boolean post(Runnable runnable) {
    return handler.post(runnable);
  }

  @Override
  public boolean sendEmptyMessage(int what) {
    return handler.sendEmptyMessage(what);
  }

  @Override
  public boolean sendEmptyMessageAtTime(int what, long uptimeMs) {
    return handler.sendEmptyMessageAtTime(what, uptimeMs);
  }

  @Override
  public void removeMessages(int what) {
    Checks2.checkArgument(what != 0);
    handler.removeMessages(what);
  }

  @Override
  public void removeCallbacksAndMessages(Object token) {
    handler.removeCallbacksAndMessages(token);
  }

  @Override
  public Looper getLooper() {
    return handler.getLooper();
  }

  @Override
  public boolean sendMessageAtFrontOfQueue(HandlerWrapper.Message message) {
    // The cast requires a wrapper obtained from this class; any other HandlerWrapper.Message
    // implementation throws ClassCastException here.
    return ((PooledMessage) message).sendAtFrontOfQueue(handler);
  }

  /** Pooled wrapper around a framework {@link android.os.Message}. */
  public static final class PooledMessage implements HandlerWrapper.Message {

    public android.os.Message message;
    public MessagePoolHandler handler;

    public PooledMessage() {}

    @Override
    public void sendToTarget() {
      Checks2.checkNotNull(message).sendToTarget();
      recycle();
    }

    public final void recycle() {
      // The fields are cleared before pooling, so a pooled wrapper holds no reference to the sent
      // Message or its handler.
      message = null;
      handler = null;
      addToPool(this);
    }

    public boolean sendAtFrontOfQueue(Handler handler) {
      // The send result is captured before recycle so it can still be returned after the wrapper
      // is back in the pool.
      boolean result = handler.sendMessageAtFrontOfQueue(Checks2.checkNotNull(message));
      recycle();
      return result;
    }

    public PooledMessage init(android.os.Message message, MessagePoolHandler handler) {
      this.message = message;
      this.handler = handler;
      return this;
    }
  }
}
