/*
 * Logs only when the public IS_ENABLED switch is on, and it is off by default. The tag argument is
 * ignored, and every message goes out under one fixed tag.
 */
package com.beltatix.core.debug;

import android.util.Log;

public class Debug {
	public static boolean IS_ENABLED = false;
	public static void log(String tag, String message){
		if(IS_ENABLED){
			Log.i("npp", message);	
		}
	}
	public static void error(String tag, String message){
		if(IS_ENABLED){
			Log.e("npp", message);	
		}
	}
	
	public static void warn(String tag, String message){
		if(IS_ENABLED){
			Log.w("npp", message);	
		}
	}
}
