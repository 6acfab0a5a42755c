package com.belretra.util;

import java.awt.EventQueue;

/**
 * Hands exceptions that escape on the AWT event dispatch thread to an
 * uncaught exception handler: the handler is set on the event thread itself.
 */
public final class Log$AwtExceptionHandlerAdapterHack
{
	public static void install(final Thread.UncaughtExceptionHandler handler)
	{
		EventQueue.invokeLater(new Runnable() {
			public void run()
			{
				Thread.currentThread().setUncaughtExceptionHandler(handler);
			}
		});
	}
}
