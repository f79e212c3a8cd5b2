/*
 * Stand-in for QuickSDK's SwitchAccountNotifier (the sign-in and payment SDK is not available here).
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String detail);
}
