package com.telneza.Kickoff;

import com.telneza.SampleApp.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric is the device, with an accelerometer and a Google account; the launcher
 * is created, started and resumed, and the Android log printed. Run with mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test public void run()
	{
		ShadowLog.stream = System.out;
		Device.addAccelerometer();
		Device.addGoogleAccount("player@example.com");
		Robolectric.buildActivity(googlestart.class).create().start().resume();
	}
}
