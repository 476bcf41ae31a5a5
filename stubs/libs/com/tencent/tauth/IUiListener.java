// Stand-in for the QQ open SDK's IUiListener (not served by Maven): the callback of every SDK call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
