/*
 * Supplies the OpenGL ES 2 surface the engine draws on, with a context factory, a config chooser
 * and a renderer installed before rendering starts. The factory creates one main context plus as
 * many extra contexts as the engine asks for. Each extra context shares objects with the main one
 * and has its own 1x1 pbuffer. setCurrentContext binds them on engine threads. The config chooser
 * builds the EGL attribute list from GL2JNILib's pixel, depth, stencil and coverage settings. The
 * renderer and the touch and pause/resume handlers forward each event to GL2JNILib.
 */
package com.telneza.SampleApp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL view: an OpenGL ES 2 surface whose renderer drives the engine through GL2JNILib.
 * The engine's extra contexts share with the main one and are made current with setCurrentContext.
 */
public class GL2JNIView extends GLSurfaceView
{
	/**
	 * EGL attribute tokens and values that EGL10 does not define, used only as keys and values in
	 * the attribute lists below.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private static final int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
	private static final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;
	private static final int EGL_DEPTH_ENCODING_NV = 0x30E2;
	private static final int EGL_DEPTH_ENCODING_NONLINEAR_NV = 0x30E3;

	/**
	 * Forces an alpha channel in chooseConfig, even for 16-bit colour.
	 */
	boolean m_translucent;
	/**
	 * Non-null only between createContext and destroyContext; setCurrentContext uses it to refuse
	 * binding when no contexts exist.
	 */
	EGL10 m_egl;
	EGLDisplay m_display;
	/**
	 * Indexed together with m_extraSurfaces; entry i of each belongs to extra context i.
	 */
	EGLContext[] m_extraContexts;
	EGLSurface[] m_extraSurfaces;

	public GL2JNIView(Context context, boolean translucent)
	{
		super(context);
		m_translucent = translucent;
		if (translucent)
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setEGLContextFactory(new ContextFactory());
		setEGLConfigChooser(new ConfigChooser());
		setRenderer(new Renderer());
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		// The masked action drops the pointer index bits, so the engine sees 5 for a second finger
		// going down, not the packed value.
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE)
		{
			// A move event carries the positions of every pointer, so each is sent; any other
			// action concerns only the pointer at getActionIndex.
			for (int i = 0; i < event.getPointerCount(); i++)
				GL2JNILib.touchEvent(action, i, (int)event.getX(i), (int)event.getY(i));
		}
		else
		{
			int index = event.getActionIndex();
			GL2JNILib.touchEvent(action, index, (int)event.getX(index), (int)event.getY(index));
		}
		// Consuming the event keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override public void onPause()
	{
		super.onPause();
		GL2JNILib.stateChanged(false);
	}

	@Override public void onResume()
	{
		super.onResume();
		GL2JNILib.stateChanged(true);
	}

	/**
	 * Makes the numbered extra context current on the calling thread; a negative number releases
	 * the thread's context.
	 */
	public boolean setCurrentContext(int context)
	{
		// Before the first createContext or after destroyContext, no context can be bound.
		if (m_egl == null)
			return false;
		if (context < 0)
			return m_egl.eglMakeCurrent(m_display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		// Valid numbers run from 0 to getNumExtraContext() - 1; with zero extra contexts, every
		// non-negative number is refused.
		if (context >= m_extraContexts.length)
			return false;
		// Each extra context gets its own pbuffer as both draw and read surface, because EGL needs
		// a surface to make a context current.
		return m_egl.eglMakeCurrent(m_display, m_extraSurfaces[context], m_extraSurfaces[context], m_extraContexts[context]);
	}

	class ContextFactory implements GLSurfaceView.EGLContextFactory
	{
		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
		{
			int[] attribs = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
			// A 1x1 pbuffer is the smallest surface that lets an extra context be made current
			// off-screen.
			int[] pbuffer = { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE };
			EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
			int count = GL2JNILib.getNumExtraContext();
			m_extraContexts = new EGLContext[count];
			m_extraSurfaces = new EGLSurface[count];
			for (int i = 0; i < count; i++)
			{
				// Passing the main context as the share context lets textures and buffers loaded
				// on an extra context be used by the main one.
				m_extraContexts[i] = egl.eglCreateContext(display, config, context, attribs);
				m_extraSurfaces[i] = egl.eglCreatePbufferSurface(display, config, pbuffer);
			}
			// m_egl is assigned after the arrays are filled, so setCurrentContext never sees a
			// non-null m_egl with arrays missing.
			m_display = display;
			m_egl = egl;
			return context;
		}

		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
		{
			// Cleared first so setCurrentContext refuses once teardown starts.
			m_egl = null;
			for (int i = 0; i < m_extraContexts.length; i++)
			{
				egl.eglDestroySurface(display, m_extraSurfaces[i]);
				egl.eglDestroyContext(display, m_extraContexts[i]);
			}
			egl.eglDestroyContext(display, context);
		}
	}

	class ConfigChooser implements GLSurfaceView.EGLConfigChooser
	{
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
		{
			// A 16-bit pixel size asks for 5/6/5 colour, anything else for 8/8/8. For example,
			// mPixelSize 16 and not translucent gives alpha 0; mPixelSize 32 gives 8/8/8/8.
			int colour = GL2JNILib.mPixelSize == 16 ? 5 : 8;
			int alpha = m_translucent || GL2JNILib.mPixelSize != 16 ? 8 : 0;
			int[] base = {
				EGL10.EGL_RED_SIZE, colour,
				EGL10.EGL_GREEN_SIZE, colour == 5 ? 6 : 8,
				EGL10.EGL_BLUE_SIZE, colour,
				EGL10.EGL_ALPHA_SIZE, alpha,
				EGL10.EGL_DEPTH_SIZE, GL2JNILib.mDepthSize,
				EGL10.EGL_STENCIL_SIZE, GL2JNILib.mStencilSize,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT,
				EGL10.EGL_NONE };
			// Six spare slots fit the four coverage entries and the two depth-encoding entries; n
			// starts on base's EGL_NONE, so the extras overwrite it and a new terminator goes at
			// n.
			int[] attribs = Arrays.copyOf(base, base.length + 6);
			int n = base.length - 1;
			if (GL2JNILib.mCSAA > 0)
			{
				attribs[n++] = EGL_COVERAGE_BUFFERS_NV;
				attribs[n++] = 1;
				attribs[n++] = EGL_COVERAGE_SAMPLES_NV;
				attribs[n++] = GL2JNILib.mCSAA;
			}
			if (GL2JNILib.mDepthNonLinear != 0)
			{
				attribs[n++] = EGL_DEPTH_ENCODING_NV;
				attribs[n++] = EGL_DEPTH_ENCODING_NONLINEAR_NV;
			}
			attribs[n] = EGL10.EGL_NONE;
			// The extended list is tried only if at least one NV attribute was added.
			EGLConfig config = n > base.length - 1 ? choose(egl, display, attribs, colour, alpha) : null;
			// without the NV extensions' attributes where none matches
			if (config == null)
				config = choose(egl, display, base, colour, alpha);
			return config;
		}

		// The first match with exactly the asked colour sizes, else the first match.
		EGLConfig choose(EGL10 egl, EGLDisplay display, int[] attribs, int red, int alpha)
		{
			// At most 64 configs are examined.
			EGLConfig[] configs = new EGLConfig[64];
			int[] num = new int[1];
			// Null when EGL fails or nothing matches, which lets chooseConfig retry with the base
			// list.
			if (!egl.eglChooseConfig(display, attribs, configs, configs.length, num) || num[0] == 0)
				return null;
			int[] value = new int[1];
			for (int i = 0; i < num[0]; i++)
			{
				egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_RED_SIZE, value);
				// Only red and alpha are compared; green and blue are taken as matching red.
				if (value[0] != red)
					continue;
				egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_ALPHA_SIZE, value);
				if (value[0] == alpha)
					return configs[i];
			}
			// Falls back to EGL's first match, so the result may differ from the asked colour
			// sizes.
			return configs[0];
		}
	}

	class Renderer implements GLSurfaceView.Renderer
	{
		/**
		 * These callbacks run on the GLSurfaceView render thread, so the engine's GL calls happen
		 * where the main context is current.
		 */
		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			GL2JNILib.initGL();
		}

		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			GL2JNILib.resize(width, height);
		}

		public void onDrawFrame(GL10 gl)
		{
			GL2JNILib.step();
		}
	}
}
