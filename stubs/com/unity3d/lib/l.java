/*
 * Stand-in for the native game engine, which is not rebuilt here. It holds no game: on its start it
 * has the activity create its game view and asks for the first frame, and every other entry point
 * logs its name and arguments under TAG, so that a run can read what reached the engine.
 */
package com.unity3d.lib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import com.jalrero.BaldA;

public final class l {
	public static final String TAG = "engine";

	public static BaldA.EventHandler m;
	public static BaldA ca;

	private static void call(final String name, final Object... args) {
		final StringBuilder line = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; ++i) {
			line.append(i == 0 ? "" : ", ").append(args[i]);
		}
		Log.i(TAG, line.append(')').toString());
	}

	public static void i(final Context context, final int width, final int height, final float a, final float b, final float c) {
		call("i", width, height, a, b, c);
		ca.createGameView(0);
		m.scheduleUnityUpdate(0);
	}

	public static void a() {
		call("a");
	}

	public static void b() {
		call("b");
	}

	public static void e(final Surface surface, final int texture, final SurfaceTexture surfaceTexture) {
		call("e", surface != null, texture, surfaceTexture != null);
	}

	public static void h() {
		call("h");
	}

	public static void j() {
		call("j");
	}

	public static void m(final int x, final int y, final int key, final int kind, final int phase) {
		call("m", x, y, key, kind, phase);
	}

	public static void n() {
		call("n");
	}

	public static void o() {
		call("o");
	}

	public static void p() {
		call("p");
	}

	public static void w() {
		call("w");
	}
}
