/*
 * Single-method contract that accepts a Job for scheduling.
 */
package core;

public interface Scheduler {
	void schedule(Job job);
}
