package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's CallbackManager (the SDK cannot be had here): the stand-ins answer directly. */
public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
