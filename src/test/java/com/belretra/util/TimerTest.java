package com.belretra.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TimerTest
{
	@Test
	public void listenersAreCalledEachIntervalWhileStartedOnly() throws Exception
	{
		final Semaphore calls = new Semaphore(0);
		// The listener runs on the timer thread, so a synchronized Vector is used.
		final List commands = new Vector();
		final Timer timer = new Timer("test", "tick", 20);
		timer.addListener(new TimerListener() {
			public void timeIntervalExpired(TimerEvent e)
			{
				commands.add(e.actionCommand);
				// stopped from its own thread, the timer makes no further call
				if(commands.size() == 3)
					timer.stop();
				calls.release();
			}
		});
		// Before start no call may arrive within 100 ms.
		assertFalse(calls.tryAcquire(100, TimeUnit.MILLISECONDS));
		timer.start();
		assertTrue(calls.tryAcquire(3, 10, TimeUnit.SECONDS));
		// After the third call stops it, no fourth call may come within 150 ms, which is more than
		// seven intervals.
		assertFalse(calls.tryAcquire(150, TimeUnit.MILLISECONDS));
		assertEquals(Arrays.asList("tick", "tick", "tick"), commands);
	}
}
