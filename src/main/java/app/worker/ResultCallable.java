/*
 * Declares a task that returns one Object and may throw any checked exception.
 */
package app.worker;

public interface ResultCallable {
	Object call() throws Exception;
}
