package com.badlogic.gdx.utils;

import java.util.ArrayList;

/**
 * This is the queue for making the multithreading save. A class can extends
 * this class, and add algorithm to addOneTimeExecution(). These thead run once
 * and will be invoked from the designated thread. This will prevent changing
 * list's while iterations or acessing GL10 from several threads.
 */
public class ExecutionQueue
{
	/** List for executions */
	protected ArrayList<IExecutor> executionListOnce = new ArrayList<IExecutor>();
	protected ArrayList<IExecutor> executionListRepeat = new ArrayList<IExecutor>();

	/**
	 * Runs all repeating executions, then all one time executions, and clears
	 * the one time executions afterwards.
	 */
	public void executeQueue()
	{
		// Exceptions from repeating executions are not caught, so they end the pass before the
		// one-time list is cleared.
		for (int i = 0; i < executionListRepeat.size(); i++)
			executionListRepeat.get(i).execute();

		// size is read on every pass, so one-time executions added while running still run in this
		// pass and are then cleared. Other threads add to the list, so it is read and cleared under
		// its lock, and one added after the last read is not cleared unrun.
		for (int i = 0; ; i++)
		{
			IExecutor once;
			synchronized (this)
			{
				if (i >= executionListOnce.size())
				{
					executionListOnce.clear();
					break;
				}
				once = executionListOnce.get(i);
			}
			try
			{
				once.execute();
			}
			catch (Exception e)
			{
				System.out.println("Bound lowpriothread-exception");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Addd an one time execition, which will be invoked from the bound thread.
	 */
	public synchronized void addOneTimeExecution(IExecutor exe)
	{
		executionListOnce.add(exe);
	}

	/**
	 * Add a repeating executer, which will be invoked every cycle
	 */
	public int addRepeatingExecution(IExecutor exe)
	{
		executionListRepeat.add(exe);
		// The returned index no longer points to the same executor once earlier entries are
		// removed.
		return executionListRepeat.size() - 1;
	}

	/**
	 * Remove executer from list (by executor, since index will change!)
	 */
	public synchronized void removeRepeatingExectur(final IExecutor exe)
	{
		// Removal is queued as a one-time execution, so the repeat list is never changed while it
		// is being iterated. The executor still runs once more on the next executeQueue.
		executionListOnce.add(new IExecutor()
		{
			public void execute()
			{
				executionListRepeat.remove(exe);
			}
		});
	}

	/**
	 * Clear all executions
	 */
	public synchronized void clearQueue()
	{
		executionListOnce.clear();
		executionListRepeat.clear();
	}

	public int amountOfCurrentEXES()
	{
		// Counts pending one-time executions plus all repeating ones.
		return executionListOnce.size() + executionListRepeat.size();
	}
}
