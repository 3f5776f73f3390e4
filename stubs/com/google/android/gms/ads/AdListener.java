/*
 * Stand-in for AdMob's ad listener: what an ad tells of its load and close.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(final int errorCode) {
	}

	public void onAdClosed() {
	}
}
