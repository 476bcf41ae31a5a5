/*
 * Completes a pending push-token request. With a success code and a PushTokenResult it saves the
 * token locally and passes the result to completion; in every other case it fails completion with
 * an ApiException.
 */
package unnamed;

import android.content.Context;

import com.hihonor.push.framework.aidl.IMessageEntity;
import com.hihonor.push.framework.aidl.entity.PushTokenResult;
import com.hihonor.push.sdk.common.data.ApiException;
import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

/**
 * 获取pushTokenCallBack
 */
public class PushTokenCallback extends PushApiRequest<PushTokenResult> {
    public PushTokenCallback(String str, IMessageEntity iMessageEntity) {
        super(str, iMessageEntity);
    }

    @Override
    public void onResult(ApiException apiException, Object obj) {
        // A missing exception is treated as an unknown error, so getErrorCode is never called on
        // null.
        if (apiException == null) {
            apiException = HonorPushErrorEnum.ERROR_UNKNOWN.toApiException();
        }
        if (apiException.getErrorCode() == HonorPushErrorEnum.SUCCESS.getErrorCode()) {
            if (obj instanceof PushTokenResult) {
                PushTokenResult result = (PushTokenResult) obj;
                String pushToken = result.getPushToken();
                // A failure to save the token is swallowed so that the result is still delivered
                // to completion.
                try {
                    Context context = PushContextHolder.INSTANCE.getContext();
                    //保存token到本地
                    TokenStore.INSTANCE.saveToken(context, pushToken);
                } catch (Exception ignored) {
                }
                completion.setResult(result);
                return;
            }
            // A success code without a PushTokenResult object is reported as an internal error.
            apiException = HonorPushErrorEnum.ERROR_INTERNAL_ERROR.toApiException();
        }
        apiException.getErrorCode();
        completion.setException(apiException);
    }
}
