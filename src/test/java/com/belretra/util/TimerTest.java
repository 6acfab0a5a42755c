package com.belretra.util;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimerTest
{
	@Test
	public void listenersAreCalledEachIntervalWhileStartedOnly() throws Exception
	{
		final AtomicInteger calls = new AtomicInteger();
		Timer timer = new Timer("test", "tick", 20);
		timer.addListener(new TimerListener() {
			public void timeIntervalExpired(TimerEvent e)
			{
				assertEquals("tick", e.actionCommand);
				calls.incrementAndGet();
			}
		});
		Thread.sleep(100);
		assertEquals(0, calls.get());
		timer.start();
		Thread.sleep(300);
		timer.stop();
		int counted = calls.get();
		assertTrue("calls: " + counted, counted >= 3);
		Thread.sleep(150);
		assertTrue(calls.get() <= counted + 1);
		int afterStop = calls.get();
		Thread.sleep(150);
		assertEquals(afterStop, calls.get());
	}
}
