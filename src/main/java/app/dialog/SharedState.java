/*
 * Empty holder class with no members and no behavior.
 */
package app.dialog;

public final class SharedState {
}
