package com.belretra.util;

/**
 * An exception handler which registers itself as default handler for
 * uncaught exceptions when {@link #register()} is called.
 * <p>See {@link java.lang.Thread.UncaughtExceptionHandler}
 */
public abstract class Log$AbstractRegisterableExceptionHandler implements Thread.UncaughtExceptionHandler {
	public final void register () {
		Thread.setDefaultUncaughtExceptionHandler (this);
		Log$AwtExceptionHandlerAdapterHack.install (this);
	}
}
