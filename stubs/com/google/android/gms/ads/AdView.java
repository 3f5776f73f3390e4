/*
 * Stand-in for AdMob's banner view, which follows the activity's lifecycle and shows nothing here.
 */
package com.google.android.gms.ads;

public class AdView {
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
