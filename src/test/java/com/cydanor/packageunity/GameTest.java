/*
 * Each test starts from a game activity that Unity would launch, built by Robolectric, and waits
 * until the SDK has sent the game its "onInitSuccess" message. The helpers then work from two
 * records that Robolectric and UnityPlayer keep: the messages UnityPlayer has collected, and the
 * intents an activity has started. With these, a test can drive the SDK's screens and see what the
 * game was told. The order is startGame before each test and logOut after it.
 */
package com.cydanor.packageunity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pritalio.ServerTest;
import com.pritalio.tc.ui.PageContainer;
import com.unity3d.player.UnityPlayer;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Base of the job tests: the game activity as Unity starts it, with the stand-in server running. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public abstract class GameTest extends ServerTest {
	/**
	 * Kept so that subclasses can move the activity through later lifecycle steps.
	 */
	protected ActivityController<UnityPlayerNativeActivity> controller;
	protected UnityPlayerNativeActivity game;

	@Before
	public void startGame() throws Exception {
		// The message list is shared and lives beyond one test, so it is emptied first; otherwise
		// latest and count would see the previous test's messages.
		UnityPlayer.getMessages().clear();
		controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		game = controller.get();
		// Blocks until initialisation has answered, so no test begins while the SDK is still
		// starting up.
		message("onInitSuccess");
	}

	@After
	public void logOut() {
		ZenvovoGameSdkProxy.getInstance().Logout(game);
		// Puts the static login-page flag back to false, so the next test does not begin with it
		// already set.
		PageContainer.isIntoLoginPage = false;
	}

	/** The latest message the game received through this method, waiting for it. */
	protected static String message(final String method) throws Exception {
		// waitUntil idles the main looper and checks the condition up to 1000 times, 10 ms apart,
		// then fails with "timed out".
		waitUntil(() -> latest(method) != null);
		return latest(method);
	}

	protected static int count(String method) {
		int n = 0;
		// Locks on the list itself, because SDK callbacks may add to it from another thread while
		// this loop reads it.
		synchronized (UnityPlayer.getMessages()) {
			for (String[] m : UnityPlayer.getMessages()) {
				// Each entry is read as receiver, method, argument, and only the method is
				// compared. Three calls to the same method give 3, whatever their arguments.
				n += m[1].equals(method) ? 1 : 0;
			}
		}
		return n;
	}

	protected static String latest(String method) {
		String found = null;
		synchronized (UnityPlayer.getMessages()) {
			for (String[] m : UnityPlayer.getMessages()) {
				if (m[1].equals(method)) {
					// There is no break, so later matches overwrite earlier ones and the last
					// argument sent wins. If nothing matches, the result is null.
					found = m[2];
				}
			}
		}
		return found;
	}

	/** The screen the last call opened, built from its intent. */
	protected <T extends Activity> T opened(Activity from, Class<T> type) {
		// This takes the intent off the shadow's queue. Calling it a second time for the same
		// start gets the next intent, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		// Runs what the new screen posted during setup before the test looks at it.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** The intent started for this request code, or null; the other starts before it are passed over. */
	protected static Intent startedForResult(Activity from, int requestCode) {
		ShadowActivity.IntentForResult started;
		// An intent with another request code is consumed and dropped, so a later call cannot find
		// it any more.
		while ((started = shadowOf(from).getNextStartedActivityForResult()) != null) {
			if (started.requestCode == requestCode) {
				return started.intent;
			}
		}
		return null;
	}

	protected PageContainer loginPage() {
		game.doLogin();
		return opened(game, PageContainer.class);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// The click handler's posted work runs before the test goes on. type does not idle the
		// looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
