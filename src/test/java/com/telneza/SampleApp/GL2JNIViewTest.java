/*
 * Checks that GL2JNIView forwards touches, pause and resume, and its renderer's callbacks to the
 * engine, by reading the engine's log lines. The view is taken from the activity that googlestart
 * builds. Renderer callbacks are called directly, because Robolectric starts no GL thread.
 */
package com.telneza.SampleApp;

import static org.junit.Assert.*;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.telneza.Kickoff.googlestart;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GL2JNIViewTest
{
	@Test public void touchesReachTheEngineOnePointerAtATime()
	{
		Robolectric.buildActivity(googlestart.class).setup();
		// s_activity is the running GL2JNIActivity, which holds the view it created.
		GL2JNIView view = GL2JNIActivity.s_activity.m_view;
		PointerProperties[] properties = { new PointerProperties(), new PointerProperties() };
		PointerCoords[] coords = { new PointerCoords(), new PointerCoords() };
		properties[1].id = 1;
		coords[0].x = 10; coords[0].y = 20; coords[1].x = 30; coords[1].y = 40;
		// Packs pointer index 1 into the action, so the second pointer is the one going down.
		int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		for (int action : new int[] { pointerDown, MotionEvent.ACTION_MOVE })
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));

		// Pointer-down sends only pointer 1, as action 5; the move sends both pointers, as action
		// 2.
		assertTrue(Device.engineLog().containsAll(Arrays.asList(
				"touchEvent 5 1 30 40", "touchEvent 2 0 10 20", "touchEvent 2 1 30 40")));
		// Exactly three touch lines, so pointer-down did not also report pointer 0.
		assertEquals(3, Device.engineLog().stream().filter(line -> line.startsWith("touchEvent")).count());
	}

	@Test public void pauseResumeAndRendererDriveTheEngine()
	{
		ActivityController<googlestart> controller = Robolectric.buildActivity(googlestart.class).setup();
		controller.pause().resume();
		// mRenderer is GLSurfaceView's own field holding the renderer set in the view's
		// constructor.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(GL2JNIActivity.s_activity.m_view, "mRenderer");
		// Null arguments work because the renderer ignores them and only calls GL2JNILib.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);

		assertTrue(Device.engineLog().containsAll(Arrays.asList(
				"stateChanged false", "stateChanged true", "initGL", "resize 800 480", "step")));
		// With no EGL context created under Robolectric, binding extra context 0 is expected to
		// fail.
		assertFalse(GL2JNILib.setCurrentContext(0));
	}
}
