/*
 * Gives ViewCallback a second type name and adds no methods of its own.
 */
package app.worker;

import view.ViewCallback;

public interface ResultConsumer extends ViewCallback {
}
