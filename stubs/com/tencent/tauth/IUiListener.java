// Stand-in for the Tencent QQ Open SDK interface com.tencent.tauth.IUiListener: the outcome of a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
