package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for a Graph API request (the SDK cannot be had here): it answers on the main looper with a connection to
 * the request's path for the signed-in user on this machine's stand-in server.
 */
public class GraphRequest {
	private static final String GRAPH = "http://127.0.0.1:18765/graph";
	private final AccessToken token;
	private final String path;
	private final Bundle parameters;
	private final Callback callback;

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
		this.token = token;
		this.path = path;
		this.parameters = parameters;
		this.callback = callback;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					StringBuilder url = new StringBuilder(GRAPH).append(path.replace("/me", "/" + token.getUserId()));
					String separator = "?";
					for (String key : parameters.keySet()) {
						url.append(separator).append(key).append('=').append(parameters.get(key));
						separator = "&";
					}
					callback.onCompleted(new GraphResponse((HttpURLConnection) new URL(url.toString()).openConnection()));
				} catch (Exception e) {
					Log.e("GraphRequest", "bad request " + path, e);
				}
			}
		});
	}
}
