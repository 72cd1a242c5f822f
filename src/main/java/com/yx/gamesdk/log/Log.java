/*
 * Forwards debug, error, info and warning messages to android.util.Log, but only while the shared
 * static DEBUG flag is true. The one-argument overloads log under the fixed tag "yx", the
 * two-argument ones take a caller tag, and the three-argument ones append ":" and the exception's
 * toString() to the message. Calling isDebug switches output on or off for every method at once.
 */
package com.yx.gamesdk.log;

/**
 * 日志工具类
 * 
 */
public class Log {
	private static final String TAG = "yx";
	/**
	 * Starts true, so messages are written until isDebug(false) is called; it is a plain static
	 * field, so the last call from any thread wins.
	 */
	private static boolean DEBUG = true;

	public static void d(String msg) {
		if (DEBUG) {
			android.util.Log.d(TAG, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Exception e) {
		if (DEBUG) {
			// The exception goes through string concatenation, so only its toString() is logged
			// and no stack trace appears; e.g. msg "load" with an IOException gives
			// "load:java.io.IOException: ...".
			android.util.Log.d(tag, msg + ":" + e);
		}
	}

	public static void e(String msg) {
		if (DEBUG) {
			android.util.Log.e(TAG, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Exception e) {
		if (DEBUG) {
			android.util.Log.e(tag, msg + ":" + e);
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			android.util.Log.i(TAG, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void i(String tag, String msg, Exception e) {
		if (DEBUG) {
			android.util.Log.i(tag, msg + ":" + e);
		}
	}

	/**
	 * Despite its name this is a setter: it stores the flag and returns nothing.
	 */
	public static void isDebug(boolean debug) {
		DEBUG = debug;
	}

	public static void w(String msg) {
		if (DEBUG) {
			android.util.Log.w(TAG, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void w(String tag, String msg, Exception e) {
		if (DEBUG) {
			android.util.Log.w(tag, msg + ":" + e);
		}
	}
}
