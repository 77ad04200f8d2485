/*
 * Holds one double array per thread; it starts null, so each thread must create and set its own.
 */
package color;

// Per-thread scratch array for colour conversions (AppUtils2.applyStatusBarColor).
public final class ColorCache {
    public static final ThreadLocal<double[]> tempArray = new ThreadLocal<>();
}
