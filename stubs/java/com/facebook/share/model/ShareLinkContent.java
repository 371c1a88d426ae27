/*
 * Keeps values only as joined toString text, unlike the SDK class's separate getters.
 */
package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's link content. */
public class ShareLinkContent {
	private final String text;

	private ShareLinkContent(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	public static class Builder {
		private final StringBuilder text = new StringBuilder();

		public Builder setContentTitle(String title) {
			text.append(title).append('\n');
			return this;
		}

		public Builder setContentDescription(String description) {
			text.append(description).append('\n');
			return this;
		}

		public Builder setContentUrl(Uri url) {
			text.append(url).append('\n');
			return this;
		}

		public Builder setImageUrl(Uri url) {
			text.append(url).append('\n');
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(text.toString());
		}
	}
}
