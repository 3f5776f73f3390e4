/*
 * Stand-in for AdMob's interstitial, which can't be reached here. A request with an ad unit id
 * loads; with none it fails as invalid. A shown ad is closed at once. Loads and shows are logged
 * under TAG.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	public static final String TAG = "admob";

	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(final Context context) {
	}

	public void setAdUnitId(final String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(final AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(final AdRequest request) {
		if (adUnitId == null) {
			listener.onAdFailedToLoad(1);
		} else {
			Log.i(TAG, "load " + adUnitId);
			loaded = true;
			listener.onAdLoaded();
		}
	}

	public void show() {
		if (loaded) {
			Log.i(TAG, "show");
			loaded = false;
			listener.onAdClosed();
		}
	}
}
