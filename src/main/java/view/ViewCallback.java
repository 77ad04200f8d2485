/*
 * Single-method callback that takes a value of any type.
 */
package view;

public interface ViewCallback {
	void apply(Object value);
}
