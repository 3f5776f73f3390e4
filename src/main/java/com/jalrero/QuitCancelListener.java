/*
 * Handles the dialog's No button by only dismissing the shared quit dialog, leaving the game
 * running.
 */
package com.jalrero;

import android.content.DialogInterface;

final class QuitCancelListener implements DialogInterface.OnClickListener {
	final BaldA activity;

	QuitCancelListener(final BaldA instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		BaldA.quitDialog.dismiss();
	}
}
