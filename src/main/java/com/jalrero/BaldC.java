/*
 * Provides the OpenGL ES 2.0 render view: the constructor installs a context factory and an exact
 * RGB 565 config chooser before the renderer, and drawing happens only on request. The renderer
 * keeps one static SurfaceTexture, hands it to l.e on each surface creation and then posts message
 * 3 to BaldA.eventHandler. Once the texture has produced a frame, each draw calls l.p.
 */
package com.jalrero;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.unity3d.lib.l;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi")
public class BaldC extends GLSurfaceView {
	private static String logTag = "2400";

	public BaldC(Context ctx) {
		super(ctx);
		// The factory and chooser come before setRenderer because GLSurfaceView rejects them once
		// a renderer is set.
		this.setEGLContextFactory(new ContextFactory());
		this.setEGLConfigChooser(new ConfigChooser());
		this.setRenderer(new Renderer());
		// In this mode onDrawFrame runs only when a render is requested or the surface changes,
		// not continuously.
		this.setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public static final class Renderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
		/**
		 * Static, so it outlives the renderer and view; a new texture is built only when this is
		 * null, at first use or after releaseSurfaceTexture.
		 */
		public static SurfaceTexture surfaceTexture = null;
		private boolean frameAvailable = false;

		@Override
		public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
			final int[] textures = new int[1];
			// When a texture already exists no name is generated, so textures[0] stays 0 and l.e
			// receives 0 with the existing SurfaceTexture.
			if (surfaceTexture == null) {
				gl.glGenTextures(1, textures, 0);
				surfaceTexture = new SurfaceTexture(textures[0]);
				surfaceTexture.setOnFrameAvailableListener(this);
			}
			l.e(null, textures[0], surfaceTexture);
			BaldA.eventHandler.sendEmptyMessage(3);
		}

		@Override
		public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		}

		@Override
		public void onDrawFrame(final GL10 gl) {
			// The flag is never cleared once set, so every draw after the first frame calls l.p.
			if (this.frameAvailable) {
				l.p();
			}
		}

		@Override
		public void onFrameAvailable(final SurfaceTexture s) {
			if (!this.frameAvailable) {
				this.frameAvailable = true;
			}
			// l.n is called on every available frame, not only the first.
			l.n();
		}

		/**
		 * surfaceTexture must be non-null here. Releasing and clearing it makes the next
		 * onSurfaceCreated build a new texture.
		 */
		public static void releaseSurfaceTexture() {
			surfaceTexture.setOnFrameAvailableListener(null);
			surfaceTexture.release();
			surfaceTexture = null;
		}
	}

	private static final class ContextFactory implements GLSurfaceView.EGLContextFactory {
		private static int contextClientVersion = 12440;

		@Override
		public EGLContext createContext(final EGL10 egl, final EGLDisplay display, final EGLConfig config) {
			Log.w(logTag, "creating OpenGL ES 2.0 context");
			checkEglError("Before eglCreateContext", egl);
			// A key-value list ending with EGL_NONE, pairing contextClientVersion with 2 as the
			// log message states.
			final int[] attribs = {contextClientVersion, 2, EGL10.EGL_NONE};
			final EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
			// Errors are only logged; the context is returned even when creation failed.
			checkEglError("After eglCreateContext", egl);
			return context;
		}

		@Override
		public void destroyContext(final EGL10 egl, final EGLDisplay display, final EGLContext context) {
			egl.eglDestroyContext(display, context);
		}

		/**
		 * This drains every queued EGL error, logging each in hex, until eglGetError returns
		 * EGL_SUCCESS.
		 */
		private static void checkEglError(final String prompt, final EGL10 egl) {
			while (true) {
				final int error = egl.eglGetError();
				if (error == EGL10.EGL_SUCCESS) {
					break;
				}
				Log.e(logTag, String.format("%s: EGL error: 0x%x", prompt, error));
			}
		}
	}

	private static final class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
		private static int EGL_OPENGL_ES2_BIT = 4;
		/**
		 * Asks for at least 4 bits each of red, green and blue and an ES 2 renderable type; the
		 * exact 5/6/5/0 match is chosen afterwards.
		 */
		private static int[] s_configAttribs2 = {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
		private int[] mValue = new int[1];
		protected int mRedSize = 5;
		protected int mGreenSize = 6;
		protected int mBlueSize = 5;
		protected int mAlphaSize = 0;
		protected int mDepthSize = 0;
		protected int mStencilSize = 0;

		public ConfigChooser() {
		}

		@Override
		public EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display) {
			final int[] num_config = new int[1];
			// The first call passes no array to learn the count; the second fills an array of
			// exactly that size.
			egl.eglChooseConfig(display, s_configAttribs2, null, 0, num_config);
			final int numConfigs = num_config[0];
			if (numConfigs <= 0) {
				throw new IllegalArgumentException("No configs match configSpec");
			}
			final EGLConfig[] configs = new EGLConfig[numConfigs];
			egl.eglChooseConfig(display, s_configAttribs2, configs, numConfigs, num_config);
			return this.chooseConfig(egl, display, configs);
		}

		private EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display, final EGLConfig[] configs) {
			for (final EGLConfig config : configs) {
				final int d = this.findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
				final int s = this.findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
				// With mDepthSize and mStencilSize at 0, any config reporting non-negative depth
				// and stencil passes; the first with red 5, green 6, blue 5 and alpha 0 wins.
				if (d >= this.mDepthSize && s >= this.mStencilSize) {
					final int r = this.findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
					final int g = this.findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
					final int b = this.findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
					final int a = this.findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
					if (r == this.mRedSize && g == this.mGreenSize && b == this.mBlueSize && a == this.mAlphaSize) {
						return config;
					}
				}
			}
			// Reached when no config has exactly that colour layout, even though the count check
			// passed.
			return null;
		}

		private int findConfigAttrib(final EGL10 egl, final EGLDisplay display, final EGLConfig config, final int attribute, final int defaultValue) {
			// Reuses the one-element mValue buffer; a failed query returns defaultValue.
			return egl.eglGetConfigAttrib(display, config, attribute, this.mValue) ? this.mValue[0] : defaultValue;
		}
	}
}
