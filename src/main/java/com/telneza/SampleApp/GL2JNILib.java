/*
 * Static bridge between Java and the native game library: Java helpers reached through
 * GL2JNIActivity.s_activity, plus the native entry points declared at the end. setupPaths picks a
 * resource directory and creates it along with the files and cache directories. It hands all three
 * to native setPaths, then copies each asset named in the bundled copylist.txt into the resource
 * directory. View settings and the resource path are kept in static fields, and the view-related
 * methods need createView to have run first.
 */
package com.telneza.SampleApp;

import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class GL2JNILib
{
	/**
	 * Null unless setResourcePath was called; in that case setupPaths derives a default path.
	 */
	static String s_resourcePath;
	static String TAG = "GL2JNILib";
	/**
	 * Defaults used until setViewSettings replaces all five together.
	 */
	public static int mPixelSize = 16;
	public static int mDepthSize = 16;
	public static int mStencilSize = 0;
	public static int mCSAA = 0;
	public static int mDepthNonLinear = 0;

	/**
	 * Recursively create non-existing directories.
	 */
	private static void ensurePathExists(String filename) {
		try {
			File file = new File(filename);
			// The result of mkdirs is not checked; an existing directory is left as is.
			file.mkdirs();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Set up user-specific search paths
	 */
	public static void setupPaths() {

		// If no path was set, the external storage root is used when writable, else the internal
		// files dir. Then "/telneza/" and the local class name are appended, giving for example
		// <root>/telneza/Kickoff.
		String resourcePath = s_resourcePath;

		File sdcard = Environment.getExternalStorageDirectory();
		
		if(resourcePath == null) {			
			
			if(sdcard.exists() && sdcard.isDirectory() && sdcard.canWrite()) {
				resourcePath = sdcard.getAbsolutePath();
			} else {
				Log.i(TAG, "fall back sdcard path to internal storage");
				// Needs s_activity, so setupPaths only works after startGame has run.
				resourcePath = GL2JNIActivity.s_activity.getFilesDir().getAbsolutePath();
			}

			String appName = "telneza";
			
			resourcePath += "/"+appName+"/" + GL2JNIActivity.s_activity.getLocalClassName();
		}
		
        String homePath = GL2JNIActivity.s_activity.getFilesDir().getAbsolutePath();
        String tempPath = GL2JNIActivity.s_activity.getCacheDir().getAbsolutePath();
		
		ensurePathExists(resourcePath);
		ensurePathExists(homePath);
		ensurePathExists(tempPath);
		// other_res is always created under the resource path, whether that path was set or
		// derived.
		ensurePathExists(resourcePath + "/other_res");
		
		// The native side receives the paths before any asset is copied, and even when copylist is
		// missing.
		setPaths(resourcePath, homePath, tempPath);
		
		AssetManager assetManager = GL2JNIActivity.s_activity.getAssets();
		
        byte[] copyListData = getResource("/assets/copylist.txt");
        if(copyListData == null)
        {
            Log.e(TAG, "failed to open copylist");
            return;
        }

        String copyList = null;
        try 
        {
            copyList = new String(copyListData, "UTF-8");
        }
        catch (UnsupportedEncodingException e) 
        {
            Log.e(TAG, "failed to parse copylist");
        }

        // copylist holds one asset name per line; names are trimmed and blank lines are skipped.
        String[] copyFiles = copyList.split("\n");
        
        InputStream in = null;
        OutputStream out = null;
        
        for(String fileName : copyFiles){
            fileName = fileName.trim();
            String outFileName = fileName;
            // An mp3 asset is written without its extension; for example, music/theme.mp3 becomes
            // music/theme.
            if(fileName.endsWith(".mp3")){
                outFileName = fileName.substring(0, fileName.length()-4);
            }

            if(fileName.isEmpty()){
                continue;
            }
            try 
            {
                in = assetManager.open(fileName);
                File outFile = new File(resourcePath, outFileName);

                // A file whose length equals the bytes available from the asset is treated as
                // already copied.
                if(outFile.exists() && outFile.length() == in.available()){
                    Log.i(TAG, "skip copy " + outFileName);
                } else {
                    out = new FileOutputStream(outFile);
                    copyFile(in, out);
                }

            } catch(IOException e) {
                // A failed asset is logged, and the loop moves on to the next name.
                Log.e("tag", "Failed to copy asset file: " + fileName, e);
            } finally {
                if(in != null){
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(out != null){
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

	}
	
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 40 KiB chunks (40960 bytes) until end of stream. Neither stream is closed
        // here; callers close them.
        byte[] buffer = new byte[40 * 1024];
        int read;
        while((read = in.read(buffer)) != -1){
          out.write(buffer, 0, read);
        }
    }    

	
	public static void setResourcePath(String resourcePath)
	{		
		// Only affects paths derived by a later setupPaths call.
		s_resourcePath = resourcePath;
	}
	
	public static void createView()
	{
		// Assigning m_view here is what enables the activity's pause and resume handling.
		GL2JNIActivity.s_activity.m_view = new GL2JNIView(
				GL2JNIActivity.s_activity.getApplication(), false);
		GL2JNIActivity.s_activity.setContentView(GL2JNIActivity.s_activity.m_view);
	}

    public static void setViewSettings(int pixelSize,
        int depthSize,
        int stencilSize,
		int csaa, int depthNonLinear)
    {
        mPixelSize = pixelSize;
        mDepthSize = depthSize;
        mStencilSize = stencilSize;
		mCSAA = csaa;
		mDepthNonLinear = depthNonLinear;
    }

	public static byte[] getResource(String filename)
	{
		InputStream in = null;
		try 
		{
			// A leading dot is dropped, so ./assets/x is looked up as /assets/x from the classpath
			// root.
			if (filename.startsWith("."))
				filename = filename.substring(1);
			in = GL2JNILib.class.getResourceAsStream(filename);
	    	// Null is returned both when the resource is missing and when reading fails.
	    	if(in == null) {
	    		Log.e(TAG, "FAILED to open file "+filename);
	    		return null;
	    	}
	    	System.out.print("getResource "+filename+": "+in.available()+" bytes");
	    	ByteArrayOutputStream data = new ByteArrayOutputStream();
	    	copyFile(in, data);
	    	return data.toByteArray();
		} catch (IOException e) 
		{
			e.printStackTrace();
		} finally 
		{
			try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		return null;
	}

    public static boolean setCurrentContext(int context)
    {
        // Requires createView to have run, since the call goes through the activity's view.
        return GL2JNIActivity.s_activity.m_view.setCurrentContext(context);
    }

	public static void enableAccelerometer(boolean enable,float delay)
	{
		GL2JNIActivity.s_activity.enableAccelerometer(enable,delay);
	}
		
    public static native void init();
    public static native void accelerometerEvent(float x,float y,float z);
    public static native void destroy();
    public static native void initGL();
    public static native void resize(int width, int height);
    public static native void step();
    public static native void touchEvent(int motionEvent_Action, int actionIndex, int x, int y);
    public static native void setRendererType(int renderer);
    public static native int getNumExtraContext();
    public static native void setNumExtraContext(int count);
    public static native void getViewSettings();
    public static native void setPaths(String resourcePath, String homePath, String tempPath);
	public static native void orientationChanged(int orientation);
	public static native void stateChanged(boolean resume);
	public static native int getDriverType();
}
