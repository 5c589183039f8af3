/*
 * Holds runnables that a caller drains with executeQueue: repeating ones run on every call, and
 * one-time ones run once and are then dropped. An exception from one runnable is printed and does
 * not stop the rest.
 */
package org.fenvatro.utils;

import java.util.ArrayList;

public class ExecutionQueue {

	protected ArrayList<Runnable> executionListOnce = new ArrayList<Runnable>();
	protected ArrayList<Runnable> executionListRepeat = new ArrayList<Runnable>();

	public void executeQueue() {
		int i;
		for (i = 0; i < executionListRepeat.size(); i++) {
			try {
				executionListRepeat.get(i).run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// size is read on each pass, so a one-time runnable added while this loop runs also runs
		// now, before the clear.
		for (i = 0; i < executionListOnce.size(); i++) {
			try {
				executionListOnce.get(i).run();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		executionListOnce.clear();
	}

	public void addOneTimeExecution(Runnable exe) {
		executionListOnce.add(exe);
	}

	public int addRepeatingExecution(Runnable exe) {
		executionListRepeat.add(exe);
		// The returned index is the current position; it shifts when an earlier entry is removed.
		return executionListRepeat.size() - 1;
	}

	public void removeRepeatingExectur(Runnable exe) {
		// Removes only the first entry equal to exe.
		executionListRepeat.remove(exe);
	}

	public void clearQueue() {
		executionListOnce.clear();
		executionListRepeat.clear();
	}

	public int amountOfCurrentEXES() {
		return executionListOnce.size() + executionListRepeat.size();
	}
	
}
