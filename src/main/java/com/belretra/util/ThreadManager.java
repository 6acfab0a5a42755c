package com.belretra.util;

/** 
 * Cycles through the threads of its thread group every 50 ms, setting one
 * thread to normal priority and the following one to a slightly higher priority.
 */
public class ThreadManager extends Thread
{
	private int threadIndex;

	/**
	 * The thread starts from the constructor and loops forever.
	 */
	public ThreadManager()
	{
		setName("E-Sign-ThreadManager");
		Log.trace(16L, "initialising E-Sign ThreadManager");
		/**
			* Let the thread run
			*/
		start();
		Log.log("E-Sign ThreadManager started");
	}

	public void run()
	{
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
	
		Thread actualThread = null;
		Thread skippingThread = null;

		while (true)
		{
			// The group is re-read each pass; enumerate may fill fewer slots than activeCount
			// reported, hence the null checks below.
			ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();
			Thread[] overGroup = new Thread[threadGroup.activeCount()];

			threadGroup.enumerate(overGroup);
			try
			{
				// Wrapping here keeps the index inside the array when the group has shrunk.
				threadIndex = (threadIndex>=overGroup.length) ? 0: threadIndex;
				actualThread = overGroup[threadIndex];
				threadIndex++;
				threadIndex = (threadIndex>=overGroup.length) ? 0: threadIndex;
				skippingThread = overGroup[threadIndex];
					
				// The manager's own thread is skipped so it keeps maximum priority.
				if(	actualThread!=null &&
						actualThread!=Thread.currentThread())
						actualThread.setPriority(5);
					
				if(	skippingThread!=Thread.currentThread() &&
						skippingThread!=null)
					skippingThread.setPriority(6);

				// Any exception is printed and the loop goes on.
				Thread.sleep(50);
			}
			catch(Exception _e) 
			{
				_e.printStackTrace();
			}
		}
	}
}
