/*
 * Anything that can take a Typeface through a single setter.
 */
package util;

import android.graphics.Typeface;

public interface FontTarget {
	void setTypeface(Typeface typeface);
}
