package com.belretra.util;

import java.util.EventListener;

/** is told by a {@link Timer} each time its interval has passed */
public interface TimerListener extends EventListener
{
	void timeIntervalExpired(TimerEvent e);
}
