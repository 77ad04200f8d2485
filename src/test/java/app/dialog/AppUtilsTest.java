/*
 * Checks that AppUtils.storeParsedValue fills the static parsedValues map keyed by URL, keeping
 * only the first usable value for each URL and trimming the text to the value after "=".
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class AppUtilsTest {

	// storeParsedValue: the first value per URL stays; of "name=value" text only the value, without quotes or ']';
	// text without "=" as it is; "name=" keeps nothing.
	@Test
	public void storeParsedValueKeepsTheFirstNameGiven() {
		// The space inside the quoted name survives, so the stored value is "a b.pdf".
		AppUtils.storeParsedValue("u1", "[attachment; filename=\"a b.pdf\"]");
		AppUtils.storeParsedValue("u1", "[attachment; filename=\"other.pdf\"]");
		AppUtils.storeParsedValue("u2", "[inline]");
		AppUtils.storeParsedValue("u4", "filename=");
		assertEquals("a b.pdf", AppUtils.parsedValues.get("u1"));
		assertEquals("[inline]", AppUtils.parsedValues.get("u2"));
		assertFalse(AppUtils.parsedValues.containsKey("u4"));
	}
}
