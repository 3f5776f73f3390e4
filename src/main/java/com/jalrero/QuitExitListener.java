/*
 * Handles the Yes button: requests an interstitial, finishes the activity, calls l.o() and then
 * dismisses the quit dialog.
 */
package com.jalrero;

import android.content.DialogInterface;

import com.unity3d.lib.l;

final class QuitExitListener implements DialogInterface.OnClickListener {
	final BaldA activity;

	QuitExitListener(final BaldA instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		BaldA.loadInterstitialAd();
		this.activity.finish();
		l.o();

		BaldA.quitDialog.dismiss();
	}
}
