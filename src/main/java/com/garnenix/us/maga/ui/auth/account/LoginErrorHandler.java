/*
 * Turns a failed login into user-facing handling. A client error with code -4 opens a two-button
 * dialog; code -1108 passes the error payload's "key_code" and seoKey to AccountVerifier; every
 * other error goes to ErrorDispatch. A separate predicate checks whether a member JSON object
 * carries a positive member id.
 */
package com.garnenix.us.maga.ui.auth.account;

import android.app.Activity;
import android.view.View;

import com.garnenix.us.maga.api.ErrorDispatch;
import com.solvevio.network.ClientErrorException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

import unnamed.AccountVerifier;
import unnamed.AnimationLoader;
import unnamed.CommonDialog;

public class LoginErrorHandler {

    // A member is valid when a positive id is found at top level ("mid") or inside "member_info"
    public Func1<JSONObject, Boolean> memberValidator = new Func1<JSONObject, Boolean>() {
        @Override
        public Boolean call(JSONObject jsonObject) {
            // optLong yields 0 when "mid" is absent, so the nested id is the fallback. For
            // example, {"member_info":{"id":7}} gives 7 and returns true, while {} gives 0 and
            // returns false.
            long mid = jsonObject.optLong("mid");
            if (mid <= 0) {
                mid = jsonObject.optJSONObject("member_info") != null ? jsonObject.optJSONObject("member_info").optLong("id") : 0;
            }
            return mid > 0;
        }
    };

    public void handleLoginError(final Activity activity, Throwable e, boolean fromLogin, boolean fromQQ, boolean fromGitHub, String seoKey, String loginName, String loginValue, final ErrorCallback callback) {
        // When the loader reports the activity invalid, nothing is shown or dispatched.
        if (AnimationLoader.isActivityInvalid(activity)) {
            return;
        }
        if (e instanceof ClientErrorException && ((ClientErrorException) e).errCode() == -4) {
            new CommonDialog.DialogBuilder(activity, "", "该手机号已绑定其他帐号\n如需继续，请用手机号登录并在设置中注销账号，释放手机号")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("我知道了", new View.OnClickListener() {
                        // Neither dialog button does any work of its own.
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        } else if (e instanceof ClientErrorException && ((ClientErrorException) e).errCode() == -1108) {
            try {
                // A null payload skips verification. A payload without "key_code" makes getString
                // throw, and the catch below only prints it, so verification does not start.
                JSONObject data = ((ClientErrorException) e).errData();
                if (data != null) {
                    AccountVerifier.getInstance()
                            .startVerify(activity, seoKey, data.getString("key_code"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else {
            ErrorDispatch.dispatch(e);
        }
    }


    public interface ErrorCallback {

        void onComplete();
    }
}
