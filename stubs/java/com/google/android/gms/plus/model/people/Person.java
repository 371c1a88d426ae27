package com.google.android.gms.plus.model.people;

/** Stand-in for a Google+ profile. */
public class Person {
	private final String id;
	private final String displayName;

	public Person(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Image getImage() {
		return new Image();
	}

	public static class Image {
		public String getUrl() {
			return "";
		}
	}
}
