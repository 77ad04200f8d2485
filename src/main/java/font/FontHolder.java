/*
 * Mutable slot that holds one FontTarget and is null until assigned.
 */
package font;

import util.FontTarget;

public class FontHolder {
	public FontTarget holder;
}
