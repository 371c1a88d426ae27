package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the old Google Play services client (Google+ sign-in). Connecting succeeds only when a test's own call
 * signed an account in (GoogleSignIn.setSignedInAccount); otherwise the connection fails as cancelled. Callbacks come
 * on the main looper.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListener = listener;
			return this;
		}

		/**
		 * The API and scope arguments are ignored here, unlike the real builder, which records
		 * them.
		 */
		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private boolean connected;
	private boolean connecting;

	/**
	 * The outcome depends only on GoogleSignIn's stored account, with no call to Play services; a
	 * failure always reports CANCELED with no resolution.
	 */
	public void connect() {
		connecting = true;
		handler.post(new Runnable() {
			public void run() {
				connecting = false;
				connected = GoogleSignIn.getSignedInAccount() != null;
				if (connected) {
					callbacks.onConnected(null);
				} else {
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.CANCELED));
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public void clearDefaultAccountAndReconnect() {
		connected = false;
		connect();
	}
}
