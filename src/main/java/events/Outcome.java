/*
 * Immutable pair of an event object and the listener meant to receive it.
 */
package events;

// A posted event and the subscriber it goes to
public final class Outcome {
	public final Object event;
	public final EventBus.Listener subscriber;

	public Outcome(Object event, EventBus.Listener subscriber) {
		this.event = event;
		this.subscriber = subscriber;
	}
}
