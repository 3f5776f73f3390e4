/*
 * Reacts to the interstitial: it is shown as soon as it loads, so every loadInterstitialAd call
 * leads to a display, and closing it after a back press opens the quit dialog.
 */
package com.jalrero;

import com.google.android.gms.ads.AdListener;

final class InterstitialListener extends AdListener {
	final BaldA activity;

	InterstitialListener(final BaldA instance) {
		this.activity = instance;
	}

	@Override
	public final void onAdLoaded() {
		BaldA.interstitialAd.show();
	}

	@Override
	public final void onAdFailedToLoad(final int errorCode) {
		String.format("onAdFailedToLoad (%s)", errorCode == 0 ? "Internal error" : errorCode == 1 ? "Invalid request" : errorCode == 2 ? "Network Error" : errorCode == 3 ? "No fill" : "");
	}

	@Override
	public final void onAdClosed() {
		if (activity.exitRequested) {
			activity.exitRequested = false;

			BaldA.showQuitDialog();
		}
	}
}
