package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * 用于解析{@linkplain ParsedResult 结果}的接口
 * <p/>
 * Interface for parsing an {@linkplain ParsedResult result} from the activity callbacks.
 */
public interface ActivityResultParser<T> {
  /**
   * 解析结果
   * Parse the result from the activity callback.
   *
   * @param context     context
   * @param resultCode  请求的结果码 / 错误码
   *                    The request result/error code
   * @param data        回调中返回的数据
   *                    The data returned from the callback
   *
   * @return 根据调用解析后的回调 / 结果
   * The parsed callback/result from the call
   */
  ParsedResult parseActivityResult(Context context, int resultCode, Intent data);
}
