/*
 * Stand-in for QuickSDK's LoginNotifier (the sign-in and payment SDK is not available here).
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String detail);
}
