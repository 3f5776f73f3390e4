/*
 * Holds one touch or key event for l.m and posts it as message 2 at the front of the handler's
 * queue, so it overtakes pending updates and the newest input is handled first.
 */
package com.jalrero;

import android.os.Handler;
import android.os.Message;

final class InputEvent {
	public int x;
	public int y;
	public int keyCode;
	public int kind;
	public int phase;

	public InputEvent(final int x, final int y, final int keyCode, final int kind, final int phase) {
		this.x = x;
		this.y = y;
		this.keyCode = keyCode;
		this.kind = kind;
		this.phase = phase;
	}

	public final void dispatch(final Handler eventHandler) {
		final Message msg = eventHandler.obtainMessage(2, this);
		eventHandler.sendMessageAtFrontOfQueue(msg);
	}
}
