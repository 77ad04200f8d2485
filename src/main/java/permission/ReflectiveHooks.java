/*
 * Two static reflective Method slots that are null until assigned and shared across threads.
 */
package permission;

import java.lang.reflect.Method;

// The activity-stop methods TaskRunner's default kind calls (three- or two-argument form)
public final class ReflectiveHooks {
	public static Method method;
	public static Method fallback;
}
