/*
 * Splash screen built on the QuickSdk splash activity, drawn on a white background, that opens the
 * Cocos2d-x AppActivity and closes itself once the splash ends.
 */
package com.fendelix.sdk;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

import org.cocos2dx.lua.AppActivity;

public class SplashActivity extends QuickSdkSplashActivity{

	/**
	 * 开屏界面结束事件<p>
	 * 在该点启动游戏或广告的界面
	 */
	@Override
	public void onSplashStop() {
		Intent intent = new Intent(SplashActivity.this, AppActivity.class);
		startActivity(intent);
		finish();
		}

	/**
	 * 获取开屏Logo的背景色，白色
	 */
	@Override 
	public int getBackgroundColor()
	{
		return Color.WHITE;
	}
}
