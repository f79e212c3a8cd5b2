/*
 * Stand-in for QuickSDK's QuickSdkApplication (the sign-in and payment SDK is not available
 * here): a plain Application with no startup of its own.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
