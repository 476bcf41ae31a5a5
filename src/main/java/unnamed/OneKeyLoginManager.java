/*
 * Keeps process-wide static state for one-tap phone-number login: fetchPhoneInfo asks
 * PhoneAuthManager for the device's phone info, and every callback path ends in applyResult, which
 * writes cachedPhoneInfo, resultMessage and resultCode. resultCode is -999 before any result or
 * after reset, 1 for valid info, -1000 when the auth service reports no support, -1001 for invalid
 * data, -1002 when a failure's code cannot be parsed, otherwise the parsed code itself. Fetching
 * is skipped unless isSdkSupported is true, and prefetchIfNeeded also skips it while a valid cache
 * exists. The same class builds agreement text whose spans open each agreement page.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garnenix.us.maga.MagaKtx;
import com.garnenix.us.maga.MemberProfileManager;
import com.xunzhijishu.ciyuanmao.R;

/**
 * 一键登录管理类
 * 预热阿里云本机号码认证SDK，提前拉取手机号信息
 */
public class OneKeyLoginManager {
    public static String TAG = "onekey";

    /** 缓存的手机号信息 */
    public static PhoneInfo cachedPhoneInfo;

    /** 手机号信息获取结果描述 */
    public static String resultMessage = "pre loading ali phone info";

    /**
     * 获取手机号信息获取结果状态码。
     */
    public static int resultCode = -999 ;
    
    /**
     * 开始异步拉取阿里云手机号信息。
     */
    public static void startFetch(boolean z) {
        fetchPhoneInfo(z);
    }
    
    /**
     * 获取阿里云sdk的异步获取结果，成功
     */
    public static void storePhoneInfo(PhoneInfo phoneInfo, String msg) {
        applyPhoneInfo(phoneInfo, msg);
    }

    /**
     * 获取阿里云sdk的异步获取结果，失败
     */
    public static void storeError(PhoneInfo phoneInfo, String msg, Integer status) {
        applyResult(phoneInfo, msg, status);
    }
    
    /**
     * Restores the field initial values, so isPhoneInfoValid turns false and the next
     * prefetchIfNeeded fetches again.
     */
    public static void reset() {
        cachedPhoneInfo = null;
        resultCode = -999  ;
        resultMessage = "pre loading ali phone info";
    }


    /**
     * 获取缓存的手机号信息。
     */
    public static PhoneInfo getPhoneInfo() {
        return cachedPhoneInfo;
    }
    
    // 隐私政策
    public static String getPrivacyPolicyUrl() {
        // The returned string is the link opened by the privacy span in both agreement builders.
        return UrlHelper.appendParams("https://help.agreement.example/detail/69ba71d885cf61f3099150bb");
    }

    // 用户協議
    public static String getUserAgreementUrl() {
        return UrlHelper.appendParams("https://help.agreement.example/detail/69ba64c2d840be0a42d3bf1d");
    }

    /**
     * 构建一键登录页底部协议文本，链接到用户协议和隐私权政策以及对应运营商条款。
     *
     * @param prefix           前缀提示文案
     * @param phoneInfo        手机号信息（用于获取运营商名称）
     * @param showPrivacyPolicy privacy policy 协议
     */
    public static CharSequence buildAgreementWithCarrier(CharSequence prefix, PhoneInfo phoneInfo, boolean showPrivacyPolicy) {
        // Without phone info, or when its agreement is unavailable, only the prefix is returned:
        // no user agreement link either, unlike buildAgreementText.
        if (phoneInfo == null || !phoneInfo.isAgreementAvailable()) {
            return new SpannableStringBuilder(prefix);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(prefix);

        // 跳转用户协议
        int userStart = builder.length();
        String userText = "《用户协议》";
        builder.append(userText);
        int userEnd = builder.length();

        // 跳转隐私权政策
        int privacyStart = builder.length();
        // When showPrivacyPolicy is false, privacyStart equals privacyEnd and no span is set for
        // that empty range. Example with a one-char prefix: user link covers 1..7, privacy 7..13,
        // the joining char sits at 13, carrier link starts at 14.
        if (showPrivacyPolicy) {
        	 String privacyText = "《隐私协议》";
             builder.append(privacyText);
        }
        int privacyEnd = builder.length();

        // 分割
        builder.append("和");

        // 运营商通信协议
        int carrierStart = builder.length();
        String carrierName = "《" + phoneInfo.getCarrierName() + "》";
        builder.append(carrierName);
        int carrierEnd = builder.length();

        // Spans are set only after all appends, and appending never moves earlier indices, so the
        // recorded ranges stay valid; EXCLUSIVE_EXCLUSIVE keeps text inserted at a range's edges
        // from joining the link.
        builder.setSpan(new AgreementSpan(getUserAgreementUrl()), userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(showPrivacyPolicy) {
	        builder.setSpan(new AgreementSpan(getPrivacyPolicyUrl()), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        builder.setSpan(new AgreementSpan(phoneInfo.getCarrierUrl()), carrierStart, carrierEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Same layout as buildAgreementWithCarrier minus the carrier link, and with no phone-info
     * condition, so the user agreement link is always present.
     */
    public static CharSequence buildAgreementText(CharSequence prefix, boolean showPrivacyPolicy) {
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix);

        // 跳转用户协议
        int userStart = builder.length();
        String userText = "《用户协议》";
        builder.append(userText);
        int userEnd = builder.length();

        // 跳转隐私权政策
        int privacyStart = builder.length();
        if (showPrivacyPolicy) {
        	 String privacyText = "《隐私协议》";
             builder.append(privacyText);
        }
        int privacyEnd = builder.length();

        builder.setSpan(new AgreementSpan(getUserAgreementUrl()), userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(showPrivacyPolicy) {
	        builder.setSpan(new AgreementSpan(getPrivacyPolicyUrl()), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        return builder;
    }
    
    /**
     * 协议文本点击Span，点击后打开对应协议URL
     */
    public static class AgreementSpan extends ClickableSpan {
        public String url;

        public AgreementSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Clicks are ignored while AnimationLoader reports an animation running for the
            // widget's context.
            if (AnimationLoader.isAnimationRunning(widget.getContext())) {
                return;
            }
            MagaKtx.launchWeb(widget.getContext(), url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses the application context for the color, so the link color does not depend on the
            // hosting view's theme.
            ds.setColor(ContextCompat.getColor(AppContext.get(), R.color.CH_1));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 判断缓存的手机号信息是否有效。
     */
    public static boolean isPhoneInfoValid() {
        return cachedPhoneInfo != null && cachedPhoneInfo.isValid();
    }

    /**
     * 已有有效缓存则跳过，否则调用阿里SDK拉取手机号信息。
     */
    public static void prefetchIfNeeded() {
        if (isPhoneInfoValid()) {
            return;
        }
        preloadPhoneInfo();
    }

    public static boolean isSdkSupported() {
        // True when the member is unregistered or has no bound phone; otherwise fetchPhoneInfo
        // returns without calling the auth service.
        return MemberProfileManager.isUnregistered() || !MemberProfileManager.isPhoneBound();
    }

    /**
     * 预加载阿里云本机号码认证SDK，获取手机号信息。
     */
    @SuppressLint("RestrictedApi")
    public static void preloadPhoneInfo() {
        fetchPhoneInfo(false);
    }

    @SuppressLint("RestrictedApi")
    public static void fetchPhoneInfo(boolean autoRetry) {
        if (!isSdkSupported()) {
            return;
        }
        // Two callbacks are passed: the PhoneInfoCallback handles success and failure, and the
        // second one records -1000 when the service is unsupported.
        PhoneAuthManager
            .getInstance(AppContext.get())
            .checkAndGetPhone(
                new PhoneAuthRequest.PhoneInfoCallback() {
                    @Override
                    public void onSuccess(PhoneInfo phoneInfo) {
                        DebugLogUtil.logDebug(getTag(), "getPhone; success ");
                        // A success carrying null or invalid info is recorded as a -1001 failure,
                        // not cached.
                        if (phoneInfo != null && phoneInfo.isValid()) {
                        	storePhoneInfo(phoneInfo, null);
                        } else {
                        	storeError(null,"phone info data is invalid", -1001);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger.logError(getTag(),DebugLogUtil.format(e));
                        try {
                            // The exception message is parsed as JSON and its "code" read as an
                            // Integer; a non-JSON message, missing code or non-numeric code throws
                            // and lands in the catch, recording -1002.
                            Integer errorCode = Integer.valueOf(JsonUtil.parseObject(e.getMessage()).getString("code"));
                            storeError(null ,String.valueOf(e), errorCode);
                            // Only a first attempt retries, and only for 600012; the retry runs
                            // with autoRetry true, so it cannot retry again: at most two attempts
                            // per call.
                            if(!autoRetry) {
	                            // 重试逻辑
	                            if (errorCode == 600012) {
		                          // 只尝试一次
		                          startFetch(true);
	                            }
                            }
                        }catch (Throwable t) {
                        	storeError(null , String.valueOf(e), -1002);
                        }
                        
                    }
                },
                ignored -> applyResult(null, "ali sdk not support", -1000)
            );
    }

    public static void applyPhoneInfo(PhoneInfo phoneInfo, String msg) {
        applyResult(phoneInfo, msg, null);
    }

    public static void applyResult(PhoneInfo phoneInfo, String msg, Integer code) {
        // Runs for every result, success included, where msg is null.
        Logger.logError(TAG, "error = " + msg);
        cachedPhoneInfo = phoneInfo;
        resultMessage = msg;
        // A null code means the success path: the code comes from the cached info's validity, 1
        // when valid, -1001 otherwise.
        if (code == null) {
            if (isPhoneInfoValid()) {
                resultCode = 1;
            } else {
                resultCode = -1001;
            }
        } else {
            resultCode = code;
        }
    }

    public static String getTag() {
        return TAG;
    }
}
