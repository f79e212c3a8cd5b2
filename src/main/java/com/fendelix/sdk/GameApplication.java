/*
 * Application subclass that only runs QuickSdkApplication's own startup, unchanged.
 */
package com.fendelix.sdk;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication{

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
