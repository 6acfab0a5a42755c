/*
 * Runs a daemon thread, created and started in the constructor, that blocks until start() is
 * called. While running, it waits interval milliseconds and then calls each listener with a
 * TimerEvent. start and stop set the running flag under the object's lock and notify the waiting
 * thread, and the worker checks running again before each firing.
 */
package com.belretra.util;

import java.util.Vector;

public class Timer implements Runnable
{
	public boolean running = false;
	private boolean finished = false;
	public int interval;
	/**
	 * Shared by all timers only to number their thread names.
	 */
	private static int m_index = 0;
	private String m_name;
	private Vector listeners;
	private int repeatCount;
	private String actionCommand;
	private boolean repeats;

	public Timer(String name, String actionCommand, int interval)
	{
		this(name, actionCommand, interval, 0, true, 10);
	}

	public Timer(String name, String actionCommand, int interval, int repeatCount, boolean repeats, int priority)
	{
		this.interval = interval;
		this.repeats = repeats;
		// A repeating timer fires one tick per pass of the outer loop and keeps going while
		// running. A one-shot timer fires repeatCount ticks, for example three ticks 100 ms apart
		// for an interval of 100, then clears running and waits for the next start.
		if(repeats)
			this.repeatCount = 1;
		else
			this.repeatCount = repeatCount;
		this.actionCommand = actionCommand;
		
		m_name = name;
		
		listeners = new Vector();

		thread = new Thread(this);
		thread.setName(m_name +" (Timer "+m_index+")");
		m_index++;

		thread.setPriority(priority);
		thread.setDaemon(true); // a timer never keeps the program running
		
		thread.start();
	}
	private Thread thread;

	public void run() 
	{
		while(! finished)
		{
			synchronized(this)
			{
				while(! running)
				{
					try 
					{
						wait();
					} 
					catch (InterruptedException ex) 
					{
					}
				}
			}
			Thread.yield();
			for(int i = 0; i < repeatCount; i++)
			{
				synchronized(this)
				{
					try 
					{
						// wait, unlike sleep, lets stop() cut the pause short through notify,
						// after which the running check skips the firing. An interval of 0 waits
						// until notified.
						wait(interval);
					} 
					catch (InterruptedException e) 
					{
					}
				}
				if(running)
				{
					long invocationTime = System.currentTimeMillis();
					TimerEvent e = new TimerEvent(this, invocationTime, actionCommand);
					for(int j = 0; j < listeners.size(); j++)
					{
						TimerListener l = (TimerListener) listeners.elementAt(j);
						l.timeIntervalExpired(e);
						Thread.yield();
					}
				}
			}
			if(! repeats)
			{
				synchronized(this)
				{
					running = false;
				}
				Thread.yield();
			}
		}
	}

	final public void start()
	{
		if(running)
			return;
			
		synchronized(this)
		{
			running = true;
			notify();
		}
	}

	final public void stop()
	{
		synchronized(this)
		{
			running = false;
			notify();
		}
	}

	final public void addListener(TimerListener listener)
	{
		listeners.addElement(listener);
	}
}
