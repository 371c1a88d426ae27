package com.pritalio.http;

/**
 * Name and value of one request parameter, as passed in Rest's params list.
 */
public interface NameValuePair {
	String getName();

	String getValue();
}
