package com.cydanor.packageunity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pritalio.stubserver.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: plays the Unity engine's part only. Android (Robolectric) creates the game activity with the stand-in
 * server running; the SDK initialises; the messages the game received are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		// This class does not extend ServerTest, so it starts its own server and stops it in
		// finally to free the port even when setup throws.
		StandInServer server = new StandInServer();
		server.start();
		try {
			UnityPlayerNativeActivity game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
			// Polls up to 100 times with 20 ms sleeps, about 2 s, for the eve data. If it never
			// comes the output is still printed and the test does not fail.
			for (int i = 0; i < 100 && game.GetEveData().isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			System.out.println("platform " + game.GetPlatformName() + ", game " + game.GetGameId() + ", eve data "
					+ game.GetEveData());
			// Each message is target, method, argument.
			for (String[] message : UnityPlayer.getMessages()) {
				System.out.println("game received " + message[0] + "." + message[1] + "(" + message[2] + ")");
			}
		} finally {
			server.stop();
		}
	}
}
