package com.jalrero;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.unity3d.lib.l;

/**
 * The software game view. Its surface goes to the engine as soon as it is created, the way BaldC's
 * renderer hands over its SurfaceTexture.
 */
public class BaldD extends SurfaceView implements SurfaceHolder.Callback {
	public BaldD(Context ctx) {
		super(ctx);
		this.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		l.e(holder.getSurface(), 0, null);
		// As in BaldC, message 3 makes the event handler call l.w() on the main thread.
		BaldA.eventHandler.sendEmptyMessage(3);
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
	}
}
