/*
 * Stand-in for QuickSDK's ExitNotifier (the sign-in and payment SDK is not available here).
 */
package com.quicksdk.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String message, String detail);
}
