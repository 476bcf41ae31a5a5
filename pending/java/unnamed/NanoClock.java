package unnamed;

import javax.annotation.concurrent.ThreadSafe;

/**
 * 以纳秒计时的时钟接口。
 */
@ThreadSafe
public interface NanoClock extends TimeSource {
    /**
     * 返回当前的纳秒时间。
     */
    @Override
    @CheckReturnValue
    long nowNanos();
}
