/*
 * Stand-in for QuickSDK's InitNotifier (the sign-in and payment SDK is not available here).
 */
package com.quicksdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String message, String detail);
}
