package com.vellavel.game.util;

/**
 * Only printException produces output; every other method discards its input.
 */
public class AppLog
{
	public static final void logException( Exception e )
	{
		// logging is disabled; the exception is dropped
	}
	
	/**
	 * Prints the stack trace only when condition is true.
	 */
	public static final void printException( Exception e , boolean condition)
	{
		if(!condition) return;
		
		e.printStackTrace();
	}
	
	
	public static final void logDebug( String msg)
	{
		logTagged("FruitBlade", msg);
	}
	
	
	public static final void logTagged(String tag, String msg)
	{
		// logging is disabled; the message is dropped
	}
	
	public static final void logInfo(String msg)
	{
		// logging is disabled; the message is dropped
	}
	
	public static final void logTaggedInfo(String tag, String msg)
	{
		// logging is disabled; the message is dropped
	}
}
