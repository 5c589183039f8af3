package com.badlogic.gdx.utils;

/**
 * eiun Thread, der Funktionsaufrufe synchron im Hintergrund ausführt. Hiermit genug Zeit für andere Prozesse. 
 * Langsames Nachladen, geht in einem speziellem LowPriority Thread los. */
public class LowPriorityThread extends Thread 
{
	private static LowPriorityThread instance;
	
	//Daten
	private ExecutionQueue exe = new ExecutionQueue();
	private long sleepTime = 1000;//wenn er nix zu tun bekommt
	
	//Statusdaten
	private boolean running = true;	
	private boolean claimed = false;
	
	/**
	 * Starts a new thread when none is running. Once the thread has ended, the next call starts a
	 * fresh one. The caller adds its work next, so the thread does not end on its next check.
	 */
	public static synchronized LowPriorityThread getInstance()
	{
		if(instance == null)
		{
			instance = new LowPriorityThread("LOW PRIORITY THREAD!");
			instance.start();
		}
		instance.claimed = true;
		return instance;
	}
	
	private LowPriorityThread(String name)
	{
		super(name);
		setPriority(Thread.MIN_PRIORITY);
	}
	
	@Override
	public void run() {
		super.run();
		while(running)
		{
			exe.executeQueue();
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			synchronized (LowPriorityThread.class)
			{
				//Bevor er sich killt nochml nachgucken
				if(exe.amountOfCurrentEXES() == 0 && !claimed)
					running = false;
				claimed = false;
				if(!running)
					instance = null;
			}
		}
	}
	
	/**@brief Beendet den Thread, startet ihn aber nicht neu, eine neue Instanz wird benötigt  */
	public void stopThread()
	{
		// The loop exits only after the current sleep and one more queue pass.
		running = false;
	}
	
	public long getSleepTime() {
		return sleepTime;
	}
	/**@brief wenn er nichts zu tun bekommt, wie lange er schlafen soll */
	public void setSleepTime(long sleepTime) {
		this.sleepTime = sleepTime;
	}
	
	/**@brief TO ENQUEUE*/
	public ExecutionQueue getQueue()
	{
		return exe;
	}
}
