package com.facebook.share.model;

import android.graphics.Bitmap;

/** Stand-in for the Facebook SDK's photo. */
public class SharePhoto {
	/**
	 * Unlike the SDK, no public getBitmap.
	 */
	final Bitmap bitmap;

	private SharePhoto(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static class Builder {
		private Bitmap bitmap;

		public Builder setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(bitmap);
		}
	}
}
