// Stand-in for the QQ open SDK's UnionInfo (not served by Maven): the union id request, reported as not available.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UnionInfo {
    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ 不可用", "QQ open SDK is not available in this build"));
        }
    }
}
