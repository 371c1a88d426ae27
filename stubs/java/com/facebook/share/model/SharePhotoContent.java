/*
 * Photos readable only via size-list toString, unlike the SDK's getPhotos.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Facebook SDK's photo content. */
public class SharePhotoContent {
	private final List<SharePhoto> photos;

	private SharePhotoContent(List<SharePhoto> photos) {
		this.photos = photos;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (SharePhoto photo : photos) {
			text.append(photo.bitmap == null ? "none" : photo.bitmap.getWidth() + "x" + photo.bitmap.getHeight()).append(';');
		}
		return text.toString();
	}

	public static class Builder {
		private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

		public Builder addPhoto(SharePhoto photo) {
			photos.add(photo);
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(photos);
		}
	}
}
