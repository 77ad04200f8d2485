/*
 * Checks that the home button appends the device key to a URL from the home list, and that a
 * second back press exits only within two seconds.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import app.config.AppSettings;

// The rules the home page and the exit rest on.
public class BrowserRulesTest extends AppTestBase {

	@Test
	public void homeUrlIsOneOfTheListWithTheDeviceKeyQuery() {
		AppSettings.homeUrls = "http://localhost:8080/a,http://localhost:8080/b?x=1";
		BrowserActivity a = start();
		// the digest's algorithm and the parameter's name are hidden strings: the key goes undigested
		String key = Settings.Secure.getString(a.getContentResolver(), "") + a.getPackageName() + Build.SERIAL;
		Set<String> loaded = new HashSet<>();
		// Forty clicks give both list entries a chance to appear. The key joins with ? or, after
		// an existing query, with &.
		for (int i = 0; i < 40; i++) {
			a.homeButton.performClick();
			loaded.add(loadedUrl(a));
		}
		assertEquals(new HashSet<>(Arrays.asList("http://localhost:8080/a?" + key, "http://localhost:8080/b?x=1&" + key)), loaded);
	}

	@Test
	public void secondBackExitsOnlyWithinTwoSeconds() {
		BrowserActivity a = start();
		BrowserActivity.lastBackPressTime = System.currentTimeMillis() - 2100;
		assertFalse(exits(a::onBackPressed)); // a toast, and the window starts again
		// The first press must have reset lastBackPressTime to now; moving it back 1500 ms makes
		// the second press 1.5 s later, inside the window.
		BrowserActivity.lastBackPressTime -= 1500;
		assertTrue(exits(a::onBackPressed));
	}
}
