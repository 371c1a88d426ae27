package com.facebook;

import java.net.HttpURLConnection;

/** Stand-in for a Graph API response: the connection the request used. */
public class GraphResponse {
	private final HttpURLConnection connection;

	GraphResponse(HttpURLConnection connection) {
		this.connection = connection;
	}

	public HttpURLConnection getConnection() {
		return connection;
	}
}
