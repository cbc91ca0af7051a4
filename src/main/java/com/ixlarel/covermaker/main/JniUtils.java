package com.ixlarel.covermaker.main;

import android.content.Context;

import java.io.InputStream;

import widget.CrashLogger;

/**
 * Loads the native library and wraps its calls; also reads raw resources as bytes.
 */

public class JniUtils {

	/**
	 * Loads the native library once, when the class first loads. Every native method below depends
	 * on this.
	 */
	static
	{
		System.loadLibrary("imageprocess");
	}

	/**
	 * Looks up the raw resource by name. It returns an empty array on any failure, including an
	 * unknown name.
	 */
	public byte[] getBytes(Context context, String resName){
		byte[] bytes = new byte[0];
		try {
			int id = context.getResources().getIdentifier(resName, "raw",
					context.getPackageName());
			InputStream inputStream =  context.getResources().openRawResource(id);
			// available() is used as the total length, so one read() call may return fewer bytes
			// than that.
			bytes = new byte[inputStream.available()];
			inputStream.read(bytes);
			inputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			CrashLogger.logException(ex, "Exception");
		}
		return bytes;
	}

	public byte[] getBytes(Context context, int resId){
		byte[] bytes = new byte[0];
		try {
			InputStream inputStream =  context.getResources().openRawResource(resId);
			bytes = new byte[inputStream.available()];
			inputStream.read(bytes);
			inputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			CrashLogger.logException(ex, "Exception");
		}
		return bytes;
	}

	private static native String stringFromJNI(Context context);
	public static String stringFromJni(Context context)
	{
		return stringFromJNI(context);
	}
	/**
	 * The public wrapper takes ints and widens them to float for the native call.
	 */
	private static native int[] getResizeDimensJNI(float imgWidth, float imgHeight, float canvasWidth , float canvasHeight);
	public static int[] getResizeDimensJni(int imgWidth, int imgHeight, int canvasWidth , int canvasHeight)
	{
		return getResizeDimensJNI(imgWidth, imgHeight, canvasWidth , canvasHeight);
	}
	private static native byte[] decryptResByNameJNI(Context context, String resName);
	/**
	 * Decrypts the named resource in native code.
	 * @param context
	 * @param resourceName
	 * @return byte array of file
	 */
	public static byte[] decryptResourceJni(Context context, String resourceName)
	{
		return decryptResByNameJNI(context, resourceName);
	}
	private static native byte[] encryptResJNI(Context context, String resName);
	public static byte[] encryptResJni(Context context, String resourceName)
	{
		return encryptResJNI(context, resourceName);
	}
}
