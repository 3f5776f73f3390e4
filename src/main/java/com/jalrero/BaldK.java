/*
 * Turns accelerometer tilt and one on-screen key into key events for l. handleSensor maps tilt on
 * values[1] to DPAD left and right presses and releases. showKeys places the key, scaled to the
 * display width, in the bottom-left of the root layout, and hideKeys removes it. dispatchTouch
 * hit-tests pointers against the shown keys and presses or releases them. Every event goes out as
 * an InputEvent with kind 1 through the shared BaldA.EventHandler.
 */
package com.jalrero;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.SensorEvent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bald.hitman.R;

import java.util.ArrayList;
import java.util.List;

public final class BaldK {
	public BaldK(final Context ctx, final FrameLayout rootLayout, final BaldA.EventHandler eventHandler) {
		// Sizes and margins are in units of a 1280-pixel-wide display and are scaled by the real
		// width in showKeys.
		this.keyWidth = 160;
		this.keyHeight = 160;
		this.keyMarginBottom = 30;
		this.keyMarginLeft = 80;
		this.sensorX = 0.0f;
		this.sensorY = 0.0f;
		this.sensorZ = 0.0f;
		this.sensorTiltThreshold = 2.5f;
		this.sensorEnabled = false;
		this.sensorTiltState = 0;
		this.keysShown = false;
		this.keyLayouts = new ArrayList<KeyLayout>();
		this.parentLayout = rootLayout;
		this.keyLayout = new KeyLayout(ctx);
		// The width in pixels is read once here and reused by every showKeys call.
		this.displayWidth = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		this.eventHandler = eventHandler;
	}

	public static boolean sensorMode = false;
	public static boolean alternateMode = false;
	public static int baseKeyCode = 0;
	private final int keyWidth;

	/**
	 * Only values[1] is compared. Above 2.5 it presses DPAD_RIGHT, below -2.5 it presses
	 * DPAD_LEFT, and back within ±2.5 it releases whichever key was pressed. sensorTiltState (0 for
	 * none, 1 for right, 2 for left) makes each crossing send exactly one event.
	 */
	public final void handleSensor(final SensorEvent event) {
		// sensorMode is the switch the engine sets for sensor control.
		this.sensorEnabled = BaldK.sensorMode;
		if (this.sensorEnabled) {
			this.sensorX = event.values[0];
			this.sensorY = event.values[1];
			this.sensorZ = event.values[2];
			if (this.sensorY > this.sensorTiltThreshold && this.sensorTiltState != 1) {
				this.sensorTiltState = 1;
				final InputEvent ie = new InputEvent(0, 0, KeyEvent.KEYCODE_DPAD_RIGHT, 1, 0);
				ie.dispatch(this.eventHandler);
				Log.v("", "=========================SENSOR RIGHT");
			} else if (this.sensorY < -this.sensorTiltThreshold && this.sensorTiltState != 2) {
				this.sensorTiltState = 2;
				final InputEvent ie = new InputEvent(0, 0, KeyEvent.KEYCODE_DPAD_LEFT, 1, 0);
				ie.dispatch(this.eventHandler);
				Log.v("", "=========================SENSOR LEFT");
			} else if (this.sensorY >= -this.sensorTiltThreshold && this.sensorY <= this.sensorTiltThreshold && this.sensorTiltState != 0) {
				if (this.sensorTiltState == 2) {
					final InputEvent ie = new InputEvent(0, 0, KeyEvent.KEYCODE_DPAD_LEFT, 1, 1);
					ie.dispatch(this.eventHandler);
				} else if (this.sensorTiltState == 1) {
					final InputEvent ie = new InputEvent(0, 0, KeyEvent.KEYCODE_DPAD_RIGHT, 1, 1);
					ie.dispatch(this.eventHandler);
				}
				this.sensorTiltState = 0;
				Log.v("", "=========================SENSOR NULL");
			}
		}
	}

	private final int keyHeight;
	private final int keyMarginBottom;
	private final int keyMarginLeft;
	private float sensorX;
	private float sensorY;
	private float sensorZ;
	private final float sensorTiltThreshold;
	private boolean sensorEnabled;
	private int sensorTiltState;
	private FrameLayout parentLayout;
	public boolean keysShown;
	public List<KeyLayout> keyLayouts;
	private int displayWidth;
	private BaldA.EventHandler eventHandler;

	private KeyLayout keyLayout;

	public final void showKeys() {
		if (!this.keysShown) {
			this.keyLayouts.clear();
			// E.g. a 720-pixel-wide display gives a 90-pixel square key (720*160/1280), a 16-pixel
			// bottom margin (16.875 truncated) and a 45-pixel left margin.
			final int keyWidth = this.displayWidth * this.keyWidth / 1280;
			final int keyBottom = this.displayWidth * this.keyMarginBottom / 1280;
			final int keyLeft = this.displayWidth * this.keyMarginLeft / 1280;
			final FrameLayout.LayoutParams layp = new FrameLayout.LayoutParams(keyWidth, keyWidth);
			layp.leftMargin = keyLeft;
			layp.bottomMargin = keyBottom;
			layp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			// The same KeyLayout is reused on every show; keysShown prevents adding it twice,
			// since a view that already has a parent cannot be added again.
			this.parentLayout.addView(this.keyLayout, layp);
			this.keyLayouts.add(this.keyLayout);
			this.keysShown = true;
		}
	}

	public final void hideKeys() {
		if (this.keysShown) {
			// Cleared first, so BaldA.onTouchEvent stops routing touches here.
			this.keysShown = false;
			for (int i = 0; i < this.keyLayouts.size(); ++i) {
				final KeyLayout keyLayout = this.keyLayouts.get(i);
				this.parentLayout.removeView(keyLayout);
			}
			this.keyLayouts.clear();
		}
	}

	@SuppressLint("NewApi")
	public final boolean dispatchTouch(final MotionEvent event) {
		boolean ret = false;
		// The upper bits of the action hold the pointer index for POINTER_DOWN and POINTER_UP; for
		// plain DOWN and UP it is 0.
		final int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		if (pointerIndex < event.getPointerCount()) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_DOWN: {
					final int lastX = (int) event.getX(pointerIndex);
					final int lastY = (int) event.getY(pointerIndex);
					for (int i = 0; i < this.keyLayouts.size(); ++i) {
						final KeyLayout key = this.keyLayouts.get(i);
						// Bounds are strict, so a touch exactly on an edge misses. The first key
						// hit takes the pointer id, and true makes BaldA keep the touch from l.
						if (lastX > key.getLeft() && lastX < key.getRight() && lastY > key.getTop() && lastY < key.getBottom()) {
							key.setClick(true);
							key.downX = lastX;
							key.downY = lastY;
							key.pointerId = event.getPointerId(pointerIndex);
							key.animatePress();
							ret = true;
							break;
						}
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					for (int i = 0; i < this.keyLayouts.size(); ++i) {
						final KeyLayout key = this.keyLayouts.get(i);
						// ACTION_UP ends the last pointer, so it releases the first held key
						// whatever its pointer id.
						if (key.pointerId != -1) {
							key.setClick(false);
							key.animatePress();
							key.pointerId = -1;
							ret = true;
							break;
						}
					}
					break;
				}
				case MotionEvent.ACTION_POINTER_UP: {
					for (int i = 0; i < this.keyLayouts.size(); ++i) {
						final KeyLayout key = this.keyLayouts.get(i);
						// Only the key held by the lifted pointer is released; other held keys
						// stay pressed.
						if (key.pointerId == event.getPointerId(pointerIndex)) {
							key.setClick(false);
							key.animatePress();
							key.pointerId = -1;
							ret = true;
							break;
						}
					}
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Each key sends KEYCODE_SPACE and draws R.drawable.r. A pointerId of -1 means the key is not
	 * held.
	 */
	public class KeyLayout extends FrameLayout {

		/**
		 * Picks the branch of animatePress and is flipped by it, so setClick must set the intended
		 * state just before each animatePress.
		 */
		private boolean clicked;
		public int keyCode;
		public int drawableId;
		public int pointerId;
		public float downX;
		public float downY;

		public KeyLayout(final Context context) {
			super(context);
			this.clicked = false;
			this.pointerId = -1;
			this.keyCode = KeyEvent.KEYCODE_SPACE;
			this.drawableId = R.drawable.r;
			this.setBackgroundResource(this.drawableId);
		}

		public void setClick(final boolean clicked) {
			this.clicked = clicked;
		}

		public final void animatePress() {
			// A press grows the key by 4 pixels each way and sends phase 0; a release shrinks it
			// by 4 and sends phase 1, so the size is restored only when each press gets a matching
			// release.
			if (this.clicked) {
				final FrameLayout.LayoutParams layp = (FrameLayout.LayoutParams) this.getLayoutParams();
				layp.width += 4;
				layp.height += 4;
				this.setLayoutParams(layp);
				new InputEvent(0, 0, this.keyCode, 1, 0).dispatch(BaldK.this.eventHandler);
				this.clicked = false;
			} else {
				final FrameLayout.LayoutParams layp = (FrameLayout.LayoutParams) this.getLayoutParams();
				layp.width -= 4;
				layp.height -= 4;
				this.setLayoutParams(layp);
				new InputEvent(0, 0, this.keyCode, 1, 1).dispatch(BaldK.this.eventHandler);
				this.clicked = true;
			}
		}
	}
}
