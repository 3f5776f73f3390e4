package com.jalrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.chartboost.sdk.a_2;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.lib.l;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaldATest {
	/**
	 * BaldK's modes are static, so a test that sets them would otherwise leave them set for the
	 * next one.
	 */
	@After
	public void resetModes() {
		BaldK.sensorMode = false;
		BaldK.alternateMode = false;
	}

	/** The messages logged under tag, by the engine stand-in (what reached l) or an ad stand-in. */
	static List<String> logs(final String tag) {
		final List<String> lines = new ArrayList<String>();
		for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/**
	 * Runs the main-looper tasks due now; posted messages and engine calls show in the logs only
	 * after this.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches BaldA and forgets what its start logged. */
	private static BaldA launch() {
		final BaldA activity = Robolectric.setupActivity(BaldA.class);
		// Start-up logs its own engine and ad lines, so clearing here lets each test's expected
		// lists begin with its own calls.
		ShadowLog.clear();
		return activity;
	}

	/** An implementation of type whose every method returns answer. */
	private static <T> T answering(final Class<T> type, final Object answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> answer));
	}

	/**
	 * Builds a MotionEvent from x, y pairs, giving pointer i the id i; an odd trailing value is
	 * dropped by the halving.
	 */
	private static MotionEvent touch(final int action, final int... xy) {
		final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; ++i) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void back(final BaldA activity) {
		// Back must be consumed, whatever it then leads to.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	private static void setOnline(final String key, final String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences(com.umeng.a.a_2.PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	@Test
	public void startInitialisesTheEngineAndPutsTheGameViewOnScreen() {
		final BaldA activity = Robolectric.setupActivity(BaldA.class);
		final FrameLayout content = activity.findViewById(android.R.id.content);
		assertSame(activity.rootLayout, content.getChildAt(0));
		assertSame(BaldA.primaryView, activity.rootLayout.getChildAt(0));
		assertNotNull(BaldA.touchController);
		final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(Arrays.asList("i(" + metrics.widthPixels + ", " + metrics.heightPixels + ", 1.0, 1.0, 0.0)", "j()", "a()"), logs(l.TAG));
		// Chartboost starts with the placeholder id, opens a session, caches one interstitial and
		// sees onStart; that cached ad is what the first Back shows.
		assertEquals(Arrays.asList("start with YOUR_CHARTBOOST_APP_ID", "session", "cache", "onStart"), logs(a_2.TAG));
		assertEquals(Arrays.asList("load YOUR_INTERSTITIAL_AD_UNIT_ID", "show"), logs(InterstitialAd.TAG));
	}

	@Test
	public void gameViewsHandTheirSurfaceToTheEngine() {
		final BaldA activity = launch();
		// Every SurfaceHolder method answers with this Surface, so getSurface gives a non-null
		// one.
		final SurfaceHolder holder = answering(SurfaceHolder.class, new Surface(new SurfaceTexture(0)));
		// The fake holder keeps the callbacks the primary view registered; calling them stands in
		// for the platform creating the surface.
		for (final SurfaceHolder.Callback callback : shadowOf(BaldA.primaryView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		idle();
		// e(true, 0, false) is a Surface with texture 0 and no SurfaceTexture; w() comes from
		// message 3 once the looper runs.
		assertEquals(Arrays.asList("e(true, 0, false)", "w()"), logs(l.TAG));

		ShadowLog.clear();
		activity.createGameView(1);
		assertSame(BaldA.glView, activity.rootLayout.getChildAt(1));
		final BaldC.Renderer renderer = new BaldC.Renderer();
		final GL10 gl = answering(GL10.class, null);
		renderer.onSurfaceCreated(gl, null);
		idle();
		renderer.onDrawFrame(gl);
		renderer.onFrameAvailable(BaldC.Renderer.surfaceTexture);
		renderer.onDrawFrame(gl);
		renderer.onDrawFrame(gl);
		// The GL view hands over a SurfaceTexture instead of a Surface; n() and two p() lines
		// follow w() across the three draws and the frame-available call.
		assertEquals(Arrays.asList("e(false, 0, true)", "w()", "n()", "p()", "p()"), logs(l.TAG));
		// The SurfaceTexture is static on the renderer, so it is released here instead of
		// outliving the test.
		BaldC.Renderer.releaseSurfaceTexture();
	}

	@Test
	public void zeroDelayUpdatesPostOnceAndCancelClearsThem() {
		launch();
		final BaldA.EventHandler handler = BaldA.eventHandler;
		handler.scheduleUnityUpdate(0);
		// A second zero-delay request while one is pending adds nothing: a single a() results.
		handler.scheduleUnityUpdate(0);
		idle();
		assertEquals(Arrays.asList("a()"), logs(l.TAG));
		handler.scheduleUnityUpdate(5);
		// Delayed requests are not merged: the two 5 ms ones give two more a(), three in all.
		handler.scheduleUnityUpdate(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		assertEquals(Arrays.asList("a()", "a()", "a()"), logs(l.TAG));
		handler.scheduleUnityUpdate(0);
		// cancelScheduled drops the pending zero-delay update, so this idle adds no a().
		handler.cancelScheduled();
		idle();
		handler.scheduleUnityUpdate(0);
		// Message 3 runs w() beside the fresh update, giving four a() in all, then w().
		handler.sendEmptyMessage(3);
		idle();
		assertEquals(Arrays.asList("a()", "a()", "a()", "a()", "w()"), logs(l.TAG));
	}

	@Test
	public void touchesReachTheEngineAndTheNewestWins() {
		final BaldA activity = launch();
		activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		idle();
		// In alternate mode the kind field becomes 2, so this press logs m(10, 20, 0, 2, 0).
		BaldK.alternateMode = true;
		activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		idle();
		BaldK.sensorMode = true;
		// Sensor mode does not stop touches: the release arrives as m(30, 40, 0, 2, 1), still kind
		// 2 since alternate mode stays on.
		activity.onTouchEvent(touch(MotionEvent.ACTION_UP, 30, 40));
		idle();
		BaldK.sensorMode = BaldK.alternateMode = false;
		// The press and the scroll are queued together, and only the scroll reaches the engine.
		activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
		idle();
		// A fling reaches the engine as one release at its end point, 50, 60.
		activity.onFling(touch(MotionEvent.ACTION_DOWN, 10, 20), touch(MotionEvent.ACTION_UP, 50, 60), 1000, 0);
		idle();
		activity.onSingleTapUp(touch(MotionEvent.ACTION_UP, 70, 80));
		idle();
		// Fields are x, y, key, kind and phase; touches carry key 0, and phase is 0 for a press, 1
		// for a release, fling or tap, and 2 for a scroll.
		assertEquals(Arrays.asList("m(10, 20, 0, 0, 0)", "m(10, 20, 0, 2, 0)", "m(30, 40, 0, 2, 1)", "m(100, 200, 0, 0, 2)", "m(50, 60, 0, 0, 1)", "m(70, 80, 0, 0, 1)"), logs(l.TAG));
	}

	@Test
	public void engineMessagesShowAndHideTheKeyThatSendsSpace() {
		final BaldA activity = launch();
		BaldA.messageHandler.sendEmptyMessage(1);
		idle();
		final BaldK.KeyLayout key = BaldA.touchController.keyLayouts.get(0);
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) key.getLayoutParams();
		final int width = activity.getResources().getDisplayMetrics().widthPixels / 8;
		assertSame(activity.rootLayout, key.getParent());
		// 83 is Gravity.BOTTOM | Gravity.LEFT (80 | 3), pinning the key to the lower left.
		assertEquals(83, params.gravity);
		// The key is an eighth of the display width, integer-divided.
		assertEquals(width, params.width);
		final int x = (key.getLeft() + key.getRight()) / 2;
		final int y = (key.getTop() + key.getBottom()) / 2;
		activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		idle();
		// A press widens the key by 4 pixels and the release restores it.
		assertEquals(width + 4, params.width);
		activity.onTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
		idle();
		assertEquals(width, params.width);
		// 62 is KeyEvent.KEYCODE_SPACE and kind 1 marks a key, pressed then released, at 0, 0.
		assertEquals(Arrays.asList("m(0, 0, 62, 1, 0)", "m(0, 0, 62, 1, 1)"), logs(l.TAG));
		// Message 300 takes the keys off the screen and clears keysShown.
		BaldA.messageHandler.sendEmptyMessage(300);
		idle();
		assertNull(key.getParent());
		assertFalse(BaldA.touchController.keysShown);
	}

	@Test
	public void keyTouchesCountOnlyStrictlyInsideAndByPointer() {
		final BaldA activity = launch();
		BaldA.messageHandler.sendEmptyMessage(1);
		idle();
		final BaldK controller = BaldA.touchController;
		final BaldK.KeyLayout key = controller.keyLayouts.get(0);
		final int x = (key.getLeft() + key.getRight()) / 2;
		final int y = (key.getTop() + key.getBottom()) / 2;
		// A touch on the left edge does not count: only points strictly inside do.
		assertFalse(controller.dispatchTouch(touch(MotionEvent.ACTION_DOWN, key.getLeft(), y)));
		// The pointer index sits from bit 8 of the action, so this is pointer 1, whose id the key
		// keeps.
		assertTrue(controller.dispatchTouch(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 0, 0, x, y)));
		assertEquals(1, key.pointerId);
		// Lifting pointer 0, which the key does not hold, is not claimed.
		assertFalse(controller.dispatchTouch(touch(MotionEvent.ACTION_POINTER_UP, 0, 0, x, y)));
		// ACTION_UP ends the press and resets the held pointer to -1.
		assertTrue(controller.dispatchTouch(touch(MotionEvent.ACTION_UP, x, y)));
		assertEquals(-1, key.pointerId);
		// Index 2 names no pointer in this two-pointer event, and the touch is not claimed.
		assertFalse(controller.dispatchTouch(touch(MotionEvent.ACTION_POINTER_DOWN | (2 << 8), 0, 0, x, y)));
		idle();
		// Only the release line reaches the engine; the press queued before the same idle is not
		// logged.
		assertEquals(Arrays.asList("m(0, 0, 62, 1, 1)"), logs(l.TAG));
	}

	@Test
	public void tiltSendsArrowKeysOnlyInSensorMode() {
		final SensorManager sensorManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		final ShadowSensorManager shadowSensorManager = shadowOf(sensorManager);
		// The accelerometer is registered with the shadow manager before launch, and events go to
		// the listeners registered on it.
		shadowSensorManager.addSensor(accelerometer);
		launch();
		for (final boolean sensorMode : new boolean[]{true, false}) {
			BaldK.sensorMode = sensorMode;
			// y of 3, 0 and -3 tilt one way, level, then the other way.
			for (final float y : new float[]{3, 0, -3}) {
				shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, y, 0}).build());
				idle();
			}
		}
		// Only the sensor-mode pass logs: 3 presses 22 (KEYCODE_DPAD_RIGHT), 0 releases it, -3
		// presses 21 (KEYCODE_DPAD_LEFT); no release of 21 follows, as the second pass logs
		// nothing.
		assertEquals(Arrays.asList("m(0, 0, 22, 1, 0)", "m(0, 0, 22, 1, 1)", "m(0, 0, 21, 1, 0)"), logs(l.TAG));
	}

	@Test
	public void backShowsAnAdWhoseCloseOpensTheQuitDialog() {
		final BaldA activity = launch();
		// The Chartboost ad cached at start is shown and closed at once, and its close opens the
		// quit dialog.
		back(activity);
		assertTrue(BaldA.quitDialog.isShowing());
		BaldA.quitDialog.dismiss();
		// No Chartboost ad is cached now: the AdMob interstitial stands in, shown as soon as it loads.
		back(activity);
		assertTrue(BaldA.quitDialog.isShowing());
		// The first Back used up the cached ad and nothing cached another.
		assertEquals(Arrays.asList("show", "none cached"), logs(a_2.TAG));
		assertEquals(Arrays.asList("load YOUR_INTERSTITIAL_AD_UNIT_ID", "show"), logs(InterstitialAd.TAG));
		BaldA.quitDialog.dismiss();
		// A Back while an exit is pending does nothing.
		activity.exitRequested = true;
		back(activity);
		assertFalse(BaldA.quitDialog.isShowing());
		assertEquals(2, logs(a_2.TAG).size());
	}

	@Test
	public void quitDialogButtons() {
		final BaldA activity = launch();
		BaldA.showQuitDialog();
		BaldA.quitDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(BaldA.quitDialog.isShowing());
		// The positive button closes the dialog and shows the Chartboost ad cached at start.
		assertEquals(Arrays.asList("show"), logs(a_2.TAG));
		BaldA.showQuitDialog();
		BaldA.quitDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(BaldA.quitDialog.isShowing());
		assertFalse(activity.isFinishing());
		// The neutral button only closes: no finish and no interstitial.
		assertEquals(Arrays.asList(), logs(InterstitialAd.TAG));
		BaldA.showQuitDialog();
		BaldA.quitDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// The negative button finishes the activity, tells the engine o() and shows an
		// interstitial on the way out.
		assertEquals(Arrays.asList("o()"), logs(l.TAG));
		assertEquals(Arrays.asList("load YOUR_INTERSTITIAL_AD_UNIT_ID", "show"), logs(InterstitialAd.TAG));
	}

	@Test
	public void engineMessagesForAds() {
		launch();
		BaldA.messageHandler.sendEmptyMessage(100);
		idle();
		// Message 100 logs nothing under any tag.
		assertEquals(Arrays.asList(), ShadowLog.getLogs());
		BaldA.messageHandler.sendEmptyMessage(101);
		BaldA.messageHandler.sendEmptyMessage(102);
		idle();
		// Messages 101 and 102 between them show the cached Chartboost ad and load and show one
		// interstitial.
		assertEquals(Arrays.asList("show"), logs(a_2.TAG));
		assertEquals(Arrays.asList("load YOUR_INTERSTITIAL_AD_UNIT_ID", "show"), logs(InterstitialAd.TAG));
	}

	/** Launches BaldA with that inter_probability, sends it messages 1 to 99 and gives what AdMob logged. */
	private static List<String> interstitialLogsForKeyMessages(final String interProbability) {
		// Stored before launch so that the activity's start reads it.
		setOnline("inter_probability", interProbability);
		launch();
		for (int what = 1; what < 100; ++what) {
			BaldA.messageHandler.sendEmptyMessage(what);
		}
		idle();
		return logs(InterstitialAd.TAG);
	}

	@Test
	public void interProbabilityDecidesWhetherKeyMessagesLoadAnInterstitial() {
		// With a blank value each of the 99 messages shows an interstitial.
		assertEquals(99, Collections.frequency(interstitialLogsForKeyMessages(" "), "show"));
		// -1 with surrounding spaces is accepted and lets no interstitial load at all.
		assertEquals(0, interstitialLogsForKeyMessages(" -1 ").size());
		setOnline("inter_probability", "many");
		// A non-numeric value makes the start itself throw NumberFormatException.
		assertThrows(NumberFormatException.class, () -> Robolectric.setupActivity(BaldA.class));
	}

	@Test
	public void lifecycleReachesTheEngineAnalyticsAndChartboost() {
		final ActivityController<BaldA> controller = Robolectric.buildActivity(BaldA.class).setup();
		ShadowLog.clear();
		controller.pause().resume().pause().stop().destroy();
		// Pause, resume and pause give the engine h(), j(), h(), Umeng the matching pause and
		// resume, and Chartboost its stop and destroy.
		assertEquals(Arrays.asList("h()", "j()", "h()"), logs(l.TAG));
		assertEquals(Arrays.asList("onPause", "onResume", "onPause"), logs(com.umeng.a.a_2.TAG));
		assertEquals(Arrays.asList("onStop", "onDestroy"), logs(a_2.TAG));
	}
}
