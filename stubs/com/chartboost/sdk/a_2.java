/*
 * Stand-in for the Chartboost ad service, which can't be reached here. It keeps the delegate and one
 * cached interstitial; with no ad network, a shown ad is closed at once. Each call is logged under
 * TAG.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public final class a_2 {
	public static final String TAG = "chartboost";

	private static a_2 shared;

	private b delegate;
	private boolean cached;

	public static a_2 a() {
		if (shared == null) {
			shared = new a_2();
		}
		return shared;
	}

	public void a(final Activity activity, final String appId, final String signature, final b delegate) {
		Log.i(TAG, "start with " + appId);
		this.delegate = delegate;
	}

	public void b() {
		Log.i(TAG, "session");
	}

	public void h() {
		Log.i(TAG, "cache");
		cached = true;
	}

	public void i() {
		if (cached) {
			Log.i(TAG, "show");
			cached = false;
			delegate.b();
		} else {
			Log.i(TAG, "none cached");
			delegate.c();
		}
	}

	public void a(final Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void c(final Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void e(final Activity activity) {
		Log.i(TAG, "onDestroy");
	}
}
