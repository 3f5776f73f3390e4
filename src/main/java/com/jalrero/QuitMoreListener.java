/*
 * Handles the More button by asking a_2 for an ad through BaldA and then dismissing the quit
 * dialog.
 */
package com.jalrero;

import android.content.DialogInterface;

final class QuitMoreListener implements DialogInterface.OnClickListener {
	final BaldA activity;

	QuitMoreListener(final BaldA instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		BaldA.showChartboostAd();

		BaldA.quitDialog.dismiss();
	}
}
