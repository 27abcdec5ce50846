/*
 * Gives tests a device to work with: it adds sensors and accounts through Robolectric shadows, and
 * it reads back what the engine logged. The accelerometer and accounts have to be added before an
 * activity is built, because sign-in and sensor setup look for them at start.
 */
package com.telneza.SampleApp;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The host's part: a device with an accelerometer and Google accounts, and the engine's log.
 */
public class Device
{
	public static SensorManager sensorManager()
	{
		return (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	public static void addAccelerometer()
	{
		// Without this sensor, getDefaultSensor for the accelerometer finds nothing.
		shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	public static void addGoogleAccount(String name)
	{
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
	}

	public static List<String> engineLog()
	{
		List<String> lines = new ArrayList<String>();
		// Engine calls are expected to be logged under the tag "gl2jni"; each line is the message
		// text alone.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gl2jni"))
			lines.add(item.msg);
		return lines;
	}
}
