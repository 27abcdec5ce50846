/*
 * Hosts the native game. On create it launches a packaged installer activity when one is present
 * and not yet started. Otherwise, or once that installer returns, it loads the native libraries,
 * sets up the sensor listeners and calls native init once. It publishes itself in static
 * s_activity so GL2JNILib's static helpers can reach it, and it forwards accelerometer and
 * orientation readings to native code. Once a view exists, pause and resume suspend and restore
 * the accelerometer around the view's own pause and resume.
 */
package com.telneza.SampleApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;

import java.lang.reflect.Field;

public class GL2JNIActivity extends Activity 
{
	GL2JNIView m_view;
    boolean m_isInitialized = false;
    String m_libName = "gl2jni";
    /**
     * Set by startGame. GL2JNILib's static methods reach the activity, its view and its services
     * through it, so they must not run before startGame.
     */
    static GL2JNIActivity s_activity = null;
    
	public void setResourcePath(String resPath)
	{
		GL2JNILib.setResourcePath(resPath);
	}
    
    /**
     * Takes effect only if called before startGame, which loads the library by this name.
     */
    public void setLibName(String name)
    {
        m_libName = name;
    }

    /**
     * The delay is only printed; the sensor always uses SENSOR_DELAY_GAME. The flag is stored so
     * that suspendResumeSensors(true) can restore it after a pause.
     */
    public void enableAccelerometer(boolean enable,float delay)
    {
    	System.out.print("enableAccelerometer "+enable+": "+delay+" Hz");
    	updateAccelerometer(enable);
    	m_accelerometerEnabled = enable;
    }
    
    protected void updateAccelerometer(boolean enable)
    {
    	// Unregistering first keeps the listener from being registered twice when enable is
    	// repeated. This relies on startGame having set the manager and listener.
    	m_sensorManager.unregisterListener(m_sensorEventListener);

    	if (enable)
    		m_sensorManager.registerListener(m_sensorEventListener, 
    				m_accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }
    
    protected void suspendResumeSensors(boolean resume)
    {
    	if (resume)
    		updateAccelerometer(m_accelerometerEnabled);
    	else
    		updateAccelerometer(false);
    }
    
    class MySensorEventListener implements SensorEventListener
    {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {			
		}

		private static final float SENSORS_GRAVITY_EARTH = SensorManager.GRAVITY_EARTH;
		// converts m/s^2 to units of g, with the sign flipped
		private static final float UNIT_CONVERSION = -1.0f/SENSORS_GRAVITY_EARTH;
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Each axis is scaled, so a z reading of 9.80665 m/s^2 reaches native code as -1.0.
			GL2JNILib.accelerometerEvent(event.values[0] * UNIT_CONVERSION, event.values[1] * UNIT_CONVERSION, event.values[2] * UNIT_CONVERSION);
		}
    };
    
    class MyOrientationEventListener extends OrientationEventListener
    {
		MyOrientationEventListener(Context context) {
			super(context);
			enable();
		}
		
		@Override
		public void onOrientationChanged(int orientation) {
			if (m_view != null)
			{
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
					orientation = (orientation + 90) % 360;
				GL2JNILib.orientationChanged(orientation);
			}
		}
    };

    private boolean m_accelerometerEnabled;
    private SensorEventListener m_sensorEventListener;
    private Sensor m_accelerometer;
    private OrientationEventListener m_orientationListener;
    private SensorManager m_sensorManager;
    
    @Override protected void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        // When the installer is launched, the game starts later, from onActivityResult.
        if (!startInstallerIfPresent())
        	startGame();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 0 is the installer launch; the game starts whatever result code it returns.
        if (requestCode == 0)
            startGame();
    }
    	    
    boolean startInstallerIfPresent()
    {
        try
        {
            String clsname = getPackageName() + ".installer.GameInstaller";
            Class<?> cls = Class.forName(clsname);
            
            boolean start = true;
            try
            {
                Field f = cls.getField("sbStarted");
                // A true sbStarted skips the installer. If the field is missing or unreadable,
                // start stays true.
                start = !f.getBoolean(null);
            }
            catch (Exception e)
            {
            }

            if (start)
            {
                Intent i = new Intent();
                i.setClassName(getPackageName(), clsname);
                Log.d("GL2JNIActivity", "startActivity: " + clsname);
                startActivityForResult(i, 0);
                return true;
            }
        }
        catch (ClassNotFoundException e)
        {
            // no installer
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
            // some other error
        }
        return false;
    }

    protected void startGame()
    {
    	startGame(true);
    }

    protected void startGame(boolean enableOrientationListener)
    {
        Log.d("GL2JNIActivity", "startGame");

        s_activity = this;
        // The crystax library is loaded before the game library named by m_libName.
        System.loadLibrary("crystax");
        System.loadLibrary(m_libName);

        // load accelerometer
    	m_sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
    	m_accelerometer = m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    	
        if (enableOrientationListener)
        	m_orientationListener = new MyOrientationEventListener(this);  
        
        m_sensorEventListener = new MySensorEventListener();
        
        // init runs once per activity. onConfigurationChanged checks the same flag, so whichever
        // comes first calls it.
        if (!m_isInitialized)
        {
            GL2JNILib.init();
            m_isInitialized = true;
        }
    	
    }

    @Override public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);        
        if (!m_isInitialized)
        {
            GL2JNILib.init();
            m_isInitialized = true;
        }
    }
    
    @Override protected void onPause() {
        super.onPause();
        // m_view is only set by GL2JNILib.createView, so a pause before that leaves the sensors
        // untouched.
        if (m_view != null)
        {
            m_view.onPause();
            suspendResumeSensors(false);
        }
    }
    
    @Override protected void onResume() {
        super.onResume();
        if (m_view != null)
        {
            suspendResumeSensors(true);
            m_view.onResume();
        }
    }
        
    @Override protected void onDestroy() {
		super.onDestroy();
        int pid = android.os.Process.myPid();
        // Killing the process means native state and the static s_activity never outlive the
        // activity.
        android.os.Process.killProcess(pid);
	}
}
