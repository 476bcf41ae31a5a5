/*
 * Wraps a PhoneNumberAuthHelper in a lazily created singleton that offers two flows: fetching a
 * login token, and checking the environment before fetching a masked phone number. fetchLoginToken
 * posts both of its outcomes through a main-looper Handler. checkAndGetPhone calls its callbacks
 * directly from the helper's listeners without re-posting. Both flows return without doing
 * anything when callback is null.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ixiaochuankeji.ErrorMessageException;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneAuthManager implements PhoneAuthRequest {
    public static PhoneAuthManager instance = null;

    public PhoneNumberAuthHelper authHelper;
    public Handler mainHandler;
    /**
     * This 5000 ms timeout is passed to both getLoginToken and getLoginMaskPhone.
     */
    public final int timeoutMs = 5000;

    /**
     * The body is empty, so the helper and the handler stay held for as long as the singleton
     * lives.
     */
    @Override
    public void release() {
    }

    public PhoneAuthManager(Application application) {
        authHelper = PhoneNumberAuthHelper.getInstance(application);
        authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        // A main-looper handler lets the token results reach callers on the UI thread whatever
        // thread the helper calls back on.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static PhoneAuthManager getInstance(Application application) {
        // The outer check avoids locking once the instance exists, and the inner check stops two
        // first callers from each building one. Later calls ignore the application argument.
        if (instance == null) {
            synchronized (PhoneAuthManager.class) {
                if (instance == null) {
                    instance = new PhoneAuthManager(application);
                }
            }
        }
        return instance;
    }

    /**
     * 获取登录token，结果回调在主线程
     */
    @Override
    public void fetchLoginToken(TokenCallback callback) {
        if (callback == null) {
            return;
        }
        authHelper.getLoginToken(timeoutMs, new TokenResultListener() {
            @Override
            public void onTokenFailed(String s) {
                // The helper's failure string is wrapped in an ErrorMessageException and delivered
                // on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTokenFailed(new ErrorMessageException(s));
                    }
                });
            }

            @Override
            public void onTokenSuccess(String s) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs on the main thread. A null parse result or an empty token
                        // is reported as a failure, so onTokenSuccess only ever receives a
                        // non-empty token.
                        TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                        if (tokenRet == null || TextUtils.isEmpty(tokenRet.getToken())) {
                            callback.onTokenFailed(new ErrorMessageException("获取token失败"));
                        } else {
                            callback.onTokenSuccess(tokenRet.getToken());
                        }
                    }
                });
            }
        });
    }

    /**
     * 检测环境能否使用移动认证，然后获取手机号信息
     */
    @Override
    public void checkAndGetPhone(PhoneInfoCallback callback, ErrorCallback errorCallback) {
        if (callback == null) {
            return;
        }
        // The masked number is requested only after the environment check succeeds, so the two
        // helper calls run in sequence.
        authHelper.checkEnvAvailable(1, new TokenResultListener() {
            @Override
            public void onTokenFailed(String s) {
                // When errorCallback is null, an environment failure is dropped and callback is
                // never called.
                if (errorCallback != null) {
                    errorCallback.onError(s);
                }
            }

            @Override
            public void onTokenSuccess(String s) {
                authHelper.getLoginMaskPhone(timeoutMs, new OnLoginPhoneListener() {
                    @Override
                    public void onGetLoginPhone(LoginPhoneInfo loginPhoneInfo) {
                        PhoneInfo phoneInfo = PhoneInfo.fromLoginPhoneInfo(loginPhoneInfo);
                        // A null PhoneInfo from the conversion goes to onFailure instead of
                        // onSuccess.
                        if (phoneInfo == null) {
                            callback.onFailure(new ErrorMessageException("phoneInfo that be parsed by loginPhoneInfo is null"));
                        } else {
                            callback.onSuccess(phoneInfo);
                        }
                    }

                    @Override
                    public void onGetFailed(String s) {
                        // Failures after the environment check go to callback.onFailure, not to
                        // errorCallback.
                        callback.onFailure(new ErrorMessageException(s));
                    }
                });
            }
        });
    }
}
