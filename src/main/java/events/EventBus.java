/*
 * publish delivers an Outcome's event to its listener synchronously, on the caller's thread.
 */
package events;

// Hands a posted event to its subscriber (TaskRunner kind 2)
public class EventBus {

	public interface Listener {
		void onEvent(Object event);
	}

	public void publish(Outcome outcome) {
		outcome.subscriber.onEvent(outcome.event);
	}
}
