package com.pritalio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pritalio.stubserver.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.Callable;

/** Base of the tests that talk to the stand-in server: started once per test class on the configured port. */
public abstract class ServerTest {
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer();
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the background work has called back. */
	protected static void waitUntil(Callable<Boolean> done) throws Exception {
		// Up to 1000 rounds of 10 ms each, about 10 s. Each round idles the main looper, without
		// which callbacks posted to the UI thread never run.
		for (int i = 0; i < 1000; i++) {
			if (done.call()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Fails instead of returning so a callback that never comes shows up as a failure and not
		// as a later null.
		fail("timed out");
	}
}
