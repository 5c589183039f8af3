/*
 * Checks the execution queues: what runs in each pass, and what a throwing job or a job added
 * mid-pass does. It also checks when a timed queue stops a pass. For the shared low-priority
 * thread, it checks that queued work runs on that thread, that the thread ends when idle, and that
 * the next getInstance gives a fresh thread.
 */
package com.badlogic.gdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** ExecutionQueue, TimerExecutionQueue and LowPriorityThread. */
public class ExecutionQueueTest {
	private final List<String> log = new ArrayList<String>();

	/**
	 * A job that logs its name, then sleeps for the given milliseconds to use up time in the pass.
	 */
	private IExecutor logs(final String s, final long sleep) {
		return new IExecutor() {
			public void execute() {
				log.add(s);
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		};
	}

	@Test
	public void repeatingEveryPassOneTimeOnce() {
		final ExecutionQueue q = new ExecutionQueue();
		IExecutor rep = logs("rep", 0);
		q.addRepeatingExecution(rep);
		// The throwing job does not stop the pass: the job after it still runs.
		q.addOneTimeExecution(new IExecutor() {
			public void execute() {
				throw new RuntimeException("caught by the queue");
			}
		});
		q.addOneTimeExecution(new IExecutor() {
			public void execute() {
				log.add("once");
				// The expected log shows this job running in the same pass it was added in.
				q.addOneTimeExecution(logs("added while running", 0));
			}
		});
		q.executeQueue();
		// The expected log shows rep still running once in the next pass after removal, and
		// nothing running in the third pass.
		q.removeRepeatingExectur(rep);
		q.executeQueue();
		q.executeQueue();
		assertEquals(Arrays.asList("rep", "once", "added while running", "rep"), log);
		assertEquals(0, q.amountOfCurrentEXES());
	}

	@Test
	public void timerQueueStopsAtItsBudget() {
		TimerExecutionQueue q = new TimerExecutionQueue(200);
		// a's 250 ms exceed the 200 ms budget, so the first pass stops after a and the second pass
		// runs b and c.
		q.addOneTimeExecution(logs("a", 250));
		q.addOneTimeExecution(logs("b", 0));
		q.addOneTimeExecution(logs("c", 0));
		q.executeQueue();
		assertEquals(Arrays.asList("a"), log);
		q.executeQueue();
		assertEquals(Arrays.asList("a", "b", "c"), log);
		try {
			q.addRepeatingExecution(logs("rep", 0));
		} catch (RuntimeException expected) {
			return;
		}
		throw new AssertionError("repeating executions are refused");
	}

	/** The thread asleep after its first pass: work added now is not cleared away with that pass. */
	private static LowPriorityThread asleep() throws InterruptedException {
		LowPriorityThread t = LowPriorityThread.getInstance();
		while (t.getState() != Thread.State.TIMED_WAITING)
			Thread.sleep(1);
		return t;
	}

	@Test
	public void lowPriorityThreadRunsQueuedWorkThenEnds() throws Exception {
		final List<Thread> ranOn = new ArrayList<Thread>();
		final CountDownLatch done = new CountDownLatch(2);
		IExecutor task = new IExecutor() {
			public void execute() {
				ranOn.add(Thread.currentThread());
				done.countDown();
			}
		};
		LowPriorityThread t = asleep();
		// Short sleeps, so the thread picks up the jobs and then finds itself idle soon.
		t.setSleepTime(10);
		t.getQueue().addOneTimeExecution(task);
		t.getQueue().addOneTimeExecution(task);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(Arrays.asList(t, t), ranOn);
		t.join(5000);
		assertFalse("ends when idle", t.isAlive());

		LowPriorityThread next = asleep();
		assertNotSame(t, next);
		next.setSleepTime(10);
		next.getQueue().addOneTimeExecution(task);
		next.join(5000);
		assertEquals(3, ranOn.size());
	}
}
