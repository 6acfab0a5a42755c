package com.belretra.util;

import java.awt.EventQueue;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple logging to a stream. Every message has a level, a bit of a
 * <code>long</code> mask; it is written if the bit is set in {@link #levels}.
 */
public class Log
{
	public static final long ERROR = 1L;
	public static final long WARNING = 2L;
	public static final long INFO = 4L;
	public static final long DEBUG = 8L;

	/** the levels that are written */
	public static long levels = ERROR | WARNING | INFO;
	/** where the messages go */
	public static PrintStream out = System.err;

	/**
	 * SimpleDateFormat keeps state while formatting, so every use locks on it.
	 */
	private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss.SSS");

	public static boolean isEnabled(long level)
	{
		// A level with several bits counts as enabled if any one of its bits is set.
		return (levels & level) != 0;
	}

	/** writes <code>message</code> if <code>level</code> is enabled */
	public static void write(long level, String message)
	{
		if(!isEnabled(level))
			return;
		String time;
		synchronized(TIME)
		{
			time = TIME.format(new Date());
		}
		out.println(time + " [" + levelName(level) + "] " + message);
	}

	public static void log(String message)
	{
		write(INFO, message);
	}

	public static void log(long level, String message)
	{
		write(level, message);
	}

	public static void info(String message)
	{
		write(INFO, message);
	}

	public static void error(String message)
	{
		write(ERROR, message);
	}

	public static void debug(String message)
	{
		write(DEBUG, message);
	}

	public static void debug(long level, String message)
	{
		write(level, message);
	}

	public static void trace(long level, String message)
	{
		write(level, message);
	}

	/** writes the exception with its stack trace as an error */
	public static void exception(Throwable t)
	{
		// Checked here as well because the stack trace is printed outside write and would
		// otherwise appear even with ERROR turned off.
		if(!isEnabled(ERROR))
			return;
		write(ERROR, String.valueOf(t));
		t.printStackTrace(out);
	}

	public static void logException(Throwable t)
	{
		exception(t);
	}

	public static void d(Throwable t)
	{
		exception(t);
	}

	private static String levelName(long level)
	{
		// For a combined level the first matching bit names it; a level with none of the four
		// bits, e.g. 16, shows as TRACE.
		if((level & ERROR) != 0)
			return "ERROR";
		if((level & WARNING) != 0)
			return "WARNING";
		if((level & INFO) != 0)
			return "INFO";
		if((level & DEBUG) != 0)
			return "DEBUG";
		return "TRACE";
	}

	/**
	 * An exception handler which registers itself as default handler for
	 * uncaught exceptions when {@link #register()} is called.
	 * <p>See {@link java.lang.Thread.UncaughtExceptionHandler}
	 */
	public static abstract class AbstractRegisterableExceptionHandler implements Thread.UncaughtExceptionHandler {
		public final void register () {
			// The default handler covers threads without their own handler; the AWT hook also sets
			// it on the event dispatch thread itself.
			Thread.setDefaultUncaughtExceptionHandler (this);
			AwtExceptionHandlerAdapterHack.install (this);
		}
	}

	/**
	 * Hands exceptions that escape on the AWT event dispatch thread to an
	 * uncaught exception handler: the handler is set on the event thread itself.
	 */
	public static final class AwtExceptionHandlerAdapterHack
	{
		public static void install(final Thread.UncaughtExceptionHandler handler)
		{
			EventQueue.invokeLater(new Runnable() {
				public void run()
				{
					// Runs on the event dispatch thread, so this sets that thread's own handler;
					// it only takes effect once the queued task has run.
					Thread.currentThread().setUncaughtExceptionHandler(handler);
				}
			});
		}
	}
}
