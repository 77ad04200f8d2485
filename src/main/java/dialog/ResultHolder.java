/*
 * Thread-safe first-in, first-out queue of Outcome objects: add appends, and getResult removes the
 * oldest or returns null when empty.
 */
package dialog;

import events.Outcome;

import java.util.LinkedList;

// A small queue of posted outcomes (TaskRunner kind 2 takes them one by one)
public final class ResultHolder {
	private final LinkedList<Outcome> queue = new LinkedList<>();

	public ResultHolder(int mode, boolean flag) {
	}

	public synchronized void add(Outcome outcome) {
		queue.add(outcome);
	}

	public synchronized Outcome getResult() {
		return queue.poll();
	}
}
