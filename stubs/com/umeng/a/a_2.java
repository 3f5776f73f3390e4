/*
 * Stand-in for Umeng's online settings and analytics. The settings service's values are kept in the
 * app's SharedPreferences file "online_config"; with no service here, a refresh keeps what is
 * stored. The analytics session's pause and resume are logged under TAG.
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public final class a_2 {
	public static final String TAG = "umeng";
	public static final String PREFERENCES = "online_config";

	public static String a(final Context context, final String key) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void c(final Context context) {
	}

	public static void a(final Context context) {
		Log.i(TAG, "onPause");
	}

	public static void b(final Context context) {
		Log.i(TAG, "onResume");
	}
}
