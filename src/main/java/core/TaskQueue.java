/*
 * Pairs a replaceable Scheduler slot with a HashSet of integer ids, where duplicate ids collapse
 * and concurrent use needs outside locking.
 */
package core;

import java.util.HashSet;
import java.util.Set;

// Jobs waiting for the holder's scheduler, by id
public class TaskQueue {
	public final Holder holder = new Holder();
	public final Set<Integer> pending = new HashSet<>();

	public static class Holder {
		public Scheduler scheduler;
	}
}
