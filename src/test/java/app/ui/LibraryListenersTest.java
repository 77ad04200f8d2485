/*
 * Runs small listener classes and a reply task against real Android views in Robolectric.
 * SearchTextWatcher must keep SearchView's userQuery and its submit and voice buttons in step with
 * the typed text. SearchFocusListener must forward focus to the SearchView's own listener.
 * UrlCheckTask's no-argument form must post a callable's result, or null, to a consumer on the
 * main looper. NoOpTouchListener must leave clicks working.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.worker.ResultCallable;
import app.worker.ResultConsumer;

@RunWith(RobolectricTestRunner.class)
public class LibraryListenersTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void searchViewFollowsItsQueryAndHandsFocusOn() {
		SearchView search = new SearchView(activity);
		// With the voice button enabled, text shows submit and hides voice; emptying the text must
		// swap them back.
		search.voiceButtonEnabled = true;
		search.queryTextView.addTextChangedListener(new SearchTextWatcher(search, 1));
		search.queryTextView.setText("news");
		assertEquals("news", search.userQuery.toString());
		assertEquals(View.VISIBLE, search.submitButton.getVisibility());
		assertEquals(View.GONE, search.voiceButton.getVisibility());
		search.queryTextView.setText("");
		assertEquals(View.GONE, search.submitButton.getVisibility());
		assertEquals(View.VISIBLE, search.voiceButton.getVisibility());

		Object[] focus = new Object[2];
		search.onQueryTextFocusChangeListener = (view, hasFocus) -> {
			focus[0] = view;
			focus[1] = hasFocus;
		};
		// The listener is given the inner text view, but the SearchView's own listener must
		// receive the SearchView itself with the same hasFocus value.
		new SearchFocusListener(search, 1).onFocusChange(search.queryTextView, true);
		assertArrayEquals(new Object[] { search, true }, focus);
	}

	@Test
	public void replyTaskPostsTheResultOrNullToTheConsumer() {
		Object[] result = { "none" };
		UrlCheckTask reply = new UrlCheckTask();
		// The fields take other types here: context holds the callable, source the consumer and
		// host the handler. run posts to host, so the main looper is idled before each check. A
		// throwing callable must deliver null, overwriting the earlier "done".
		reply.context = (ResultCallable) () -> "done";
		reply.source = (ResultConsumer) value -> result[0] = value;
		reply.host = new Handler(Looper.getMainLooper());
		reply.run();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("done", result[0]);
		reply.context = (ResultCallable) () -> {
			throw new Exception();
		};
		reply.run();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNull(result[0]);
	}

	@Test
	public void noOpTouchListenerLetsTouchesThrough() {
		Button button = new Button(activity);
		activity.setContentView(button);
		boolean[] clicked = { false };
		button.setOnClickListener(v -> clicked[0] = true);
		button.setOnTouchListener(new NoOpTouchListener(0));
		long now = SystemClock.uptimeMillis();
		// The down and up pair yields a click only if the listener leaves both events unconsumed;
		// the click handler runs after the looper idles.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(clicked[0]);
	}
}
