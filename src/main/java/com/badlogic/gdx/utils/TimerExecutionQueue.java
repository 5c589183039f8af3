/*
 * Runs the inherited one-shot executors in order until their measured wall-clock time reaches the
 * millisecond budget, leaving the rest queued for the next executeQueue call.
 */
package com.badlogic.gdx.utils;

public class TimerExecutionQueue extends ExecutionQueue {

	private float timer;
	private long milis;

	public TimerExecutionQueue(long milis) {
		this.milis = milis;
	}

	public void executeQueue() {
		timer = 0;
		// Example: with a 16 ms budget and 5 ms per executor, four run (timer 0, 5, 10, 15 before
		// each), so the last one can overrun the budget.
		while (timer < milis && executionListOnce.size() > 0) {
			long timeBefore = System.currentTimeMillis();
			executionListOnce.get(0).execute();
			executionListOnce.remove(0);
			long timeAfter = System.currentTimeMillis();
			timer += (timeAfter - timeBefore);
		}
	}

	/**
	 * repeating executions are not supported by this queue, so this always throws.
	 */
	@Override
	final public int addRepeatingExecution(IExecutor exe) {
		throw new RuntimeException(
				"NO REPETION STUFF HERE! USE EXECUTIONQUEUE");
	}


	public int getSize() {
	    
	    return executionListOnce.size();
	}

}
