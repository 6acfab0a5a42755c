package com.belretra.util;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LogTest
{
	@Test
	public void onlyEnabledLevelsAreWritten()
	{
		// out and levels are static, so they are saved here and restored in finally for other
		// tests.
		PrintStream oldOut = Log.out;
		long oldLevels = Log.levels;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			Log.out = new PrintStream(bytes, true);
			Log.levels = Log.ERROR | Log.DEBUG;
			// levels is a bit mask: ERROR|DEBUG covers 8 but not 16.
			assertTrue(Log.isEnabled(8L));
			assertFalse(Log.isEnabled(16L));
			Log.log(8L, "shown debug");
			Log.trace(16L, "hidden trace");
			Log.info("hidden info");
			Log.error("shown error");
			// An enabled throwable is printed with its stack trace, which is why the test class
			// appears in the output.
			Log.d(new IllegalStateException("boom"));
			Log.levels = 0;
			// With levels at 0, nothing is printed.
			Log.exception(new IllegalStateException("quiet"));
			String text = bytes.toString();
			assertTrue(text.contains("shown debug") && text.contains("shown error"));
			assertFalse(text.contains("hidden") || text.contains("quiet"));
			assertTrue(text.contains("IllegalStateException: boom") && text.contains("at com.belretra.util.LogTest"));
		}
		finally
		{
			Log.out = oldOut;
			Log.levels = oldLevels;
		}
	}

	@Test
	public void registeredHandlerGetsExceptionsOfThreadsAndEventThread() throws Exception
	{
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// The handler runs on other threads, so additions are synchronized.
		final List caught = new ArrayList();
		try
		{
			new Log.AbstractRegisterableExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e)
				{
					synchronized(caught)
					{
						caught.add(e.getMessage());
					}
				}
			}.register();
			Thread thread = new Thread(new Runnable() {
				public void run()
				{
					throw new RuntimeException("in thread");
				}
			});
			thread.start();
			thread.join();
			EventQueue.invokeLater(new Runnable() {
				public void run()
				{
					throw new RuntimeException("on event thread");
				}
			});
			// Waits at most 50 × 20 ms = 1 s for both exceptions.
			for(int i = 0; i < 50 && caught.size() < 2; i++)
				Thread.sleep(20);
			assertTrue(caught.toString(), caught.contains("in thread") && caught.contains("on event thread"));
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(old);
			// register also reaches the event thread's own handler, so it is cleared on that
			// thread.
			EventQueue.invokeAndWait(new Runnable() {
				public void run()
				{
					Thread.currentThread().setUncaughtExceptionHandler(null);
				}
			});
		}
	}
}
