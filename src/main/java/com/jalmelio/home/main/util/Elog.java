/*
 * Thin wrappers over android.util.Log and System.out that write only while isDebug is true; with
 * it false, as set here, every call does nothing.
 */
package com.jalmelio.home.main.util;

import android.util.Log;

public class Elog {
	static boolean isDebug = false;
	
	public static void i(String strKey, String strMsg)
	{
		if(isDebug)Log.i(strKey, strMsg);
	}

	public static void e(String strKey, String strMsg)
	{
		if(isDebug)Log.e(strKey, strMsg);
	}
	
	public static void v(String strKey, String strMsg)
	{
		// Routed through i, so verbose messages come out at info level.
		if(isDebug)Elog.i(strKey, strMsg);
	}
	public static void d(String strKey, String strMsg)
	{
		if(isDebug)Log.d(strKey, strMsg);
	}



	public static void print(String strMsg)
	{
		if(isDebug)System.out.print(strMsg);	
	}
	
	public static void println(String strMsg)
	{
		if(isDebug)System.out.println(strMsg);
	}
	
	public static void println(Object objMsg)
	{
		if(isDebug)System.out.println(objMsg);
	}

}
