package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (the engine cannot be had here). It draws nothing; every message the
 * game would receive through {@link #UnitySendMessage} is recorded in order ({@link #getMessages()}) and logged.
 */
public class UnityPlayer extends FrameLayout {
	private static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(new String[] { gameObject, method, message });
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}

	/** The messages the game received: {object, method, message}, oldest first. */
	public static List<String[]> getMessages() {
		return messages;
	}

	public Bundle getSettings() {
		return new Bundle();
	}

	public boolean injectEvent(InputEvent event) {
		return false;
	}

	public void quit() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void configurationChanged(Configuration configuration) {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}
}
