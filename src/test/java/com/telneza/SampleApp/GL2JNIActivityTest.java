/*
 * Drives GL2JNIActivity and googlestart through Robolectric lifecycles. It checks start-up, the
 * installer hand-off, asset copying, resource lookup, accelerometer and orientation forwarding,
 * and process exit. Each test reads the engine's log lines through Device.engineLog.
 */
package com.telneza.SampleApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.os.Environment;
import android.view.OrientationEventListener;

import com.telneza.Kickoff.googlestart;
import com.telneza.Kickoff.installer.GameInstaller;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GL2JNIActivityTest
{
	File m_gameDir;

	@Before public void setUp()
	{
		// Added before each test, because the activity is expected to look for the accelerometer
		// when it starts.
		Device.addAccelerometer();
		// The game directory the tests expect under external storage.
		m_gameDir = new File(Environment.getExternalStorageDirectory(), "telneza/googlestart");
	}

	@Test public void launchStartsTheEngineOnceWithItsPathsAndView()
	{
		googlestart activity = Robolectric.buildActivity(googlestart.class).setup().get();
		// A configuration change must not start the engine a second time, so "init" is expected
		// exactly once.
		activity.onConfigurationChanged(new Configuration());

		assertEquals(1, Collections.frequency(Device.engineLog(), "init"));
		// The trailing space shows the game directory is the first of several arguments on the
		// line.
		String paths = "setPaths " + m_gameDir.getAbsolutePath() + " ";
		assertTrue(Device.engineLog().stream().anyMatch(line -> line.startsWith(paths)));
		assertTrue(new File(m_gameDir, "other_res").isDirectory());
		assertTrue(shadowOf(activity).getContentView() instanceof GL2JNIView);
		assertNull(ReflectionHelpers.getField(activity, "m_orientationListener"));
	}

	@Test public void installerStartsForAResultAndTheGameAfterIt()
	{
		// The flag is static and outlives the test, so the finally block restores it for the other
		// tests.
		GameInstaller.sbStarted = false;
		try
		{
			Activity activity = Robolectric.buildActivity(GL2JNIActivity.class).setup().get();
			Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(GameInstaller.class.getName(), started.getComponent().getClassName());
			// The engine waits for the installer's result, so no "init" is logged before it
			// arrives.
			assertFalse(Device.engineLog().contains("init"));

			shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
			assertTrue(Device.engineLog().contains("init"));
		}
		finally
		{
			GameInstaller.sbStarted = true;
		}
	}

	@Test public void copyListAssetsAreCopied() throws Exception
	{
		// level.txt is written beforehand to show that an existing file is left as it is.
		m_gameDir.mkdirs();
		File level = new File(m_gameDir, "level.txt");
		Files.write(level.toPath(), "LEVEL ONE\n".getBytes());

		Robolectric.buildActivity(googlestart.class).setup();

		// The asset music.mp3 is expected to be copied under the name "music", without its
		// extension.
		assertEquals("tune", new String(Files.readAllBytes(new File(m_gameDir, "music").toPath())));
		assertFalse(new File(m_gameDir, "music.mp3").exists());
		assertEquals("LEVEL ONE\n", new String(Files.readAllBytes(level.toPath())));
		// Nothing is expected to be logged under the tag "tag".
		assertTrue(ShadowLog.getLogsForTag("tag").isEmpty());
	}

	@Test public void getResourceDropsALeadingDotAndAnswersNullWhenMissing()
	{
		// "./assets/..." is looked up like "assets/..."; the expected text is the copy list with
		// its blank line.
		assertEquals("music.mp3\n\nlevel.txt\n", new String(GL2JNILib.getResource("./assets/copylist.txt")));
		assertNull(GL2JNILib.getResource("/assets/missing.txt"));
	}

	@Test public void accelerometerReachesTheEngineInGAndFollowsPauseAndResume()
	{
		ActivityController<googlestart> controller = Robolectric.buildActivity(googlestart.class).setup();
		GL2JNILib.enableAccelerometer(true, 60);
		Sensor accelerometer = Device.sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// 9.80665 is one standard gravity. The expected line "-0 -0 -1" shows each axis divided by
		// it and negated, so 9.80665 on z becomes -1.
		shadowOf(Device.sensorManager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.80665f }).build());
		assertTrue(Device.engineLog().contains("accelerometerEvent -0 -0 -1"));

		// Pausing is expected to unregister the sensor listener, and resuming to register exactly
		// one.
		controller.pause();
		assertTrue(shadowOf(Device.sensorManager()).getListeners().isEmpty());
		controller.resume();
		assertEquals(1, shadowOf(Device.sensorManager()).getListeners().size());
	}

	@Test public void landscapeOrientationIsTurnedBy90()
	{
		GL2JNIActivity activity = Robolectric.buildActivity(GL2JNIActivity.class).setup().get();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		OrientationEventListener listener = ReflectionHelpers.getField(activity, "m_orientationListener");
		// In landscape, 90 degrees is added modulo 360, so 300 becomes (300 + 90) % 360 = 30.
		listener.onOrientationChanged(300);
		assertTrue(Device.engineLog().contains("orientationChanged 30"));
	}

	@Test public void destroyKillsTheProcess()
	{
		Robolectric.buildActivity(googlestart.class).setup().destroy();
		// Destroying the activity is expected to kill its own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
