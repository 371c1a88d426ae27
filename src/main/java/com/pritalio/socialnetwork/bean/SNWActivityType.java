/*
 * Social activity kinds, each with a fixed integer code from 1 to 3, read through getValue.
 */
package com.pritalio.socialnetwork.bean;

/**
 * 社群活動的種類
 */
public enum SNWActivityType {
	fb_share(1), fb_invite(2), line_invite(3);

	private final int value;

	SNWActivityType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
