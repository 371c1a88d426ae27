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

	/** The profile picture, served for this id by the stand-in server's Graph path. */
	public class Image {
		public String getUrl() {
			// A fixed local address, not the profile picture URL that Google+ returns.
			return "http://127.0.0.1:18765/graph/" + id + "/picture";
		}
	}
}
