/*
 * Hosts the game: onCreate reads two ad settings, builds the quit dialog, and stores this activity
 * and a new EventHandler in l's fields before calling l.i with the screen size. It then sets up
 * the accelerometer listener, the interstitial ad and the a_2 object. createGameView later adds
 * the render view and the on-screen key controller. Touches, gestures and tilts become InputEvent
 * messages that EventHandler forwards to l on the main thread. The back key sets exitRequested and
 * asks a_2 for an ad; an ad callback or InterstitialListener.onAdClosed then clears the flag and
 * opens the quit dialog.
 */
package com.jalrero;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.chartboost.sdk.a_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.lib.l;

public class BaldA extends Activity implements GestureDetector.OnGestureListener {
	public static BaldD primaryView;
	public static BaldC glView;

	public static int sdkVersion;

	public static EventHandler eventHandler;
	public static BaldA instance;

	public static String filesPath;

	public static void showQuitDialog() {
		quitDialog.show();
	}

	public static a_2 chartboost = null;
	static AlertDialog quitDialog;
	private AlertDialog.Builder quitDialogBuilder;

	static InterstitialAd interstitialAd;

	private final int reservedCode = 51;
	private int reservedCount = 2;

	/**
	 * Returns defaultValue for a null, empty or all-blank string, otherwise parses the trimmed
	 * text, so " 30 " gives 30 while non-numeric text throws NumberFormatException.
	 */
	private static int parseIntOr(final String value, final int defaultValue) {
		final int number;
		if (value == null || value.trim().length() <= 0) {
			number = defaultValue;
		} else {
			number = Integer.parseInt(value.trim());
		}
		return number;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// interProbability falls back to 100 when the setting is absent, replacing the field's
		// initial 50; bannerEnabled falls back to 0.
		interProbability = parseIntOr(com.umeng.a.a_2.a(this, "inter_probability"), 100);
		bannerEnabled = parseIntOr(com.umeng.a.a_2.a(this, "is_ad_banner"), 0);
		com.umeng.a.a_2.c(this);

		quitDialogBuilder = new AlertDialog.Builder(this);
		// The dialog is built once and kept static, so showQuitDialog and all three button
		// listeners act on this one instance.
		quitDialog = quitDialogBuilder.setMessage("Quit this game?").setPositiveButton("More", new QuitMoreListener(this)).setNegativeButton("Yes", new QuitExitListener(this)).setNeutralButton("No", new QuitCancelListener(this)).create();
		instance = this;
		filesPath = getFilesDir().getAbsolutePath();
		sdkVersion = Build.VERSION.SDK_INT;

		rootLayout = new FrameLayout(this);
		gestureDetector = new GestureDetector(this.getBaseContext(), this);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// eventHandler is created here on the main thread and handed to l before l.i runs; touch,
		// sensor and GL code all post to this same handler.
		l.m = eventHandler = new EventHandler();
		l.ca = this;
		l.i(getApplicationContext(), displayMetrics.widthPixels, displayMetrics.heightPixels, 1.0f, 1.0f, 0.0f);

		sensorEventListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				BaldA.touchController.handleSensor(event);
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		try {
			getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new InterstitialListener(this));
		// InterstitialListener.onAdLoaded shows the ad as soon as it arrives, so each load also
		// puts an ad on screen.
		loadInterstitialAd();

		chartboost = a_2.a();
		chartboost.a(this, appId, appSignature, chartboostListener);

		chartboost.b();

		chartboost.h();
	}

	public static void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * rendererType 0 adds a BaldD, any other value a BaldC; touchController is created only here,
	 * so it stays null until this runs.
	 */
	public final void createGameView(final int rendererType) {
		if (rendererType == 0) {
			primaryView = new BaldD(this);
			rootLayout.addView(primaryView);
		} else {
			glView = new BaldC(this);
			rootLayout.addView(glView);
		}
		setContentView(rootLayout);
		touchController = new BaldK(this, rootLayout, eventHandler);
	}

	/**
	 * Message 1 drives l.a(), message 2 carries an InputEvent to l.m, and message 3 calls l.w()
	 * once the GL surface exists.
	 */
	public final class EventHandler extends Handler {
		private boolean deferredFlag;
		private boolean scheduled = false;
		private boolean pausedFlag;

		/**
		 * A zero or negative delay is queued only if no update is pending, so repeated immediate
		 * requests collapse into one; a positive delay is always queued, so several delayed
		 * updates can be pending at once.
		 */
		public final void scheduleUnityUpdate(final long delay) {
			if (delay <= 0L) {
				if (!scheduled) {
					scheduled = true;
					sendMessageDelayed(obtainMessage(1), delay);
				}
			} else {
				sendMessageDelayed(obtainMessage(1), delay);
			}
		}

		/**
		 * Removes every pending message 1 and clears both flags, so the next immediate request can
		 * be queued again.
		 */
		public final void cancelScheduled() {
			removeMessages(1);
			scheduled = false;
			deferredFlag = false;
		}

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case 1: {
					// While pausedFlag is set the update is skipped and only remembered in
					// deferredFlag; scheduled stays true, so immediate requests are not queued
					// again until cancelScheduled clears it.
					if (pausedFlag) {
						deferredFlag = true;
					} else {
						scheduled = false;
						l.a();
					}
					break;
				}
				case 2: {
					final InputEvent ie = (InputEvent) msg.obj;
					l.m(ie.x, ie.y, ie.keyCode, ie.kind, ie.phase);
					// InputEvent.dispatch puts each event at the front of the queue, so when
					// several are waiting only the newest reaches l.m and the rest are dropped
					// here.
					removeMessages(2);
					break;
				}
				case 3: {
					l.w();
					break;
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering stops accelerometer delivery, so handleSensor gets no events until
		// onResume registers the listener again.
		l.h();
		sensorManager.unregisterListener(sensorEventListener);
		com.umeng.a.a_2.a(this);
		if (bannerAdView != null) {
			bannerAdView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		l.j();
		sensorManager.registerListener(sensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		com.umeng.a.a_2.b(this);
		if (bannerAdView != null) {
			bannerAdView.resume();
		}
	}



	/**
	 * Read and cleared by chartboostListener and InterstitialListener.onAdClosed, which open the
	 * quit dialog only while it is set.
	 */
	boolean exitRequested = false;

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Only the first back press acts; later presses are swallowed until one of the
				// ad-closing paths clears the flag.
				if (!exitRequested) {
					exitRequested = true;
					showChartboostAd();
				}
				ret = true;
				break;
			}
			default: {
				ret = super.onKeyDown(keyCode, event);
			}
		}
		return ret;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (chartboost != null)
			chartboost.a(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (chartboost != null)
			chartboost.c(this);
	}

	@Override
	protected void onDestroy() {
		if (chartboost != null)
			chartboost.e(this);

		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * f and c log a load failure and fall back to loading the interstitial; a, b, d and e each
	 * open the quit dialog only when a back press is pending.
	 */
	public com.chartboost.sdk.b chartboostListener = new com.chartboost.sdk.b() {
		@Override
		public void f() {
			Log.e("", "==========================didFailToLoadMoreApps");
			loadInterstitialAd();
		}

		@Override
		public void e() {
			if (exitRequested) {
				exitRequested = false;
				showQuitDialog();
			}
		}

		@Override
		public void d() {
			if (exitRequested) {
				exitRequested = false;
				showQuitDialog();
			}
		}

		@Override
		public void c() {
			Log.e("", "==========================didFailToLoadInterstitial");
			loadInterstitialAd();
		}

		@Override
		public void b() {
			if (exitRequested) {
				exitRequested = false;
				showQuitDialog();
			}
		}

		@Override
		public void a() {
			if (exitRequested) {
				exitRequested = false;
				showQuitDialog();
			}
		}
	};

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean ret = true;

		// When keys are visible and dispatchTouch reports a key hit, the touch goes to super and
		// never reaches l as a touch; otherwise ACTION_UP is sent straight to l and other actions
		// go to the gesture detector.
		if (touchController != null && touchController.keysShown && touchController.dispatchTouch(event)) {
			ret = super.onTouchEvent(event);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			InputEvent ie;
			// kind is 2 in sensor mode and 0 otherwise; phase 1 marks a release.
			if (BaldK.sensorMode) {
				ie = new InputEvent((int) event.getX(), (int) event.getY(), BaldK.baseKeyCode, 2, 1);
			} else {
				ie = new InputEvent((int) event.getX(), (int) event.getY(), BaldK.baseKeyCode, 0, 1);
			}
			ie.dispatch(eventHandler);

		} else {
			ret = this.gestureDetector.onTouchEvent(event);
		}
		return ret;
	}

	public static BaldK touchController = null;
	private GestureDetector gestureDetector;

	@Override
	public boolean onDown(MotionEvent event) {

		InputEvent ie;
		// kind is 2 when either sensor or alternate mode is set, otherwise 0; phase 0 marks a
		// press.
		if (BaldK.sensorMode) {
			ie = new InputEvent((int) event.getX(), (int) event.getY(), BaldK.baseKeyCode, 2, 0);
		} else {
			if (BaldK.alternateMode) {
				ie = new InputEvent((int) event.getX(), (int) event.getY(), BaldK.baseKeyCode, 2, 0);
			} else {
				ie = new InputEvent((int) event.getX(), (int) event.getY(), BaldK.baseKeyCode, 0, 0);
			}
		}
		ie.dispatch(eventHandler);

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		InputEvent ie;
		if (BaldK.sensorMode) {
			ie = new InputEvent((int) e2.getX(), (int) e2.getY(), BaldK.baseKeyCode, 2, 1);
		} else {
			ie = new InputEvent((int) e2.getX(), (int) e2.getY(), BaldK.baseKeyCode, 0, 1);
		}
		ie.dispatch(eventHandler);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Scrolls always send keyCode 0 and kind 0 with phase 2 at the second event's position,
		// whatever the mode.
		final InputEvent ie = new InputEvent((int) e2.getX(), (int) e2.getY(), 0, 0, 2);
		ie.dispatch(eventHandler);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// A tap sends a release, phase 1, with keyCode 0 and kind 0 whatever the mode.
		final InputEvent ie = new InputEvent((int) event.getX(), (int) event.getY(), 0, 0, 1);
		ie.dispatch(eventHandler);
		return false;
	}

	public FrameLayout rootLayout = null;

	/* ADMOB */
	public static AdView bannerAdView;

	private static String appId = "YOUR_CHARTBOOST_APP_ID";
	private static String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";

	public static void showChartboostAd() {
		if (BaldA.chartboost != null) {
			BaldA.chartboost.i();
		}
	}

	private SensorManager sensorManager;
	private SensorEventListener sensorEventListener;
	private Sensor accelerometer;

	/**
	 * Both are overwritten from settings in onCreate; interProbability is a percentage checked in
	 * messageHandler.
	 */
	private static int bannerEnabled = 0;
	private static int interProbability = 50;
	private static int reservedLimit = 60;
	private static int reservedFlagA = 0;
	private static int reservedFlagB = 0;

	/**
	 * Codes 1 to 99 show the keys and may load an interstitial, 101 asks a_2 for an ad, 102 loads
	 * an interstitial, and 300 hides the keys; other codes, 100 included, do nothing.
	 */
	public static Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				// nothing to do for this message
			} else if (msg.what == 101) {
				showChartboostAd();
			} else if (msg.what == 102) {
				loadInterstitialAd();
			} else if (msg.what > 0 && msg.what < 100) {
				if (BaldA.touchController != null) {
					BaldA.touchController.showKeys();
				}
				// p is uniform over 0 to 100, so the load runs in interProbability+1 of 101 cases:
				// 100 always loads, 50 loads about 50.5% of the time, and 0 still loads when p is
				// 0.
				int p = (int) (Math.random() * 101);
				if (p <= interProbability) {
					loadInterstitialAd();
				}
			} else if (msg.what == 300) {
				if (BaldA.touchController != null) {
					BaldA.touchController.hideKeys();
				}
			}
		}
	};
}
