/*
 * Stand-in for QuickSDK's LogoutNotifier (the sign-in and payment SDK is not available here).
 */
package com.quicksdk.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String message, String detail);
}
